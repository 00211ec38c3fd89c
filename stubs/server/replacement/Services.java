// Part of the replacement server: life services. Phone credit, mobile data and utility-bill orders
// (order/v1/addOrderRechargePhone | addOrderRechargePhoneFlow | addOrderRechargeLife) go into the
// orders table in Checkout's row format, priced from the recharge goods (shop 1282120828489699328 in
// goods.json / products.json) or from the bill owed, less coupons and red packet; they are paid
// through Checkout's v1/payment/create. The third-party top-up and bill services the app calls itself
// after a payment (mobile/v1/createBill, mobileFlow/v1/mobileFlowCreateBill, lifePayment/v1/payBill)
// check the payment log (outerSn) and its order and record the top-up in topUps (state success or
// failed); the payment provider's notice (v1/payment/notify, which tests send when they play the
// provider paying) pays a payment log's orders. Also the utility companies and accounts (lifeItems,
// lifeBills), a member's saved accounts (lifeGroups, lifeRecords), data packages (flowItems), parcel
// tracking (expressCorps, waybills), traffic violations (vehicles) and the disease lookup
// (diseaseTypes, diseases). The third-party
// pass-through endpoints (lifePayment/*, mobileFlow/*ItemsList, lifeServe/*) answer resultObject as
// an escaped JSON string, as the app expects.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

final class Services {
    static final String PHONE = "huafeichongzhi";
    static final String FLOW = "chongliuliang";

    private Services() {
    }

    static void install() {
        Server.route("order/v1/addOrderRechargePhone", r -> Reply.ok(rechargeOrder(r, PHONE)));
        Server.route("order/v1/addOrderRechargePhoneFlow", r -> Reply.ok(rechargeOrder(r, FLOW)));
        Server.route("order/v1/addOrderRechargeLife", r -> Reply.ok(rechargeOrder(r, null)));
        Server.route("mobileFlow/v1/mobileFlowItemsList", Services::flowItems);
        Server.route("mobile/v1/createBill", Services::createBill);
        Server.route("mobileFlow/v1/mobileFlowCreateBill", Services::flowCreateBill);
        Server.route("lifePayment/v1/payBill", Services::payBill);
        Server.route("v1/payment/notify", Services::paymentNotify);
        Server.route("lifePayment/v1/waterCoalItemList", Services::lifeItems);
        Server.route("lifePayment/v1/waterCoalItemPropsList", Services::lifeItemProps);
        Server.route("lifePayment/v1/waterCoalGetAccountInfo", Services::accountInfo);
        Server.route("memberLifePaymentGroup/v1/getMemberLifePaymentGroupList", Services::groups);
        Server.route("memberLifePaymentGroup/v1/addMemberLifePaymentGroup", Services::addGroup);
        Server.route("memberLifePaymentRecord/v1/addMemberLifePaymentRecord", Services::addRecord);
        Server.route("memberLifePaymentRecord/v1/deleteMemberLifePaymentRecord", Services::deleteRecord);
        Server.route("express/v1/queryExpressCorp", r -> Reply.ok(Store.array(Store.table("expressCorps"))));
        Server.route("express/v1/query", Services::express);
        Server.route("lifeServe/v1/trafficViolationItemList", Services::violations);
        Server.route("disease/v1/query", r -> Reply.ok(Store.array(Store.table("diseaseTypes"))));
        Server.route("disease/v1/search", Services::searchDiseases);
        Server.route("disease/v1/queryById", Services::disease);
    }

