// Part of the replacement server: one request. Its parameters come from the query string and the body:
// JSON (xUtils setBodyContent; any body that starts with '{') or application/x-www-form-urlencoded;
// body values win over query values.
// Multipart (xUtils setMultipart with addBodyParameter): text parts become parameters, file parts their
// file names (a name sent more than once, e.g. repeated "picture" files, becomes an array) and their bytes
// are kept by file name in fileBytes.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

final class Req {
    final String method;
    final String host;
    /** The path as sent, e.g. /api/member/v1/login. */
    final String path;
    /** The path without its leading "/" and "api/", e.g. member/v1/login; routes are keyed on it. */
    final String route;
    final String body;
    final JsonObject params = new JsonObject();
    /** The names of a multipart body's file parts (their values in params are the files' names). */
    final java.util.Set<String> fileFields = new java.util.LinkedHashSet<>();
    /** The bytes of a multipart body's files, by file name. */
    final java.util.Map<String, byte[]> fileBytes = new java.util.HashMap<>();

    private Req(String method, String host, String path, String body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.body = body;
        String r = path.startsWith("/") ? path.substring(1) : path;
        if (r.startsWith("api/")) r = r.substring(4);
        while (r.endsWith("/")) r = r.substring(0, r.length() - 1);
        this.route = r;
    }

    static Req read(HttpExchange ex) throws IOException {
        byte[] bytes = readAll(ex.getRequestBody());
        String body = new String(bytes, StandardCharsets.UTF_8);
        Req r = new Req(ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Host"),
                ex.getRequestURI().getPath(), body);
        r.putForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) {
            JsonObject o = new JsonParser().parse(trimmed).getAsJsonObject();
            for (String k : o.keySet()) r.params.add(k, o.get(k));
        } else if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            r.putForm(body);
        } else if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            // one char per byte, so that a file part's bytes survive; text is decoded as UTF-8 per part
            r.putMultipart(type, new String(bytes, StandardCharsets.ISO_8859_1));
        }
        return r;
    }

    /** The parts of a multipart/form-data body (one char per byte): text parts as parameters, file parts as their file names. */
    private void putMultipart(String type, String body) {
        int b = type.toLowerCase().indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = utf8(part.substring(0, head));
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = headerParam(headers, "name");
            if (name == null) continue;
            String file = headerParam(headers, "filename");
            if (file != null) fileBytes.put(file, value.getBytes(StandardCharsets.ISO_8859_1));
            else value = utf8(value);
            JsonPrimitive v = new JsonPrimitive(file != null ? file : value);
            if (file != null) fileFields.add(name);
            JsonElement old = params.get(name);
            if (file == null || old == null) {
                params.add(name, v);
            } else {
                JsonArray a = old.isJsonArray() ? old.getAsJsonArray() : new JsonArray();
                if (!old.isJsonArray()) a.add(old);
                a.add(v);
                params.add(name, a);
            }
        }
    }

    private static String utf8(String oneCharPerByte) {
        return new String(oneCharPerByte.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String headerParam(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private void putForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.addProperty(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The parameter as a string: null when absent or JSON null, the text of a primitive, else its JSON. */
    String str(String name) {
        return Store.str(params, name);
    }

    /** The parameter trimmed, or a 400 ERROR with msg when it is absent or blank. */
    String need(String name, String msg) {
        String v = str(name);
        if (v == null || v.trim().isEmpty()) throw Reply.bad(msg).fail();
        return v.trim();
    }

    /** The parameter as a JSON array (an array value, or one primitive as a one-item array), never null. */
    JsonArray array(String name) {
        JsonElement e = params.get(name);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        if (e != null && e.isJsonPrimitive()) a.add(e);
        return a;
    }

    int intOr(String name, int dflt) {
        JsonElement e = params.get(name);
        if (e instanceof JsonPrimitive) {
            try {
                return Integer.parseInt(e.getAsString().trim());
            } catch (NumberFormatException ignored) {
                // fall through
            }
        }
        return dflt;
    }
}
