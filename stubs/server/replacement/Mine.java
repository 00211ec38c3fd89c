// Part of the replacement server: the member's own side ("我的"): profile changes (avatar, nickname,
// mobile, email, password), the member's info, the app update check, bank cards (validate, then bind
// with an SMS code), withdrawals of the balance (both screens: the balance falls), the points history,
// referrals (members who named this member, or its station, as referrer at registration; their
// orders and recharge contributions), the follow list, the favourites (Social's concerns, with what each
// names: a station, shop, goods, show or help request), my coupons by state and the goods a coupon names.
// Tables: bankCards {id, memberId, realName, idNumber, account, bankNo, bankName, name, logo, mobile,
// bound}, withdrawals {id, memberId, amount, bankNo, openBank, source, state, created}, points {id,
// memberId, memo, point, createDate}, recharges {id, memberId, name, rechargeTime, rechargeAmount,
// amount}, appVersions {id, type, versionNumber, versionName, url, description}. realName, idNumber and
// memberId of a card never leave the server.
//
// Refusals are 400 + ERROR (every screen here reads them in onError through HttpException, most in
// onSuccess too); empty lists are NO_DATA.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

final class Mine {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern ID_NUMBER = Pattern.compile("^\\d{17}[\\dXx]$|^\\d{15}$");
    private static final Pattern CARD_NO = Pattern.compile("^\\d{12,19}$");
    /** Card number prefixes (BIN) of the banks the card list names. */
    private static final String[][] BANKS = {{"6222", "中国工商银行"}, {"6227", "中国建设银行"},
            {"6228", "中国农业银行"}, {"6217", "中国银行"}, {"6225", "招商银行"}, {"6226", "交通银行"}};

    private Mine() {
    }

    static void install() {
        Server.route("member/v1/modifyAvatar", Mine::modifyAvatar);
        Server.route("member/v1/modifyNickName", Mine::modifyNickName);
        Server.route("member/v1/changeMobile", Mine::changeMobile);
        Server.route("member/v1/bindEmail", Mine::bindEmail);
        Server.route("member/v1/modifyPassword", Mine::modifyPassword);
        Server.route("member/v1/info", r -> Reply.ok(Accounts.userInfo(Store.member(r), r.str("token"))));
        Server.route("app/v1/update", Mine::update);
        Server.route("v1/bankCard/list", Mine::cards);
        Server.route("v1/bankCard/validate", Mine::validateCard);
        Server.route("v1/bankCard/bind", Mine::bindCard);
        Server.route("myWithdraw/v1/withdrawals", r -> withdraw(r, r.str("amount"), "bankNo", r.str("bank_no"), "balance"));
        Server.route("money/v1/withdrawals", r -> withdraw(r, r.str("money"), "account", r.str("account"), "recommend"));
        Server.route("point/v1/history", Mine::pointHistory);
        Server.route("recommend/v1/getRecommendMemberList", Mine::recommendMembers);
        Server.route("recommend/v1/getRecommendOrder", Mine::recommendOrders);
        Server.route("recharge/v1/history", Mine::rechargeHistory);
        Server.route("follow/v1/getFollowList", Mine::followList);
        Server.route("concern/v1/getStationConcernList", r -> concernList(r, "serviceStation", "stations", 0));
        Server.route("concern/v1/getShopConcernList", r -> concernList(r, "shop", "shops", 0));
        Server.route("concern/v1/getGoodsConcernList", r -> concernList(r, "goods", "goods", 0));
        Server.route("concern/v1/getshowStationConcernList", r -> concernList(r, "showStation", "shows", 1));
        Server.route("concern/v1/getHelpConcernList", r -> concernList(r, "help", "helps", 1));
        Server.route("coupon/v1/myCoupon", Mine::myCoupons);
        Server.route("goods/v1/getGoodsByIds", Mine::goodsByIds);
    }

    // ---- profile