    /** A pass-through answer: resultObject as the escaped JSON text of o. */
    static Reply escaped(JsonObject o) {
        return Reply.ok(new com.google.gson.JsonPrimitive(Reply.GSON.toJson(o)));
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    // ---- recharge and utility orders

    /** The utility type (lifeType) of a utility goods' type mark. */
    static String lifeType(String mark) {
        return "shuifeijiaona".equals(mark) ? "chargeForWater" : "ranqifeijiaona".equals(mark) ? "gasFees"
                : "dianfeijiaona".equals(mark) ? "electricCharge" : null;
    }

    /**
     * {token, productId, quantity, couponCodeIds, useRedPacket, type, memo} and rechargePhone (phone, data)
     * or rechargeAmount, accountNo, itemId, customerName, lifeType (utility): one unpaid order.
     */
    static JsonObject rechargeOrder(Req r, String mark) {
        JsonObject member = Store.member(r);
        String memberId = Store.str(member, "id");
        JsonObject product = Store.find("products", "id", r.need("productId", "请选择充值金额"));
        JsonObject goods = product == null ? null : Store.find("goods", "id", Store.str(product, "goodsId"));
        String type = Store.str(goods, "type");
        if (goods == null || (mark != null ? !mark.equals(type) : lifeType(type) == null)) throw Reply.bad("商品已下架").fail();
        BigDecimal price;
        JsonObject obj = new JsonObject();
        if (mark != null) {
            String phone = r.need("rechargePhone", "请输入手机号码");
            if (!phone.matches("^1[3-9]\\d{9}$")) throw Reply.bad("手机号格式不正确!").fail();
            obj.addProperty("rechargePhone", phone);
            price = Checkout.money(product, "price");
        } else {
            JsonObject bill = bill(r.need("itemId", "缺少缴费机构"), r.need("accountNo", "请输入户号"));
            if (bill == null || Checkout.money(bill, "payAmount").signum() <= 0) throw Reply.bad("未查询到欠费").fail();
            price = Checkout.money(bill, "payAmount");
            if (price.compareTo(new BigDecimal(Checkout.nz(r.str("rechargeAmount")))) != 0) throw Reply.bad("缴费金额有误").fail();
            JsonObject item = Store.find("lifeItems", "id", Store.str(bill, "itemId"));
            obj.addProperty("account", Store.str(bill, "account"));
            obj.addProperty("customerName", Store.str(bill, "customerName"));
            obj.addProperty("itemId", Store.str(bill, "itemId"));
            obj.addProperty("itemNum", price.toPlainString());
            obj.addProperty("projectName", Store.str(item, "itemName"));
            obj.addProperty("lifeType", lifeType(type));
        }
        String shopId = Store.str(goods, "shopId");
        // coupons: at most one platform and one shop coupon (of the goods' shop), each within its minimum
        BigDecimal couponOff = BigDecimal.ZERO;
        List<JsonObject> used = new ArrayList<>();
        boolean platformUsed = false;
        boolean shopUsed = false;
        for (JsonElement e : r.array("couponCodeIds")) {
            JsonObject mc = Store.find("memberCoupons", "id", e.getAsString());
            if (mc == null || !memberId.equals(Store.str(mc, "memberId")) || !Checkout.current(mc)) throw Reply.bad("优惠券不可用").fail();
            boolean platform = Checkout.platform(mc);
            if (!platform && !shopId.equals(Checkout.couponField(mc, "shopId"))) throw Reply.bad("优惠券不可用").fail();
            if (platform ? platformUsed : shopUsed) throw Reply.bad(platform ? "只能选一张平台优惠券" : "只能选一张店铺优惠券").fail();
            if (price.compareTo(new BigDecimal(Checkout.nz(Checkout.couponField(mc, "minimumPrice")))) < 0) throw Reply.bad("优惠券不可用").fail();
            if (platform) platformUsed = true; else shopUsed = true;
            couponOff = couponOff.add(new BigDecimal(Checkout.nz(Checkout.couponField(mc, "discountPrice"))));
            used.add(mc);
        }
        for (JsonObject mc : used) {
            if (platformUsed && shopUsed && Checkout.platform(mc) && !"true".equals(Checkout.couponField(mc, "isSuperposition"))) {
                throw Reply.bad("该平台优惠券不可与店铺优惠券叠加").fail();
            }
        }
        BigDecimal red = BigDecimal.ZERO;
        if ("1".equals(r.str("useRedPacket"))) {
            red = Checkout.redPacketBalance(memberId).min(price.multiply(new BigDecimal(Checkout.RED_PACKET_SCALE)).movePointLeft(2))
                    .setScale(0, BigDecimal.ROUND_FLOOR);
        }
        BigDecimal amount = price.subtract(couponOff).subtract(red).max(BigDecimal.ZERO);

        JsonObject o = Checkout.newOrder(memberId, shopId, Store.blank(r.str("type")) ? "general" : r.str("type"), goods, 0);
        String id = Store.str(o, "id");
        o.addProperty("memo", r.str("memo"));
        o.addProperty("price", Checkout.num(price));
        o.addProperty("freight", 0.0);
        o.addProperty("couponDiscount", Checkout.num(couponOff));
        o.addProperty("redPacketDiscount", red.toPlainString());
        o.addProperty("presentDiscount", 0.0);
        o.addProperty("amount", Checkout.num(amount));
        o.add("gift", new JsonArray());
        o.add(PHONE.equals(type) ? "orderRechargePhoneObj" : FLOW.equals(type) ? "orderRechargePhoneFlowObj" : "orderLifeRechargeObj", obj);
        JsonObject it = Checkout.orderItem(id + "-1", goods, product, price, 1);
        it.addProperty("goodsTypeMark", type);
        JsonArray items = new JsonArray();
        items.add(it);
        o.add("orderItems", items);

        for (JsonObject mc : used) {
            mc.addProperty("state", "used");
            mc.addProperty("orderId", id);
        }
        Store.table("orders").add(o);
        if (red.signum() > 0) {
            JsonObject use = new JsonObject();
            use.addProperty("memberId", memberId);
            use.addProperty("amount", Checkout.num(red.negate()));
            use.addProperty("orderId", id);
            Store.insert("redPackets", use);
        }
        return Checkout.orderBean(o);
    }

    // ---- fulfilment after payment: the third-party top-up and bill services

    /**
     * {sn}: the payment provider's notice that a payment log (v1/payment/create's paymentLogSn) is paid. WeChat
     * Pay or Alipay sends it, never the app; a test that plays the provider paying sends it. Its orders are paid.
     */
    static Reply paymentNotify(Req r) {
        JsonObject log = Store.find("paymentLogs", "sn", r.need("sn", "缺少支付单号"));
        if (log == null || !"wait".equals(Store.str(log, "state"))) return Reply.bad("支付单不存在或已处理");
        log.addProperty("state", "success");
        for (JsonElement sn : log.getAsJsonArray("paymentSns")) {
            JsonObject o = Store.find("orders", "paymentSn", sn.getAsString());
            if (o == null || !"pendingPayment".equals(Store.str(o, "status"))) continue;
            o.addProperty("status", "pendingReview");
            o.addProperty("paid", true);
            o.addProperty("paymentDate", Checkout.now());
        }
        return Reply.ok(null);
    }

    /** The order of a payment log (outerSn) whose recharge object has field = value, or a refusal. */
    static JsonObject paidOrder(String outerSn, String objName, String field, String value) {
        JsonObject log = Store.find("paymentLogs", "sn", outerSn);
        if (log == null) throw Reply.refuse("支付单不存在").fail();
        for (JsonElement sn : log.getAsJsonArray("paymentSns")) {
            JsonObject o = Store.find("orders", "paymentSn", sn.getAsString());
            if (o != null && o.has(objName) && value != null && value.equals(Store.str(o.getAsJsonObject(objName), field))) {
                for (JsonObject t : Store.where("topUps", "orderId", Store.str(o, "id"))) {
                    if ("success".equals(Store.str(t, "state"))) throw Reply.refuse("该订单已充值").fail();
                }
                return o;
            }
        }
        throw Reply.refuse("充值信息与订单不符").fail();
    }

    static Reply topUp(JsonObject order, String kind, String target, String value, String outerSn, String failure) {
        JsonObject t = new JsonObject();
        t.addProperty("kind", kind);
        t.addProperty("orderId", Store.str(order, "id"));
        t.addProperty("target", target);
        t.addProperty("value", value);
        t.addProperty("outerSn", outerSn);
        t.addProperty("state", failure == null ? "success" : "failed");
        if (failure != null) t.addProperty("reason", failure);
        t.addProperty("created", Checkout.now());
        Store.insert("topUps", t);
        if (failure != null) return Reply.refuse(failure);
        order.addProperty("rechargeState", "success");
        return Reply.ok(t);
    }

    /** {mobileNo, rechargeAmount, outerSn}: phone credit; data-only numbers (14x) take no credit. */
    static Reply createBill(Req r) {
        String phone = r.need("mobileNo", "缺少充值号码");
        String outerSn = r.need("outerSn", "缺少支付单号");
        JsonObject order = paidOrder(outerSn, "orderRechargePhoneObj", "rechargePhone", phone);
        String amount = Checkout.nz(r.str("rechargeAmount"));
        if (new BigDecimal(amount).compareTo(Checkout.money(order, "price")) != 0) return Reply.refuse("充值金额有误");
        return topUp(order, "phone", phone, amount, outerSn, phone.startsWith("14") ? "该号码为上网卡，不支持话费充值" : null);
    }

    /** {mobileNo, itemId, outerSn}: a data package of the order's size. */
    static Reply flowCreateBill(Req r) {
        String phone = r.need("mobileNo", "缺少充值号码");
        String outerSn = r.need("outerSn", "缺少支付单号");
        JsonObject order = paidOrder(outerSn, "orderRechargePhoneFlowObj", "rechargePhone", phone);
        JsonObject item = Store.find("flowItems", "id", r.str("itemId"));
        JsonObject line = order.getAsJsonArray("orderItems").get(0).getAsJsonObject();
        String size = Checkout.specText(line);
        if (item == null || !Store.str(item, "flowVal").equals(size)) return topUp(order, "flow", phone, r.str("itemId"), outerSn, "流量包不存在");
        return topUp(order, "flow", phone, Store.str(item, "id"), outerSn, null);
    }

    /** {itemId, itemNum, rechargeAccount, outerSn}: pays the account's bill. */
    static Reply payBill(Req r) {
        String account = r.need("rechargeAccount", "缺少户号");
        String outerSn = r.need("outerSn", "缺少支付单号");
        JsonObject order = paidOrder(outerSn, "orderLifeRechargeObj", "account", account);
        JsonObject bill = bill(r.str("itemId"), account);
        String num = Checkout.nz(r.str("itemNum"));
        if (bill == null || new BigDecimal(num).compareTo(Checkout.money(bill, "payAmount")) != 0) {
            return topUp(order, "life", account, num, outerSn, "缴费金额与账单不符");
        }
        bill.addProperty("payAmount", "");
        return topUp(order, "life", account, num, outerSn, null);
    }

    /** {mobileNo, flowVal, flowUnit:"M", useScope}: the data packages of that size. */
    static Reply flowItems(Req r) {
        JsonArray items = new JsonArray();
        for (JsonObject f : Store.where("flowItems", "flowVal", r.str("flowVal"))) {
            JsonObject i = new JsonObject();
            i.addProperty("itemId", Store.str(f, "id"));
            i.addProperty("itemName", Store.str(f, "itemName"));
            i.addProperty("facePriceValue", Store.str(f, "flowVal"));
            items.add(i);
        }
        return escaped(wrap("mobile_flow_items_list2_response", wrap("items", wrap("item", items))));
    }

    // ---- utility companies and bills: lifeItems {id (itemId), projectId, province, city, itemName, unitId,
    // unitName, cityId, modeId}; lifeBills {id, itemId, account, customerName, payAmount ("" when nothing is owed)}

    static String plain(String s, String suffix) {
        return s == null ? "" : s.trim().endsWith(suffix) ? s.trim().substring(0, s.trim().length() - suffix.length()) : s.trim();
    }

    static JsonObject bill(String itemId, String account) {
        for (JsonObject b : Store.where("lifeBills", "itemId", itemId)) {
            if (account != null && account.trim().equals(Store.str(b, "account"))) return b;
        }
        return null;
    }

    /** {projectId, province, city}: the companies of that kind in the city ("省"/"市" ignored). */
    static Reply lifeItems(Req r) {
        JsonArray items = new JsonArray();
        for (JsonObject i : Store.where("lifeItems", "projectId", r.str("projectId"))) {
            if (plain(Store.str(i, "city"), "市").equals(plain(r.str("city"), "市"))
                    && plain(Store.str(i, "province"), "省").equals(plain(r.str("province"), "省"))) {
                JsonObject b = new JsonObject();
                b.addProperty("itemId", Store.str(i, "id"));
                b.addProperty("itemName", Store.str(i, "itemName"));
                items.add(b);
            }
        }
        return escaped(wrap("admin_item_response", items.size() == 0 ? new JsonObject() : wrap("items", wrap("item", items))));
    }

    static JsonObject prop(String type, String vid, String vname) {
        JsonObject p = new JsonObject();
        p.addProperty("type", type);
        p.addProperty("vid", vid);
        p.addProperty("vname", vname);
        return p;
    }

    /** {itemId}: the company's unit, province, city and payment mode. */
    static Reply lifeItemProps(Req r) {
        JsonObject i = Store.find("lifeItems", "id", r.need("itemId", "缺少缴费机构"));
        if (i == null) return Reply.bad("缴费机构不存在");
        JsonArray props = new JsonArray();
        props.add(prop("BRAND", Store.str(i, "unitId"), Store.str(i, "unitName")));
        props.add(prop("PRVCIN", "", Store.str(i, "province")));
        props.add(prop("CITYIN", Store.str(i, "cityId"), Store.str(i, "city")));
        props.add(prop("SPECIAL", Store.str(i, "modeId"), "户号缴费"));
        return escaped(wrap("item_props_list_response", wrap("itemProps", wrap("itemProp", props))));
    }

    /** {itemId, account, ...}: status "1" with the account's bill, or "0" for an account the company does not know. */
    static Reply accountInfo(Req r) {
        JsonObject b = bill(r.str("itemId"), r.str("account"));
        JsonObject resp = new JsonObject();
        resp.addProperty("status", b == null ? "0" : "1");
        resp.addProperty("message", b == null ? "未查到该户号" : "查询成功");
        JsonObject bills = new JsonObject();
        if (b != null) {
            JsonObject one = new JsonObject();
            one.addProperty("customerName", Store.str(b, "customerName"));
            one.addProperty("accountNo", Store.str(b, "account"));
            one.addProperty("payAmount", Store.str(b, "payAmount"));
            JsonArray list = new JsonArray();
            list.add(one);
            bills.add("waterCoalBill", list);
        }
        resp.add("waterCoalBills", bills);
        return escaped(wrap("water_coal_ubqs_response", resp));
    }

    // ---- a member's saved accounts: lifeGroups {id, memberId, groupName}; lifeRecords {id, groupId, type,
    // projectId, itemId, account, customerName, ...}

    static String projectName(String projectId) {
        return "c2670".equals(projectId) ? "水费" : "c2681".equals(projectId) ? "燃气费" : "电费";
    }

    static Reply groups(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject g : Store.where("lifeGroups", "memberId", Store.str(Store.member(r), "id"))) {
            JsonArray records = new JsonArray();
            for (JsonObject rec : Store.where("lifeRecords", "groupId", Store.str(g, "id"))) {
                JsonObject b = rec.deepCopy();
                b.addProperty("projectName", projectName(Store.str(rec, "projectId")));
                b.addProperty("itemName", Store.str(Store.find("lifeItems", "id", Store.str(rec, "itemId")), "itemName"));
                records.add(b);
            }
            JsonObject o = new JsonObject();
            o.addProperty("groupId", Store.str(g, "id"));
            o.addProperty("groupName", Store.str(g, "groupName"));
            o.add("memberLifePaymentRecords", records);
            out.add(o);
        }
        return out.size() == 0 ? Reply.noData("暂无缴费账户") : Reply.ok(out);
    }

