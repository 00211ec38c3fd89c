// Part of the replacement server: service stations ("驿站"), from data/stations.json.
package replacement;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Stations {
    private Stations() {
    }

    static void install() {
        Server.route("station/v1/find", Stations::find);
    }

    /**
     * {stationName | name (part of the name, any case), areaId}: the matching stations
     * (StationInfoBean.resultObject, a list of StationDetailBean); no filter lists all; none is NO_DATA.
     */
    static Reply find(Req r) {
        String name = r.str("stationName") != null ? r.str("stationName") : r.str("name");
        String key = name == null ? "" : name.trim().toLowerCase();
        String areaId = r.str("areaId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject s : Store.table("stations")) {
            String n = Store.str(s, "name");
            if (!key.isEmpty() && (n == null || !n.toLowerCase().contains(key))) continue;
            if (!Store.blank(areaId) && !areaId.trim().equals(Store.str(s, "areaId"))) continue;
            hits.add(s);
        }
        return hits.isEmpty() ? Reply.noData("没有找到相关驿站") : Reply.ok(Store.array(hits));
    }
}
