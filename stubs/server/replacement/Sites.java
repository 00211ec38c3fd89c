// Part of the replacement server: the station hub. Nearby stations by distance (station/v1/near), the
// cities that have stations (area/v1/station), a member's default station (station/v1/setDefault), a
// station's chat groups (group/v1/stationGroup, data/groups.json {id, stationId, groupId, groupName,
// logo}) and the station's own web page (the `url` of data/stations.json, https://<host>/site/<id>),
// a plain page naming the station whose script answers ChannelId() with the station's channelId.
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
        String id = r.route.substring(r.route.lastIndexOf('/') + 1);
        JsonObject s = Store.find("stations", "id", id);
        if (s == null) return Reply.html(404, "<html><body><p>服务站不存在</p></body></html>");
        String channel = Store.str(s, "channelId") == null ? "" : Store.str(s, "channelId");
        return Reply.html(200, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(Store.str(s, "name"))
                + "</title>\n<script>function ChannelId() { if (window.service) service.callback('" + esc(channel) + "'); }</script>"
                + "</head>\n<body><h1>" + esc(Store.str(s, "name")) + "</h1>\n<p>" + esc(Store.str(s, "address")) + "</p>\n<p>电话 "
                + esc(Store.str(s, "phone")) + "</p></body></html>\n");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
