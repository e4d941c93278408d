// Backend stand-in (stubs/server): the state the server keeps in memory, seeded from stubs/server/data.json.
// Tables are JSON arrays of rows (users, goods, articles... and, as the routes create them, orders, feedback,
// chat messages...); plus login tokens, the SMS codes sent (logged to stdout) and uploaded files.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class Store {
    /** This server's address, e.g. http://127.0.0.1:8077 (no trailing slash). */
    public final String base;
    final JsonObject data;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(String base, Path file) throws IOException {
        this.base = base;
        data = absolute(JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8))).getAsJsonObject();
        for (JsonObject g : rows("goods")) { // a goods' stock is the sum of its specs' stock
            long stock = 0;
            for (JsonElement sku : g.getAsJsonArray("sku_price")) stock += Api.num(sku.getAsJsonObject(), "stock");
            g.addProperty("stock", stock);
        }
    }

    /** Paths the server serves itself (/static/..., /index/...) become absolute URLs. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> f : new ArrayList<>(e.getAsJsonObject().entrySet())) e.getAsJsonObject().add(f.getKey(), absolute(f.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/static/") || s.startsWith("/index/")) return new JsonPrimitive(base + s);
        }
        return e;
    }

    /** A table of rows, created empty on first use. */
    public synchronized JsonArray table(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    public synchronized List<JsonObject> rows(String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(name)) rows.add(e.getAsJsonObject());
        return rows;
    }

    /** A seeded object, e.g. "home". */
    public JsonObject obj(String name) {
        return data.getAsJsonObject(name);
    }

    /** The first row whose key holds value (compared as text), or null. */
    JsonObject find(String table, String key, Object value) {
        for (JsonObject row : rows(table)) if (Api.str(row, key).equals(String.valueOf(value))) return row;
        return null;
    }

    int nextId(String table, String key) {
        long max = 0;
        for (JsonObject row : rows(table)) max = Math.max(max, Api.num(row, key));
        return (int) max + 1;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- users and tokens

    JsonObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    JsonObject userByMobile(String mobile) {
        return mobile.isEmpty() ? null : find("users", "mobile", mobile);
    }

    /** Issues a new login token for the user. */
    String login(JsonObject user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, (int) Api.num(user, "id"));
        return token;
    }

    JsonObject newUser(String username, String mobile, String password, String nickname) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId("users", "id"));
        u.addProperty("username", username);
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("nickname", nickname);
        u.addProperty("avatar", "");
        u.addProperty("bio", "");
        u.addProperty("gender", 0);
        u.addProperty("birthday", "");
        u.addProperty("money", "0.00");
        u.addProperty("score", 0);
        u.addProperty("createtime", now());
        table("users").add(u);
        return u;
    }

    /** The user as the app's UserBean (no password). */
    JsonObject userInfo(JsonObject u, String token) {
        JsonObject b = new JsonObject();
        b.addProperty("id", Api.str(u, "id"));
        b.addProperty("user_id", Api.num(u, "id"));
        for (String k : new String[]{"username", "nickname", "mobile", "avatar", "bio", "birthday", "money"}) b.addProperty(k, Api.str(u, k));
        for (String k : new String[]{"gender", "score", "createtime"}) b.addProperty(k, Api.num(u, k));
        b.addProperty("expiretime", now() + 30 * 86400);
        b.addProperty("expires_in", 30 * 86400);
        b.addProperty("token", token);
        return b;
    }

    // ---- SMS codes

    /** Generates, records and logs a code for (mobile, event). */
    String sendSms(String mobile, String event) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile + "|" + event, code);
        System.out.println("[stub-server] SMS " + event + " to " + mobile + ": " + code);
        return code;
    }

    /** Checks, and on success uses up, the code sent for (mobile, event). */
    void useSms(String mobile, String event, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile + "|" + event))) throw Api.fail("验证码不正确");
        smsCodes.remove(mobile + "|" + event);
    }

    /** The last code sent for (mobile, event) and not yet used, or null. */
    public synchronized String smsCode(String mobile, String event) {
        return smsCodes.get(mobile + "|" + event);
    }

    // ---- uploads

    /** Stores an upload; returns its path on this server, /uploads/&lt;n&gt;.&lt;ext&gt;. */
    String upload(String filename, byte[] bytes) {
        int dot = filename.lastIndexOf('.');
        String ext = dot < 0 ? "bin" : filename.substring(dot + 1).toLowerCase().replaceAll("[^a-z0-9]", "");
        String path = "/uploads/" + (uploads.size() + 1) + "." + ext;
        uploads.put(path, bytes);
        return path;
    }

    synchronized byte[] uploaded(String path) {
        return uploads.get(path);
    }
}