    /** {token, groupName}: a new group; a name the member already has is refused (the app then uses its group). */
    static Reply addGroup(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        String name = r.need("groupName", "请输入分组名称");
        for (JsonObject g : Store.where("lifeGroups", "memberId", memberId)) {
            if (name.equals(Store.str(g, "groupName"))) return Reply.refuse("分组已存在");
        }
        JsonObject g = new JsonObject();
        g.addProperty("memberId", memberId);
        g.addProperty("groupName", name);
        Store.insert("lifeGroups", g);
        JsonObject o = new JsonObject();
        o.addProperty("groupId", Store.str(g, "id"));
        return Reply.ok(o);
    }

    /** {memberLifePaymentGroupId, type, itemId, account, projectId, ..., customerName}: saves (or updates) the account in the group. */
    static Reply addRecord(Req r) {
        JsonObject g = Store.find("lifeGroups", "id", r.need("memberLifePaymentGroupId", "缺少分组"));
        if (g == null) return Reply.bad("分组不存在");
        String itemId = r.need("itemId", "缺少缴费机构");
        String account = r.need("account", "请输入户号");
        JsonObject rec = null;
        for (JsonObject x : Store.where("lifeRecords", "groupId", Store.str(g, "id"))) {
            if (itemId.equals(Store.str(x, "itemId")) && account.equals(Store.str(x, "account"))) rec = x;
        }
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("groupId", Store.str(g, "id"));
            Store.insert("lifeRecords", rec);
        }
        for (String f : new String[]{"type", "projectId", "unitId", "unitName", "province", "city", "cityId", "modeId", "modeType", "customerName"}) {
            rec.addProperty(f, r.str(f));
        }
        rec.addProperty("itemId", itemId);
        rec.addProperty("account", account);
        return Reply.ok(rec);
    }

    /** {token, memberLifePaymentGroupId, id}: removes one of the member's accounts. */
    static Reply deleteRecord(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        JsonObject rec = Store.find("lifeRecords", "id", r.need("id", "缺少账户"));
        JsonObject g = rec == null ? null : Store.find("lifeGroups", "id", Store.str(rec, "groupId"));
        if (g == null || !memberId.equals(Store.str(g, "memberId"))) return Reply.refuse("账户不存在");
        Store.table("lifeRecords").remove(rec);
        return Reply.ok(null);
    }

    // ---- parcels: expressCorps {id, code, name, prefix}; waybills {id, no, type (a corp's code), list [{time, status}]}

    /** {no, type}: type "" detects the carrier from the number (NO_DATA when none fits); else the timeline. */
    static Reply express(Req r) {
        String no = r.str("no") == null ? "" : r.str("no").trim();
        String type = r.str("type");
        JsonObject bill = Store.find("waybills", "no", no);
        if (Store.blank(type)) {
            String found = bill == null ? null : Store.str(bill, "type");
            for (JsonObject c : Store.table("expressCorps")) {
                if (found == null && !no.isEmpty() && no.toUpperCase().startsWith(Store.str(c, "prefix"))) found = Store.str(c, "code");
            }
            if (found == null) return Reply.noData("无法识别快递公司");
            JsonObject o = new JsonObject();
            o.addProperty("type", found);
            o.addProperty("number", no);
            o.add("list", new JsonArray());
            return Reply.ok(o);
        }
        if (no.isEmpty()) return Reply.bad("请输入快递单号!");
        if (bill == null || !type.equals(Store.str(bill, "type"))) return Reply.bad("暂无该单号的物流信息，请核对单号和快递公司");
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("number", no);
        o.add("list", bill.get("list"));
        return Reply.ok(o);
    }

    // ---- traffic violations: vehicles {id, carNumber, carEngineCode, records [{time, address, cityName, code, reason, money, degree}]}

    static Reply violations(Req r) {
        JsonObject o = new JsonObject();
        String plate = r.str("carNumber") == null ? "" : r.str("carNumber").trim().toUpperCase();
        JsonObject car = Store.find("vehicles", "carNumber", plate);
        String engine = r.str("carEngineCode") == null ? "" : r.str("carEngineCode").trim().toUpperCase();
        if (car == null) {
            o.addProperty("errorCode", 201);
            o.addProperty("msg", "未查询到该车辆，请核对车牌号");
        } else if (engine.length() < 6 || !Store.str(car, "carEngineCode").endsWith(engine.substring(engine.length() - 6))) {
            o.addProperty("errorCode", 202);
            o.addProperty("msg", "发动机号不正确");
        } else {
            JsonArray records = car.getAsJsonArray("records");
            o.addProperty("errorCode", 0);
            o.addProperty("msg", "查询成功");
            o.addProperty("carNumber", plate);
            o.addProperty("count", String.valueOf(records.size()));
            o.add("records", records);
        }
        return escaped(o);
    }

    // ---- diseases: diseaseTypes {typeId, typeName, subList [{subId, subName}]}; diseases {id, name, typeId, typeName,
    // subTypeId, subTypeName, summary, tagList [{name, content}]}

    static final int DISEASE_PAGE = 10;

    /** {key, typeId, subTypeId, page (from 1)}: diseases whose name holds key, within the department if given. */
    static Reply searchDiseases(Req r) {
        String key = r.str("key") == null ? "" : r.str("key").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : Store.table("diseases")) {
            if (!Store.blank(r.str("typeId")) && !r.str("typeId").equals(Store.str(d, "typeId"))) continue;
            if (!Store.blank(r.str("subTypeId")) && !r.str("subTypeId").equals(Store.str(d, "subTypeId"))) continue;
            if (!key.isEmpty() && !Store.str(d, "name").contains(key)) continue;
            rows.add(d);
        }
        int page = Math.max(1, r.intOr("page", 1));
        JsonArray list = new JsonArray();
        for (JsonObject d : rows.subList(Math.min((page - 1) * DISEASE_PAGE, rows.size()), Math.min(page * DISEASE_PAGE, rows.size()))) {
            list.add(Store.without(d, "summary", "tagList"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("allNum", rows.size());
        o.addProperty("allPages", (rows.size() + DISEASE_PAGE - 1) / DISEASE_PAGE);
        o.add("contentlist", list);
        return Reply.ok(o);
    }

    static Reply disease(Req r) {
        JsonObject d = Store.find("diseases", "id", r.need("id", "缺少疾病"));
        return d == null ? Reply.bad("未找到该疾病") : Reply.ok(d);
    }
}
