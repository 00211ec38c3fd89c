// Part of the replacement server: shops and goods. The goods categories (three levels), goods lists by
// category or keyword with their sort orders, shop search, special-zone shops, a shop's front (goods by
// the shop's own categories) and info, one goods with its specs and products (price, stock), its
// customer-service account, reservable goods by date (a day's stock less its booked orders), and adding
// to the cart. Tables: shops, goods, products, productCategories, reserveRules, carts (see data/README.md).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class Shops {
    /** errorCode the goods screen reads as "this date has no product". */
    static final int NO_RESERVE_PRODUCT = -67;

    private Shops() {
    }

    static void install() {
        Server.route("productCategory/v1/productCategoryList", Shops::categoryList);
        Server.route("productCategory/v1/getGoods", Shops::goodsList);
        Server.route("shop/v1/getServicePrefecture", Shops::servicePrefecture);
        Server.route("shop/v1/searchShopList", Shops::searchShops);
        Server.route("shop/v1/getShopGoods2", Shops::shopGoods);
        Server.route("shop/v1/getShopInfo", Shops::shopInfo);
        Server.route("goods/v1/getGoodsById", r -> {
            JsonObject g = Store.find("goods", "id", r.str("goodsId"));
            return g == null ? Reply.noData("商品不存在") : Reply.ok(g);
        });
        Server.route("goods/v1/getCustomerService", Shops::customerService);
        Server.route("product/v1/product", r -> Reply.ok(goodsTypes(goods(r), null)));
        Server.route("reserve/v1/rules", Shops::reserveRules);
        Server.route("reserve/v1/getProduct", Shops::reserveProduct);
        Server.route("cart/v1/addCart", Shops::addCart);
    }

    private static JsonObject goods(Req r) {
        JsonObject g = Store.find("goods", "id", r.need("goodsId", "缺少商品"));
        if (g == null) throw Reply.noData("商品不存在").fail();
        return g;
    }

    /** {categoryType}: the top categories of that type, each with its children and their children (leaves). */
    private static Reply categoryList(Req r) {
        String type = r.str("categoryType");
        JsonArray tops = new JsonArray();
        for (JsonObject c : children("")) {
            if (type == null || type.equals(Store.str(c, "categoryType"))) tops.add(tree(c, 2));
        }
        return tops.size() == 0 ? Reply.noData("暂无分类") : Reply.ok(tops);
    }

    private static List<JsonObject> children(String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Store.table("productCategories")) {
            if (parentId.equals(Store.str(c, "parentId") == null ? "" : Store.str(c, "parentId"))) out.add(c);
        }
        out.sort(Comparator.comparingInt(c -> c.get("order") == null ? 0 : c.get("order").getAsInt()));
        return out;
    }

    private static JsonObject tree(JsonObject c, int depth) {
        JsonObject o = Store.without(c, "parentId", "order");
        if (depth > 0) {
            JsonArray kids = new JsonArray();
            for (JsonObject k : children(Store.str(c, "id"))) kids.add(tree(k, depth - 1));
            o.add("children", kids);
        }
        return o;
    }

    /** Whether the category is the given one or lies below it. */
    private static boolean under(String categoryId, String ancestorId) {
        for (String id = categoryId; id != null && !id.isEmpty(); ) {
            if (id.equals(ancestorId)) return true;
            JsonObject c = Store.find("productCategories", "id", id);
            id = c == null ? null : Store.str(c, "parentId");
        }
        return false;
    }

    /**
     * {productCategoryId?, search?, orderType (all | salesDesc | salesAsc | priceDesc | priceAsc),
     * pageNumber from 0, pageSize}: goods on sale of that category (or below it) whose name, keywords,
     * caption or shop name hold the keyword; "all" lists the newest first. An empty page is NO_DATA.
     */
    private static Reply goodsList(Req r) {
        String categoryId = r.str("productCategoryId");
        String key = r.str("search") == null ? "" : r.str("search").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : Store.table("goods")) {
            if (g.has("isMarketable") && !g.get("isMarketable").getAsBoolean()) continue;
            if (!Store.blank(categoryId) && !under(Store.str(g, "productCategoryId"), categoryId.trim())) continue;
            if (!key.isEmpty() && !matches(g, key, "name", "keyword", "caption", "shopName")) continue;
            hits.add(g);
        }
        String order = r.str("orderType") == null ? "all" : r.str("orderType");
        Comparator<JsonObject> sort;
        if (order.startsWith("sales")) {
            sort = Comparator.comparingDouble(g -> number(g, "sales"));
        } else if (order.startsWith("price")) {
            sort = Comparator.comparingDouble(g -> number(g, "price"));
        } else {
            sort = Comparator.comparing(g -> String.valueOf(Store.str(g, "createDate")));
            order = "Desc";
        }
        hits.sort(order.endsWith("Desc") ? sort.reversed() : sort);
        JsonArray page = Store.page(r, hits, 0);
        return page.size() == 0 ? Reply.noData("无数据") : Reply.ok(page);
    }

    private static boolean matches(JsonObject row, String key, String... fields) {
        for (String f : fields) {
            String v = Store.str(row, f);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(key)) return true;
        }
        return false;
    }

    private static double number(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /** {}: the special-zone shops as ServiceZoneBean {shopId, name, url, logo}. */
    private static Reply servicePrefecture(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject s : Store.table("shops")) {
            if (!s.has("isServicePrefecture") || !s.get("isServicePrefecture").getAsBoolean()) continue;
            JsonObject z = new JsonObject();
            z.addProperty("shopId", Store.str(s, "id"));
            z.addProperty("name", Store.str(s, "name"));
            z.addProperty("url", Store.str(s, "url"));
            z.addProperty("logo", Store.str(s, "logo"));
            out.add(z);
        }
        return out.size() == 0 ? Reply.noData("暂无专题店铺") : Reply.ok(out);
    }

    /** {search, pageNumber from 0, pageSize}: shops whose name or notice holds the keyword. */
    private static Reply searchShops(Req r) {
        String key = r.str("search") == null ? "" : r.str("search").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject s : Store.table("shops")) {
            if (key.isEmpty() || matches(s, key, "name", "description")) hits.add(s);
        }
        JsonArray page = Store.page(r, hits, 0);
        return page.size() == 0 ? Reply.noData("无数据") : Reply.ok(page);
    }

    /** {shopId}: {goods: [...]} of the shop, with the shop's own category of each (its front page). */
    private static Reply shopGoods(Req r) {
        JsonArray goods = new JsonArray();
        for (JsonObject g : Store.where("goods", "shopId", r.need("shopId", "缺少店铺"))) {
            if (g.has("isMarketable") && !g.get("isMarketable").getAsBoolean()) continue;
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "name", "image", "price", "marketPrice", "sales", "searchType",
                    "shopProductCategoryId", "shopProductCategoryName"}) {
                o.add(f, g.get(f));
            }
            goods.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("goods", goods);
        return Reply.ok(o);
    }

    /**
     * {shopId, token?}: the shop with how many collect it, how many goods it has, and whether the
     * signed-in member (when a token comes) collects it.
     */
    private static Reply shopInfo(Req r) {
        JsonObject s = Store.find("shops", "id", r.need("shopId", "缺少店铺"));
        if (s == null) return Reply.noData("店铺不存在");
        String id = Store.str(s, "id");
        int fans = 0;
        for (JsonObject c : Store.where("concerns", "concernType", "shop")) {
            if (id.equals(Store.str(c, "contentId"))) fans++;
        }
        JsonObject o = s.deepCopy();
        o.addProperty("concernNumber", String.valueOf(fans));
        o.addProperty("productNumber", String.valueOf(Store.where("goods", "shopId", id).size()));
        boolean concern = false;
        if (!Store.blank(r.str("token"))) {
            concern = Social.mine("concerns", Store.str(Store.member(r), "id"), "concernType", "shop", id) != null;
        }
        o.addProperty("concern", concern);
        return Reply.ok(o);
    }

    /** {goodsId}: the customer-service account of the goods' shop (ContactsDetail: id, username). */
    private static Reply customerService(Req r) {
        JsonObject s = Store.find("shops", "id", Store.str(goods(r), "shopId"));
        JsonObject m = s == null ? null : Store.find("members", "id", Store.str(s, "customerService"));
        if (m == null) return Reply.noData("该店铺暂无客服");
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "username", "nickname", "logo"}) o.add(f, m.get(f));
        return Reply.ok(o);
    }

    /**
     * The goods' specs and products as GoodsTypeBean: each spec entry is selectable when some product
     * has it; with dayStock (a reserve date) a product's stock is that day's.
     */
    private static JsonObject goodsTypes(JsonObject g, JsonObject dayStock) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "name", "image", "unit", "presellFlag"}) o.add(f, g.get(f));
        JsonArray products = new JsonArray();
        for (JsonObject p : Store.where("products", "goodsId", Store.str(g, "id"))) {
            JsonObject q = Store.without(p, "goodsId");
            if (dayStock != null) {
                JsonElement n = dayStock.get(Store.str(p, "id"));
                if (n == null) continue;
                q.addProperty("stock", n.getAsInt());
            }
            products.add(q);
        }
        JsonArray items = new JsonArray();
        JsonElement specs = g.get("specificationItems");
        if (specs != null && specs.isJsonArray()) {
            for (JsonElement item : specs.getAsJsonArray()) {
                JsonObject it = item.getAsJsonObject().deepCopy();
                for (JsonElement e : it.getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    entry.addProperty("isSelected", used(products, Store.str(entry, "id")));
                }
                items.add(it);
            }
        }
        o.add("specificationItems", items);
        o.add("products", products);
        return o;
    }

    private static boolean used(JsonArray products, String valueId) {
        for (JsonElement p : products) {
            for (JsonElement v : p.getAsJsonObject().getAsJsonArray("specificationValues")) {
                if (valueId.equals(Store.str(v.getAsJsonObject(), "id"))) return true;
            }
        }
        return false;
    }

    private static JsonObject rule(JsonObject g) {
        JsonObject rule = Store.find("reserveRules", "goodsId", Store.str(g, "id"));
        if (rule == null) throw Reply.noData("该商品不可预订").fail();
        return rule;
    }

    /** {goodsId}: {reserveDateList}: the next aheadDays days from tomorrow ("yyyy-MM-dd"). */
    static Reply reserveRules(Req r) {
        JsonObject rule = rule(goods(r));
        JsonArray dates = new JsonArray();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < rule.get("aheadDays").getAsInt(); i++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            dates.add(format(day));
        }
        JsonObject o = new JsonObject();
        o.add("reserveDateList", dates);
        return Reply.ok(o);
    }

    private static String format(Calendar day) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        return f.format(day.getTime());
    }

    /**
     * {goodsId, reserveDate}: the products bookable that day (stock = that day's, see dayStock), or 400
     * errorCode -67 when the day is closed (a weekday not open, a closed date) or out of the window.
     */
    static Reply reserveProduct(Req r) {
        JsonObject g = goods(r);
        JsonObject rule = rule(g);
        String date = r.need("reserveDate", "请选择预订日期");
        Calendar day = Calendar.getInstance();
        boolean open = false;
        for (int i = 0; i < rule.get("aheadDays").getAsInt() && !open; i++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            if (!format(day).equals(date)) continue;
            int weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // 1 = Monday ... 7 = Sunday
            open = contains(rule.getAsJsonArray("openWeekdays"), String.valueOf(weekday))
                    && !contains(rule.getAsJsonArray("closedDates"), date);
        }
        if (!open) return Reply.error(400, NO_RESERVE_PRODUCT, "本日无可预订商品，请另选日期！");
        return Reply.ok(goodsTypes(g, dayStockLeft(rule, date)));
    }

    /** The rule's stock per product on that date (dayStock), less what orders (neither cancelled nor failed) booked for it. */
    static JsonObject dayStockLeft(JsonObject rule, String date) {
        JsonObject left = dayStock(rule, date);
        for (JsonObject o : Store.table("orders")) {
            JsonArray items = o.getAsJsonArray("orderItems");
            if (items == null || "canceled".equals(Store.str(o, "status")) || "failed".equals(Store.str(o, "status"))) continue;
            for (JsonElement e : items) {
                JsonObject it = e.getAsJsonObject();
                String productId = Store.str(it, "productId");
                if (date.equals(Store.str(it, "reserveDate")) && left.has(productId)) {
                    left.addProperty(productId, left.get(productId).getAsInt() - it.get("quantity").getAsInt());
                }
            }
        }
        return left;
    }

    /** The rule's stock by productId on a date: dayStock, with that date's own counts (dateStock, set by the seller) over it. */
    static JsonObject dayStock(JsonObject rule, String date) {
        JsonObject stock = rule.getAsJsonObject("dayStock").deepCopy();
        JsonObject dated = rule.has("dateStock") ? rule.getAsJsonObject("dateStock").getAsJsonObject(date) : null;
        if (dated != null) {
            for (String productId : dated.keySet()) stock.add(productId, dated.get(productId));
        }
        return stock;
    }

    private static boolean contains(JsonArray a, String value) {
        if (a == null) return false;
        for (JsonElement e : a) {
            if (value.equals(e.getAsString())) return true;
        }
        return false;
    }

    /**
     * {token, productId, quantity}: puts the product into the member's cart (adding to a row of the same
     * product), as long as the stock and the goods' purchase limit allow the new quantity.
     */
    private static Reply addCart(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        JsonObject p = Store.find("products", "id", r.need("productId", "请选择商品规格"));
        JsonObject g = p == null ? null : Store.find("goods", "id", Store.str(p, "goodsId"));
        if (g == null) return Reply.refuse("商品不存在");
        int quantity = r.intOr("quantity", 0);
        if (quantity < 1) return Reply.refuse("购买数量有误");
        JsonObject row = null;
        for (JsonObject c : Store.where("carts", "memberId", memberId)) {
            if (Store.str(p, "id").equals(Store.str(c, "productId"))) row = c;
        }
        int total = quantity + (row == null ? 0 : row.get("quantity").getAsInt());
        if (total > p.get("stock").getAsInt()) return Reply.refuse("库存不足！");
        boolean limited = g.has("isLimited") && g.get("isLimited").getAsBoolean();
        if (limited && total > g.get("limitedCount").getAsInt()) {
            return Reply.refuse("每人限购" + g.get("limitedCount").getAsInt() + "件");
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("memberId", memberId);
            row.addProperty("goodsId", Store.str(g, "id"));
            row.addProperty("productId", Store.str(p, "id"));
            row.addProperty("shopId", Store.str(g, "shopId"));
            row.addProperty("shopName", Store.str(g, "shopName"));
            row.addProperty("goodsName", Store.str(g, "name"));
            row.addProperty("goodsImage", Store.str(g, "image"));
            row.add("price", p.get("price"));
            row.addProperty("specificationValue", specText(g, p));
            row.addProperty("isLimited", limited);
            row.addProperty("limitedCount", limited ? g.get("limitedCount").getAsInt() : 0);
            row.addProperty("checked", true);
            Store.insert("carts", row);
        }
        row.addProperty("quantity", total);
        return Reply.ok(null);
    }

    /** "name:value;name:value" of the product's spec values, as the goods screen writes it. */
    private static String specText(JsonObject g, JsonObject p) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement v : p.getAsJsonArray("specificationValues")) {
            String id = Store.str(v.getAsJsonObject(), "id");
            String name = "";
            for (JsonElement item : g.getAsJsonArray("specificationItems")) {
                for (JsonElement e : item.getAsJsonObject().getAsJsonArray("entries")) {
                    if (id.equals(Store.str(e.getAsJsonObject(), "id"))) name = Store.str(item.getAsJsonObject(), "name");
                }
            }
            if (sb.length() > 0) sb.append(";");
            sb.append(name).append(":").append(Store.str(v.getAsJsonObject(), "value"));
        }
        return sb.toString();
    }
}
