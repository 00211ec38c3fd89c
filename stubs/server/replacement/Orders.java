// Part of the replacement server: orders after purchase, for the buyer and the seller, on one state
// machine over the orders table (Checkout's rows): pendingPayment -> (paid) pendingReview -> passed:
// pendingShipment -> shipped (send, or shipping/v1/save in parcels) -> received; noPassed: failed;
// the buyer cancels an unpaid order, the seller any not yet shipped one: canceled. Refunds and
// returns (data/refunds.json) are per item (order sign "other": item refundType refunding | refunded |
// refuseRefund, item salesReturnType) or for the whole order (sign "all": order refundStatus pending |
// agree | disagree, order salesReturnType wait -> agree -> waitConfirm -> finish | disagree); a whole
// order refunded is closed. Carriers (logisticsCompanies.json), shops' return addresses
// (returnAddresses.json); tracking entries are computed from the parcels and the order's state. The
// buyer gets an order message (Messages.notify) when the seller ships or a refund changes state.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

final class Orders {
    static final String[] STATES = {"pendingPayment", "pendingReview", "pendingShipment", "shipped", "received",
            "completed", "failed", "canceled"};

    private Orders() {
    }

    static void install() {
        Server.route("order/v1/list", Orders::list);
        Server.route("order/v1/getOrderById", r -> Reply.ok(view(visible(r, r.need("id", "缺少订单")))));
        Server.route("order/v1/canceled", r -> buyerMove(r, "canceled", "订单不能取消", STATES[0]));
        Server.route("order/v1/received", r -> buyerMove(r, "received", "订单还未发货", STATES[3]));
        Server.route("order/v1/shopOrderList", Orders::shopList);
        Server.route("order/v1/passed", r -> sellerMove(r, STATES[2], "订单不在待审核状态", STATES[1]));
        Server.route("order/v1/noPassed", r -> sellerMove(r, STATES[6], "订单不在待审核状态", STATES[1]));
        Server.route("order/v1/shopCanceled", r -> sellerMove(r, STATES[7], "订单已发货，不能取消", STATES[0], STATES[1], STATES[2]));
        Server.route("order/v1/send", r -> sellerMove(r, STATES[3], "订单不在待发货状态", STATES[2]));
        Server.route("v1/logistics/list", r -> carriers(false));
        Server.route("salesReturn/v1/getWLCompany", r -> carriers(true));
        Server.route("shipping/v1/save", Orders::ship);
        Server.route("v1/logistics/info", Orders::track);
        Server.route("refunds/v1/getRefundsMax", Orders::refundMax);
        Server.route("refunds/v1/singleRefund", r -> applyRefund(r, "other"));
        Server.route("refunds/v1/fullRefund", r -> applyRefund(r, "all"));
        Server.route("refunds/v1/getRefund", r -> Reply.ok(refundBean(refundOf(r, null))));
        Server.route("refunds/v1/agreeRefund", r -> decideRefund(r, true));
        Server.route("refunds/v1/refuseRefund", r -> decideRefund(r, false));
        Server.route("refunds/v1/getRefundReason", Orders::refundReasons);
        Server.route("salesReturn/v1/getSalesReturn", r -> Reply.ok(returnBean(refundOf(r, "salesReturn"))));
        Server.route("salesReturn/v1/getSalesReturnAddress", Orders::returnAddresses);
        Server.route("salesReturn/v1/agreeSalesReturn", r -> moveReturn(r, "wait", "agree"));
        Server.route("salesReturn/v1/disagreeSalesReturn", r -> moveReturn(r, "wait", "disagree"));
        Server.route("salesReturn/v1/salesReturnLogisticsApply", r -> moveReturn(r, "agree", "waitConfirm"));
        Server.route("salesReturn/v1/confirmSalesReturnAndRefunds", r -> moveReturn(r, "waitConfirm", "finish"));
    }

    // ---- who may see an order

