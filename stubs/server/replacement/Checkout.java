// Part of the replacement server: the cart, checkout and payment. The cart (data/carts.json rows
// {id, memberId, goodsId, productId, shopId, quantity}) is listed by shop with the goods, spec and
// price of data/goods.json, products.json and shops.json; delivery addresses (receivers.json) sit in
// the area tree of areas.json; freight, promotions (a product's "present"), coupons (memberCoupons.json)
// and red packets (redPackets.json, a ledger per member) are computed here, the same way for the
// screens that preview them and for the orders (orders.json) that cartSave, save and reserveSave make.
// Payment (v1/payment/create): Alipay and WeChat Pay are billing services, so their plugins only
// open a payment log and answer the parameters the SDKs take (the orders stay unpaid); the zero-amount
// plugin (lingYuan) pays orders whose amount is 0. Also the self-pickup points near an address
// (the stations of its city) and the Baidu geocoder call the confirm screen makes.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class Checkout {
    /** A shop's goods ship free from this subtotal on. */
    static final BigDecimal FREE_FREIGHT = new BigDecimal("99");
    /** The share of an order's goods a red packet may pay, in percent. */
    static final int RED_PACKET_SCALE = 10;
    static final String PLATFORM = "平台通用优惠券";

    private Checkout() {
    }

    static void install() {
        Server.route("cart/v1/getCartProduct", Checkout::cart);
        Server.route("cart/v1/updateCartQuantity", Checkout::updateQuantity);
        Server.route("cart/v1/deleteCartProduct", Checkout::deleteCartItems);
        Server.route("order/v1/getPresentsByOrder", Checkout::presentsByOrder);
        Server.route("order/v1/getPresentInfoByProduct", Checkout::presentByProduct);
        Server.route("freight/v1/getFreight", Checkout::freight);
        Server.route("area/v1/all", r -> Reply.ok(areaTree(null)));
        Server.route("receiver/v1/list", r -> receivers(r, Store.str(Store.member(r), "id")));
        Server.route("receiver/v1/getByAgentList", r -> receivers(r, agentMember(r)));
        Server.route("receiver/v1/save", r -> Reply.ok(saveReceiver(r, Store.str(Store.member(r), "id"), null)));
        Server.route("receiver/v1/agentSave", r -> Reply.ok(saveReceiver(r, agentMember(r), null)));
        Server.route("receiver/v1/update", r -> Reply.ok(saveReceiver(r, Store.str(Store.member(r), "id"),
                ownReceiver(r, r.need("id", "缺少地址")))));
        Server.route("receiver/v1/default", Checkout::defaultReceiver);
        Server.route("receiver/v1/delete", Checkout::deleteReceivers);
        Server.route("receiver/v1/getShopAddress", Checkout::pickupPoints);
        Server.route("geocoder/v2", Checkout::geocode);
        Server.route("member/v1/getRedPacket", Checkout::redPacket);
        Server.route("member/v1/verifiedAgent", Checkout::verifyAgent);
        Server.route("coupon/v1/selectCoupon", Checkout::selectCoupon);
        Server.route("order/v1/cartSave", Checkout::cartSave);
        Server.route("order/v1/save", r -> Reply.ok(productOrder(r, null)));
        Server.route("order/v1/reserveSave", r -> Reply.ok(productOrder(r, r.need("reserveDate", "请选择预订日期"))));
        // proxy orders: the same submits, for the member the agent token names (agentMember)
        Server.route("order/v1/agentCartSave", Checkout::cartSave);
        Server.route("order/v1/agentSave", r -> Reply.ok(productOrder(r, null)));
        Server.route("order/v1/agentReserveSave", r -> Reply.ok(productOrder(r, r.need("reserveDate", "请选择预订日期"))));
        Server.route("v1/payment/create", Checkout::pay);
    }

    // ---- goods, products, shops

    static BigDecimal money(JsonObject o, String field) {
        String s = Store.str(o, field);
        return Store.blank(s) ? BigDecimal.ZERO : new BigDecimal(s.trim());
    }

    static double num(BigDecimal b) {
        return b.doubleValue();
    }

    /** The goods' default product (else its first), or null. */
    static JsonObject defaultProduct(String goodsId) {
        List<JsonObject> ps = Store.where("products", "goodsId", goodsId);
        for (JsonObject p : ps) {
            if ("true".equals(Store.str(p, "isDefault"))) return p;
        }
        return ps.isEmpty() ? null : ps.get(0);
    }

    /** The price a buyer pays for one of the product (its presell price when the goods is on presell). */
    static BigDecimal unitPrice(JsonObject product, JsonObject goods) {
        if (goods != null && "1".equals(Store.str(goods, "presellFlag")) && !Store.blank(Store.str(product, "presellPrice"))) {
            return money(product, "presellPrice");
        }
        return money(product, "price");
    }

    static String specText(JsonObject product) {
        StringBuilder sb = new StringBuilder();
        JsonElement values = product == null ? null : product.get("specificationValues");
        if (values != null && values.isJsonArray()) {
            for (JsonElement v : values.getAsJsonArray()) {
                if (sb.length() > 0) sb.append(" ");
                sb.append(Store.str(v.getAsJsonObject(), "value"));
            }
        }
        return sb.toString();
    }

    static String shopName(String shopId, JsonObject goods) {
        JsonObject shop = Store.find("shops", "id", shopId);
        if (shop != null) return Store.str(shop, Store.blank(Store.str(shop, "name")) ? "shopName" : "name");
        return Store.str(goods, "shopName");
    }

    /** One line of a cart or order: the product, its goods and the quantity, checked for stock. */
    static final class Line {
        final JsonObject product;
        final JsonObject goods;
        final int quantity;
        final JsonObject cartRow;

        Line(JsonObject product, int quantity, JsonObject cartRow) {
            if (product == null) throw Reply.bad("商品已下架").fail();
            this.product = product;
            this.goods = Store.find("goods", "id", Store.str(product, "goodsId"));
            if (goods == null) throw Reply.bad("商品已下架").fail();
            if (quantity < 1) throw Reply.bad("购买数量有误").fail();
            this.quantity = quantity;
            this.cartRow = cartRow;
        }

        String shopId() {
            return Store.str(goods, "shopId");
        }

        BigDecimal subtotal() {
            return unitPrice(product, goods).multiply(new BigDecimal(quantity));
        }
    }

    // ---- cart

    static List<JsonObject> cartOf(String memberId) {
        return Store.where("carts", "memberId", memberId);
    }

    static JsonObject cartItem(JsonObject row) {
        JsonObject product = Store.find("products", "id", Store.str(row, "productId"));
        JsonObject goods = Store.find("goods", "id", Store.str(row, "goodsId"));
        if (goods == null && product != null) goods = Store.find("goods", "id", Store.str(product, "goodsId"));
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.str(row, "id"));
        item.addProperty("goodsId", goods == null ? Store.str(row, "goodsId") : Store.str(goods, "id"));
        item.addProperty("productId", Store.str(row, "productId"));
        item.addProperty("goodsName", goods == null ? Store.str(row, "goodsName") : Store.str(goods, "name"));
        item.addProperty("goodsImage", goods == null ? Store.str(row, "goodsImage") : Store.str(goods, "image"));
        item.addProperty("price", product == null ? num(money(row, "price")) : num(unitPrice(product, goods)));
        item.addProperty("quantity", row.get("quantity").getAsInt());
        item.addProperty("specificationValue", product == null ? Store.str(row, "specificationValue") : specText(product));
        item.addProperty("isLimited", goods != null && "true".equals(Store.str(goods, "isLimited")));
        item.addProperty("limitedCount", goods == null || Store.blank(Store.str(goods, "limitedCount")) ? 0
                : goods.get("limitedCount").getAsInt());
        return item;
    }

    /** {token} -> {shops: [{id, name, cartItems: [...]}]}, shops in the order their first item was added. */
    static Reply cart(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject row : cartOf(memberId)) {
            String shopId = Store.str(row, "shopId");
            JsonObject product = Store.find("products", "id", Store.str(row, "productId"));
            JsonObject goods = Store.find("goods", "id", product == null ? Store.str(row, "goodsId") : Store.str(product, "goodsId"));
            if (Store.blank(shopId) && goods != null) shopId = Store.str(goods, "shopId");
            JsonObject shop = null;
            for (JsonObject s : shops) {
                if (Store.str(s, "id").equals(shopId)) shop = s;
            }
            if (shop == null) {
                shop = new JsonObject();
                shop.addProperty("id", shopId);
                shop.addProperty("name", shopName(shopId, goods));
                shop.add("cartItems", new JsonArray());
                shops.add(shop);
            }
            shop.getAsJsonArray("cartItems").add(cartItem(row));
        }
        JsonObject o = new JsonObject();
        o.add("shops", Store.array(shops));
        return Reply.ok(o);
    }

    static JsonObject ownCartRow(String memberId, String id) {
        JsonObject row = Store.find("carts", "id", id);
        if (row == null || !memberId.equals(Store.str(row, "memberId"))) throw Reply.bad("购物车中没有该商品").fail();
        return row;
    }

    /** {token, cartItems: [{cartItemId, quantity}]}: sets each quantity (at least 1, within stock and limit). */
    static Reply updateQuantity(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        JsonArray items = r.array("cartItems");
        if (items.size() == 0) return Reply.bad("缺少购物车商品");
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject row = ownCartRow(memberId, Store.str(item, "cartItemId"));
            int quantity = item.get("quantity").getAsInt();
            JsonObject product = Store.find("products", "id", Store.str(row, "productId"));
            Line line = new Line(product, quantity, row);
            if ("true".equals(Store.str(line.goods, "isLimited")) && quantity > line.goods.get("limitedCount").getAsInt()) {
                return Reply.bad("每人限购" + Store.str(line.goods, "limitedCount") + "件");
            }
            if (!Store.blank(Store.str(product, "stock")) && quantity > product.get("stock").getAsInt()) {
                return Reply.bad("库存不足！");
            }
            row.addProperty("quantity", quantity);
        }
        return Reply.ok(null);
    }

    /** {token, cartItemIds: [...]}: removes those rows of the member's cart. */
    static Reply deleteCartItems(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        JsonArray ids = r.array("cartItemIds");
        if (ids.size() == 0) return Reply.bad("请选择要删除的商品！");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : ids) rows.add(ownCartRow(memberId, e.getAsString()));
        Store.table("carts").removeAll(rows);
        return Reply.ok(null);
    }

    /** The member's cart lines of the given cart item ids (all of one order), checked. */
    static List<Line> cartLines(String memberId, JsonArray ids) {
        List<Line> lines = new ArrayList<>();
        for (JsonElement e : ids) {
            JsonObject row = ownCartRow(memberId, e.getAsString());
            lines.add(new Line(Store.find("products", "id", Store.str(row, "productId")),
                    row.get("quantity").getAsInt(), row));
        }
        return lines;
    }

    // ---- promotions: a product's "present" {discountType price|percentage|gift, presentType price|quantity,
    // minimumPrice, minimumQuantity, discountPrice, discountPercent, presents[{good, image, num}]}

    static boolean presentApplies(JsonObject present, Line line) {
        if ("quantity".equals(Store.str(present, "presentType"))) {
            return line.quantity >= money(present, "minimumQuantity").intValue();
        }
        return line.subtotal().compareTo(money(present, "minimumPrice")) >= 0;
    }

    /** The money a line's promotion takes off (0 for none or a gift). */
    static BigDecimal presentDiscount(Line line) {
        JsonObject present = line.product.has("present") && line.product.get("present").isJsonObject()
                ? line.product.getAsJsonObject("present") : null;
        if (present == null || !presentApplies(present, line)) return BigDecimal.ZERO;
        if ("price".equals(Store.str(present, "discountType"))) return money(present, "discountPrice");
        if ("percentage".equals(Store.str(present, "discountType"))) {
            BigDecimal off = BigDecimal.ONE.subtract(money(present, "discountPercent").movePointLeft(2));
            return line.subtotal().multiply(off).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        return BigDecimal.ZERO;
    }

    /** The gifts a line's promotion gives, as GiftBean {product, image, num}. */
    static JsonArray gifts(Line line) {
        JsonArray out = new JsonArray();
        JsonObject present = line.product.has("present") && line.product.get("present").isJsonObject()
                ? line.product.getAsJsonObject("present") : null;
        if (present == null || !"gift".equals(Store.str(present, "discountType")) || !presentApplies(present, line)) return out;
        for (JsonElement e : present.getAsJsonArray("presents")) {
            JsonObject g = new JsonObject();
            g.addProperty("product", Store.str(e.getAsJsonObject(), "good"));
            g.addProperty("image", Store.str(e.getAsJsonObject(), "image"));
            g.addProperty("num", e.getAsJsonObject().get("num").getAsInt());
            out.add(g);
        }
        return out;
    }

    static JsonObject presentInfo(List<Line> lines) {
        BigDecimal off = BigDecimal.ZERO;
        JsonArray gift = new JsonArray();
        for (Line l : lines) {
            off = off.add(presentDiscount(l));
            gift.addAll(gifts(l));
        }
        JsonObject o = new JsonObject();
        o.addProperty("ifPresent", off.signum() > 0 || gift.size() > 0);
        o.addProperty("discountPrice", num(off));
        if (off.signum() > 0) {
            o.addProperty("discountType", "price");
        } else if (gift.size() > 0) {
            o.addProperty("discountType", "gift");
            o.add("gift", gift);
        }
        return o;
    }

    /** {token, cart: [{cartItemIds}]} -> {discountPrice, gift?} over the chosen cart items. */
    static Reply presentsByOrder(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        List<Line> lines = new ArrayList<>();
        for (JsonElement e : r.array("cart")) lines.addAll(cartLines(memberId, e.getAsJsonObject().getAsJsonArray("cartItemIds")));
        if (lines.isEmpty()) return Reply.bad("请选择商品！");
        return Reply.ok(presentInfo(lines));
    }

    /** {token, productId, num} -> {ifPresent, discountType, discountPrice, gift?}. */
    static Reply presentByProduct(Req r) {
        Store.member(r);
        Line line = new Line(Store.find("products", "id", r.need("productId", "缺少商品")), r.intOr("num", 1), null);
        List<Line> lines = new ArrayList<>();
        lines.add(line);
        return Reply.ok(presentInfo(lines));
    }

    // ---- areas: rows {id, code, name, parentId, lat, lng}; the app reads {id, code, name, fullName, treePath, parent, children}

    static JsonObject areaBean(JsonObject row, boolean withParent) {
        JsonObject a = new JsonObject();
        a.addProperty("id", Store.str(row, "id"));
        a.addProperty("code", Store.str(row, "code"));
        a.addProperty("name", Store.str(row, "name"));
        StringBuilder path = new StringBuilder(",");
        String full = "";
        for (JsonObject up = Store.find("areas", "id", Store.str(row, "parentId")); up != null;
             up = Store.find("areas", "id", Store.str(up, "parentId"))) {
            path.insert(0, "," + Store.str(up, "id"));
            full = Store.str(up, "name") + full;
        }
        a.addProperty("fullName", full + Store.str(row, "name"));
        a.addProperty("treePath", path.length() == 1 ? "," : path.toString());
        JsonObject parent = Store.find("areas", "id", Store.str(row, "parentId"));
        if (withParent && parent != null) a.add("parent", areaBean(parent, false));
        return a;
    }

    static JsonArray areaTree(String parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject row : Store.table("areas")) {
            String p = Store.str(row, "parentId");
            if (parentId == null ? Store.blank(p) : parentId.equals(p)) {
                JsonObject a = areaBean(row, false);
                a.add("children", areaTree(Store.str(row, "id")));
                out.add(a);
            }
        }
        return out;
    }

    static JsonObject cityOf(JsonObject area) {
        JsonObject parent = area == null ? null : Store.find("areas", "id", Store.str(area, "parentId"));
        return parent == null ? area : parent;
    }

    // ---- receivers: rows {id, memberId, consignee, phone, areaId, address, isDefault}

    static JsonObject addressBean(JsonObject row) {
        JsonObject area = Store.find("areas", "id", Store.str(row, "areaId"));
        JsonObject a = new JsonObject();
        a.addProperty("id", Store.str(row, "id"));
        a.addProperty("consignee", Store.str(row, "consignee"));
        a.addProperty("phone", Store.str(row, "phone"));
        a.addProperty("address", Store.str(row, "address"));
        a.addProperty("zipCode", Store.str(row, "zipCode"));
        a.addProperty("isDefault", "true".equals(Store.str(row, "isDefault")));
        if (area != null) {
            JsonObject bean = areaBean(area, true);
            a.addProperty("areaName", Store.str(bean, "fullName"));
            a.add("area", bean);
        }
        return a;
    }

    static Reply receivers(Req r, String memberId) {
        List<JsonObject> rows = Store.where("receivers", "memberId", memberId);
        if (rows.isEmpty()) return Reply.noData("暂无收货地址");
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(addressBean(row));
        return Reply.ok(out);
    }

    static JsonObject ownReceiver(Req r, String id) {
        JsonObject row = Store.find("receivers", "id", id);
        if (row == null || !Store.str(Store.member(r), "id").equals(Store.str(row, "memberId"))) {
            throw Reply.bad("收货地址不存在").fail();
        }
        return row;
    }

    static void makeDefault(JsonObject row) {
        for (JsonObject other : Store.where("receivers", "memberId", Store.str(row, "memberId"))) {
            other.addProperty("isDefault", other == row);
        }
    }

    /** {token, consignee, phone, areaId (a district's code), address, isDefault}: a new or changed address. */
    static JsonObject saveReceiver(Req r, String memberId, JsonObject row) {
        String consignee = r.need("consignee", "请输入收货人");
        String phone = r.need("phone", "请输入联系电话");
        String code = r.need("areaId", "请选择区域");
        JsonObject area = Store.find("areas", "code", code);
        if (area == null) area = Store.find("areas", "id", code);
        if (area == null || !Store.where("areas", "parentId", Store.str(area, "id")).isEmpty()) {
            throw Reply.bad("请选择区域").fail();
        }
        String address = r.need("address", "请输入详细地址");
        boolean first = Store.where("receivers", "memberId", memberId).isEmpty();
        if (row == null) {
            row = new JsonObject();
            row.addProperty("memberId", memberId);
            Store.insert("receivers", row);
        }
        row.addProperty("consignee", consignee);
        row.addProperty("phone", phone);
        row.addProperty("areaId", Store.str(area, "id"));
        row.addProperty("address", address);
        row.addProperty("isDefault", "true".equals(r.str("isDefault")) || first);
        if ("true".equals(Store.str(row, "isDefault"))) makeDefault(row);
        return addressBean(row);
    }

    static Reply defaultReceiver(Req r) {
        makeDefault(ownReceiver(r, r.need("id", "缺少地址")));
        return Reply.ok(null);
    }

    static Reply deleteReceivers(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : r.array("ids")) rows.add(ownReceiver(r, e.getAsString()));
        if (rows.isEmpty()) return Reply.bad("请选择地址");
        Store.table("receivers").removeAll(rows);
        return Reply.ok(null);
    }

    /** {areaId: a city's id (or code)} -> the stations of that city as self-pickup points {id, name, address, latitude, longitude}. */
    static Reply pickupPoints(Req r) {
        String areaId = r.need("areaId", "缺少地区");
        JsonObject city = Store.find("areas", "id", areaId);
        if (city == null) city = Store.find("areas", "code", areaId);
        if (city == null) return Reply.noData("该地区暂无自提点");
        JsonArray out = new JsonArray();
        for (JsonObject st : Store.where("stations", "areaId", Store.str(city, "code"))) {
            JsonObject p = new JsonObject();
            p.addProperty("id", Store.str(st, "id"));
            p.addProperty("name", Store.str(st, "name"));
            p.addProperty("address", Store.str(st, "address"));
            p.addProperty("latitude", st.get("lat").getAsDouble());
            p.addProperty("longitude", st.get("lng").getAsDouble());
            out.add(p);
        }
        return out.size() == 0 ? Reply.noData("该地区暂无自提点") : Reply.ok(out);
    }

    /**
     * Baidu geocoder v2 (?address=...&output=json): the location of the most precise area named in the
     * address (district before city before province), as Baidu answers it on one line.
     */
    static Reply geocode(Req r) {
        // Here the address is matched only by looking for the names of areas in the local areas
        // table, and any key or other query parameter is ignored; the Baidu geocoder instead needs
        // a valid ak key and resolves the whole address text.
        String address = r.str("address");
        JsonObject best = null;
        int depth = -1;
        for (JsonObject a : Store.table("areas")) {
            if (address == null || !a.has("lat") || !address.contains(Store.str(a, "name"))) continue;
            int d = Store.str(areaBean(a, false), "treePath").split(",").length;
            if (d > depth) {
                best = a;
                depth = d;
            }
        }
        JsonObject o = new JsonObject();
        if (best == null) {
            o.addProperty("status", 1);
            o.addProperty("msg", "Internal Service Error:无相关结果");
            o.add("results", new JsonArray());
            return Reply.raw(o);
        }
        JsonObject loc = new JsonObject();
        loc.addProperty("lng", best.get("lng").getAsDouble());
        loc.addProperty("lat", best.get("lat").getAsDouble());
        JsonObject result = new JsonObject();
        result.add("location", loc);
        // Here precise and confidence always take the same fixed values, while Baidu works them
        // out for each match.
        result.addProperty("precise", 0);
        result.addProperty("confidence", 50);
        // Here the level is only ever 省 (for an area with no parent) or 区县 (for any other area, a
        // city included); Baidu names the kind of place it matched, such as 城市 for a city.
        result.addProperty("level", Store.blank(Store.str(best, "parentId")) ? "省" : "区县");
        o.addProperty("status", 0);
        o.add("result", result);
        return Reply.raw(o);
    }

    // ---- freight: per shop, the highest freight of its goods, free from FREE_FREIGHT on; a city that
    // carries "freightExtra" adds it

    static BigDecimal shopFreight(List<Line> lines, JsonObject city) {
        BigDecimal subtotal = BigDecimal.ZERO;
        BigDecimal freight = BigDecimal.ZERO;
        for (Line l : lines) {
            subtotal = subtotal.add(l.subtotal());
            freight = freight.max(money(l.goods, "freight"));
        }
        if (freight.signum() == 0 || subtotal.compareTo(FREE_FREIGHT) >= 0) return BigDecimal.ZERO;
        return city == null ? freight : freight.add(money(city, "freightExtra"));
    }

    /** {token, areaId (city id), wrap: [{shopId, goods: [cart items, ticked ones count]}]} -> [{shopId, freight}]. */
    static Reply freight(Req r) {
        Store.member(r);
        JsonObject city = Store.find("areas", "id", r.need("areaId", "请选择收货地区"));
        if (city == null) return Reply.bad("收货地区有误");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.array("wrap")) {
            JsonObject shop = e.getAsJsonObject();
            List<Line> lines = new ArrayList<>();
            for (JsonElement g : shop.getAsJsonArray("goods")) {
                JsonObject item = g.getAsJsonObject();
                if (item.has("checked") && !item.get("checked").getAsBoolean()) continue;
                lines.add(new Line(Store.find("products", "id", Store.str(item, "productId")), item.get("quantity").getAsInt(), null));
            }
            JsonObject f = new JsonObject();
            f.addProperty("shopId", Store.str(shop, "shopId"));
            f.addProperty("freight", num(shopFreight(lines, city)));
            out.add(f);
        }
        return Reply.ok(out);
    }

    // ---- red packets: ledger rows {id, memberId, amount} (negative for what orders used)

    static BigDecimal redPacketBalance(String memberId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject row : Store.where("redPackets", "memberId", memberId)) sum = sum.add(money(row, "amount"));
        return sum.max(BigDecimal.ZERO);
    }

    static Reply redPacket(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("redValidAmount", redPacketBalance(Store.str(Store.member(r), "id")).toPlainString());
        o.addProperty("redpacketScale", RED_PACKET_SCALE);
        return Reply.ok(o);
    }

    // ---- coupons: memberCoupons rows {id, memberId, couponId, state (notUser|used|abandoned), name, shopId, shopName,
    // type (platform|shop), discountPrice, minimumPrice, beginDate, endDate, isSuperposition}; a field a
    // row lacks is read from its coupon (coupons.json by couponId)

    static String couponField(JsonObject mc, String field) {
        String v = Store.str(mc, field);
        if (v != null) return v;
        return Store.str(Store.find("coupons", "id", Store.str(mc, "couponId")), field);
    }

    static boolean platform(JsonObject mc) {
        return "platform".equals(couponField(mc, "type")) || Store.blank(couponField(mc, "shopId"));
    }

    static JsonObject couponBean(JsonObject mc, boolean usable) {
        JsonObject c = new JsonObject();
        c.addProperty("id", Store.str(mc, "id"));
        c.addProperty("name", couponField(mc, "name"));
        c.addProperty("type", platform(mc) ? "platform" : "shop");
        c.addProperty("shopName", platform(mc) ? PLATFORM : couponField(mc, "shopName"));
        c.addProperty("sign", usable ? "usable" : "unusable");
        c.addProperty("discountPrice", Double.parseDouble(nz(couponField(mc, "discountPrice"))));
        c.addProperty("minimumPrice", Double.parseDouble(nz(couponField(mc, "minimumPrice"))));
        c.addProperty("beginDate", couponField(mc, "beginDate"));
        c.addProperty("endDate", couponField(mc, "endDate"));
        c.addProperty("isSuperposition", "true".equals(couponField(mc, "isSuperposition")));
        return c;
    }

    static String nz(String s) {
        return Store.blank(s) ? "0" : s.trim();
    }

    /** Unused, and today within its beginDate..endDate (milliseconds, as the coupon beans read them). */
    static boolean current(JsonObject mc) {
        long now = System.currentTimeMillis();
        String begin = couponField(mc, "beginDate");
        String end = couponField(mc, "endDate");
        return (Store.blank(begin) || Long.parseLong(begin) <= now) && (Store.blank(end) || Long.parseLong(end) >= now)
                && (Store.blank(Store.str(mc, "state")) || "notUser".equals(Store.str(mc, "state")));
    }

    /** The goods value a coupon may count: the whole order for a platform coupon, else its shop's part. */
    static BigDecimal couponBase(JsonObject mc, List<String> shopIds, List<BigDecimal> totals) {
        BigDecimal base = BigDecimal.ZERO;
        for (int i = 0; i < shopIds.size(); i++) {
            if (platform(mc) || shopIds.get(i).equals(couponField(mc, "shopId"))) base = base.add(totals.get(i));
        }
        return base;
    }

    /** {token, orders: [{shopId, goods: [{id (goods id), number}]}]} -> the member's current coupons, usable marked. */
    static Reply selectCoupon(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        List<String> shopIds = new ArrayList<>();
        List<BigDecimal> totals = new ArrayList<>();
        for (JsonElement e : r.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement g : o.getAsJsonArray("goods")) {
                JsonObject product = defaultProduct(Store.str(g.getAsJsonObject(), "id"));
                if (product == null) continue;
                total = total.add(unitPrice(product, Store.find("goods", "id", Store.str(product, "goodsId")))
                        .multiply(money(g.getAsJsonObject(), "number")));
            }
            shopIds.add(Store.str(o, "shopId"));
            totals.add(total);
        }
        JsonArray out = new JsonArray();
        for (JsonObject mc : Store.where("memberCoupons", "memberId", memberId)) {
            if (!current(mc)) continue;
            BigDecimal base = couponBase(mc, shopIds, totals);
            boolean usable = base.signum() > 0 && base.compareTo(new BigDecimal(nz(couponField(mc, "minimumPrice")))) >= 0;
            out.add(couponBean(mc, usable));
        }
        return out.size() == 0 ? Reply.noData("暂无可用优惠券") : Reply.ok(out);
    }

    // ---- orders

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A receiver of the member (or of the member the agent token names). */
    static JsonObject orderReceiver(Req r, String memberId) {
        JsonObject row = Store.find("receivers", "id", r.need("receiverId", "请添加收货地址！"));
        if (row == null || !memberId.equals(Store.str(row, "memberId"))) throw Reply.bad("收货地址不存在").fail();
        return row;
    }

    /**
     * Builds the orders of one checkout, one per group of lines (a shop), with goods, freight, promotion,
     * coupon and red packet computed; uses the coupons and red packet, takes the stock, and stores them.
     */
    static List<JsonObject> placeOrders(Req r, String memberId, List<List<Line>> groups, String orderType,
                                        String reserveDate, List<String> memos) {
        JsonObject receiver = orderReceiver(r, memberId);
        boolean selfPickUp = "true".equals(r.str("isSelfPickUp"));
        JsonObject city = cityOf(Store.find("areas", "id", Store.str(receiver, "areaId")));
        List<String> shopIds = new ArrayList<>();
        List<BigDecimal> totals = new ArrayList<>();
        for (List<Line> g : groups) {
            BigDecimal t = BigDecimal.ZERO;
            for (Line l : g) {
                Integer left = stockLeft(l, reserveDate);
                if (left != null && l.quantity > left) throw Reply.bad("库存不足！").fail();
                t = t.add(l.subtotal());
            }
            shopIds.add(g.get(0).shopId());
            totals.add(t);
        }
        // the signed-in member, who uses their own coupons and red packet and pays (on a proxy order, the agent)
        String self = Store.str(Store.member(r), "id");
        // coupons: each to the first order it applies to
        BigDecimal[] couponOff = new BigDecimal[groups.size()];
        java.util.Arrays.fill(couponOff, BigDecimal.ZERO);
        List<JsonObject> usedCoupons = new ArrayList<>();
        boolean platformUsed = false;
        boolean shopUsed = false;
        for (JsonElement e : r.array("couponIds")) {
            JsonObject mc = Store.find("memberCoupons", "id", e.getAsString());
            if (mc == null || !self.equals(Store.str(mc, "memberId")) || !current(mc)) throw Reply.bad("优惠券不可用").fail();
            if (platform(mc) ? platformUsed : shopUsed) throw Reply.bad(platform(mc) ? "只能选一张平台优惠券" : "只能选一张店铺优惠券").fail();
            BigDecimal min = new BigDecimal(nz(couponField(mc, "minimumPrice")));
            int at = -1;
            for (int i = 0; i < groups.size() && at < 0; i++) {
                if ((platform(mc) || shopIds.get(i).equals(couponField(mc, "shopId"))) && totals.get(i).compareTo(min) >= 0) at = i;
            }
            if (at < 0) throw Reply.bad("优惠券不可用").fail();
            couponOff[at] = couponOff[at].add(new BigDecimal(nz(couponField(mc, "discountPrice"))));
            if (platform(mc)) platformUsed = true; else shopUsed = true;
            usedCoupons.add(mc);
        }
        if (platformUsed && shopUsed) {
            for (JsonObject mc : usedCoupons) {
                if (platform(mc) && !"true".equals(couponField(mc, "isSuperposition"))) throw Reply.bad("该平台优惠券不可与店铺优惠券叠加").fail();
            }
        }
        // red packet: up to RED_PACKET_SCALE percent of the goods, whole yuan, from the balance
        BigDecimal redLeft = BigDecimal.ZERO;
        if ("1".equals(r.str("useRedPacket"))) {
            BigDecimal all = BigDecimal.ZERO;
            for (BigDecimal t : totals) all = all.add(t);
            redLeft = redPacketBalance(self).min(all.multiply(new BigDecimal(RED_PACKET_SCALE)).movePointLeft(2))
                    .setScale(0, BigDecimal.ROUND_FLOOR);
        }
        List<JsonObject> orders = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            List<Line> g = groups.get(i);
            BigDecimal present = BigDecimal.ZERO;
            JsonArray gift = new JsonArray();
            JsonArray items = new JsonArray();
            for (Line l : g) {
                present = present.add(presentDiscount(l));
                gift.addAll(gifts(l));
            }
            BigDecimal freight = selfPickUp ? BigDecimal.ZERO : shopFreight(g, city);
            BigDecimal red = redLeft.min(totals.get(i));
            redLeft = redLeft.subtract(red);
            BigDecimal amount = totals.get(i).subtract(couponOff[i].add(red).add(present)).add(freight).max(BigDecimal.ZERO);
            JsonObject o = newOrder(memberId, shopIds.get(i), orderType, g.get(0).goods, i);
            String id = Store.str(o, "id");
            if (!self.equals(memberId)) o.addProperty("agentId", self); // a proxy order: its agent pays it
            o.addProperty("consignee", Store.str(receiver, "consignee"));
            o.addProperty("phone", Store.str(receiver, "phone"));
            o.addProperty("areaName", Store.str(addressBean(receiver), "areaName"));
            o.addProperty("address", Store.str(receiver, "address"));
            o.addProperty("receiverId", Store.str(receiver, "id"));
            o.addProperty("selfPickUp", selfPickUp);
            o.addProperty("serviceSelfAddress", selfPickUp ? r.str("serviceSelfAddress") : "");
            o.addProperty("memo", memos.get(i));
            o.addProperty("price", num(totals.get(i)));
            o.addProperty("freight", num(freight));
            o.addProperty("couponDiscount", num(couponOff[i]));
            o.addProperty("redPacketDiscount", red.toPlainString());
            o.addProperty("presentDiscount", num(present));
            o.addProperty("amount", num(amount));
            o.add("gift", gift);
            for (int k = 0; k < g.size(); k++) {
                Line l = g.get(k);
                JsonObject it = orderItem(id + "-" + (k + 1), l.goods, l.product, unitPrice(l.product, l.goods), l.quantity);
                if (reserveDate != null) it.addProperty("reserveDate", reserveDate);
                items.add(it);
            }
            o.add("orderItems", items);
            orders.add(o);
        }
        // all checked: now change the state
        for (JsonObject mc : usedCoupons) {
            mc.addProperty("state", "used");
            mc.addProperty("orderId", Store.str(orders.get(0), "id"));
        }
        for (JsonObject o : orders) {
            Store.table("orders").add(o);
            BigDecimal red = new BigDecimal(Store.str(o, "redPacketDiscount"));
            if (red.signum() > 0) {
                JsonObject use = new JsonObject();
                use.addProperty("memberId", self);
                use.addProperty("amount", num(red.negate()));
                use.addProperty("orderId", Store.str(o, "id"));
                Store.insert("redPackets", use);
            }
        }
        for (List<Line> g : groups) {
            for (Line l : g) {
                if (reserveDate == null && !Store.blank(Store.str(l.product, "stock"))) {
                    l.product.addProperty("stock", l.product.get("stock").getAsInt() - l.quantity);
                }
                if (l.cartRow != null) Store.table("carts").remove(l.cartRow);
            }
        }
        return orders;
    }

    /**
     * What is left to order of the line's product: its stock (null: unlimited), or on a reserve date that
     * day's stock less what is booked (0 where the day has none of it).
     */
    static Integer stockLeft(Line l, String reserveDate) {
        if (reserveDate == null) return Store.blank(Store.str(l.product, "stock")) ? null : l.product.get("stock").getAsInt();
        JsonObject rule = Store.find("reserveRules", "goodsId", Store.str(l.goods, "id"));
        if (rule == null) throw Reply.bad("该商品不可预订").fail();
        JsonElement n = Shops.dayStockLeft(rule, reserveDate).get(Store.str(l.product, "id"));
        return n == null ? 0 : n.getAsInt();
    }

    /** What the confirm screen reads of an order (CartOrderBean): {id, sn, paymentSn, price (to pay), orderItems}. */
    static JsonObject orderBean(JsonObject o) {
        JsonObject b = new JsonObject();
        b.addProperty("id", Store.str(o, "id"));
        b.addProperty("sn", Store.str(o, "sn"));
        b.addProperty("paymentSn", Store.str(o, "paymentSn"));
        b.addProperty("price", o.get("amount").getAsDouble());
        b.add("orderItems", o.get("orderItems"));
        return b;
    }

    /** The member an agent token names (proxy ordering), else the signed-in member. */
    static String agentMember(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        String agentToken = r.str("agentToken");
        if (Store.blank(agentToken)) return memberId;
        JsonObject grant = Store.scratch("agentTokens").get(agentToken);
        if (grant == null || !memberId.equals(Store.str(grant, "agentId"))) throw Reply.bad("代理认证已失效，请重新认证").fail();
        return Store.str(grant, "memberId");
    }

    /** {token, receiverId, couponIds, useRedPacket, isSelfPickUp, serviceSelfAddress, cart: [{memo, cartItemIds}]}. */
    static Reply cartSave(Req r) {
        String memberId = agentMember(r);
        List<List<Line>> groups = new ArrayList<>();
        List<String> memos = new ArrayList<>();
        for (JsonElement e : r.array("cart")) {
            JsonObject c = e.getAsJsonObject();
            // the signed-in member's cart (an agent orders from their own cart for the member)
            List<Line> lines = cartLines(Store.str(Store.member(r), "id"), c.getAsJsonArray("cartItemIds"));
            // one order per shop, even if one entry names items of several shops
            for (Line l : lines) {
                List<Line> group = null;
                for (List<Line> g : groups) {
                    if (g.get(0).shopId().equals(l.shopId())) group = g;
                }
                if (group == null) {
                    group = new ArrayList<>();
                    groups.add(group);
                    memos.add(Store.str(c, "memo"));
                }
                group.add(l);
            }
        }
        if (groups.isEmpty()) return Reply.bad("请选择商品！");
        JsonArray out = new JsonArray();
        for (JsonObject o : placeOrders(r, memberId, groups, "cartOrder", null, memos)) out.add(orderBean(o));
        return Reply.ok(out);
    }

    /** save / reserveSave: {token, productId, quantity, type, memo, receiverId, ...[, reserveDate]}: one order. */
    static JsonObject productOrder(Req r, String reserveDate) {
        String memberId = agentMember(r);
        JsonObject product = Store.find("products", "id", r.need("productId", "请选择商品规格！"));
        Line line = new Line(product, r.intOr("quantity", 0), null);
        if ("true".equals(Store.str(line.goods, "isLimited")) && line.quantity > line.goods.get("limitedCount").getAsInt()) {
            throw Reply.bad("每人限购" + Store.str(line.goods, "limitedCount") + "件").fail();
        }
        List<Line> g = new ArrayList<>();
        g.add(line);
        List<List<Line>> groups = new ArrayList<>();
        groups.add(g);
        List<String> memos = new ArrayList<>();
        memos.add(r.str("memo"));
        String type = reserveDate != null ? "preOrder" : Store.blank(r.str("type")) ? "general" : r.str("type");
        return orderBean(placeOrders(r, memberId, groups, type, reserveDate, memos).get(0));
    }

    // ---- payment

    /** {token, paymentSns, pluginId, type:"payment"}: opens a payment of the member's unpaid orders. */
    static Reply pay(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        List<JsonObject> orders = new ArrayList<>();
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonElement e : r.array("paymentSns")) {
            JsonObject o = Store.find("orders", "paymentSn", e.getAsString());
            if (o == null || !memberId.equals(Store.str(o, "memberId")) && !memberId.equals(Store.str(o, "agentId"))) return Reply.bad("订单不存在");
            if (!"pendingPayment".equals(Store.str(o, "status"))) return Reply.bad("订单已支付或已取消");
            orders.add(o);
            amount = amount.add(money(o, "amount"));
        }
        if (orders.isEmpty()) return Reply.bad("缺少支付单号");
        String plugin = r.need("pluginId", "请选择支付方式");
        JsonObject log = new JsonObject();
        log.addProperty("sn", "L" + Store.randomHex(8));
        log.addProperty("memberId", memberId);
        log.addProperty("pluginId", plugin);
        log.add("paymentSns", r.array("paymentSns"));
        log.addProperty("amount", num(amount));
        log.addProperty("created", now());
        JsonObject o = new JsonObject();
        o.addProperty("amount", num(amount));
        o.addProperty("fee", 0);
        o.addProperty("paymentLogSn", Store.str(log, "sn"));
        o.addProperty("paymentPluginId", plugin);
        switch (plugin) {
            case "lingYuanMobilePaymentPlugin":
                if (amount.signum() != 0) return Reply.bad("订单金额不为零，请选择其他支付方式");
                for (JsonObject order : orders) {
                    order.addProperty("status", "pendingReview");
                    order.addProperty("paid", true);
                    order.addProperty("paymentDate", now());
                }
                log.addProperty("state", "success");
                break;
            case "alipayMobilePaymentPlugin":
                log.addProperty("state", "wait");
                o.addProperty("alipayParameters", "app_id=2016000000000000&biz_content="
                        + "{\"out_trade_no\":\"" + Store.str(log, "sn") + "\",\"total_amount\":\"" + amount.toPlainString()
                        + "\",\"subject\":\"候鸟生活订单\",\"product_code\":\"QUICK_MSECURITY_PAY\"}"
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + now() + "&version=1.0&sign=");
                break;
            case "weixinAppPaymentPlugin":
                log.addProperty("state", "wait");
                JsonObject wx = new JsonObject();
                wx.addProperty("appid", "wx0000000000000000");
                wx.addProperty("partnerid", "1900000000");
                wx.addProperty("prepayid", "wx" + Store.randomHex(12));
                wx.addProperty("noncestr", Store.randomHex(8));
                wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wx.addProperty("package", "Sign=WXPay");
                wx.addProperty("sign", Store.randomHex(16).toUpperCase());
                o.add("weixinPayParameters", wx);
                break;
            default:
                return Reply.bad("不支持的支付方式");
        }
        Store.insert("paymentLogs", log);
        return Reply.ok(o);
    }

    // ---- proxy ordering

    /** {token, mobile, code}: the SMS code sent to the member proxied for; answers {agentToken}. */
    static Reply verifyAgent(Req r) {
        String agentId = Store.str(Store.member(r), "id");
        String mobile = r.need("mobile", "请输入被代理会员手机号");
        String code = r.need("code", "请输入验证码！");
        JsonObject sms = Store.scratch("sms").get(mobile);
        if (sms == null || !code.equals(Store.str(sms, "code"))) return Reply.bad("验证码错误");
        JsonObject member = Store.find("members", "mobile", mobile);
        if (member == null) return Reply.bad("该手机号未注册");
        if (agentId.equals(Store.str(member, "id"))) return Reply.bad("不能代理自己");
        Store.scratch("sms").remove(mobile);
        String token = Store.randomHex(16);
        JsonObject grant = new JsonObject();
        grant.addProperty("agentId", agentId);
        grant.addProperty("memberId", Store.str(member, "id"));
        Store.scratch("agentTokens").put(token, grant);
        JsonObject o = new JsonObject();
        o.addProperty("agentToken", token);
        return Reply.ok(o);
    }

    /**
     * A new unpaid order of a member at a shop, before its amounts and items (every kind of order starts so);
     * later: how many orders made with it come before it, all added to the table after, so that each has its own id.
     */
    static JsonObject newOrder(String memberId, String shopId, String orderType, JsonObject goods, int later) {
        JsonObject o = new JsonObject();
        String id = String.valueOf(Long.parseLong(Store.nextId("orders")) + later);
        o.addProperty("id", id);
        o.addProperty("sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        o.addProperty("paymentSn", "P" + Store.randomHex(8));
        o.addProperty("memberId", memberId);
        o.addProperty("buyUserName", Store.str(Store.find("members", "id", memberId), "username"));
        o.addProperty("shopId", shopId);
        o.addProperty("shopName", shopName(shopId, goods));
        o.addProperty("status", "pendingPayment");
        o.addProperty("paid", false);
        o.addProperty("orderType", orderType);
        o.addProperty("categoryType", Store.str(goods, "categoryType"));
        o.addProperty("orderCreateDate", now());
        return o;
    }

    /** One item of an order: the goods at a spec, its unit price and quantity. */
    static JsonObject orderItem(String orderItemId, JsonObject goods, JsonObject product, BigDecimal price, int quantity) {
        JsonObject it = new JsonObject();
        it.addProperty("orderItemId", orderItemId);
        it.addProperty("goodsId", Store.str(goods, "id"));
        it.addProperty("productId", Store.str(product, "id"));
        it.addProperty("goodsName", Store.str(goods, "name"));
        it.addProperty("image", Store.str(goods, "image"));
        it.addProperty("url", Store.str(goods, "url"));
        it.addProperty("price", num(price));
        it.addProperty("quantity", quantity);
        it.addProperty("specifications", specText(product));
        if (product.has("specificationValues")) it.add("specificationValues", product.get("specificationValues"));
        it.addProperty("refundType", "none");
        return it;
    }
}
