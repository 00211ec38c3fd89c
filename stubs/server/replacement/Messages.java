// Part of the replacement server: messages and content. Notifications (notify/v1/*) live in
// data/notifications.json, one row per message {id, memberId, notifyType, type, contentId, ...}:
// notifyType "base" (the message tab's list: "show" a comment on my show, "help" an answer to my help,
// "notice" a station notice), "business" (order messages: type goodsOrder/serviceOrder, contentId the
// order, targetType buyer/seller) or "platform" (system notices; memberId "" reaches every member, and
// their read state and deletion stay on the device, as the app keeps them). A row goes out as the beans
// read it: historyId is the row's id, id the content it is about. Other handlers record messages through
// notify(...). Headlines and a shop's published articles (v1/content/*) live in data/contents.json:
// kind "headline" (releaseDate as shown) or "article" (of shopId; releaseDate in ms, as NewsAdapter reads it).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class Messages {
    private Messages() {
    }

    static void install() {
        Server.route("notify/v1/getNewInfo", Messages::newInfo);
        Server.route("notify/v1/getHistory", r -> history(r, "base"));
        Server.route("notify/v1/getOrderHistory", r -> history(r, "business"));
        Server.route("notify/v1/getPlatformHistory", r -> history(r, "platform"));
        Server.route("notify/v1/modifyRead", Messages::modifyRead);
        Server.route("notify/v1/delete", Messages::delete);
        Server.route("v1/content/findContent", Messages::findContent);
        Server.route("v1/content/contentInfo", Messages::contentInfo);
        Server.route("v1/content/history", Messages::articles);
        Server.route("v1/content/delete", Messages::deleteArticles);
    }

    /**
     * Records a message for a member (what other handlers call: a comment on the member's show, an
     * answer to their help, an order of theirs). type: show | help | notice (the message tab), goodsOrder |
     * serviceOrder (order messages), platform (system notices); contentId: the show, help or order it is
     * about; text: what it says. Returns the row, to which a caller may add shopId/shopName/stationUrl
     * (the station of a show or notice, for the screen the message opens), url or targetType.
     */
    static JsonObject notify(String memberId, String type, String contentId, String text) {
        String notifyType = type.endsWith("Order") ? "business" : "platform".equals(type) ? "platform" : "base";
        String title = "show".equals(type) ? "您的秀一秀有新评论" : "help".equals(type) ? "您的求助有新回答"
                : "notice".equals(type) ? "驿站公告" : "platform".equals(type) ? "系统通知" : "订单消息";
        long now = System.currentTimeMillis();
        JsonObject row = new JsonObject();
        row.addProperty("memberId", memberId);
        row.addProperty("notifyType", notifyType);
        row.addProperty("type", type);
        row.addProperty("contentId", contentId);
        row.addProperty("title", title);
        row.addProperty("promptContent", title);
        row.addProperty("content", text);
        row.addProperty("pushTime", now);
        row.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
        row.addProperty("read", false);
        return Store.insert("notifications", row);
    }

    /** The member's rows of a kind, newest first (platform rows addressed to everyone included). */
    private static List<JsonObject> mine(JsonObject member, String notifyType) {
        String memberId = Store.str(member, "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : Store.where("notifications", "notifyType", notifyType)) {
            String to = Store.str(row, "memberId");
            if (memberId.equals(to) || ("platform".equals(notifyType) && Store.blank(to))) out.add(row);
        }
        out.sort((a, b) -> Long.compare(b.get("pushTime").getAsLong(), a.get("pushTime").getAsLong()));
        return out;
    }

    /** A row as ShowNotiBean / OrderHistoryBean / PlatformNotify read it. */
    private static JsonObject view(JsonObject row) {
        JsonObject o = Store.without(row, "memberId", "notifyType", "contentId");
        o.addProperty("historyId", Store.str(row, "id"));
        o.addProperty("id", Store.str(row, "contentId"));
        return o;
    }

    private static int unread(List<JsonObject> rows) {
        int n = 0;
        for (JsonObject row : rows) {
            if (!row.get("read").getAsBoolean()) n++;
        }
        return n;
    }

    /** {token}: NewsBean {platformNotify (latest), orderNotify (latest), orderCount, rangeCount (unread)}. */
    static Reply newInfo(Req r) {
        JsonObject m = Store.member(r);
        List<JsonObject> platform = mine(m, "platform");
        List<JsonObject> orders = mine(m, "business");
        JsonObject o = new JsonObject();
        if (!platform.isEmpty()) o.add("platformNotify", view(platform.get(0)));
        if (!orders.isEmpty()) o.add("orderNotify", view(orders.get(0)));
        o.addProperty("orderCount", unread(orders));
        o.addProperty("rangeCount", unread(mine(m, "base")));
        return Reply.ok(o);
    }

    /** {token, pageNumber (from 1), pageSize}: one page of the member's messages of a kind; none is NO_DATA. */
    private static Reply history(Req r, String notifyType) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.page(r, mine(Store.member(r), notifyType), 1)) rows.add(view(e.getAsJsonObject()));
        return rows.isEmpty() ? Reply.noData("暂无消息") : Reply.ok(Store.array(rows));
    }

    /** The member's rows of notifyType named in historyIds (a screen reads refusals in onSuccess). */
    private static List<JsonObject> picked(Req r) {
        List<JsonObject> rows = mine(Store.member(r), r.need("notifyType", "缺少消息类型"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.array("historyIds")) {
            for (JsonObject row : rows) {
                if (e.getAsString().equals(Store.str(row, "id"))) out.add(row);
            }
        }
        return out;
    }

    /** {token, historyIds, isRead, notifyType}: marks those messages read (or unread). */
    static Reply modifyRead(Req r) {
        List<JsonObject> rows = picked(r);
        if (rows.isEmpty()) return Reply.refuse("消息不存在");
        boolean read = !"false".equals(r.str("isRead"));
        for (JsonObject row : rows) row.addProperty("read", read);
        return Reply.ok(null);
    }

    /** {token, historyIds, notifyType}: deletes those messages of the member (system notices stay for the others). */
    static Reply delete(Req r) {
        List<JsonObject> rows = picked(r);
        if (rows.isEmpty()) return Reply.refuse("请选择要删除的消息");
        for (JsonObject row : rows) {
            if (Store.blank(Store.str(row, "memberId"))) return Reply.refuse("系统通知不能删除");
        }
        Store.table("notifications").removeAll(rows);
        return Reply.ok(null);
    }

    /** Rows of contents of a kind whose field equals value (all of the kind when field is null), newest first. */
    private static List<JsonObject> contents(String kind, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : Store.where("contents", "kind", kind)) {
            if (field == null || value.equals(Store.str(row, field))) out.add(row);
        }
        Collections.reverse(out);
        return out;
    }

    /** {type?, pageNumber? (from 1), pageSize?}: headlines (FindContentBean), of a type and paged when asked. */
    static Reply findContent(Req r) {
        String type = r.str("type");
        List<JsonObject> rows = contents("headline", Store.blank(type) ? null : "type", type);
        JsonArray out = r.str("pageNumber") == null ? Store.array(rows) : Store.page(r, rows, 1);
        return out.size() == 0 ? Reply.noData("暂无资讯") : Reply.ok(out);
    }

    /** {contentId}: one headline or article (ToutiaoInfoBean {id, title, content, url}); reading it counts a click. */
    static Reply contentInfo(Req r) {
        JsonObject row = Store.find("contents", "id", r.str("contentId"));
        if (row == null) return Reply.noData("暂无资讯");
        row.addProperty("clickNum", String.valueOf(Integer.parseInt(Store.str(row, "clickNum")) + 1));
        return Reply.ok(row);
    }

    /** The shop of the request when the member owns it (shopList), else a 200 ERROR. */
    private static String ownShop(Req r) {
        JsonObject m = Store.member(r);
        String shopId = r.need("shopId", "请先选择店铺");
        JsonElement shops = m.get("shopList");
        if (shops != null && shops.isJsonArray()) {
            for (JsonElement s : shops.getAsJsonArray()) {
                if (shopId.equals(Store.str(s.getAsJsonObject(), "id"))) return shopId;
            }
        }
        throw Reply.refuse("您不是该店铺的商家").fail();
    }

    /** {token, shopId, pageNumber (from 0), pageSize}: the shop's published articles (NewsInfoBean); none is NO_DATA. */
    static Reply articles(Req r) {
        JsonArray page = Store.page(r, contents("article", "shopId", ownShop(r)), 0);
        return page.size() == 0 ? Reply.noData("无数据") : Reply.ok(page);
    }

    /** {token, ids, shopId}: deletes those articles of the member's shop. */
    static Reply deleteArticles(Req r) {
        String shopId = ownShop(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : r.array("ids")) {
            JsonObject row = Store.find("contents", "id", e.getAsString());
            if (row != null && "article".equals(Store.str(row, "kind")) && shopId.equals(Store.str(row, "shopId"))) {
                rows.add(row);
            }
        }
        if (rows.isEmpty()) return Reply.refuse("请选择要删除的内容！");
        Store.table("contents").removeAll(rows);
        return Reply.ok(null);
    }
}
