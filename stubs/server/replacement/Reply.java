// Part of the replacement server: one answer (HTTP status + JSON body) and the envelope the app reads
// (network.ResponseMoudle: resultCode SUCCESS | NO_DATA | ERROR, errorCode, errorMsg, resultObject).
package replacement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class Reply {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** errorCode of an ordinary refusal; the app only tests for -1 and -12. */
    static final int REFUSED = 1;
    /** errorCode of an unknown or expired token: the app asks to log in again. */
    static final int BAD_TOKEN = -1;

    final int status;
    final JsonElement body;
    /** A page instead of the envelope (text/html), or null. */
    final String html;

    private Reply(int status, JsonElement body) {
        this(status, body, null);
    }

    private Reply(int status, JsonElement body, String html) {
        this.status = status;
        this.body = body;
        this.html = html;
    }

    /** A web page (text/html; UTF-8) for the app's WebViews, no envelope. */
    static Reply html(int status, String page) {
        return new Reply(status, null, page);
    }

    /** 200 SUCCESS with resultObject (a JsonElement, a bean/map/list for Gson, or null). */
    static Reply ok(Object resultObject) {
        return envelope(200, "SUCCESS", 0, "", resultObject);
    }

    /** 200 NO_DATA: nothing matched; screens that test for SUCCESS show errorMsg. */
    static Reply noData(String msg) {
        return envelope(200, "NO_DATA", 0, msg, null);
    }

    /** 200 ERROR: for screens that read the refusal in onSuccess and only log onError. */
    static Reply refuse(String msg) {
        return envelope(200, "ERROR", REFUSED, msg, null);
    }

    /** 400 ERROR: for screens that read the refusal in onError through HttpException.getResult(). */
    static Reply bad(String msg) {
        return envelope(400, "ERROR", REFUSED, msg, null);
    }

    static Reply error(int status, int errorCode, String msg) {
        return envelope(status, "ERROR", errorCode, msg, null);
    }

    /** Plain JSON, no envelope (the WeChat stand-in). */
    static Reply raw(JsonElement body) {
        return new Reply(200, body);
    }

    static Reply envelope(int status, String resultCode, int errorCode, String msg, Object resultObject) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", resultCode);
        o.addProperty("errorCode", errorCode);
        o.addProperty("errorMsg", msg == null ? "" : msg);
        if (resultObject != null) o.add("resultObject", tree(resultObject));
        return new Reply(status, o);
    }

    static JsonElement tree(Object o) {
        if (o == null) return JsonNull.INSTANCE;
        if (o instanceof JsonElement) return (JsonElement) o;
        return GSON.toJsonTree(o);
    }

    /** Thrown from anywhere inside a handler to answer with this reply at once. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Reply reply;

        Fail(Reply reply) {
            super(reply.body.toString(), null, false, false);
            this.reply = reply;
        }
    }

    Fail fail() {
        return new Fail(this);
    }
}
