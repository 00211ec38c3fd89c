// Part of the replacement server: the station community. Shows ("秀", data/shows.json) by category
// (showClassifies.json {id, shopId: station, name}) with their praises (showPraises.json) and comments
// (showComments.json); help requests (helps.json) by category (helpClassifies.json, kind "help" for 求助
// and "consult" for the Q&A list) with their answers (answers.json); a station's experts (experts.json
// {id, shopId, memberId, introduction}). Collecting and following are Social's tables, read here for the
// states a list shows. Uploads keep the text and the files sent (served at upload/<name>). A member's own shows and
// help requests are listed and deleted here too (the 我的 tab's 发布).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Community {
    static final String UPLOADS = "https://m.shop.example/upload/";

    private Community() {
    }

    static void install() {
        Server.route("showClassify/v1/getShowClassifyList", r -> classes("showClassifies", null, r));
        Server.route("helpClassify/v1/getHelpClassifyList", r -> classes("helpClassifies", "help", r));
        Server.route("helpClassify/v1/getAnswerClassifyList", r -> classes("helpClassifies", "consult", r));
        Server.route("showStation/v1/getShowStationList", Community::shows);
        Server.route("showStation/v1/getShowStationById", r -> {
            JsonObject show = Store.find("shows", "id", r.need("id", "缺少秀场"));
            if (show == null) return Reply.bad("秀场不存在");
            JsonArray a = new JsonArray();
            a.add(topic(show, optionalMemberId(r)));
            return Reply.ok(a);
        });
        Server.route("showStation/v1/addShowStation", Community::addShow);
        Server.route("showPraise/v1/showPraise", Community::praise);
        Server.route("showPraise/v1/cancel", r -> {
            String memberId = Store.str(Store.member(r), "id");
            JsonObject p = Store.find("showPraises", "id", r.need("id", "缺少点赞"));
            if (p == null || !memberId.equals(Store.str(p, "memberId"))) return Reply.refuse("没有可取消的点赞");
            Store.table("showPraises").remove(p);
            return Reply.ok(null);
        });
        Server.route("showComment/v1/showComment", r -> {
            String memberId = Store.str(Store.member(r), "id");
            String content = r.need("content", "请输入评论内容");
            JsonObject show = Store.find("shows", "id", r.str("showStationId"));
            if (show == null) return Reply.bad("秀场不存在");
            tell(show, "show", memberId, content);
            JsonObject c = new JsonObject();
            c.addProperty("showStationId", r.str("showStationId"));
            c.addProperty("memberId", memberId);
            c.addProperty("content", content);
            c.addProperty("commentTime", String.valueOf(System.currentTimeMillis()));
            return Reply.ok(Store.insert("showComments", c));
        });
        Server.route("showStation/v1/getMeShowStationList", r -> {
            String me = Store.str(Store.member(r), "id");
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(r, newest("shows", "memberId", me, "releaseTime", null), 1)) {
                out.add(topic(e.getAsJsonObject(), me));
            }
            return out.size() == 0 ? Reply.noData("暂无发布") : Reply.ok(out);
        });
        Server.route("showStation/v1/deleteShowStation", r -> removeOwn(r, "shows", "showIds", "showStation"));
        Server.route("help/v1/getHelpList", Community::helps);
        Server.route("help/v1/getMeHelpList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(r, newest("helps", "memberId", Store.str(Store.member(r), "id"), "askTime", null), 1)) {
                out.add(helpBean(e.getAsJsonObject()));
            }
            return out.size() == 0 ? Reply.noData("暂无发布") : Reply.ok(out);
        });
        Server.route("help/v1/delete", r -> removeOwn(r, "helps", "helpIds", "help"));
        Server.route("help/v1/addHelp", Community::addHelp);
        Server.route("help/v1/getHelpAnswerList", Community::answers);
        Server.route("answer/v1/addAnswer", Community::addAnswer);
        Server.route("shopPost/v1/getShopPostManList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : Store.where("experts", "shopId", r.str("shopId"))) {
                JsonObject m = Store.find("members", "id", Store.str(e, "memberId"));
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(e, "id"));
                o.addProperty("username", Store.str(m, "username"));
                o.addProperty("nickname", Store.str(m, "nickname"));
                o.addProperty("logo", Store.str(m, "logo"));
                o.addProperty("introduction", Store.str(e, "introduction"));
                rows.add(o);
            }
            JsonArray page = Store.page(r, rows, 1);
            return page.size() == 0 ? Reply.noData("暂无专家") : Reply.ok(page);
        });
    }

    /** {shopId}: the station's categories [{id, name}] (of one kind where kind is given). */
    private static Reply classes(String table, String kind, Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject c : Store.where(table, "shopId", r.str("shopId"))) {
            if (kind == null || kind.equals(Store.str(c, "kind"))) a.add(Store.without(c, "shopId", "kind"));
        }
        return a.size() == 0 ? Reply.noData("暂无分类") : Reply.ok(a);
    }

    /** The member of a token that is sent and valid, else null (the lists are open to guests). */
    private static String optionalMemberId(Req r) {
        if (Store.blank(r.str("token"))) return null;
        try {
            return Store.str(Store.member(r), "id");
        } catch (Reply.Fail guest) {
            return null;
        }
    }

    /** Rows of a table with field == value and text (if any) in one of the fields, newest first. */
    private static List<JsonObject> newest(String table, String field, String value, String timeField,
                                           String search, String... textFields) {
        List<JsonObject> rows = new ArrayList<>();
        String key = search == null ? "" : search.trim();
        for (JsonObject row : Store.where(table, field, value)) {
            boolean hit = key.isEmpty();
            for (String f : textFields) hit |= Store.str(row, f) != null && Store.str(row, f).contains(key);
            if (hit) rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Long.parseLong(Store.str(o, timeField))).reversed());
        return rows;
    }

    // ---- shows

    /** {showClassifyId, search, token, pageNumber (from 1), pageSize}: TopicBean[] or NO_DATA. */
    private static Reply shows(Req r) {
        String me = optionalMemberId(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.page(r, newest("shows", "showClassifyId", r.str("showClassifyId"),
                "releaseTime", r.str("search"), "description"), 1)) {
            out.add(topic(e.getAsJsonObject(), me));
        }
        return out.size() == 0 ? Reply.noData("没有内容") : Reply.ok(out);
    }

    /** A show as TopicBean reads it, with the praises, comments and the states of the member me. */
    static JsonObject topic(JsonObject show, String me) {
        String id = Store.str(show, "id");
        JsonObject t = show.deepCopy();
        JsonObject author = Store.find("members", "id", Store.str(show, "memberId"));
        t.addProperty("nickName", Store.str(author, "nickname"));
        t.addProperty("logo", Store.str(author, "logo"));
        JsonArray praises = new JsonArray();
        for (JsonObject p : Store.where("showPraises", "showStationId", id)) praises.add(praise(p));
        t.add("praises", praises);
        t.addProperty("praiseHits", praises.size());
        JsonArray comments = new JsonArray();
        for (JsonObject c : Store.where("showComments", "showStationId", id)) {
            JsonObject o = c.deepCopy();
            o.addProperty("nickName", Store.str(Store.find("members", "id", Store.str(c, "memberId")), "nickname"));
            comments.add(o);
        }
        t.add("comments", comments);
        t.addProperty("commentHits", String.valueOf(comments.size()));
        JsonObject concern = me == null ? null : Social.mine("concerns", me, "concernType", "showStation", id);
        t.addProperty("concern", concern != null);
        t.addProperty("concernId", concern == null ? "" : Store.str(concern, "id"));
        JsonObject follow = me == null ? null
                : Social.mine("follows", me, "followType", "member", Store.str(show, "memberId"));
        t.addProperty("follow", follow != null);
        t.addProperty("followId", follow == null ? "" : Store.str(follow, "id"));
        return t;
    }

    private static JsonObject praise(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(p, "id"));
        o.addProperty("memberId", Store.str(p, "memberId"));
        o.addProperty("nickName", Store.str(Store.find("members", "id", Store.str(p, "memberId")), "nickname"));
        return o;
    }

    /** {token, showStationId}: the member's praise (made once), as Praise. */
    private static Reply praise(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        String showId = r.need("showStationId", "缺少秀场");
        if (Store.find("shows", "id", showId) == null) return Reply.bad("秀场不存在");
        for (JsonObject p : Store.where("showPraises", "showStationId", showId)) {
            if (memberId.equals(Store.str(p, "memberId"))) return Reply.ok(praise(p));
        }
        JsonObject p = new JsonObject();
        p.addProperty("showStationId", showId);
        p.addProperty("memberId", memberId);
        return Reply.ok(praise(Store.insert("showPraises", p)));
    }

    /** Multipart {token, description, showClassifyId, picture*, video*, audio*}: the station is the category's. */
    private static Reply addShow(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        JsonObject c = Store.find("showClassifies", "id", r.str("showClassifyId"));
        if (c == null) return Reply.bad("请选择秀场分类");
        JsonObject s = new JsonObject();
        s.addProperty("stationId", Store.str(c, "shopId"));
        s.addProperty("showClassifyId", Store.str(c, "id"));
        s.addProperty("memberId", memberId);
        s.addProperty("description", r.str("description") == null ? "" : r.str("description"));
        s.addProperty("releaseTime", String.valueOf(System.currentTimeMillis()));
        JsonArray attaches = new JsonArray();
        for (String type : new String[]{"picture", "video", "audio"}) {
            for (JsonObject f : files(r, type)) attaches.add(f);
        }
        s.add("showAttaches", attaches);
        return Reply.ok(Store.insert("shows", s));
    }

    /** The files sent under a multipart name, as attachments {type, source: upload URL of the name}. */
    private static List<JsonObject> files(Req r, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.array(name)) {
            JsonObject a = new JsonObject();
            a.addProperty("type", name);
            a.addProperty("source", Store.keep(r, e.getAsString(), UPLOADS + e.getAsString()));
            out.add(a);
        }
        return out;
    }

    private static void putMedia(JsonObject row, Req r) {
        row.add("picList", Store.array(files(r, "picture")));
        row.add("videoList", Store.array(files(r, "video")));
        row.add("audioList", Store.array(files(r, "audio")));
    }

    // ---- help requests and answers

    /** {helpClassifyId, search, pageNumber (from 1), pageSize, token}: HelpListBean[] or NO_DATA. */
    private static Reply helps(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.page(r, newest("helps", "helpClassifyId", r.str("helpClassifyId"),
                "askTime", r.str("search"), "title", "content"), 1)) {
            out.add(helpBean(e.getAsJsonObject()));
        }
        return out.size() == 0 ? Reply.noData("没有内容") : Reply.ok(out);
    }

    /** A help request as HelpListBean reads it: with its asker and the count of answers. */
    static JsonObject helpBean(JsonObject row) {
        JsonObject h = row.deepCopy();
        JsonObject m = Store.find("members", "id", Store.str(h, "memberId"));
        JsonObject member = new JsonObject();
        member.addProperty("id", Store.str(m, "id"));
        member.addProperty("nickname", Store.str(m, "nickname"));
        member.addProperty("logo", Store.str(m, "logo"));
        h.add("member", member);
        h.addProperty("answerCount", String.valueOf(Store.where("answers", "helpId", Store.str(h, "id")).size()));
        return h;
    }

    /** {token, <ids>: [...]}: removes those rows the member published (with their concerns); none of them is refused. */
    private static Reply removeOwn(Req r, String table, String idsField, String concernType) {
        String me = Store.str(Store.member(r), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : r.array(idsField)) {
            JsonObject row = Store.find(table, "id", e.getAsString());
            if (row == null || !me.equals(Store.str(row, "memberId"))) return Reply.refuse("只能删除自己发布的内容");
            rows.add(row);
        }
        if (rows.isEmpty()) return Reply.refuse("请选择要删除的内容！");
        Store.table(table).removeAll(rows);
        for (JsonObject row : rows) {
            Store.table("concerns").removeIf(c -> concernType.equals(Store.str(c, "concernType"))
                    && Store.str(row, "id").equals(Store.str(c, "contentId")));
        }
        return Reply.ok(null);
    }

    /** Multipart {token, title, helpClassifyId, picture*, video*, audio*}. */
    private static Reply addHelp(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        JsonObject c = Store.find("helpClassifies", "id", r.str("helpClassifyId"));
        if (c == null) return Reply.bad("请选择求助分类");
        JsonObject h = new JsonObject();
        h.addProperty("stationId", Store.str(c, "shopId"));
        h.addProperty("helpClassifyId", Store.str(c, "id"));
        h.addProperty("memberId", memberId);
        h.addProperty("title", r.str("title") == null ? "" : r.str("title"));
        h.addProperty("content", r.str("title") == null ? "" : r.str("title"));
        h.addProperty("askTime", String.valueOf(System.currentTimeMillis()));
        putMedia(h, r);
        return Reply.ok(Store.insert("helps", h));
    }

    /** {helpId, token, pageNumber (from 1), pageSize}: {help: HelpDetail, answers: HelpAnswer[] (oldest first)}. */
    private static Reply answers(Req r) {
        JsonObject h = Store.find("helps", "id", r.need("helpId", "缺少求助"));
        if (h == null) return Reply.bad("求助不存在");
        String me = optionalMemberId(r);
        JsonObject asker = Store.find("members", "id", Store.str(h, "memberId"));
        JsonObject help = Store.without(h, "memberId", "stationId");
        help.addProperty("memberNickname", Store.str(asker, "nickname"));
        help.addProperty("memberLogo", Store.str(asker, "logo"));
        help.addProperty("username", Store.str(asker, "username"));
        JsonObject concern = me == null ? null : Social.mine("concerns", me, "concernType", "help", Store.str(h, "id"));
        help.addProperty("concern", concern != null);
        help.addProperty("concernId", concern == null ? "" : Store.str(concern, "id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : Store.where("answers", "helpId", Store.str(h, "id"))) {
            JsonObject m = Store.find("members", "id", Store.str(a, "memberId"));
            JsonObject o = a.deepCopy();
            o.addProperty("memberName", Store.str(m, "nickname"));
            o.addProperty("memberLogo", Store.str(m, "logo"));
            o.addProperty("username", Store.str(m, "username"));
            rows.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("help", help);
        o.add("answers", Store.page(r, rows, 1));
        return Reply.ok(o);
    }

    /** Multipart {token, content, helpId, picture*, video*, audio*}. */
    private static Reply addAnswer(Req r) {
        String memberId = Store.str(Store.member(r), "id");
        String content = r.need("content", "请输入回答内容");
        JsonObject help = Store.find("helps", "id", r.str("helpId"));
        if (help == null) return Reply.bad("求助不存在");
        tell(help, "help", memberId, content);
        JsonObject a = new JsonObject();
        a.addProperty("helpId", r.str("helpId"));
        a.addProperty("memberId", memberId);
        a.addProperty("content", content);
        a.addProperty("answerTime", String.valueOf(System.currentTimeMillis()));
        putMedia(a, r);
        return Reply.ok(Store.insert("answers", a));
    }

    /** A message for the owner of a show or help request about what another member added to it (the message tab). */
    private static void tell(JsonObject owned, String type, String fromId, String content) {
        String owner = Store.str(owned, "memberId");
        if (owner == null || owner.equals(fromId)) return;
        JsonObject from = Store.find("members", "id", fromId);
        JsonObject n = Messages.notify(owner, type, Store.str(owned, "id"), Store.str(from, "nickname") + "：" + content);
        JsonObject station = Store.find("stations", "id", Store.str(owned, "stationId"));
        if (station != null) {
            n.addProperty("shopId", Store.str(station, "id"));
            n.addProperty("shopName", Store.str(station, "name"));
            n.addProperty("stationUrl", Store.str(station, "url"));
        }
    }
}
