// Part of the replacement server: members, sign-in, registration, SMS codes and third-party (QQ/WeChat)
// binding. Members live in data/members.json; a member's password is stored only as the MD5 hex the app
// sends (MD5(password).toUpperCase(); compared without regard to case, because findPassword sends it
// lower-case). Private fields (passwordHash, qqOpenId, unionId) never leave the server.
//
// Which refusals are HTTP errors: where the calling screen reads the failure in onError through
// HttpException.getResult() (login, isPhone, register, thirdPartyLogin/Bind, savePassword, findMember)
// the refusal is 400 + ERROR; where it only shows errorMsg from onSuccess and just logs onError
// (mobile/v1/code, verification, findPassword) it is 200 + ERROR. Answers the app reads only as
// ResponseMoudle carry no resultObject.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

final class Accounts {
    private static final String[] PRIVATE = {"passwordHash", "qqOpenId", "unionId", "recommendType", "recommendContent"};
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final long SMS_LIFE_MS = 10 * 60 * 1000L;
    /** The code entry view (SecurityCodeView) takes 4 digits; -Dstub.sms.digits changes it. */
    private static final int SMS_DIGITS = Integer.getInteger("stub.sms.digits", 4);

    /** Every field the app's UserInfo reads, so that no getter meets a null (saveUserInfo unboxes some). */
    private static final JsonObject USER_DEFAULTS = new JsonParser().parse("{"
            + "\"id\":\"\",\"username\":\"\",\"mobile\":\"\",\"phone\":\"\",\"nickname\":\"\",\"logo\":\"\","
            + "\"email\":\"\",\"tenantId\":\"\",\"tenantName\":\"\",\"tenantUrl\":\"\",\"receiverNum\":\"\","
            + "\"inviteId\":\"\",\"shopId\":\"\",\"shopType\":\"\",\"QRCode\":\"\",\"point\":0,\"totalPoint\":0,"
            + "\"balance\":0,\"defaultShopId\":\"\",\"defaultShopName\":\"\",\"restOpenID\":\"\",\"shopList\":[],"
            + "\"memberRank\":{\"id\":\"1\",\"degreeMark\":1,\"name\":\"普通会员\",\"amount\":\"0\","
            + "\"isSpecial\":false,\"scale\":1}}").getAsJsonObject();

    private Accounts() {
    }

    static void install() {
        Server.route("member/v1/login", Accounts::login);
        Server.route("member/v1/isPhone", Accounts::isPhone);
        Server.route("mobile/v1/code", Accounts::sendCode);
        Server.route("member/v1/verification", Accounts::verification);
        Server.route("member/v1/register", Accounts::register);
        Server.route("member/v1/findPassword", Accounts::findPassword);
        Server.route("member/v1/thirdPartyLogin", Accounts::thirdPartyLogin);
        Server.route("member/v1/thirdPartyBind", Accounts::thirdPartyBind);
        Server.route("member/v1/savePassword", Accounts::savePassword);
        Server.route("member/v1/findMember", Accounts::findMember);
        Server.route("member/v1/getMemberListByUserName", Accounts::membersByUserName);
    }

    // ---- handlers

    /** {account, password, IosTokeId} -> UserInfo with a new token. */
    static Reply login(Req r) {
        String account = r.need("account", "请输入账号");
        String password = r.need("password", "请输入密码");
        JsonObject m = byAccount(account);
        if (m != null && Store.blank(Store.str(m, "passwordHash"))) {
            return Reply.bad("该账号尚未设置密码，请使用第三方登录或找回密码");
        }
        if (m == null || !password.equalsIgnoreCase(Store.str(m, "passwordHash"))) {
            return Reply.bad("账号或密码错误");
        }
        return signIn(m);
    }

    /** {mobile}: SUCCESS when a member has it; otherwise an HTTP error (registration goes on in onError). */
    static Reply isPhone(Req r) {
        String mobile = r.need("mobile", "请输入手机号码");
        return byMobile(mobile) != null ? Reply.ok(null) : Reply.bad("该手机号未注册");
    }