    /** Multipart {token, avatar: file}: the new avatar's address, kept as the member's logo. */
    static Reply modifyAvatar(Req r) {
        JsonObject m = Store.member(r);
        String name = r.str("avatar");
        if (Store.blank(name)) return Reply.bad("请选择头像图片");
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".png";
        String url = "https://m.shop.example/img/avatar-" + Store.str(m, "id") + "-" + Store.randomHex(4) + ext;
        m.addProperty("logo", Store.keep(r, name, url));
        return Reply.ok(url);
    }

    static Reply modifyNickName(Req r) {
        JsonObject m = Store.member(r);
        m.addProperty("nickname", r.need("nickName", "请输入昵称"));
        return Reply.ok(null);
    }

    /** {token, code, mobile}: the new mobile (also the user name where that was the old mobile), after its SMS code. */
    static Reply changeMobile(Req r) {
        JsonObject m = Store.member(r);
        String mobile = r.need("mobile", "请输入手机号码");
        if (!MOBILE.matcher(mobile).matches()) return Reply.bad("手机号格式不正确");
        JsonObject other = Accounts.byAccount(mobile);
        if (other != null && other != m) return Reply.bad("该手机号已被其他账号使用");
        String problem = Accounts.codeProblem(mobile, r.str("code"));
        if (problem != null) return Reply.bad(problem);
        Store.scratch("sms").remove(mobile);
        String old = Store.str(m, "mobile");
        if (old != null && old.equals(Store.str(m, "username"))) m.addProperty("username", mobile);
        m.addProperty("mobile", mobile);
        m.addProperty("phone", mobile);
        return Reply.ok(null);
    }

    static Reply bindEmail(Req r) {
        JsonObject m = Store.member(r);
        String email = r.need("email", "请输入邮箱");
        if (!email.matches("^[^@\\s]+@[^@\\s]+$")) return Reply.bad("邮箱格式不正确");
        m.addProperty("email", email);
        return Reply.ok(null);
    }

    /** {token, oldPassword, password} (MD5 hex, any case): the next sign-in takes the new one. */
    static Reply modifyPassword(Req r) {
        JsonObject m = Store.member(r);
        String old = r.need("oldPassword", "请输入旧密码");
        String password = r.need("password", "请输入新密码");
        if (!old.equalsIgnoreCase(Store.str(m, "passwordHash"))) return Reply.bad("旧密码错误");
        m.addProperty("passwordHash", password.toUpperCase());
        return Reply.ok(null);
    }

    /** {versionNumber, type}: the latest version of that type when it is newer than the one sent. */
    static Reply update(Req r) {
        String type = r.str("type") == null ? "Android" : r.str("type");
        JsonObject latest = null;
        for (JsonObject v : Store.where("appVersions", "type", type)) {
            if (latest == null || v.get("versionNumber").getAsInt() > latest.get("versionNumber").getAsInt()) latest = v;
        }
        if (latest == null || latest.get("versionNumber").getAsInt() <= r.intOr("versionNumber", 0)) {
            return Reply.noData("已经是最新版本");
        }
        return Reply.ok(Store.without(latest, "id", "type"));
    }

    // ---- bank cards and withdrawals

    static Reply cards(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        JsonArray out = new JsonArray();
        for (JsonObject c : Store.where("bankCards", "memberId", memberId)) {
            if (c.has("bound") && c.get("bound").getAsBoolean()) out.add(Store.without(c, "memberId", "realName", "idNumber"));
        }
        return out.size() == 0 ? Reply.noData("暂无银行卡") : Reply.ok(out);
    }

