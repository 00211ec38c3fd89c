// Part of the replacement server: the station hub. Nearby stations by distance (station/v1/near), the
// cities that have stations (area/v1/station), a member's default station (station/v1/setDefault), a
// station's chat groups (group/v1/stationGroup, data/groups.json {id, stationId, groupId, groupName,
// logo}) and the station's own web page (the `url` of data/stations.json, https://<host>/site/<id>),
// a plain page naming the station whose script answers ChannelId() with the station's channelId.
// The other pages the app's WebViews open are served the same way, each a plain page with its record's
// title and text: headlines and articles (data/contents.json), system and station notices
// (data/notifications.json), shops (data/shops.json, the service zone's shops), goods (data/goods.json:
// name, price and shop) and events (the banner of data/banners.json or the gift of data/gifts.json
// whose url it is: its title).
package replacement;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Sites {
    private Sites() {
    }

    static void install() {
        Server.route("station/v1/near", Sites::near);
        Server.route("area/v1/station", Sites::areas);
        Server.route("station/v1/setDefault", Sites::setDefault);
        Server.route("group/v1/stationGroup", Sites::groups);
        Server.route("site/*", Sites::page);
        Server.route("swx/news/*", Sites::news);
        Server.route("news/*", Sites::news);
        Server.route("notice/*", Sites::notice);
        Server.route("site/*/notice/*", Sites::notice);
        Server.route("shop/*", Sites::shop);
        Server.route("goods/detail.html", Sites::goods);
        Server.route("event/*", Sites::event);
    }

    /** {lng, lat}: every station, nearest first (without a position: in stored order). */
    static Reply near(Req r) {
        List<JsonObject> rows = new ArrayList<>(Store.table("stations"));
        if (rows.isEmpty()) return Reply.noData("附近没有服务站");
        final String lat = r.str("lat");
        final String lng = r.str("lng");
        if (Store.blank(lat) || Store.blank(lng)) return Reply.ok(Store.array(rows));
        final double la = Double.parseDouble(lat);
        final double ln = Double.parseDouble(lng);
        rows.sort(Comparator.comparingDouble(s -> metres(la, ln, s.get("lat").getAsDouble(), s.get("lng").getAsDouble())));
        return Reply.ok(Store.array(rows));
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** {}: the cities that have stations (AreaBean {id: areaId, name: city}), each once. */
    static Reply areas(Req r) {
        Map<String, JsonObject> cities = new LinkedHashMap<>();
        for (JsonObject s : Store.table("stations")) {
            String areaId = Store.str(s, "areaId");
            if (Store.blank(areaId) || cities.containsKey(areaId)) continue;
            JsonObject a = new JsonObject();
            a.addProperty("id", areaId);
            a.addProperty("name", Store.str(s, "city"));
            a.addProperty("fullName", Store.str(s, "city"));
            cities.put(areaId, a);
        }
        return cities.isEmpty() ? Reply.noData("暂无站点") : Reply.ok(Store.array(new ArrayList<>(cities.values())));
    }

    /** {token, id}: the station becomes the member's default (tenantId, read back at login). */
    static Reply setDefault(Req r) {
        JsonObject m = Store.member(r);
        JsonObject s = Store.find("stations", "id", r.need("id", "缺少服务站"));
        if (s == null) return Reply.bad("服务站不存在");
        m.addProperty("tenantId", Store.str(s, "id"));
        return Reply.ok(null);
    }

    /** {token (may be empty), stationId}: the station's groups; none is NO_DATA. */
    static Reply groups(Req r) {
        List<JsonObject> rows = Store.where("groups", "stationId", r.need("stationId", "缺少服务站"));
        return rows.isEmpty() ? Reply.noData("本站暂无群组") : Reply.ok(Store.array(rows));
    }

    /** GET /site/<id>[?source=app]: the station's page; ChannelId() calls service.callback(channelId). */
    static Reply page(Req r) {
        JsonObject s = Store.find("stations", "id", pageId(r));
        if (s == null) return missing("服务站不存在");
        String channel = Store.str(s, "channelId") == null ? "" : Store.str(s, "channelId");
        return plain(Store.str(s, "name"), "<script>function ChannelId() { if (window.service) service.callback('" + esc(channel) + "'); }</script>",
                Store.str(s, "address"), "电话 " + Store.str(s, "phone"));
    }

    /** GET /swx/news/<id>.html (a headline) or /news/<id>.html (a shop's article): the content's page. */
    static Reply news(Req r) {
        JsonObject c = Store.find("contents", "id", pageId(r));
        return c == null ? missing("文章不存在") : plain(Store.str(c, "title"), "", Store.str(c, "content"));
    }

    /** GET /notice/<id>.html (a system notice) or /site/<station>/notice/<id>.html (that station's notice). */
    static Reply notice(Req r) {
        String[] path = r.route.split("/");
        boolean station = path[0].equals("site");
        for (JsonObject n : Store.where("notifications", "contentId", pageId(r))) {
            if (station ? "notice".equals(Store.str(n, "type")) && path[1].equals(Store.str(n, "shopId"))
                    : "platform".equals(Store.str(n, "notifyType"))) {
                return plain(Store.str(n, "title"), "", Store.str(n, "content"));
            }
        }
        return missing("公告不存在");
    }

    /** GET /shop/<id>[?source=app]: the shop's page (the service zone opens it as a station's). */
    static Reply shop(Req r) {
        JsonObject s = Store.find("shops", "id", pageId(r));
        return s == null ? missing("店铺不存在") : plain(Store.str(s, "name"), "", Store.str(s, "description"), Store.str(s, "address"));
    }

    /** GET /goods/detail.html?goodsId=<id>[&source=app]: the goods' page. */
    static Reply goods(Req r) {
        JsonObject g = Store.find("goods", "id", r.str("goodsId"));
        return g == null ? missing("商品不存在") : plain(Store.str(g, "name"), "", "￥" + Store.str(g, "price"), Store.str(g, "shopName"));
    }

    /** GET /event/<name>[?...]: the page of the banner or gift whose url it is, under its title. */
    static Reply event(Req r) {
        for (JsonObject b : Store.table("banners")) {
            if (r.path.equals(pathOf(Store.str(b, "url")))) return plain(Store.str(b, "title"), "");
        }
        for (JsonObject g : Store.table("gifts")) {
            if (r.path.equals(pathOf(Store.str(g, "eventUrl")))) return plain(Store.str(g, "eventName"), "");
        }
        return missing("活动不存在");
    }

    /** The path of an address, without host and query. */
    private static String pathOf(String url) {
        return url == null ? "" : url.replaceFirst("^https?://[^/]*", "").replaceFirst("\\?.*$", "");
    }

    /** The last segment of the page's path without ".html". */
    private static String pageId(Req r) {
        return r.route.substring(r.route.lastIndexOf('/') + 1).replaceFirst("\\.html$", "");
    }

    private static Reply missing(String text) {
        return Reply.html(404, "<html><body><p>" + text + "</p></body></html>");
    }

    /** A plain page: the title (also as heading), then each text as a paragraph; head is put in the head as is. */
    private static Reply plain(String title, String head, String... texts) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>\n"
                + head + "</head>\n<body><h1>" + esc(title) + "</h1>");
        for (String t : texts) b.append("\n<p>").append(esc(t)).append("</p>");
        return Reply.html(200, b.append("</body></html>\n").toString());
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
