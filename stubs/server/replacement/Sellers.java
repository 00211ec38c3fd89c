// Part of the replacement server: the seller side of "我的" for a member's shops: the current shop and
// the member's permissions in it (which show the seller menu), the enterprise and shop information,
// departments, staff types (posts), roles with their permissions, and the shop's staff.
//
// Who may do what in a shop: its owner (shopInfos.ownerId, else the shop's memberId in shops.json)
// holds every permission of the catalogue (frontFunctions); a staff member (a shopStaff row) holds
// the permissions of the role the row names. Staff screens need app_rygl, role screens app_qxgl, the
// shop information app_qyxx; departments and staff types are read by both staff and role screens.
// A member added as staff gets the shop in its shopList (so that its next sign-in is a seller's),
// and loses it when the last row of that shop is deleted.
//
// Tables (all keyed by shopId): shopInfos {id, shopId, ownerId, name, enterpriseTypeName, linkMan,
// tel, cardNo, areaName, address, enterpriseName, businessLicenceNo, authenAddress, expireDate,
// foregiftAmount, shelfLifeAmount, logo, frontUrl, backUrl, businessLicenceUrl, otherLicenceUrl},
// shopDepartments {id, shopId, name}, shopPosts {id, shopId, type, name, cat[{id, name}]},
// frontRoles {id, shopId, departmentId, name, authorities[]}, shopStaff {id, shopId, memberId,
// departmentId, frontRoleId, type, postManId, name, description}; the catalogue frontFunctions {id,
// channel app|wx|pc, groupName, authority, name, authOrder}.
//
// Stock (app_kcgl): goods stock is the products' stock (what the goods detail shows); a reservable
// goods' stock per date is its reserve rule's (reserveRules: dayStock, with per-date counts in
// dateStock over it), on the dates and days Shops offers; "allocated" is what open orders hold. Each
// stock in or out is kept in stockLogs {id, shopId, goodsId, productId, type stockIn|stockOut,
// quantity, reserveDate, memberId, createDate ms}, the product's history.
// The shop's Q&A (app_xxfb) are help requests (Community's helps, with the shop's shopId) in the
// shop's consult categories (helpClassifies with shopId the shop).
//
// Refusals are 400 + ERROR (every screen here reads them in onError through HttpException); empty
// lists are NO_DATA.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Sellers {
    private static final String STAFF = "app_rygl";
    private static final String ROLES = "app_qxgl";
    private static final String INFO = "app_qyxx";
    private static final String STOCK = "app_kcgl";
    private static final String PUBLISH = "app_xxfb";
    /** Order states that still hold their goods (not shipped, closed or cancelled). */
    private static final List<String> HOLDING = Arrays.asList("pendingPayment", "pendingReview", "pendingShipment");

    private Sellers() {
    }

    static void install() {
        Server.route("frontFunction/v1/getFrontFunctionSetByShop", Sellers::rightsInShop);
        Server.route("shop/v1/setDefaultShop", Sellers::setDefaultShop);
        Server.route("v1/shop/info", Sellers::shopInfo);
        Server.route("shopDepartment/v1/getShopDepartmentByShop", Sellers::departments);
        Server.route("shopDepartment/v1/getShopDepartmentPostMan", Sellers::staffOfDepartment);
        Server.route("shopPost/v1/getShopPostManByShop", Sellers::posts);
        Server.route("member/v1/addMemberOne", Sellers::addStaffOne);
        Server.route("member/v1/addMemberTwo", Sellers::addStaffTwo);
        Server.route("shopDeptMemberFrontRole/v1/modify", Sellers::modifyStaff);
        Server.route("shopDeptMemberFrontRole/v1/delete", Sellers::deleteStaff);
        Server.route("frontRole/v1/getFrontRoleList", Sellers::roles);
        Server.route("frontRole/v1/getFrontRoleListByDet", Sellers::rolesOfDepartment);
        Server.route("frontRole/v1/save", r -> saveRole(r, false));
        Server.route("frontRole/v1/modify", r -> saveRole(r, true));
        Server.route("frontRole/v1/delete", Sellers::deleteRoles);
        Server.route("frontFunction/v1/getFrontFunctionListByShop", Sellers::functions);
        Server.route("stock/v1/list", Sellers::stockList);
        Server.route("stock/v1/product", Sellers::stockOfGoods);
        Server.route("stock/v1/updateStock", Sellers::updateStock);
        Server.route("stock/v1/getReserveDateList", Sellers::reserveDates);
        Server.route("stock/v1/getReserveProduct", Sellers::reserveStockOfDay);
        Server.route("stock/v1/reserveStock", Sellers::reserveStock);
        Server.route("stock/v1/historyStock", Sellers::stockHistory);
        Server.route("help/v1/getQuestionsList", Sellers::questions);
        Server.route("help/v1/releaseQuestions", Sellers::releaseQuestion);
        Server.route("help/v1/delete", Sellers::deleteHelps);
    }

    // ---- current shop and permissions

    /** {token, shopId}: the member's permission codes in the shop (NO_DATA: none). */
    static Reply rightsInShop(Req r) {
        JsonObject m = Store.member(r);
        String shopId = r.need("shopId", "请选择店铺");
        List<String> rights = rights(m, shopId);
        if (rights == null) return Reply.bad("您不是该店铺的人员");
        return rights.isEmpty() ? Reply.noData("暂无权限") : Reply.ok(rights);
    }

    /** {token, id}: makes one of the member's shops its default (the next sign-in opens it). */
    static Reply setDefaultShop(Req r) {
        JsonObject m = Store.member(r);
        JsonObject shop = listed(m, r.need("id", "请选择店铺"));
        if (shop == null) return Reply.bad("您不是该店铺的人员");
        m.addProperty("defaultShopId", Store.str(shop, "id"));
        m.addProperty("defaultShopName", Store.str(shop, "name"));
        return Reply.ok(null);
    }

    /** {token, shopId}: the enterprise and shop information (the shop's own name and logo where it has a record). */
    static Reply shopInfo(Req r) {
        String shopId = allowed(r, INFO);
        JsonObject info = Store.find("shopInfos", "shopId", shopId);
        if (info == null) return Reply.noData("暂无店铺信息");
        JsonObject out = Store.without(info, "id", "ownerId");
        JsonObject shop = Store.find("shops", "id", shopId);
        if (shop != null && !Store.blank(Store.str(shop, "name"))) out.addProperty("name", Store.str(shop, "name"));
        if (shop != null && !Store.blank(Store.str(shop, "logo"))) out.addProperty("logo", Store.str(shop, "logo"));
        return Reply.ok(out);
    }

    // ---- departments, staff types, staff

    static Reply departments(Req r) {
        String shopId = allowed(r, STAFF, ROLES);
        JsonArray out = new JsonArray();
        for (JsonObject d : Store.where("shopDepartments", "shopId", shopId)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(d, "id"));
            o.addProperty("name", Store.str(d, "name"));
            out.add(o);
        }
        return out.size() == 0 ? Reply.noData("暂无部门") : Reply.ok(out);
    }

    static Reply posts(Req r) {
        String shopId = allowed(r, STAFF);
        JsonArray out = new JsonArray();
        for (JsonObject p : Store.where("shopPosts", "shopId", shopId)) out.add(Store.without(p, "id", "shopId"));
        return out.size() == 0 ? Reply.noData("暂无人员类型") : Reply.ok(out);
    }

    /** {token, shopId, shopDepartmentId, pageNumber, pageSize}: {memberCount, memberDetail: one page}. */
    static Reply staffOfDepartment(Req r) {
        String shopId = allowed(r, STAFF);
        String departmentId = department(shopId, r.str("shopDepartmentId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : Store.where("shopStaff", "shopId", shopId)) {
            if (departmentId.equals(Store.str(s, "departmentId"))) rows.add(staffInfo(s));
        }
        JsonArray page = Store.page(r, rows, 0);
        if (page.size() == 0) return Reply.noData("暂无人员");
        JsonObject out = new JsonObject();
        out.addProperty("memberCount", rows.size());
        out.add("memberDetail", page);
        return Reply.ok(out);
    }

    /** {token, mobile, code, shopId}: the person's mobile checked by its SMS code; a member is made for a new number. */
    static Reply addStaffOne(Req r) {
        String shopId = allowed(r, STAFF);
        String mobile = r.need("mobile", "请输入手机号码");
        String problem = Accounts.codeProblem(mobile, r.str("code"));
        if (problem != null) return Reply.bad(problem);
        JsonObject person = Accounts.byMobile(mobile);
        if (person != null && Store.str(person, "id").equals(owner(shopId))) return Reply.bad("该用户是本店店主");
        if (person != null && staffRow(shopId, Store.str(person, "id")) != null) return Reply.bad("该用户已是本店人员");
        Store.scratch("sms").remove(mobile);
        if (person == null) person = Accounts.newMember(mobile, null, null);
        String memberId = Store.str(person, "id");
        JsonObject verified = new JsonObject();
        verified.addProperty("memberId", memberId);
        Store.scratch("staffVerified").put(shopId + "/" + memberId, verified);
        JsonObject out = new JsonObject();
        out.addProperty("memberId", memberId);
        out.addProperty("memberName", Store.str(person, "nickname"));
        return Reply.ok(out);
    }

    /** {token, memberId, departmentId, frontRoleId, type, postManId?, name, description, shopId}: the staff row. */
    static Reply addStaffTwo(Req r) {
        String shopId = allowed(r, STAFF);
        String memberId = r.need("memberId", "请先验证手机号");
        if (Store.scratch("staffVerified").remove(shopId + "/" + memberId) == null) return Reply.bad("请先验证手机号");
        JsonObject person = Store.find("members", "id", memberId);
        JsonObject row = new JsonObject();
        row.addProperty("shopId", shopId);
        row.addProperty("memberId", memberId);
        row.addProperty("name", r.need("name", "请输入姓名"));
        fill(row, r, shopId);
        Store.insert("shopStaff", row);
        if (listed(person, shopId) == null) {
            JsonObject shop = new JsonObject();
            shop.addProperty("id", shopId);
            shop.addProperty("name", shopName(shopId));
            shop.addProperty("shopName", shopName(shopId));
            shop.addProperty("type", "1");
            shop.addProperty("logo", "");
            if (!person.has("shopList") || !person.get("shopList").isJsonArray()) person.add("shopList", new JsonArray());
            person.getAsJsonArray("shopList").add(shop);
        }
        return Reply.ok(null);
    }

    /** {token, id (the staff row), frontRoleId, departmentId, type, postManId?, description, shopId}. */
    static Reply modifyStaff(Req r) {
        String shopId = allowed(r, STAFF);
        JsonObject row = Store.find("shopStaff", "id", r.need("id", "请选择人员"));
        if (row == null || !shopId.equals(Store.str(row, "shopId"))) return Reply.bad("该人员不存在");
        fill(row, r, shopId);
        return Reply.ok(null);
    }

    /** {token, shopId, departmentId, memberIds[]}: removes those members from the department. */
    static Reply deleteStaff(Req r) {
        String shopId = allowed(r, STAFF);
        String departmentId = r.str("departmentId");
        int removed = 0;
        for (JsonElement e : r.array("memberIds")) {
            String memberId = e.getAsString();
            Iterator<JsonObject> it = Store.table("shopStaff").iterator();
            while (it.hasNext()) {
                JsonObject s = it.next();
                if (shopId.equals(Store.str(s, "shopId")) && memberId.equals(Store.str(s, "memberId"))
                        && (departmentId == null || departmentId.equals(Store.str(s, "departmentId")))) {
                    it.remove();
                    removed++;
                }
            }
            JsonObject person = Store.find("members", "id", memberId);
            if (person != null && staffRow(shopId, memberId) == null && !memberId.equals(owner(shopId))) unlist(person, shopId);
        }
        return removed == 0 ? Reply.bad("该人员不存在") : Reply.ok(null);
    }

    // ---- roles and the permission catalogue

    /** {token, shopId, pageNumber, pageSize}: the shop's roles with their department and permissions. */
    static Reply roles(Req r) {
        String shopId = allowed(r, ROLES);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject role : Store.where("frontRoles", "shopId", shopId)) {
            JsonObject o = Store.without(role, "shopId");
            JsonObject d = Store.find("shopDepartments", "id", Store.str(role, "departmentId"));
            o.addProperty("departmentName", d == null ? "" : Store.str(d, "name"));
            rows.add(o);
        }
        JsonArray page = Store.page(r, rows, 0);
        return page.size() == 0 ? Reply.noData("暂无角色") : Reply.ok(page);
    }

    /** {token, shopDepartmentId, shopId}: the roles of one department as {id, name}. */
    static Reply rolesOfDepartment(Req r) {
        String shopId = allowed(r, STAFF);
        String departmentId = department(shopId, r.str("shopDepartmentId"));
        JsonArray out = new JsonArray();
        for (JsonObject role : Store.where("frontRoles", "departmentId", departmentId)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(role, "id"));
            o.addProperty("name", Store.str(role, "name"));
            out.add(o);
        }
        return out.size() == 0 ? Reply.noData("该部门暂无角色") : Reply.ok(out);
    }

    /** {token, shopId, departmentId, roleId (modify), roleName, authorities[]}. */
    static Reply saveRole(Req r, boolean modify) {
        String shopId = allowed(r, ROLES);
        JsonObject role = null;
        if (modify) {
            role = Store.find("frontRoles", "id", r.need("roleId", "请选择角色"));
            if (role == null || !shopId.equals(Store.str(role, "shopId"))) return Reply.bad("该角色不存在");
        }
        String name = r.need("roleName", "请输入角色名称");
        String departmentId = department(shopId, r.str("departmentId"));
        for (JsonObject other : Store.where("frontRoles", "departmentId", departmentId)) {
            if (other != role && name.equals(Store.str(other, "name"))) return Reply.bad("该部门已有同名角色");
        }
        JsonArray authorities = new JsonArray();
        for (JsonElement e : r.array("authorities")) {
            if (Store.find("frontFunctions", "authority", e.getAsString()) == null) return Reply.bad("权限不存在: " + e.getAsString());
            if (!authorities.contains(e)) authorities.add(e);
        }
        if (authorities.size() == 0) return Reply.bad("请选择权限");
        if (role == null) {
            role = new JsonObject();
            role.addProperty("shopId", shopId);
            Store.insert("frontRoles", role);
        }
        role.addProperty("departmentId", departmentId);
        role.addProperty("name", name);
        role.add("authorities", authorities);
        return Reply.ok(null);
    }

    /** {token, shopId, roleIds[]}: deletes roles that no staff member holds. */
    static Reply deleteRoles(Req r) {
        String shopId = allowed(r, ROLES);
        List<JsonObject> gone = new ArrayList<>();
        for (JsonElement e : r.array("roleIds")) {
            JsonObject role = Store.find("frontRoles", "id", e.getAsString());
            if (role == null || !shopId.equals(Store.str(role, "shopId"))) return Reply.bad("该角色不存在");
            if (!Store.where("shopStaff", "frontRoleId", Store.str(role, "id")).isEmpty()) {
                return Reply.bad("角色“" + Store.str(role, "name") + "”下还有人员，不能删除");
            }
            gone.add(role);
        }
        Store.table("frontRoles").removeAll(gone);
        return Reply.ok(null);
    }

    /** {token, shopId}: the permission catalogue as ALLRolesBean {app, wx, pc: [{name, authorities[]}]}. */
    static Reply functions(Req r) {
        allowed(r, ROLES);
        JsonObject out = new JsonObject();
        for (String channel : new String[]{"app", "wx", "pc"}) {
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject f : Store.where("frontFunctions", "channel", channel)) {
                JsonObject a = new JsonObject();
                a.addProperty("authority", Store.str(f, "authority"));
                a.addProperty("name", Store.str(f, "name"));
                a.add("authOrder", f.get("authOrder"));
                groups.computeIfAbsent(Store.str(f, "groupName"), k -> new JsonArray()).add(a);
            }
            JsonArray types = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                JsonObject t = new JsonObject();
                t.addProperty("name", g.getKey());
                t.add("authorities", g.getValue());
                types.add(t);
            }
            out.add(channel, types);
        }
        return Reply.ok(out);
    }

    // ---- stock

    /** {token, shopId, isReserve, pageNumber, pageSize}: {goods: a page of the shop's goods (reservable or not) with their stock}. */
    static Reply stockList(Req r) {
        String shopId = allowed(r, STOCK);
        boolean reserve = "true".equals(r.str("isReserve"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : Store.where("goods", "shopId", shopId)) {
            if (reserve != (g.has("isReserve") && g.get("isReserve").getAsBoolean())) continue;
            int stock = 0;
            for (JsonObject p : Store.where("products", "goodsId", Store.str(g, "id"))) stock += p.get("stock").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(g, "id"));
            o.addProperty("name", Store.str(g, "name"));
            o.addProperty("stock", stock);
            rows.add(o);
        }
        JsonArray page = Store.page(r, rows, 0);
        if (page.size() == 0) return Reply.noData("暂无商品");
        JsonObject out = new JsonObject();
        out.add("goods", page);
        return Reply.ok(out);
    }

    /** {token, goodsId, shopId}: the goods' products with their stock and what open orders hold of it. */
    static Reply stockOfGoods(Req r) {
        String shopId = allowed(r, STOCK);
        JsonObject g = Store.find("goods", "id", r.need("goodsId", "请选择商品"));
        if (g == null || !shopId.equals(Store.str(g, "shopId"))) return Reply.bad("商品不存在");
        JsonArray out = new JsonArray();
        for (JsonObject p : Store.where("products", "goodsId", Store.str(g, "id"))) {
            out.add(stockRow(p, p.get("stock").getAsInt(), null));
        }
        return out.size() == 0 ? Reply.noData("该商品暂无规格") : Reply.ok(out);
    }

    /** {token, productId, type stockIn|stockOut, quantity, shopId}: the product's stock changed. */
    static Reply updateStock(Req r) {
        String shopId = allowed(r, STOCK);
        JsonObject p = product(shopId, r);
        boolean out = stockOut(r);
        int quantity = quantity(r);
        int stock = p.get("stock").getAsInt();
        if (out && quantity > stock) return Reply.bad("余量不足！");
        p.addProperty("stock", out ? stock - quantity : stock + quantity);
        logStock(r, shopId, p, null);
        return Reply.ok(null);
    }

    /** {token, goodsId, shopId}: the reserve dates Shops offers for the goods. */
    static Reply reserveDates(Req r) {
        reservable(r);
        return Reply.ok(result(Shops.reserveRules(r)).get("reserveDateList"));
    }

    /** {token, goodsId, reserveDate, shopId}: the goods' products on that day with the day's stock and its bookings. */
    static Reply reserveStockOfDay(Req r) {
        reservable(r);
        JsonObject day = result(Shops.reserveProduct(r));
        JsonArray out = new JsonArray();
        for (JsonElement e : day.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            out.add(stockRow(p, p.get("stock").getAsInt(), r.str("reserveDate")));
        }
        return out.size() == 0 ? Reply.noData("该日暂无可预订规格") : Reply.ok(out);
    }

    /** {token, productId, type stockIn|stockOut, quantity, reserveDate, shopId}: that day's stock of the product changed. */
    static Reply reserveStock(Req r) {
        String shopId = allowed(r, STOCK);
        JsonObject p = product(shopId, r);
        boolean out = stockOut(r);
        int quantity = quantity(r);
        String date = r.need("reserveDate", "请选择预订日期");
        r.params.addProperty("goodsId", Store.str(p, "goodsId")); // Shops reads the day of a goods
        int stock = -1;
        for (JsonElement e : result(Shops.reserveProduct(r)).getAsJsonArray("products")) {
            if (Store.str(p, "id").equals(Store.str(e.getAsJsonObject(), "id"))) stock = e.getAsJsonObject().get("stock").getAsInt();
        }
        if (stock < 0) return Reply.bad("该规格当日不可预订");
        if (out && quantity > stock) return Reply.bad("余量不足！");
        JsonObject rule = Store.find("reserveRules", "goodsId", Store.str(p, "goodsId"));
        if (!rule.has("dateStock")) rule.add("dateStock", new JsonObject());
        JsonObject dated = rule.getAsJsonObject("dateStock").getAsJsonObject(date);
        if (dated == null) rule.getAsJsonObject("dateStock").add(date, dated = new JsonObject());
        dated.addProperty(Store.str(p, "id"), out ? stock - quantity : stock + quantity);
        logStock(r, shopId, p, date);
        return Reply.ok(null);
    }

    /** {token, productId, type, shopId, pageNumber, pageSize}: the product's stock in (or out) history, newest first. */
    static Reply stockHistory(Req r) {
        String shopId = allowed(r, STOCK);
        String productId = r.need("productId", "请选择规格");
        boolean out = stockOut(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : Store.where("stockLogs", "productId", productId)) {
            if (shopId.equals(Store.str(l, "shopId")) && r.str("type").equals(Store.str(l, "type"))) rows.add(l);
        }
        rows.sort((a, b) -> Long.compare(b.get("createDate").getAsLong(), a.get("createDate").getAsLong()));
        JsonArray page = new JsonArray();
        for (JsonElement e : Store.page(r, rows, 0)) {
            JsonObject l = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("createDate", l.get("createDate"));
            o.addProperty(out ? "outQuantity" : "inQuantity", Store.str(l, "quantity"));
            o.addProperty("operator", operator(shopId, Store.str(l, "memberId")));
            page.add(o);
        }
        return page.size() == 0 ? Reply.noData("暂无记录") : Reply.ok(page);
    }

    /** A product as StockBean reads it: the values of its specs, its stock and what open orders hold (of that day, for a date). */
    private static JsonObject stockRow(JsonObject p, int stock, String reserveDate) {
        String productId = Store.str(p, "id");
        int held = 0;
        for (JsonObject o : Store.table("orders")) {
            if (!HOLDING.contains(Store.str(o, "status")) || !o.has("orderItems")) continue;
            for (JsonElement e : o.getAsJsonArray("orderItems")) {
                JsonObject it = e.getAsJsonObject();
                if (productId.equals(Store.str(it, "productId"))
                        && (reserveDate == null || reserveDate.equals(Store.str(it, "reserveDate")))) held += it.get("quantity").getAsInt();
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("productId", productId);
        JsonArray values = new JsonArray();
        for (JsonElement v : p.getAsJsonArray("specificationValues")) values.add(v.getAsJsonObject().get("value"));
        o.add("specificationValues", values);
        o.addProperty("allocatedStock", String.valueOf(held));
        o.addProperty("stock", stock);
        return o;
    }

    /** The request's product when its goods is the shop's, else a refusal. */
    private static JsonObject product(String shopId, Req r) {
        JsonObject p = Store.find("products", "id", r.need("productId", "请选择规格"));
        JsonObject g = p == null ? null : Store.find("goods", "id", Store.str(p, "goodsId"));
        if (g == null || !shopId.equals(Store.str(g, "shopId"))) throw Reply.bad("商品不存在").fail();
        return p;
    }

    /** Refuses unless the request's goodsId is a goods of a shop where the member manages stock. */
    private static void reservable(Req r) {
        String shopId = allowed(r, STOCK);
        JsonObject g = Store.find("goods", "id", r.need("goodsId", "请选择商品"));
        if (g == null || !shopId.equals(Store.str(g, "shopId"))) throw Reply.bad("商品不存在").fail();
    }

    /** The resultObject of a SUCCESS answer of Shops (its reserve rules), else that answer as the refusal. */
    private static JsonObject result(Reply shops) {
        if (!"SUCCESS".equals(Store.str(shops.body.getAsJsonObject(), "resultCode"))) throw shops.fail();
        return shops.body.getAsJsonObject().getAsJsonObject("resultObject");
    }

    private static boolean stockOut(Req r) {
        String type = r.need("type", "请选择出库或入库");
        if (!type.equals("stockIn") && !type.equals("stockOut")) throw Reply.bad("请选择出库或入库").fail();
        return type.equals("stockOut");
    }

    private static int quantity(Req r) {
        int quantity = r.intOr("quantity", 0);
        if (quantity < 1) throw Reply.bad("库存量不能为空！").fail();
        return quantity;
    }

    private static void logStock(Req r, String shopId, JsonObject p, String reserveDate) {
        JsonObject l = new JsonObject();
        l.addProperty("shopId", shopId);
        l.addProperty("goodsId", Store.str(p, "goodsId"));
        l.addProperty("productId", Store.str(p, "id"));
        l.addProperty("type", r.str("type"));
        l.addProperty("quantity", quantity(r));
        l.addProperty("reserveDate", reserveDate == null ? "" : reserveDate);
        l.addProperty("memberId", Store.str(Store.member(r), "id"));
        l.addProperty("createDate", System.currentTimeMillis());
        Store.insert("stockLogs", l);
    }

    /** Who changed stock: the name the shop knows a staff member by, else the member's nickname. */
    private static String operator(String shopId, String memberId) {
        JsonObject s = staffRow(shopId, memberId);
        if (s != null && !Store.blank(Store.str(s, "name"))) return Store.str(s, "name");
        return Store.str(Store.find("members", "id", memberId), "nickname");
    }

    // ---- the shop's Q&A

    /** {token, shopId}: the shop's questions, newest first, with how many answers each has. */
    static Reply questions(Req r) {
        String shopId = allowed(r, PUBLISH);
        List<JsonObject> rows = Store.where("helps", "shopId", shopId);
        rows.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b, "askTime")), Long.parseLong(Store.str(a, "askTime"))));
        JsonArray out = new JsonArray();
        for (JsonObject h : rows) {
            JsonObject o = Store.without(h, "memberId", "stationId", "shopId");
            o.addProperty("answerCount", Store.where("answers", "helpId", Store.str(h, "id")).size());
            out.add(o);
        }
        return out.size() == 0 ? Reply.noData("暂无问答") : Reply.ok(out);
    }

    /** {token, helpClassifyId (one of the shop's consult categories), title, content, shopId}: a question of the shop. */
    static Reply releaseQuestion(Req r) {
        String shopId = allowed(r, PUBLISH);
        JsonObject c = Store.find("helpClassifies", "id", r.need("helpClassifyId", "请选择问答类别！"));
        if (c == null || !shopId.equals(Store.str(c, "shopId")) || !"consult".equals(Store.str(c, "kind"))) {
            return Reply.bad("请选择问答类别！");
        }
        JsonObject h = new JsonObject();
        h.addProperty("stationId", Store.str(Store.find("shops", "id", shopId), "stationId"));
        h.addProperty("shopId", shopId);
        h.addProperty("helpClassifyId", Store.str(c, "id"));
        h.addProperty("memberId", Store.str(Store.member(r), "id"));
        h.addProperty("title", r.need("title", "请输入您的问题标题！"));
        h.addProperty("content", r.need("content", "请输入您的问题内容详细信息！"));
        h.addProperty("askTime", String.valueOf(System.currentTimeMillis()));
        h.add("picList", new JsonArray());
        h.add("videoList", new JsonArray());
        h.add("audioList", new JsonArray());
        return Reply.ok(Store.insert("helps", h));
    }

    /** {token, helpIds[], shopId?}: deletes those questions of the shop (without shopId: the member's own help requests) and their answers. */
    static Reply deleteHelps(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        String shopId = Store.blank(r.str("shopId")) ? null : allowed(r, PUBLISH);
        List<JsonObject> gone = new ArrayList<>();
        for (JsonElement e : r.array("helpIds")) {
            JsonObject h = Store.find("helps", "id", e.getAsString());
            boolean mine = h != null && (shopId == null ? memberId.equals(Store.str(h, "memberId")) && Store.blank(Store.str(h, "shopId"))
                    : shopId.equals(Store.str(h, "shopId")));
            if (!mine) return Reply.bad("该内容不存在");
            gone.add(h);
        }
        if (gone.isEmpty()) return Reply.bad("请选择要删除的内容！");
        for (JsonObject h : gone) Store.table("answers").removeAll(Store.where("answers", "helpId", Store.str(h, "id")));
        Store.table("helps").removeAll(gone);
        return Reply.ok(null);
    }

    // ---- helpers

    /** The owner's member id of a shop, or null. */
    static String owner(String shopId) {
        JsonObject info = Store.find("shopInfos", "shopId", shopId);
        if (info != null && !Store.blank(Store.str(info, "ownerId"))) return Store.str(info, "ownerId");
        JsonObject shop = Store.find("shops", "id", shopId);
        return shop == null || Store.blank(Store.str(shop, "memberId")) ? null : Store.str(shop, "memberId");
    }

    /** The member's permission codes in the shop (all for its owner), or null when it is not the shop's. */
    static List<String> rights(JsonObject m, String shopId) {
        String memberId = Store.str(m, "id");
        List<String> out = new ArrayList<>();
        if (memberId.equals(owner(shopId))) {
            for (JsonObject f : Store.table("frontFunctions")) out.add(Store.str(f, "authority"));
            return out;
        }
        boolean staff = false;
        for (JsonObject s : Store.where("shopStaff", "memberId", memberId)) {
            if (!shopId.equals(Store.str(s, "shopId"))) continue;
            staff = true;
            JsonObject role = Store.find("frontRoles", "id", Store.str(s, "frontRoleId"));
            if (role == null || !role.has("authorities")) continue;
            for (JsonElement a : role.getAsJsonArray("authorities")) {
                if (!out.contains(a.getAsString())) out.add(a.getAsString());
            }
        }
        return staff ? out : null;
    }

    /** The request's shopId when the signed-in member holds one of the permissions there; else a refusal. */
    private static String allowed(Req r, String... anyOf) {
        JsonObject m = Store.member(r);
        String shopId = r.need("shopId", "请选择店铺");
        List<String> rights = rights(m, shopId);
        if (rights == null) throw Reply.bad("您不是该店铺的人员").fail();
        for (String a : anyOf) {
            if (rights.contains(a)) return shopId;
        }
        throw Reply.bad("您没有该功能的权限").fail();
    }

    /** The id of a department of the shop, or a refusal. */
    private static String department(String shopId, String departmentId) {
        JsonObject d = Store.find("shopDepartments", "id", departmentId);
        if (d == null || !shopId.equals(Store.str(d, "shopId"))) throw Reply.bad("请选择部门").fail();
        return departmentId;
    }

    /** Sets department, role, type, sub-type and description of a staff row from the request (checked against the shop). */
    private static void fill(JsonObject row, Req r, String shopId) {
        String departmentId = department(shopId, r.str("departmentId"));
        JsonObject role = Store.find("frontRoles", "id", r.str("frontRoleId"));
        if (role == null || !departmentId.equals(Store.str(role, "departmentId"))) throw Reply.bad("请选择角色").fail();
        JsonObject post = null;
        for (JsonObject p : Store.where("shopPosts", "shopId", shopId)) {
            if (p.get("type").getAsString().equals(r.str("type"))) post = p;
        }
        if (post == null) throw Reply.bad("请选择类型").fail();
        String postManId = r.str("postManId");
        JsonArray cat = post.has("cat") ? post.getAsJsonArray("cat") : new JsonArray();
        boolean inCat = false;
        for (JsonElement c : cat) inCat |= c.getAsJsonObject().get("id").getAsString().equals(postManId);
        if (cat.size() > 0 && !inCat) throw Reply.bad("请选择分类").fail();
        row.addProperty("departmentId", departmentId);
        row.addProperty("frontRoleId", Store.str(role, "id"));
        row.addProperty("type", Store.str(post, "type"));
        row.addProperty("postManId", cat.size() > 0 ? postManId : "");
        row.addProperty("description", r.str("description") == null ? "" : r.str("description"));
    }

    /** A staff row as StaffInfoBean reads it. */
    private static JsonObject staffInfo(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(s, "id"));
        o.addProperty("memberId", Store.str(s, "memberId"));
        String name = Store.str(s, "name");
        if (Store.blank(name)) name = Store.str(Store.find("members", "id", Store.str(s, "memberId")), "nickname");
        o.addProperty("memberName", name);
        JsonObject role = Store.find("frontRoles", "id", Store.str(s, "frontRoleId"));
        o.addProperty("frontRoleId", Store.str(s, "frontRoleId"));
        o.addProperty("frontRoleName", role == null ? "" : Store.str(role, "name"));
        return o;
    }

    private static JsonObject staffRow(String shopId, String memberId) {
        for (JsonObject s : Store.where("shopStaff", "memberId", memberId)) {
            if (shopId.equals(Store.str(s, "shopId"))) return s;
        }
        return null;
    }

    private static String shopName(String shopId) {
        JsonObject shop = Store.find("shops", "id", shopId);
        if (shop != null && !Store.blank(Store.str(shop, "name"))) return Store.str(shop, "name");
        return Store.str(Store.find("shopInfos", "shopId", shopId), "name");
    }

    /** The member's shopList entry of the shop, or null. */
    private static JsonObject listed(JsonObject m, String shopId) {
        if (m == null || !m.has("shopList") || !m.get("shopList").isJsonArray()) return null;
        for (JsonElement e : m.getAsJsonArray("shopList")) {
            if (shopId.equals(Store.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static void unlist(JsonObject m, String shopId) {
        JsonObject entry = listed(m, shopId);
        if (entry == null) return;
        m.getAsJsonArray("shopList").remove(entry);
        if (shopId.equals(Store.str(m, "defaultShopId"))) {
            m.remove("defaultShopId");
            m.remove("defaultShopName");
        }
        if (shopId.equals(Store.str(m, "shopId"))) m.remove("shopId");
    }
}
