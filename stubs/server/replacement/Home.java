// Part of the replacement server: the home tab and what it leads to. Banners (data/banners.json), the
// home plates and plate lists (data/plates.json over goods and shops), flash sales (data/activities.json
// over goods), gift events and the new-member package (data/gifts.json), the coupon centre (coupon
// templates in data/coupons.json, a member's claimed coupons in data/memberCoupons.json), the call-for-help
// contacts (data/helpContacts.json), and a shop's categories and goods grid (data/shopCategories.json,
// goods with their products).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Home {
    private Home() {
    }

    static void install() {
        Server.route("ad/v1/banner", r -> banners("1"));
        Server.route("ad/v1/banner2", r -> banners("2"));
        Server.route("ad/v1/shopBanner", r -> banners("3"));
        Server.route("v1/content/mainPlate", Home::mainPlate);
        Server.route("v1/content/getActivity", r -> {
            JsonArray sales = flashSales();
            return sales.size() == 0 ? Reply.noData("暂无秒杀活动") : Reply.ok(sales);
        });
        Server.route("v1/content/getPlate", Home::plate);
        Server.route("event/v1/checkNewGiftPackage", Home::newGiftPackage);
        Server.route("event/v1/getEventGiftList", r -> {
            List<JsonObject> events = new ArrayList<>();
            for (JsonObject g : Store.table("gifts")) {
                if (!bool(g, "newMember")) events.add(g);
            }
            return events.isEmpty() ? Reply.noData("暂无活动") : Reply.ok(Store.array(events));
        });
        Server.route("coupon/v1/getCouponProductCategory", r -> couponCategories());
        Server.route("coupon/v1/CouponCenter", Home::couponCenter);
        Server.route("coupon/v1/getCoupon", Home::claimCoupon);
        Server.route("shop/v1/callHelp", r -> {
            List<JsonObject> rows = Store.table("helpContacts");
            return rows.isEmpty() ? Reply.noData("暂无求助电话") : Reply.ok(Store.array(rows));
        });
        Server.route("shop/v1/category", Home::shopCategories);
        Server.route("shop/v1/getShopGoods", Home::shopGoods);
    }

    /** The banners of one place (1 home, 2 second home banner, 3 shopping), in their order. */
    private static Reply banners(String type) {
        List<JsonObject> rows = new ArrayList<>(Store.where("banners", "type", type));
        rows.sort((a, b) -> Integer.compare(num(a, "sort"), num(b, "sort")));
        return rows.isEmpty() ? Reply.noData("暂无广告") : Reply.ok(Store.array(rows));
    }

    /** {}: activitylist (flash sales), ltlist (goods of the "lt" plates), ljlist (the "lj" plates). */
    private static Reply mainPlate(Req r) {
        JsonObject o = new JsonObject();
        o.add("activitylist", flashSales());
        JsonArray lt = new JsonArray();
        JsonArray lj = new JsonArray();
        for (JsonObject p : Store.table("plates")) {
            if ("lt".equals(Store.str(p, "kind"))) {
                for (JsonObject g : items(p, "goodsIds", "goods")) lt.add(withMarketPrice(g));
            } else if ("lj".equals(Store.str(p, "kind"))) {
                lj.add(Store.without(p, "kind", "goodsIds", "shopIds"));
            }
        }
        o.add("ltlist", lt);
        o.add("ljlist", lj);
        return Reply.ok(o);
    }

    /** The goods on sale now (beginDate <= now < endDate), each at the sale price; id is the goods id. */
    private static JsonArray flashSales() {
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonObject a : Store.table("activities")) {
            JsonObject g = Store.find("goods", "id", Store.str(a, "goodsId"));
            if (g == null || lng(a, "beginDate") > now || (a.has("endDate") && lng(a, "endDate") <= now)) continue;
            JsonObject sale = withMarketPrice(g);
            sale.addProperty("price", a.get("price").getAsDouble());
            out.add(sale);
        }
        return out;
    }

    /** {plateId}: the plate's goods, or for a plate of shops its shops ({id, name, image}). */
    private static Reply plate(Req r) {
        JsonObject p = Store.find("plates", "id", r.str("plateId"));
        if (p == null) return Reply.refuse("板块不存在");
        JsonArray out = new JsonArray();
        for (JsonObject g : items(p, "goodsIds", "goods")) out.add(withMarketPrice(g));
        for (JsonObject s : items(p, "shopIds", "shops")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(s, "id"));
            o.addProperty("name", Store.str(s, "name"));
            o.addProperty("image", Store.blank(Store.str(s, "image")) ? Store.str(s, "logo") : Store.str(s, "image"));
            out.add(o);
        }
        return out.size() == 0 ? Reply.noData("该板块暂无内容") : Reply.ok(out);
    }

    /** {token}: the new-member package; sign is true while the member has claimed no coupon yet. */
    private static Reply newGiftPackage(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        for (JsonObject g : Store.table("gifts")) {
            if (!bool(g, "newMember")) continue;
            JsonObject o = g.deepCopy();
            o.addProperty("sign", Store.where("memberCoupons", "memberId", memberId).isEmpty());
            return Reply.ok(o);
        }
        return Reply.noData("暂无新人礼包");
    }

    /** The product categories that have coupons, each once. */
    private static Reply couponCategories() {
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject c : Store.table("coupons")) {
            String id = Store.str(c, "productCategoryId");
            if (Store.blank(id) || seen.contains(id)) continue;
            seen.add(id);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", Store.str(c, "productCategoryName"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /**
     * {token, type all|other, productCategoryId, pageNumber (from 1), pageSize}: the coupons still valid,
     * each with sign "isGet" (the member holds it), "noOne" (none left) or none.
     */
    private static Reply couponCenter(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        String category = "other".equals(r.str("type")) ? r.str("productCategoryId") : null;
        long now = System.currentTimeMillis();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : Store.table("coupons")) {
            if (category != null && !category.equals(Store.str(c, "productCategoryId"))) continue;
            if (lng(c, "endDate") < now) continue;
            JsonObject o = Store.without(c, "total", "productCategoryId", "productCategoryName");
            String sign = held(memberId, Store.str(c, "id")) != null ? "isGet" : left(c) <= 0 ? "noOne" : null;
            if (sign != null) o.addProperty("sign", sign);
            rows.add(o);
        }
        JsonArray page = Store.page(r, rows, 1);
        return page.size() == 0 ? Reply.noData("暂无优惠券") : Reply.ok(page);
    }

    /** {token, couponPublishId}: "success" (a memberCoupons row is made), "isGet" or "noOne". */
    private static Reply claimCoupon(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        JsonObject c = Store.find("coupons", "id", r.need("couponPublishId", "缺少优惠券"));
        if (c == null) return Reply.refuse("优惠券不存在");
        if (held(memberId, Store.str(c, "id")) != null) return Reply.ok("isGet");
        if (left(c) <= 0) return Reply.ok("noOne");
        JsonObject row = Store.without(c, "id", "total", "productCategoryId", "productCategoryName", "introduction");
        row.addProperty("memberId", memberId);
        row.addProperty("couponId", Store.str(c, "id"));
        row.addProperty("couponName", Store.str(c, "name"));
        row.addProperty("state", "notUser");
        row.addProperty("created", System.currentTimeMillis());
        Store.insert("memberCoupons", row);
        return Reply.ok("success");
    }

    private static JsonObject held(String memberId, String couponId) {
        for (JsonObject mc : Store.where("memberCoupons", "memberId", memberId)) {
            if (couponId.equals(Store.str(mc, "couponId"))) return mc;
        }
        return null;
    }

    private static int left(JsonObject coupon) {
        return num(coupon, "total") - Store.where("memberCoupons", "couponId", Store.str(coupon, "id")).size();
    }

    /** {id: shop id}: the shop's categories, each with its sub-categories as children. */
    private static Reply shopCategories(Req r) {
        String shopId = r.need("id", "缺少店铺");
        JsonArray out = new JsonArray();
        for (JsonObject c : Store.where("shopCategories", "shopId", shopId)) {
            if (!Store.blank(Store.str(c, "parentId"))) continue;
            JsonObject o = Store.without(c, "shopId", "parentId");
            JsonArray children = new JsonArray();
            for (JsonObject sub : Store.where("shopCategories", "parentId", Store.str(c, "id"))) {
                children.add(Store.without(sub, "shopId", "parentId"));
            }
            o.add("children", children);
            out.add(o);
        }
        return out.size() == 0 ? Reply.noData("该店铺暂无分类") : Reply.ok(out);
    }

    /**
     * {shopId, shopProductCategoryId (a category or its parent), search, pageNumber (from 0), pageSize}:
     * {goods: the shop's goods on sale, each with its products (data/products.json rows of that goodsId)}.
     */
    private static Reply shopGoods(Req r) {
        String shopId = r.need("shopId", "缺少店铺");
        String category = r.str("shopProductCategoryId");
        String search = r.str("search");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : Store.where("goods", "shopId", shopId)) {
            if (g.has("isMarketable") && !bool(g, "isMarketable")) continue;
            if (!Store.blank(category) && !inCategory(Store.str(g, "shopProductCategoryId"), category.trim())) continue;
            if (!Store.blank(search) && !String.valueOf(Store.str(g, "name")).contains(search.trim())) continue;
            JsonObject o = g.deepCopy();
            o.add("products", Store.array(Store.where("products", "goodsId", Store.str(g, "id"))));
            rows.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("goods", Store.page(r, rows, 0));
        return Reply.ok(o);
    }

    private static boolean inCategory(String goodsCategory, String category) {
        if (goodsCategory == null) return false;
        if (goodsCategory.equals(category)) return true;
        JsonObject c = Store.find("shopCategories", "id", goodsCategory);
        return c != null && category.equals(Store.str(c, "parentId"));
    }

    /** The rows of table whose ids the plate lists under field, in that order. */
    private static List<JsonObject> items(JsonObject plate, String field, String table) {
        List<JsonObject> out = new ArrayList<>();
        if (!plate.has(field)) return out;
        for (JsonElement id : plate.getAsJsonArray(field)) {
            JsonObject row = Store.find(table, "id", id.getAsString());
            if (row != null) out.add(row);
        }
        return out;
    }

    /** A copy of goods with market_price (the home beans' name) taken from its marketPrice. */
    private static JsonObject withMarketPrice(JsonObject goods) {
        JsonObject o = goods.deepCopy();
        if (goods.has("marketPrice")) o.addProperty("market_price", Store.str(goods, "marketPrice"));
        return o;
    }

    private static boolean bool(JsonObject o, String field) {
        return "true".equals(Store.str(o, field));
    }

    private static int num(JsonObject o, String field) {
        return (int) Math.min(Integer.MAX_VALUE, lng(o, field));
    }

    private static long lng(JsonObject o, String field) {
        String v = Store.str(o, field);
        try {
            return v == null ? 0 : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