    /** {token, realName, idNumber, account}: checks them and keeps the card unbound until bind; {id}. */
    static Reply validateCard(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        String realName = r.need("realName", "请输入姓名");
        String idNumber = r.need("idNumber", "请输入身份证号码");
        String account = r.need("account", "请输入卡号").replace(" ", "");
        if (!ID_NUMBER.matcher(idNumber).matches()) return Reply.bad("身份证号码格式不正确");
        if (!CARD_NO.matcher(account).matches()) return Reply.bad("银行卡号格式不正确");
        JsonObject card = null;
        for (JsonObject c : Store.where("bankCards", "account", account)) {
            boolean bound = c.has("bound") && c.get("bound").getAsBoolean();
            if (bound) return Reply.bad("该银行卡已绑定");
            if (memberId.equals(Store.str(c, "memberId"))) card = c;
        }
        if (card == null) card = new JsonObject();
        card.addProperty("memberId", memberId);
        card.addProperty("realName", realName);
        card.addProperty("idNumber", idNumber);
        card.addProperty("account", account);
        card.addProperty("bankNo", account);
        card.addProperty("bankName", bankName(account));
        card.addProperty("name", realName.substring(0, 1) + "**");
        card.addProperty("logo", "");
        card.addProperty("bound", false);
        if (!card.has("id")) Store.insert("bankCards", card);
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(card, "id"));
        return Reply.ok(o);
    }

    /** {token, id, mobile, code}: binds the validated card after the reserved mobile's SMS code. */
    static Reply bindCard(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        JsonObject card = Store.find("bankCards", "id", r.need("id", "没有获取到银行卡信息"));
        if (card == null || !memberId.equals(Store.str(card, "memberId"))) return Reply.bad("没有获取到银行卡信息");
        String mobile = r.need("mobile", "请输入手机号码");
        String problem = Accounts.codeProblem(mobile, r.str("code"));
        if (problem != null) return Reply.bad(problem);
        Store.scratch("sms").remove(mobile);
        card.addProperty("mobile", mobile);
        card.addProperty("bound", true);
        return Reply.ok(null);
    }

    /** Takes amount off the member's balance to one of its bound cards (named by cardField) and records it. */
    private static Reply withdraw(Req r, String amountText, String cardField, String cardValue, String source) {
        JsonObject m = Store.member(r);
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText == null ? "" : amountText.trim());
        } catch (NumberFormatException e) {
            return Reply.bad("请输入正确的提现金额");
        }
        if (amount.signum() <= 0) return Reply.bad("提现金额必须大于0");
        JsonObject card = null;
        for (JsonObject c : Store.where("bankCards", "memberId", Store.str(m, "id"))) {
            if (c.has("bound") && c.get("bound").getAsBoolean() && cardValue != null && cardValue.equals(Store.str(c, cardField))) card = c;
        }
        if (card == null) return Reply.bad("请先绑定银行卡");
        BigDecimal balance = new BigDecimal(Store.str(m, "balance") == null ? "0" : Store.str(m, "balance"));
        if (amount.compareTo(balance) > 0) return Reply.bad("余额不足");
        m.addProperty("balance", balance.subtract(amount).stripTrailingZeros());
        JsonObject w = new JsonObject();
        w.addProperty("memberId", Store.str(m, "id"));
        w.addProperty("amount", amount);
        w.addProperty("bankNo", Store.str(card, "bankNo"));
        w.addProperty("openBank", r.str("open_bank") == null ? Store.str(card, "bankName") : r.str("open_bank"));
        w.addProperty("source", source);
        w.addProperty("state", "pending");
        w.addProperty("created", System.currentTimeMillis());
        Store.insert("withdrawals", w);
        return Reply.ok(null);
    }

    static Reply pointHistory(Req r) {
        List<JsonObject> rows = newestFirst(Store.where("points", "memberId", Store.str(Store.member(r), "id")));
        JsonArray page = Store.page(r, rows, 0);
        return page.size() == 0 ? Reply.noData("暂无积分记录") : Reply.ok(page);
    }

    // ---- referrals

    /** The members who named this member (type member: its user name or mobile) or its station (type shop) at registration. */
    static List<JsonObject> referred(JsonObject me, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : Store.table("members")) {
            String how = Store.str(m, "recommendType");
            String who = Store.str(m, "recommendContent");
            if (how == null || who == null || m == me) continue;
            boolean mine = "shop".equals(type)
                    ? "station".equals(how) && who.equals(Store.str(me, "tenantId"))
                    : "person".equals(how) && (who.equals(Store.str(me, "username")) || who.equals(Store.str(me, "mobile")));
            if (mine) out.add(m);
        }
        return out;
    }

    static Reply recommendMembers(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject m : referred(Store.member(r), r.str("type"))) {
            BigDecimal money = BigDecimal.ZERO;
            for (JsonObject c : Store.where("recharges", "memberId", Store.str(m, "id"))) money = money.add(c.get("amount").getAsBigDecimal());
            JsonObject b = bean(m, Store.str(m, "id"), Store.str(m, "created"));
            b.addProperty("money", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            out.add(b);
        }
        return out.size() == 0 ? Reply.noData("暂无数据") : Reply.ok(out);
    }

    /** The orders of the referred members (Checkout's orders: sn, amount, orderCreateDate). */
    static Reply recommendOrders(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject m : referred(Store.member(r), r.str("type"))) {
            for (JsonObject o : Store.where("orders", "memberId", Store.str(m, "id"))) {
                JsonObject b = bean(m, Store.str(o, "id"), Store.str(o, "created"));
                String date = Store.str(o, "orderCreateDate");
                if (Store.str(o, "created") == null && date != null) b.addProperty("recommendTime", date.substring(0, 10));
                b.addProperty("sn", Store.str(o, "sn"));
                b.addProperty("money", Store.str(o, "amount"));
                out.add(b);
            }
        }
        return out.size() == 0 ? Reply.noData("暂无数据") : Reply.ok(out);
    }

    /** {token, memberId, type, pageNumber, pageSize}: the recharges of one member this member referred. */
    static Reply rechargeHistory(Req r) {
        String memberId = r.need("memberId", "缺少会员");
        boolean mine = false;
        for (JsonObject m : referred(Store.member(r), r.str("type"))) mine |= memberId.equals(Store.str(m, "id"));
        if (!mine) return Reply.bad("该会员不是您推荐的会员");
        List<JsonObject> rows = Store.where("recharges", "memberId", memberId);
        rows.sort((a, b) -> Long.compare(b.get("rechargeTime").getAsLong(), a.get("rechargeTime").getAsLong()));
        JsonArray page = Store.page(r, rows, 0);
        return page.size() == 0 ? Reply.noData("无数据") : Reply.ok(page);
    }

    // ---- follows

    /** The member's follows (Social's table) as ConcernItemBean: a member by nickname, a station channel by station name. */
    static Reply followList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject f : newestFirst(Store.where("follows", "memberId", Store.str(Store.member(r), "id")))) {
            JsonObject b = new JsonObject();
            b.addProperty("followId", Store.str(f, "id"));
            b.addProperty("memberId", Store.str(f, "contentId"));
            JsonObject who = "member".equals(Store.str(f, "followType")) ? Store.find("members", "id", Store.str(f, "contentId")) : null;
            JsonObject station = Store.find("stations", "id", Store.str(f, "stationId"));
            String name = who != null ? Store.str(who, "nickname")
                    : station != null ? Store.str(station, "name") + ("channel".equals(Store.str(f, "followType")) ? "公告" : "")
                    : Store.str(f, "contentId");
            b.addProperty("nickname", name);
            b.addProperty("logo", who == null || Store.str(who, "logo") == null ? "" : Store.str(who, "logo"));
            out.add(b);
        }
        return out.size() == 0 ? Reply.noData("暂无关注") : Reply.ok(out);
    }

    // ---- favourites

    /**
     * {token, pageNumber (from firstPage), pageSize}: the member's concerns of one type, newest first, each
     * as the list bean of what it names (table) with its concernId; concerns of removed content are left out.
     */
    static Reply concernList(Req r, String type, String table, int firstPage) {
        String me = Store.str(Store.member(r), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : newestFirst(Store.where("concerns", "memberId", me))) {
            JsonObject row = type.equals(Store.str(c, "concernType")) ? Store.find(table, "id", Store.str(c, "contentId")) : null;
            if (row == null) continue;
            JsonObject b;
            if ("shows".equals(table)) {
                b = Community.topic(row, me);
            } else if ("helps".equals(table)) {
                b = Community.helpBean(row);
            } else {
                b = new JsonObject();
                b.addProperty("id", Store.str(row, "id"));
                b.addProperty("name", Store.str(row, "name"));
                b.addProperty("url", Store.str(row, "url"));
                String logo = Store.blank(Store.str(row, "logo")) ? Store.str(row, "image") : Store.str(row, "logo");
                b.addProperty("logo", logo == null ? "" : logo);
                b.addProperty("image", Store.str(row, "image"));
                if (row.has("price")) b.add("price", row.get("price"));
            }
            b.addProperty("concernId", Store.str(c, "id"));
            rows.add(b);
        }
        JsonArray page = Store.page(r, rows, firstPage);
        return page.size() == 0 ? Reply.noData("暂无收藏") : Reply.ok(page);
    }

    // ---- coupons

    /**
     * {token, type: notUser | used | abandoned | "" (all), pageNumber (from 1), pageSize}: the member's coupons
     * as ShowCouponBean, whose type is the coupon's state here; an unused coupon past its end date counts as
     * abandoned. Without its own jump a shop coupon leads to its shop (3), a platform one to the shopping home (0).
     */
    static Reply myCoupons(Req r) {
        String type = r.str("type") == null ? "" : r.str("type");
        long now = System.currentTimeMillis();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject mc : newestFirst(Store.where("memberCoupons", "memberId", Store.str(Store.member(r), "id")))) {
            String state = Store.blank(Store.str(mc, "state")) ? "notUser" : Store.str(mc, "state");
            String end = Checkout.couponField(mc, "endDate");
            if ("notUser".equals(state) && !Store.blank(end) && Long.parseLong(end) < now) state = "abandoned";
            if (!type.isEmpty() && !type.equals(state)) continue;
            boolean platform = Checkout.platform(mc);
            String jumpType = Checkout.couponField(mc, "jumpType");
            JsonObject b = new JsonObject();
            b.addProperty("id", Store.str(mc, "id"));
            String name = Checkout.couponField(mc, "couponName");
            b.addProperty("couponName", name == null ? Checkout.couponField(mc, "name") : name);
            b.addProperty("shopName", platform ? Checkout.PLATFORM : Checkout.couponField(mc, "shopName"));
            b.addProperty("discountPrice", Checkout.nz(Checkout.couponField(mc, "discountPrice")));
            b.addProperty("minimumPrice", Checkout.nz(Checkout.couponField(mc, "minimumPrice")));
            b.addProperty("beginDate", Checkout.couponField(mc, "beginDate"));
            b.addProperty("endDate", end);
            b.addProperty("type", state);
            b.addProperty("jumpType", !Store.blank(jumpType) ? jumpType : platform ? "0" : "3");
            b.addProperty("jumpId", !Store.blank(jumpType) ? Checkout.couponField(mc, "jumpId")
                    : platform ? "" : Checkout.couponField(mc, "shopId"));
            rows.add(b);
        }
        JsonArray page = Store.page(r, rows, 1);
        return page.size() == 0 ? Reply.noData("暂无优惠券") : Reply.ok(page);
    }

    /** {ids: "id,id,..."}: those goods on sale, in the order named (type general where a row names none). */
    static Reply goodsByIds(Req r) {
        JsonArray out = new JsonArray();
        for (String id : r.need("ids", "缺少商品").split(",")) {
            JsonObject g = Store.find("goods", "id", id.trim());
            if (g == null || g.has("isMarketable") && !g.get("isMarketable").getAsBoolean()) continue;
            JsonObject b = g.deepCopy();
            if (!b.has("type")) b.addProperty("type", "general");
            out.add(b);
        }
        return out.size() == 0 ? Reply.noData("暂无商品") : Reply.ok(out);
    }

    // ---- helpers

    private static JsonObject bean(JsonObject m, String id, String millis) {
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("username", Store.str(m, "username"));
        b.addProperty("nickname", Store.str(m, "nickname"));
        b.addProperty("recommendTime", millis == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis))));
        return b;
    }

    private static String bankName(String account) {
        for (String[] b : BANKS) {
            if (account.startsWith(b[0])) return b[1];
        }
        return "银联卡";
    }

    /** Rows by id, the largest (newest) first. */
    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b, "id")), Long.parseLong(Store.str(a, "id"))));
        return rows;
    }
}
