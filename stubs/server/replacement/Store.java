// Part of the replacement server: all state, in memory. Tables are loaded from stubs/data/<table>.json
// (each a JSON array of objects) at start and at every reset; keyed scratch maps (tokens, SMS codes, ...)
// and uploaded files start empty. Callers hold Server.LOCK.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {
    static final long TOKEN_LIFE_MS = 7L * 24 * 3600 * 1000;
    static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<String, List<JsonObject>> TABLES = new HashMap<>();
    private static final Map<String, Map<String, JsonObject>> SCRATCH = new HashMap<>();
    /** Uploaded files by the path of the address the server gave each, e.g. /img/avatar-1001-ab12cd34.png. */
    private static final Map<String, byte[]> FILES = new HashMap<>();

    private Store() {
    }

    /** The stubs directory: -Dstubs.dir, else ./stubs, else . (when it holds data/). */
    static File stubsDir() {
        String p = System.getProperty("stubs.dir");
        if (p != null && !p.isEmpty()) return new File(p);
        File here = new File(System.getProperty("user.dir"));
        File sub = new File(here, "stubs");
        if (new File(sub, "data").isDirectory()) return sub;
        if (new File(here, "data").isDirectory()) return here;
        throw new IllegalStateException("replacement server: no stubs directory; set -Dstubs.dir=<path of stubs>");
    }

    /** Forgets everything and reads every data file again. */
    static void load() {
        TABLES.clear();
        SCRATCH.clear();
        FILES.clear();
        File dir = new File(stubsDir(), "data");
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IllegalStateException("replacement server: no data directory " + dir);
        for (File f : files) {
            String name = f.getName().substring(0, f.getName().length() - 5);
            try {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : new JsonParser().parse(text).getAsJsonArray()) rows.add(e.getAsJsonObject());
                TABLES.put(name, rows);
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("replacement server: cannot read " + f + ": " + e, e);
            }
        }
    }

    /** The rows of a table (mutable; an unknown table is created empty). */
    static List<JsonObject> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A scratch map that lives until the next reset (tokens, SMS codes, ...). */
    static Map<String, JsonObject> scratch(String name) {
        return SCRATCH.computeIfAbsent(name, k -> new HashMap<>());
    }

    /** Keeps the bytes of the request's file of that name, served at url from now on; answers url. */
    static String keep(Req r, String fileName, String url) {
        byte[] bytes = r.fileBytes.get(fileName);
        if (bytes != null) FILES.put(url.substring(url.indexOf('/', url.indexOf("//") + 2)), bytes);
        return url;
    }

    /** The uploaded file at that path, or null. */
    static byte[] file(String path) {
        return FILES.get(path);
    }

    /** The first row whose field equals value as a string, or null. */
    static JsonObject find(String table, String field, String value) {
        if (value == null) return null;
        for (JsonObject row : table(table)) {
            if (value.equals(str(row, field))) return row;
        }
        return null;
    }

    /** One more than the largest numeric id of the table, as a string. */
    static String nextId(String table) {
        long max = 0;
        for (JsonObject row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(row, "id")));
            } catch (RuntimeException ignored) {
                // ids that are not numbers do not count
            }
        }
        return String.valueOf(max + 1);
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A copy of a row without the named fields. */
    static JsonObject without(JsonObject row, String... hidden) {
        JsonObject copy = row.deepCopy();
        for (String h : hidden) copy.remove(h);
        return copy;
    }

    /** The rows of a table whose field equals value as a string (all rows when field is null). */
    static List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (field == null || (value != null && value.equals(str(row, field)))) out.add(row);
        }
        return out;
    }

    /**
     * One page of rows as the app's list beans read it (a plain array): pageNumber counts from
     * firstPage (0 for most screens, 1 where a screen counts from 1), pageSize defaults to 10.
     */
    static JsonArray page(Req r, List<JsonObject> rows, int firstPage) {
        int size = Math.max(1, r.intOr("pageSize", 10));
        int from = Math.max(0, r.intOr("pageNumber", firstPage) - firstPage) * size;
        return array(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    /** Adds a row to a table under the next id (its id field is set) and returns it. */
    static JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", nextId(table));
        table(table).add(row);
        return row;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    // ---- tokens: token -> {memberId, expires}

    static String issueToken(String memberId) {
        String token = randomHex(16);
        JsonObject t = new JsonObject();
        t.addProperty("memberId", memberId);
        t.addProperty("expires", System.currentTimeMillis() + TOKEN_LIFE_MS);
        scratch("tokens").put(token, t);
        return token;
    }

    static long tokenExpires(String token) {
        JsonObject t = scratch("tokens").get(token);
        return t == null ? 0 : t.get("expires").getAsLong();
    }

    /**
     * The member of the request's token, or 400 ERROR errorCode -1 (the app then asks to log in again).
     * Not 401: the JDK's HttpURLConnection under xUtils cannot read the body of a 401 answer to a POST.
     */
    static JsonObject member(Req r) {
        String token = r.str("token");
        JsonObject t = token == null ? null : scratch("tokens").get(token);
        JsonObject m = t == null ? null : find("members", "id", str(t, "memberId"));
        if (m == null || t.get("expires").getAsLong() < System.currentTimeMillis()) {
            if (t != null) scratch("tokens").remove(token);
            throw Reply.error(400, Reply.BAD_TOKEN, "登录失效，请重新登录").fail();
        }
        return m;
    }

    /** Ends every session of a member (after a password change). */
    static void dropTokens(String memberId) {
        scratch("tokens").values().removeIf(t -> memberId.equals(str(t, "memberId")));
    }
}
