// Part of the replacement server: a shop's settlement bills (结算) for its owner or staff holding
// app_jsgl. A bill (data/bills.json {id, shopId, billNo, startDate, endDate, statementDay (days),
// settlementPeriod, commissionRate, billType[, exceptionInfo, confirmDate]}) covers the days from
// startDate to endDate; what it holds is computed from the orders table at each request:
// delivered orders (妥投: received or completed, dated by receivedDate, else orderCreateDate), the
// refunds the seller agreed to (refunds.json, status agree, dated by decided) and the platform's
// adjustments (billAdjustments.json {id, billId, adjustmentSn, feeType, adjustmentType,
// adjustmentAmount, adjustmentTime}). Per order: 货款 = the amount paid, 平台补贴 = its red packets,
// 佣金 = (paid + subsidy) x commissionRate, 手续费 = paid x 0.6%, 应结 = paid + subsidy - 佣金 - 手续费;
// per refund: its amount, the commission given back, and the net deducted. The statement amount is
// delivered - refunded + adjusted. The shop confirms a bill (tenantPending -> platformPending) or
// reports it as abnormal with a reason (tenantPending -> abnormal).
//
// Refusals are 400 + ERROR (the bill screens read them in onError); empty lists are NO_DATA.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class Bills {
    private static final String SETTLEMENT = "app_jsgl";
    private static final BigDecimal CARD_RATE = new BigDecimal("0.006");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Bills() {
    }

    static void install() {
        Server.route("bills/v1/list", Bills::list);
        Server.route("bills/v1/confirmBill", r -> move(r, "platformPending"));
        Server.route("bills/v1/abnormalBills", r -> move(r, "abnormal"));
        Server.route("bills/v1/getSettlementTuoTouOrderList", r -> rows(lines(bill(r)), "暂无妥投订单"));
        Server.route("bills/v1/getSettlementRefundsOrderList", r -> rows(refunds(bill(r)), "暂无退单"));
        Server.route("bills/v1/getSettlementBillDiffAdjustmentList", r -> rows(adjustments(bill(r)), "暂无差异调整"));
        Server.route("bills/v1/getOrderDetail", Bills::orderDetail);
    }

    /** {token, shopId, pageNumber, pageSize}: the shop's bills, latest period first, with their totals (JiSuanBean). */
    static Reply list(Req r) {
        String shopId = shop(r);
        List<JsonObject> bills = new ArrayList<>(Store.where("bills", "shopId", shopId));
        bills.sort((a, b) -> Store.str(b, "startDate").compareTo(Store.str(a, "startDate")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : bills) out.add(bean(b));
        JsonArray page = Store.page(r, out, 0);
        return page.size() == 0 ? Reply.noData("暂无账单") : Reply.ok(page);
    }

    /** {token, shopId, id[, exceptionInfo]}: a bill waiting for the shop is confirmed or reported. */
    static Reply move(Req r, String to) {
        JsonObject b = bill(r);
        if (!"tenantPending".equals(Store.str(b, "billType"))) return Reply.bad("账单已处理，请刷新");
        if ("abnormal".equals(to)) {
            b.addProperty("exceptionInfo", r.need("exceptionInfo", "请填写异常说明"));
        }
        b.addProperty("billType", to);
        b.addProperty("confirmDate", LocalDateTime.now().format(TIME));
        return Reply.ok(null);
    }

    /** {token, shopId, orderId}: an order of the shop as BillsDetailBean {order, receiver, goods}. */
    static Reply orderDetail(Req r) {
        String shopId = shop(r);
        JsonObject o = Store.find("orders", "id", r.need("orderId", "缺少订单"));
        if (o == null || !shopId.equals(Store.str(o, "shopId"))) return Reply.bad("订单不存在");
        JsonObject pay = payment(o);
        JsonObject order = new JsonObject();
        order.addProperty("sn", Store.str(o, "sn"));
        order.addProperty("status", Store.str(o, "status"));
        order.addProperty("consignee", Orders.or(Store.str(o, "consignee"), ""));
        order.addProperty("memberId", Store.str(o, "memberId"));
        order.addProperty("orderTime", String.valueOf(ms(Store.str(o, "orderCreateDate"))));
        order.addProperty("paymentPluginName", pluginName(o, pay));
        order.addProperty("paymentLogSn", pay != null ? Store.str(pay, "sn") : Store.str(o, "paymentSn"));
        String paid = Store.blank(Store.str(o, "paymentDate")) ? Store.str(o, "orderCreateDate") : Store.str(o, "paymentDate");
        order.addProperty("paymentLogTime", String.valueOf(ms(paid)));
        order.addProperty("memo", Orders.or(Store.str(o, "memo"), ""));

        JsonObject receiver = new JsonObject();
        receiver.addProperty("consignee", Orders.or(Store.str(o, "consignee"), ""));
        receiver.addProperty("phone", Orders.or(Store.str(o, "phone"), ""));
        receiver.addProperty("address", Orders.or(Store.str(o, "areaName"), "") + Orders.or(Store.str(o, "address"), ""));
        JsonArray shipping = new JsonArray();
        if (o.get("shipping") != null && o.get("shipping").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("shipping")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject s = new JsonObject();
                s.addProperty("shipperCode", Store.str(p, "shipperCode"));
                s.addProperty("logisticCode", Store.str(p, "logisticCode"));
                s.addProperty("logisticTime", Store.str(p, "created"));
                s.addProperty("orderCode", Orders.or(Store.str(p, "orderCode"), Store.str(o, "sn")));
                shipping.add(s);
            }
        }
        receiver.add("shipping", shipping);

        JsonObject goods = new JsonObject();
        goods.addProperty("totalPrice", Checkout.money(o, "price"));
        goods.addProperty("freight", Checkout.money(o, "freight"));
        goods.addProperty("couponDiscount", Checkout.money(o, "couponDiscount"));
        goods.addProperty("amount", Checkout.money(o, "amount"));
        JsonArray list = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("orderItems")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject g = new JsonObject();
            g.addProperty("goodsName", Store.str(it, "goodsName"));
            g.addProperty("quantity", Store.str(it, "quantity"));
            g.addProperty("price", Checkout.money(it, "price").multiply(Checkout.money(it, "quantity")).setScale(2, RoundingMode.HALF_UP));
            list.add(g);
        }
        goods.add("goodsList", list);

        JsonObject out = new JsonObject();
        out.add("order", order);
        out.add("receiver", receiver);
        out.add("goods", goods);
        return Reply.ok(out);
    }

    // ---- what a bill holds

    /** The bill as JiSuanBean reads it: period and statement day in ms, the three totals and the statement amount. */
    static JsonObject bean(JsonObject b) {
        BigDecimal delivered = total(lines(b), "price");
        BigDecimal refunded = total(refunds(b), "refundsPrice");
        BigDecimal adjusted = total(adjustments(b), "adjustmentAmount");
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.str(b, "id"));
        out.addProperty("billNo", Store.str(b, "billNo"));
        out.addProperty("billType", Store.str(b, "billType"));
        out.addProperty("settlementPeriod", b.get("settlementPeriod").getAsInt());
        out.addProperty("startStatementDate", day(Store.str(b, "startDate")));
        out.addProperty("endStatementDate", day(Store.str(b, "endDate")));
        out.addProperty("statementDate", day(Store.str(b, "statementDay")));
        out.addProperty("tuoTouTotalAmount", delivered);
        out.addProperty("refundsTotalAmount", refunded);
        out.addProperty("adjustmentTotalAmount", adjusted);
        out.addProperty("statementAmount", delivered.subtract(refunded).add(adjusted));
        return out;
    }

    /** The shop's orders delivered within the bill's period (TuoTouOrderBean). */
    static List<JsonObject> lines(JsonObject b) {
        BigDecimal rate = Checkout.money(b, "commissionRate");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Store.where("orders", "shopId", Store.str(b, "shopId"))) {
            if (!Orders.STATES[4].equals(Store.str(o, "status")) && !Orders.STATES[5].equals(Store.str(o, "status"))) continue;
            String at = Store.blank(Store.str(o, "receivedDate")) ? Store.str(o, "orderCreateDate") : Store.str(o, "receivedDate");
            if (!within(b, ms(at))) continue;
            BigDecimal paid = Checkout.money(o, "amount");
            BigDecimal subsidy = Checkout.money(o, "redPacketDiscount");
            BigDecimal fee = cents(paid.add(subsidy).multiply(rate));
            BigDecimal card = cents(paid.multiply(CARD_RATE));
            JsonObject l = new JsonObject();
            l.addProperty("orderId", Store.str(o, "id"));
            l.addProperty("orderSn", Store.str(o, "sn"));
            l.addProperty("paymentPluginName", pluginName(o, payment(o)));
            l.addProperty("goodsAmount", cents(paid));
            l.addProperty("platformSubsidy", cents(subsidy));
            l.addProperty("fee", fee);
            l.addProperty("transactionFee", card);
            l.addProperty("price", cents(paid.add(subsidy).subtract(fee).subtract(card)));
            out.add(l);
        }
        return out;
    }

    /** The shop's refunds agreed within the bill's period (RefundOrderBean). */
    static List<JsonObject> refunds(JsonObject b) {
        BigDecimal rate = Checkout.money(b, "commissionRate");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : Store.where("refunds", "shopId", Store.str(b, "shopId"))) {
            if (!"agree".equals(Store.str(row, "status")) || row.get("decided") == null) continue;
            long decided = row.get("decided").getAsLong();
            if (!within(b, decided)) continue;
            JsonObject o = Store.find("orders", "id", Store.str(row, "orderId"));
            BigDecimal amount = cents(Checkout.money(row, "amount"));
            BigDecimal fee = cents(amount.multiply(rate));
            JsonObject l = new JsonObject();
            l.addProperty("orderId", Store.str(row, "orderId"));
            l.addProperty("orderSn", Store.str(o, "sn"));
            l.addProperty("refundSn", Store.str(row, "refundSn"));
            l.addProperty("paymentPluginName", o == null ? "" : pluginName(o, payment(o)));
            l.addProperty("refundsAmount", amount);
            l.addProperty("refundsFee", fee);
            l.addProperty("refundsPlatformSubsidy", BigDecimal.ZERO);
            l.addProperty("refundsPrice", amount.subtract(fee));
            l.addProperty("processingTime", decided);
            out.add(l);
        }
        return out;
    }

    /** The platform's adjustments of the bill (AdjustOrderBean). */
    static List<JsonObject> adjustments(JsonObject b) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : Store.where("billAdjustments", "billId", Store.str(b, "id"))) {
            JsonObject l = Store.without(a, "id", "billId");
            l.addProperty("adjustmentTime", ms(Store.str(a, "adjustmentTime")));
            out.add(l);
        }
        return out;
    }

    // ---- helpers

    /** The request's shopId when the signed-in member may see its settlement; else a refusal. */
    private static String shop(Req r) {
        JsonObject m = Store.member(r);
        String shopId = r.need("shopId", "请选择店铺");
        List<String> rights = Sellers.rights(m, shopId);
        if (rights == null) throw Reply.bad("您不是该店铺的人员").fail();
        if (!rights.contains(SETTLEMENT)) throw Reply.bad("您没有该功能的权限").fail();
        return shopId;
    }

    /** The bill the request's id names, of the request's shop. */
    private static JsonObject bill(Req r) {
        String shopId = shop(r);
        JsonObject b = Store.find("bills", "id", r.need("id", "缺少账单"));
        if (b == null || !shopId.equals(Store.str(b, "shopId"))) throw Reply.bad("账单不存在").fail();
        return b;
    }

    private static Reply rows(List<JsonObject> rows, String none) {
        return rows.isEmpty() ? Reply.noData(none) : Reply.ok(Store.array(rows));
    }

    /** The successful payment of the order (paymentLogs naming its paymentSn), or null. */
    private static JsonObject payment(JsonObject o) {
        String sn = Store.str(o, "paymentSn");
        for (JsonObject log : Store.table("paymentLogs")) {
            if (!"success".equals(Store.str(log, "state")) || log.get("paymentSns") == null) continue;
            for (JsonElement e : log.getAsJsonArray("paymentSns")) {
                if (e.getAsString().equals(sn)) return log;
            }
        }
        return null;
    }

    private static String pluginName(JsonObject o, JsonObject pay) {
        String plugin = pay != null ? Store.str(pay, "pluginId") : Store.str(o, "paymentPluginId");
        if ("weixinAppPaymentPlugin".equals(plugin)) return "微信支付";
        if ("alipayMobilePaymentPlugin".equals(plugin)) return "支付宝";
        if ("lingYuanMobilePaymentPlugin".equals(plugin)) return "零元支付";
        return "在线支付";
    }

    private static boolean within(JsonObject b, long at) {
        return at >= day(Store.str(b, "startDate"))
                && at < LocalDate.parse(Store.str(b, "endDate")).plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long day(String date) {
        return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long ms(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static BigDecimal cents(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal total(List<JsonObject> rows, String field) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject row : rows) sum = sum.add(Checkout.money(row, field));
        return cents(sum);
    }
}