    static boolean ownsShop(JsonObject member, String shopId) {
        if (shopId == null) return false;
        JsonElement shops = member.get("shopList");
        if (shops != null && shops.isJsonArray()) {
            for (JsonElement s : shops.getAsJsonArray()) {
                if (shopId.equals(Store.str(s.getAsJsonObject(), "id"))) return true;
            }
        }
        JsonObject shop = Store.find("shops", "id", shopId);
        return shop != null && Store.str(member, "id").equals(Store.str(shop, "memberId"));
    }

    /** The user name of the shop's owner (the chat peer of the buyer), or "". */
    static String sellerName(String shopId) {
        for (JsonObject m : Store.table("members")) {
            if (ownsShop(m, shopId)) return Store.str(m, "username");
        }
        return "";
    }

    static JsonObject order(String id) {
        JsonObject o = Store.find("orders", "id", id);
        if (o == null) throw Reply.bad("订单不存在").fail();
        return o;
    }

    /** An order of the signed-in member, as buyer or as the owner of its shop. */
    static JsonObject visible(Req r, String id) {
        JsonObject m = Store.member(r);
        JsonObject o = order(id);
        if (!Store.str(m, "id").equals(Store.str(o, "memberId")) && !ownsShop(m, Store.str(o, "shopId"))) {
            throw Reply.bad("订单不存在").fail();
        }
        return o;
    }

    static JsonObject buyerOrder(Req r, String id) {
        JsonObject o = order(id);
        if (!Store.str(Store.member(r), "id").equals(Store.str(o, "memberId"))) throw Reply.bad("订单不存在").fail();
        return o;
    }

    static JsonObject sellerOrder(Req r, String id) {
        JsonObject o = order(id);
        if (!ownsShop(Store.member(r), Store.str(o, "shopId"))) throw Reply.bad("无权处理该订单").fail();
        return o;
    }

    static String or(String s, String dflt) {
        return s == null ? dflt : s;
    }