    /** {mobile}: makes a code, keeps it for the phone, and prints it where a person reads it. */
    static Reply sendCode(Req r) {
        String mobile = r.str("mobile") == null ? "" : r.str("mobile").trim();
        if (!MOBILE.matcher(mobile).matches()) return Reply.refuse("手机号格式不正确");
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < SMS_DIGITS; i++) code.append(Store.RANDOM.nextInt(10));
        JsonObject sms = new JsonObject();
        sms.addProperty("code", code.toString());
        sms.addProperty("made", System.currentTimeMillis());
        Store.scratch("sms").put(mobile, sms);
        System.out.println("[sms] " + mobile + " " + code);
        System.out.flush();
        return Reply.ok(null);
    }

    /** {code, mobile}: checks the code without using it up (register/findPassword send it again). */
    static Reply verification(Req r) {
        String problem = codeProblem(r.str("mobile"), r.str("code"));
        return problem == null ? Reply.ok(null) : Reply.refuse(problem);
    }

    /** {password, mobile, code, isagree[, recommendType, recommendContent]}: creates the member (keeping its referrer); no sign-in follows. */
    static Reply register(Req r) {
        String mobile = r.need("mobile", "请输入手机号码");
        String password = r.need("password", "请输入密码");
        if (!"true".equals(r.str("isagree"))) return Reply.bad("请阅读并同意用户协议");
        if (!MOBILE.matcher(mobile).matches()) return Reply.bad("手机号格式不正确");
        if (byMobile(mobile) != null) return Reply.bad("该手机号已注册");
        String problem = codeProblem(mobile, r.str("code"));
        if (problem != null) return Reply.bad(problem);
        Store.scratch("sms").remove(mobile);
        JsonObject m = newMember(mobile, null, null);
        m.addProperty("passwordHash", password.toUpperCase());
        if (!Store.blank(r.str("recommendType"))) {
            m.addProperty("recommendType", r.str("recommendType"));
            m.addProperty("recommendContent", r.str("recommendContent"));
        }
        return Reply.ok(null);
    }

    /** {password, mobile, code}: sets a new password and ends the member's sessions. */
    static Reply findPassword(Req r) {
        String mobile = r.str("mobile");
        JsonObject m = byMobile(mobile);
        if (m == null) return Reply.refuse("该账户不存在");
        String problem = codeProblem(mobile, r.str("code"));
        if (problem != null) return Reply.refuse(problem);
        String password = r.str("password");
        if (Store.blank(password)) return Reply.refuse("请输入密码");
        Store.scratch("sms").remove(mobile);
        m.addProperty("passwordHash", password.trim().toUpperCase());
        Store.dropTokens(Store.str(m, "id"));
        return Reply.ok(null);
    }

    /** {qqOpenId | unionId, type}: signs in the member bound to that identity; unbound is errorCode -12. */
    static Reply thirdPartyLogin(Req r) {
        String field = identityField(r);
        String id = r.need(field, "缺少第三方账号");
        JsonObject m = Store.find("members", field, id);
        if (m == null) return Reply.error(400, -12, "该账号尚未绑定手机号，请先绑定");
        return signIn(m);
    }

    /**
     * {qqOpenId | unionId, type, mobile, code, nickname, avatar}: binds the identity to the member with
     * that mobile, creating one without a password when there is none (isCreatePassword then asks the
     * app to set one through savePassword), and signs in.
     */
    static Reply thirdPartyBind(Req r) {
        String field = identityField(r);
        String id = r.need(field, "缺少第三方账号");
        String mobile = r.need("mobile", "请输入手机号码");
        if (!MOBILE.matcher(mobile).matches()) return Reply.bad("手机号格式不正确");
        String problem = codeProblem(mobile, r.str("code"));
        if (problem != null) return Reply.bad(problem);
        JsonObject m = byMobile(mobile);
        JsonObject bound = Store.find("members", field, id);
        if (bound != null && bound != m) return Reply.bad("该第三方账号已绑定其他手机号");
        String had = Store.str(m, field);
        if (m != null && !Store.blank(had) && !had.equals(id)) return Reply.bad("该手机号已绑定其他账号");
        Store.scratch("sms").remove(mobile);
        if (m == null) m = newMember(mobile, r.str("nickname"), r.str("avatar"));
        m.addProperty(field, id);
        if (Store.blank(Store.str(m, "logo")) && !Store.blank(r.str("avatar"))) m.addProperty("logo", r.str("avatar"));
        return signIn(m);
    }

    /** {token, qqOpenId | unionId, type, password}: sets the password of the member bound to that identity. */
    static Reply savePassword(Req r) {
        JsonObject m = Store.member(r);
        String field = identityField(r);
        String id = r.str(field);
        if (id == null || !id.equals(Store.str(m, field))) return Reply.bad("第三方账号与当前账号不符");
        String password = r.need("password", "请输入密码");
        m.addProperty("passwordHash", password.toUpperCase());
        return Reply.ok(null);
    }

    /** {account}: a member's public card (the referrer check at registration). */
    static Reply findMember(Req r) {
        JsonObject m = byAccount(r.need("account", "请输入推荐人号码"));
        return m == null ? Reply.bad("该用户不存在") : Reply.ok(card(m));
    }

    /** {userNames: [...]}: the public cards of the members with those user names (IM contact names). */
    static Reply membersByUserName(Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : r.array("userNames")) {
            if (e == null || !e.isJsonPrimitive()) continue;
            JsonObject m = Store.find("members", "username", e.getAsString());
            if (m != null && !found.contains(m)) found.add(m);
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : found) out.add(card(m));
        return Reply.ok(out);
    }

    // ---- helpers

    static JsonObject byMobile(String mobile) {
        return Store.blank(mobile) ? null : Store.find("members", "mobile", mobile.trim());
    }

    static JsonObject byAccount(String account) {
        JsonObject m = Store.find("members", "username", account);
        return m != null ? m : byMobile(account);
    }

    /** qq -> qqOpenId, wx -> unionId (the keys the app sends the identity under). */
    private static String identityField(Req r) {
        String type = r.need("type", "缺少登录类型");
        if ("qq".equals(type)) return "qqOpenId";
        if ("wx".equals(type)) return "unionId";
        throw Reply.bad("不支持的登录类型").fail();
    }

    /** null when code is the phone's current SMS code, else what is wrong. */
    static String codeProblem(String mobile, String code) {
        JsonObject sms = mobile == null ? null : Store.scratch("sms").get(mobile.trim());
        if (Store.blank(code)) return "请输入验证码";
        if (sms == null || !code.trim().equals(Store.str(sms, "code"))) return "验证码错误";
        if (sms.get("made").getAsLong() + SMS_LIFE_MS < System.currentTimeMillis()) return "验证码已过期，请重新获取";
        return null;
    }

    static JsonObject newMember(String mobile, String nickname, String logo) {
        JsonObject m = new JsonObject();
        m.addProperty("id", Store.nextId("members"));
        m.addProperty("username", mobile);
        m.addProperty("mobile", mobile);
        m.addProperty("phone", mobile);
        m.addProperty("nickname", Store.blank(nickname) ? "用户" + mobile.substring(mobile.length() - 4) : nickname);
        m.addProperty("logo", logo == null ? "" : logo);
        m.addProperty("restOpenID", Store.randomHex(8));
        Store.table("members").add(m);
        return m;
    }

    private static Reply signIn(JsonObject m) {
        return Reply.ok(userInfo(m, Store.issueToken(Store.str(m, "id"))));
    }

    /** The UserInfo the app's saveUserInfo reads: the member's public fields plus computed ones. */
    static JsonObject userInfo(JsonObject m, String token) {
        JsonObject u = USER_DEFAULTS.deepCopy();
        JsonObject pub = Store.without(m, PRIVATE);
        for (String k : pub.keySet()) u.add(k, pub.get(k));
        if (Store.blank(Store.str(u, "phone"))) u.addProperty("phone", Store.str(u, "mobile"));
        u.addProperty("receiverNum", String.valueOf(Store.where("receivers", "memberId", Store.str(m, "id")).size()));
        JsonObject station = Store.find("stations", "id", Store.str(u, "tenantId"));
        if (station != null) {
            u.addProperty("tenantName", Store.str(station, "name"));
            u.addProperty("tenantUrl", Store.str(station, "url"));
        }
        JsonArray shops = u.get("shopList").isJsonArray() ? u.getAsJsonArray("shopList") : new JsonArray();
        if (shops.size() > 0) {
            JsonObject first = shops.get(0).getAsJsonObject();
            if (Store.blank(Store.str(u, "defaultShopId"))) {
                u.addProperty("defaultShopId", Store.str(first, "id"));
                u.addProperty("defaultShopName", Store.str(first, "name"));
            }
            if (Store.blank(Store.str(u, "shopId"))) u.addProperty("shopId", Store.str(first, "id"));
            if (Store.blank(Store.str(u, "shopType")) && Store.str(first, "type") != null) {
                u.addProperty("shopType", Store.str(first, "type"));
            }
        }
        u.addProperty("token", token);
        // seconds the token stays valid (small enough for an int field; nothing in the app reads it back)
        u.addProperty("expire", (Store.tokenExpires(token) - System.currentTimeMillis() + 999) / 1000);
        u.addProperty("isCreatePassword", Store.blank(Store.str(m, "passwordHash")));
        return u;
    }

    /** What others may see of a member (findMember, IM contact names). */
    static JsonObject card(JsonObject m) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"id", "username", "nickname", "logo"}) {
            String v = Store.str(m, k);
            c.addProperty(k, v == null ? "" : v);
        }
        return c;
    }
}
