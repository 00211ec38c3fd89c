// Part of the replacement server: what a member collects ("concern": goods, shops, stations, shows, helps)
// and follows ("follow": a station's notice channel, a member, a help category). One table each,
// data/concerns.json {id, memberId, concernType, contentId} and data/follows.json
// {id, memberId, followType, contentId, stationId}; the favourites and follow lists read the same tables.
package replacement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Social {
    private Social() {
    }

    static void install() {
        Server.route("concern/v1/isConcern", r -> is(r, "concerns", "concernType", "isConcern", "concernId"));
        Server.route("concern/v1/addConcernByType", r -> {
            JsonObject c = add(r, "concerns", "concernType");
            JsonObject o = new JsonObject();
            o.addProperty("concernId", Store.str(c, "id"));
            return Reply.ok(o);
        });
        Server.route("concern/v1/deleteConcern", r -> remove(r, "concerns", "concernIds"));
        Server.route("follow/v1/isFollow", r -> is(r, "follows", "followType", "isFollow", "followId"));
        Server.route("follow/v1/addFollowByType", r -> Reply.ok(Store.str(add(r, "follows", "followType"), "id")));
        Server.route("follow/v1/cancelFollow", r -> remove(r, "follows", "followIds"));
    }

    /** The member's row of that type for contentId, or null. */
    static JsonObject mine(String table, String memberId, String typeField, String type, String contentId) {
        for (JsonObject row : Store.where(table, "memberId", memberId)) {
            if (type.equals(Store.str(row, typeField)) && contentId.equals(Store.str(row, "contentId"))) return row;
        }
        return null;
    }

    /** {token (blank: a guest), contentId, <type>}: {is<X>: bool, <x>Id} (the id is "" when not collected or followed). */
    private static Reply is(Req r, String table, String typeField, String flag, String idField) {
        JsonObject m = Store.blank(r.str("token")) ? null : Store.member(r); // a guest has collected nothing
        JsonObject row = mine(table, m == null ? "" : Store.str(m, "id"), typeField, r.need(typeField, "缺少类型"),
                r.need("contentId", "缺少内容"));
        JsonObject o = new JsonObject();
        o.addProperty(flag, row != null);
        o.addProperty(idField, row == null ? "" : Store.str(row, "id"));
        return Reply.ok(o);
    }

    /** {token, <type>, contentId[, stationId]}: the member's row, made once (adding twice keeps the first). */
    private static JsonObject add(Req r, String table, String typeField) {
        String memberId = Store.str(Store.member(r), "id");
        String type = r.need(typeField, "缺少类型");
        String contentId = r.need("contentId", "缺少内容");
        JsonObject row = mine(table, memberId, typeField, type, contentId);
        if (row != null) return row;
        row = new JsonObject();
        row.addProperty("memberId", memberId);
        row.addProperty(typeField, type);
        row.addProperty("contentId", contentId);
        if (r.str("stationId") != null) row.addProperty("stationId", r.str("stationId"));
        row.addProperty("created", System.currentTimeMillis());
        return Store.insert(table, row);
    }

    /** {token, <ids>: [...]}: removes those rows of the member. */
    private static Reply remove(Req r, String table, String idsField) {
        String memberId = Store.str(Store.member(r), "id");
        int removed = 0;
        for (JsonElement e : r.array(idsField)) {
            JsonObject row = Store.find(table, "id", e.getAsString());
            if (row != null && memberId.equals(Store.str(row, "memberId"))) {
                Store.table(table).remove(row);
                removed++;
            }
        }
        return removed == 0 ? Reply.refuse("没有可取消的记录") : Reply.ok(null);
    }
}