    /** An order as OrderShopBean reads it: every field the screens switch on present. */
    static JsonObject view(JsonObject o) {
        JsonObject v = Store.without(o, "memberId");
        v.addProperty("sign", or(Store.str(o, "sign"), ""));
        v.addProperty("refundStatus", or(Store.str(o, "refundStatus"), ""));
        v.addProperty("salesReturnType", or(Store.str(o, "salesReturnType"), ""));
        v.addProperty("redPacketDiscount", or(Store.str(o, "redPacketDiscount"), "0"));
        v.addProperty("categoryType", category(o));
        v.addProperty("orderSourceName", or(Store.str(o, "orderSourceName"), "候鸟生活APP"));
        v.addProperty("sellUserName", Store.blank(Store.str(o, "sellUserName")) ? sellerName(Store.str(o, "shopId")) : Store.str(o, "sellUserName"));
        if (!v.has("shipping")) v.add("shipping", new JsonArray());
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("orderItems")) {
            JsonObject it = e.getAsJsonObject().deepCopy();
            JsonObject goods = Store.find("goods", "id", Store.str(it, "goodsId"));
            if (!it.has("goodsTypeMark")) it.addProperty("goodsTypeMark", or(Store.str(goods, "goodsTypeMark"), ""));
            it.addProperty("refundType", or(Store.str(it, "refundType"), "none"));
            it.addProperty("salesReturnType", or(Store.str(it, "salesReturnType"), ""));
            items.add(it);
        }
        v.add("orderItems", items);
        return v;
    }

    /** goodsCategory or serviceCategory (goods rows say goods or service). */
    static String category(JsonObject o) {
        String c = Store.str(o, "categoryType");
        return "service".equals(c) || "serviceCategory".equals(c) ? "serviceCategory" : "goodsCategory";
    }

    static long idOf(JsonObject o) {
        try {
            return Long.parseLong(Store.str(o, "id"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Orders of a category, with one of the states (any when none is given), newest first. */
    static List<JsonObject> filter(List<JsonObject> rows, Req r) {
        List<String> states = new ArrayList<>();
        for (JsonElement e : r.array("status")) states.add(e.getAsString());
        String category = r.str("categoryType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            if (!states.isEmpty() && !states.contains(Store.str(o, "status"))) continue;
            if (!Store.blank(category) && !category.equals(category(o))) continue;
            out.add(o);
        }
        out.sort((a, b) -> Long.compare(idOf(b), idOf(a)));
        return out;
    }

    static Reply answer(Req r, List<JsonObject> rows, boolean paged) {
        JsonArray out = new JsonArray();
        for (JsonElement e : paged ? Store.page(r, rows, 0) : Store.array(rows)) out.add(view(e.getAsJsonObject()));
        return out.size() == 0 ? Reply.noData("暂无订单") : Reply.ok(out);
    }

    /** {token, status: [...]?, categoryType[, pageNumber from 0, pageSize]}: the member's orders. */
    static Reply list(Req r) {
        List<JsonObject> rows = filter(Store.where("orders", "memberId", Store.str(Store.member(r), "id")), r);
        return answer(r, rows, r.params.has("pageNumber"));
    }

    /** {token, shopId, status: [...] | isRefund, categoryType, pageNumber from 0, pageSize}: a shop's orders. */
    static Reply shopList(Req r) {
        String shopId = r.need("shopId", "请先选择店铺");
        if (!ownsShop(Store.member(r), shopId)) return Reply.bad("无权查看该店铺的订单");
        List<JsonObject> rows = filter(Store.where("orders", "shopId", shopId), r);
        if ("true".equals(r.str("isRefund"))) rows.removeIf(o -> Store.blank(Store.str(o, "sign")));
        return answer(r, rows, true);
    }

    // ---- moves

    static boolean in(JsonObject o, String... states) {
        for (String s : states) {
            if (s.equals(Store.str(o, "status"))) return true;
        }
        return false;
    }

    static void tell(JsonObject o, String text) {
        String type = "serviceCategory".equals(category(o)) ? "serviceOrder" : "goodsOrder";
        Messages.notify(Store.str(o, "memberId"), type, Store.str(o, "id"), text).addProperty("targetType", "buyer");
    }

    /** Gives back what an order that is not going ahead took: stock, coupons, red packet. */
    static void giveBack(JsonObject o) {
        for (JsonElement e : o.getAsJsonArray("orderItems")) {
            JsonObject p = Store.find("products", "id", Store.str(e.getAsJsonObject(), "productId"));
            if (p != null && !Store.blank(Store.str(p, "stock"))) {
                p.addProperty("stock", p.get("stock").getAsInt() + e.getAsJsonObject().get("quantity").getAsInt());
            }
        }
        for (JsonObject mc : Store.where("memberCoupons", "orderId", Store.str(o, "id"))) mc.addProperty("state", "notUser");
        Store.table("redPackets").removeAll(Store.where("redPackets", "orderId", Store.str(o, "id")));
    }

    /** {token, id}: the buyer moves the order from one of the states. */
    static Reply buyerMove(Req r, String to, String refusal, String... from) {
        JsonObject o = buyerOrder(r, r.need("id", "缺少订单"));
        if (!in(o, from)) return Reply.bad(refusal);
        o.addProperty("status", to);
        if (STATES[7].equals(to)) giveBack(o);
        if (STATES[4].equals(to)) o.addProperty("receivedDate", Checkout.now());
        return Reply.ok(null);
    }

    /** {token, shopId, id}: the seller moves the order of the shop from one of the states. */
    static Reply sellerMove(Req r, String to, String refusal, String... from) {
        JsonObject o = sellerOrder(r, r.need("id", "缺少订单"));
        if (!in(o, from)) return Reply.bad(refusal);
        o.addProperty("status", to);
        if (STATES[6].equals(to) || STATES[7].equals(to)) {
            giveBack(o);
            tell(o, "商家" + (STATES[6].equals(to) ? "未通过" : "取消了") + "您的订单" + Store.str(o, "sn"));
        } else if (STATES[3].equals(to)) {
            tell(o, "您的订单" + Store.str(o, "sn") + "已开始服务");
        } else {
            tell(o, "您的订单" + Store.str(o, "sn") + "已确认");
        }
        return Reply.ok(null);
    }

    // ---- carriers and parcels

    /** Carriers as LogisticsOrgBean {id, name} or, for returns, GetWlListBean {code, name}. */
    static Reply carriers(boolean byCode) {
        JsonArray out = new JsonArray();
        for (JsonObject c : Store.table("logisticsCompanies")) {
            JsonObject b = new JsonObject();
            b.addProperty(byCode ? "code" : "id", Store.str(c, byCode ? "code" : "id"));
            b.addProperty("name", Store.str(c, "name"));
            out.add(b);
        }
        return out.size() == 0 ? Reply.noData("无物流公司") : Reply.ok(out);
    }

    /** {token, orderId, shopId, wraps: [{deliveryCorpId, logisticCode, productIds}]}: ships the order in parcels. */
    static Reply ship(Req r) {
        JsonObject o = sellerOrder(r, r.need("orderId", "缺少订单"));
        if (!in(o, STATES[2])) return Reply.bad("订单不在待发货状态");
        JsonArray wraps = r.array("wraps");
        if (wraps.size() == 0) return Reply.bad("请选择要发送的货品！");
        JsonArray parcels = new JsonArray();
        for (JsonElement e : wraps) {
            JsonObject w = e.getAsJsonObject();
            JsonObject corp = Store.find("logisticsCompanies", "id", Store.str(w, "deliveryCorpId"));
            if (corp == null) return Reply.bad("请选择物流公司！");
            if (Store.blank(Store.str(w, "logisticCode"))) return Reply.bad("请输入物流编号！");
            JsonObject p = new JsonObject();
            p.addProperty("shipperCode", Store.str(corp, "code"));
            p.addProperty("shipperName", Store.str(corp, "name"));
            p.addProperty("logisticCode", Store.str(w, "logisticCode").trim());
            p.addProperty("orderCode", Store.str(o, "sn"));
            p.add("productIds", w.get("productIds"));
            p.addProperty("created", System.currentTimeMillis());
            parcels.add(p);
        }
        o.add("shipping", parcels);
        o.addProperty("status", STATES[3]);
        o.addProperty("shippingDate", Checkout.now());
        tell(o, "您的订单" + Store.str(o, "sn") + "已发货（" + Store.str(parcels.get(0).getAsJsonObject(), "shipperName")
                + " " + Store.str(parcels.get(0).getAsJsonObject(), "logisticCode") + "）");
        return Reply.ok(null);
    }

    static JsonObject trace(long at, String station) {
        JsonObject t = new JsonObject();
        t.addProperty("acceptTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(at)));
        t.addProperty("acceptStation", station);
        return t;
    }

    /** {orderCode, logisticCode, shipperCode}: a parcel's tracking, LogisticsBean (no envelope). */
    static Reply track(Req r) {
        JsonObject out = new JsonObject();
        String code = r.str("logisticCode");
        for (JsonObject o : Store.table("orders")) {
            JsonElement shipping = o.get("shipping");
            if (shipping == null || !shipping.isJsonArray()) continue;
            for (JsonElement e : shipping.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                if (code == null || !code.equals(Store.str(p, "logisticCode"))
                        || (!Store.blank(r.str("orderCode")) && !r.str("orderCode").equals(Store.str(o, "sn")))) continue;
                long at = p.get("created").getAsLong();
                JsonArray traces = new JsonArray();
                traces.add(trace(at, "【" + Store.str(o, "shopName") + "】商家已发货，" + Store.str(p, "shipperName") + "已揽收"));
                traces.add(trace(at + 3600000L, "快件已发往" + or(Store.str(o, "areaName"), "") + "转运中心"));
                if (in(o, STATES[4], STATES[5])) traces.add(trace(at + 7200000L, "已签收，签收人：" + Store.str(o, "consignee")));
                out.addProperty("success", true);
                out.addProperty("shipperCode", Store.str(p, "shipperCode"));
                out.addProperty("logisticCode", code);
                out.addProperty("state", in(o, STATES[4], STATES[5]) ? "3" : "2");
                out.add("traces", traces);
                return Reply.raw(out);
            }
        }
        for (JsonObject row : code == null ? new ArrayList<JsonObject>() : Store.where("refunds", "wlNum", code)) {
            long at = row.get("returnShipped").getAsLong();
            JsonArray traces = new JsonArray();
            traces.add(trace(at, "买家已寄出退货，" + Store.str(row, "wlName") + "已揽收"));
            if ("finish".equals(Store.str(row, "returnStatus"))) traces.add(trace(at + 7200000L, "已签收，签收地址：" + Store.str(row, "returnAddress")));
            out.addProperty("success", true);
            out.addProperty("shipperCode", Store.str(row, "code"));
            out.addProperty("logisticCode", code);
            out.add("traces", traces);
            return Reply.raw(out);
        }
        out.addProperty("success", false);
        out.addProperty("reason", "暂无物流信息");
        return Reply.raw(out);
    }

    // ---- refunds and returns: rows {id, refundSn, memberId, shopId, orderId, orderItemId, sign all|other,
    // kind refunds|salesReturn, amount, reason, pic, applyDate, status pending|agree|disagree,
    // returnStatus wait|agree|waitConfirm|finish|disagree, returnAddress, wlName, wlNum, code, logisticsPic, sellerReason}

    static JsonObject item(JsonObject o, String orderItemId) {
        for (JsonElement e : o.getAsJsonArray("orderItems")) {
            if (orderItemId.equals(Store.str(e.getAsJsonObject(), "orderItemId"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The order of an order item id ("orderId-n"). */
    static JsonObject orderOfItem(String orderItemId) {
        for (JsonObject o : Store.table("orders")) {
            if (item(o, orderItemId) != null) return o;
        }
        throw Reply.bad("订单不存在").fail();
    }

    static BigDecimal itemShare(JsonObject o, JsonObject it) {
        BigDecimal sub = Checkout.money(it, "price").multiply(Checkout.money(it, "quantity"));
        BigDecimal goods = Checkout.money(o, "price");
        if (goods.signum() == 0) return BigDecimal.ZERO;
        return sub.multiply(Checkout.money(o, "amount").subtract(Checkout.money(o, "freight")).max(BigDecimal.ZERO))
                .divide(goods, 2, BigDecimal.ROUND_DOWN);
    }

    /** What may still be refunded: an item's share of the amount paid, or the whole amount. */
    static BigDecimal maxOf(JsonObject o, JsonObject it) {
        return it != null ? itemShare(o, it) : Checkout.money(o, "amount");
    }

    /** The order the request names (sign other: orderItemId, else orderId), checked for the buyer. */
    static JsonObject[] target(Req r, String scope) {
        JsonObject o;
        JsonObject it = null;
        if ("other".equals(scope)) {
            String itemId = r.need("orderItemId", "缺少订单商品");
            o = orderOfItem(itemId);
            it = item(o, itemId);
        } else {
            o = order(r.need("orderId", "缺少订单"));
        }
        return new JsonObject[]{o, it};
    }

    static JsonObject[] refundable(Req r, String scope) {
        JsonObject[] t = target(r, scope);
        JsonObject o = t[0];
        if (!Store.str(Store.member(r), "id").equals(Store.str(o, "memberId"))) throw Reply.bad("订单不存在").fail();
        if (in(o, STATES[0], STATES[5], STATES[6], STATES[7]) || "closed".equals(Store.str(o, "status"))) {
            throw Reply.bad("该订单不能退款").fail();
        }
        String sign = Store.str(o, "sign");
        if ("all".equals(sign) || ("other".equals(sign) && "all".equals(scope))) throw Reply.bad("该订单已申请退款").fail();
        if (t[1] != null && !"none".equals(or(Store.str(t[1], "refundType"), "none"))) throw Reply.bad("该商品已申请退款").fail();
        return t;
    }

    /** {token, sign other|all, orderItemId|orderId} -> {maxPrice}. */
    static Reply refundMax(Req r) {
        JsonObject[] t = refundable(r, r.str("sign"));
        JsonObject o = new JsonObject();
        o.addProperty("maxPrice", maxOf(t[0], t[1]).doubleValue());
        return Reply.ok(o);
    }

    /** Multipart {sign refunds|salesReturn, token, orderItemId|orderId, price, reason, picture...}. */
    static Reply applyRefund(Req r, String scope) {
        JsonObject[] t = refundable(r, scope);
        JsonObject o = t[0];
        JsonObject it = t[1];
        String reason = r.need("reason", "请选择退款原因！");
        BigDecimal price;
        try {
            price = new BigDecimal(r.need("price", "请填写退款金额").trim());
        } catch (NumberFormatException e) {
            return Reply.bad("请填写退款金额");
        }
        if (price.signum() <= 0) return Reply.bad("请填写退款金额");
        if (price.compareTo(maxOf(o, it)) > 0) return Reply.bad("填写的金额超过了最大退款金额");
        boolean withReturn = "salesReturn".equals(r.str("sign"));
        if (withReturn && !in(o, STATES[3], STATES[4])) return Reply.bad("未发货的订单只能仅退款");
        JsonObject row = new JsonObject();
        row.addProperty("refundSn", "R" + Store.randomHex(6));
        row.addProperty("memberId", Store.str(o, "memberId"));
        row.addProperty("shopId", Store.str(o, "shopId"));
        row.addProperty("orderId", Store.str(o, "id"));
        row.addProperty("orderItemId", it == null ? "" : Store.str(it, "orderItemId"));
        row.addProperty("sign", scope);
        row.addProperty("kind", withReturn ? "salesReturn" : "refunds");
        row.addProperty("amount", price.toPlainString());
        row.addProperty("reason", reason.trim());
        row.add("pic", pictures(r, "refund-"));
        row.addProperty("applyDate", System.currentTimeMillis());
        row.addProperty("status", "pending");
        if (withReturn) row.addProperty("returnStatus", "wait");
        Store.insert("refunds", row);
        o.addProperty("sign", scope);
        mark(o, it, withReturn ? null : "pending", withReturn ? "wait" : null);
        Messages.notify(Store.str(Store.find("members", "username", sellerName(Store.str(o, "shopId"))), "id"),
                "goodsOrder", Store.str(o, "id"), "订单" + Store.str(o, "sn") + "有新的" + (withReturn ? "退货" : "退款") + "申请")
                .addProperty("targetType", "seller");
        return Reply.ok(null);
    }

    /** The request's uploaded pictures, kept and served at https://m.shop.example/img/<prefix><file name>. */
    static JsonArray pictures(Req r, String prefix) {
        JsonArray pic = new JsonArray();
        for (String name : r.fileFields) {
            for (JsonElement f : r.array(name)) pic.add(Store.keep(r, f.getAsString(), "https://m.shop.example/img/" + prefix + f.getAsString()));
        }
        return pic;
    }

    /** Puts a refund state (pending|agree|disagree) and/or return state on the order or its item. */
    static void mark(JsonObject o, JsonObject it, String refund, String ret) {
        if (it != null) {
            if (refund != null) it.addProperty("refundType", "pending".equals(refund) ? "refunding"
                    : "agree".equals(refund) ? "refunded" : "refuseRefund");
            if (ret != null) it.addProperty("salesReturnType", ret);
        } else {
            if (refund != null) o.addProperty("refundStatus", refund);
            if (ret != null) o.addProperty("salesReturnType", ret);
            if ("agree".equals(refund)) o.addProperty("status", "closed");
        }
    }

    /** The latest refund of the order or item the request names (sign other: orderItemId), of a kind or any. */
    static JsonObject refundOf(Req r, String kind) {
        JsonObject[] t = target(r, "other".equals(r.str("sign")) ? "other" : "all");
        visible(r, Store.str(t[0], "id"));
        JsonObject found = null;
        for (JsonObject row : Store.where("refunds", "orderId", Store.str(t[0], "id"))) {
            boolean sameItem = t[1] == null ? Store.blank(Store.str(row, "orderItemId"))
                    : Store.str(t[1], "orderItemId").equals(Store.str(row, "orderItemId"));
            if (sameItem && (kind == null || kind.equals(Store.str(row, "kind")))) found = row;
        }
        if (found == null) throw Reply.bad("未找到退款申请").fail();
        return found;
    }

    static String buyName(JsonObject row) {
        JsonObject m = Store.find("members", "id", Store.str(row, "memberId"));
        return Store.blank(Store.str(m, "nickname")) ? Store.str(m, "username") : Store.str(m, "nickname");
    }

    /** RefundInfoBean {id, refundSn, reason, amount, buyName, applyDate (ms), pic}. */
    static JsonObject refundBean(JsonObject row) {
        JsonObject b = new JsonObject();
        for (String f : new String[]{"id", "refundSn", "reason", "amount", "applyDate"}) b.addProperty(f, Store.str(row, f));
        b.addProperty("buyName", buyName(row));
        b.add("pic", row.get("pic"));
        return b;
    }

    /** GetsalesreturnBean {id, refundSn, status, reason, buyName, price, createDate (ms), pic, code, wlName, wlNum, logisticsPic}. */
    static JsonObject returnBean(JsonObject row) {
        JsonObject b = refundBean(row);
        b.addProperty("status", Store.str(row, "returnStatus"));
        b.addProperty("price", Store.str(row, "amount"));
        b.addProperty("createDate", Store.str(row, "applyDate"));
        for (String f : new String[]{"code", "wlName", "wlNum", "returnAddress"}) b.addProperty(f, or(Store.str(row, f), ""));
        b.add("logisticsPic", row.has("logisticsPic") ? row.get("logisticsPic") : new JsonArray());
        return b;
    }

    static JsonObject ofSeller(Req r, JsonObject row) {
        if (row == null || !ownsShop(Store.member(r), Store.str(row, "shopId"))) throw Reply.bad("未找到退款申请").fail();
        return row;
    }

    static JsonObject itemOf(JsonObject row) {
        return Store.blank(Store.str(row, "orderItemId")) ? null : item(order(Store.str(row, "orderId")), Store.str(row, "orderItemId"));
    }

    /** {token, shopId, refundSn[, reason]}: the seller agrees to or refuses a pending refund. */
    static Reply decideRefund(Req r, boolean agree) {
        JsonObject row = ofSeller(r, Store.find("refunds", "refundSn", r.need("refundSn", "未找到退款申请")));
        if (!"pending".equals(Store.str(row, "status"))) return Reply.bad("该退款已处理");
        if (!agree) row.addProperty("sellerReason", or(r.str("reason"), ""));
        return settle(row, agree ? "agree" : "disagree");
    }

    static Reply settle(JsonObject row, String decision) {
        JsonObject o = order(Store.str(row, "orderId"));
        row.addProperty("status", decision);
        row.addProperty("decided", System.currentTimeMillis());
        mark(o, itemOf(row), decision, null);
        tell(o, "您的订单" + Store.str(o, "sn") + ("agree".equals(decision) ? "退款成功，￥" + Store.str(row, "amount") + "已退回"
                : "的退款申请被商家拒绝"));
        return Reply.ok(null);
    }

    /** A return moved from one state to the next, by the seller (agree, disagree, confirm) or the buyer (its parcel). */
    static Reply moveReturn(Req r, String from, String to) {
        JsonObject row = Store.find("refunds", "id", r.need("salesReturnId", "未找到退货申请"));
        if (row == null || !"salesReturn".equals(Store.str(row, "kind"))) return Reply.bad("未找到退货申请");
        JsonObject o = order(Store.str(row, "orderId"));
        if ("waitConfirm".equals(to)) {
            if (!Store.str(Store.member(r), "id").equals(Store.str(row, "memberId"))) return Reply.bad("未找到退货申请");
        } else {
            ofSeller(r, row);
        }
        if (!from.equals(Store.str(row, "returnStatus"))) return Reply.bad("退货状态已变化，请刷新");
        JsonObject it = itemOf(row);
        if ("agree".equals(to)) {
            row.addProperty("returnAddress", r.need("returnAddress", "请先选择收货地址"));
            tell(o, "商家已同意退货，请将商品寄回：" + Store.str(row, "returnAddress"));
        } else if ("waitConfirm".equals(to)) {
            row.addProperty("wlName", r.need("wlName", "请选择物流公司~"));
            row.addProperty("code", or(r.str("code"), ""));
            row.addProperty("wlNum", r.need("wlNum", "请填写运单号~"));
            row.addProperty("remark", or(r.str("renake"), ""));
            row.addProperty("returnShipped", System.currentTimeMillis());
            row.add("logisticsPic", pictures(r, "return-"));
        } else if ("disagree".equals(to)) {
            row.addProperty("sellerReason", or(r.str("remake"), ""));
        }
        row.addProperty("returnStatus", to);
        mark(o, it, null, to);
        if ("disagree".equals(to)) return settle(row, "disagree");
        if ("finish".equals(to)) return settle(row, "agree");
        return Reply.ok(null);
    }

    /** {token, shopId} -> the shop's return addresses [{id, address}]. */
    static Reply returnAddresses(Req r) {
        String shopId = r.need("shopId", "请先选择店铺");
        if (!ownsShop(Store.member(r), shopId)) return Reply.bad("无权查看该店铺");
        List<JsonObject> rows = Store.where("returnAddresses", "shopId", shopId);
        JsonArray out = new JsonArray();
        for (JsonObject a : rows) {
            JsonObject b = new JsonObject();
            b.addProperty("id", Store.str(a, "id"));
            b.addProperty("address", Store.str(a, "address"));
            out.add(b);
        }
        return out.size() == 0 ? Reply.noData("暂未找到收货地址") : Reply.ok(out);
    }

    /** {token, orderItemId (a refund's id or an order item's)}: the buyer's and the seller's words on it [RefundReasonBean]. */
    static Reply refundReasons(Req r) {
        Store.member(r);
        String key = r.need("orderItemId", "未找到退款申请");
        JsonObject row = Store.find("refunds", "id", key);
        for (JsonObject x : Store.where("refunds", "orderItemId", key)) row = x;
        if (row == null) return Reply.bad("未找到退款申请");
        visible(r, Store.str(row, "orderId"));
        JsonArray out = new JsonArray();
        JsonObject buyer = new JsonObject();
        buyer.addProperty("refundsReasonType", "personal");
        buyer.addProperty("instruction", Store.str(row, "reason"));
        buyer.add("picInstruction", row.get("pic"));
        out.add(buyer);
        if (row.has("sellerReason")) {
            JsonObject seller = new JsonObject();
            seller.addProperty("refundsReasonType", "seller");
            seller.addProperty("instruction", Store.str(row, "sellerReason"));
            seller.add("picInstruction", new JsonArray());
            out.add(seller);
        }
        return Reply.ok(out);
    }
}
