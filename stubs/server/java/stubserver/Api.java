// Backend stand-in (stubs/server): what every route shares. A route, the error answer (code 0 with msg, or
// 401 when login is needed), the paginator {total, per_page, current_page, last_page, data} and JSON helpers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.List;

final class Api {
    private Api() {
    }

    /** One POST route: returns the answer's data, or throws {@link Fail}. */
    interface Route {
        Object handle(Req req) throws Exception;
    }

    /** An error answer: HTTP 200, body {"code": code, "msg": message, "data": null}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail(0, msg);
    }

    /** A comment row by user with text, stamped now and shown; the caller adds the ids of its table. */
    static JsonObject comment(JsonObject user, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("user_id", num(user, "id"));
        c.addProperty("nickname", str(user, "nickname"));
        c.addProperty("avatar", str(user, "avatar"));
        c.addProperty("comment_content", text);
        c.addProperty("comment_addtime", Store.now());
        c.addProperty("comment_status", 1);
        return c;
    }

    /** Page number page (1-based) of rows, per rows a page; current_page echoes the page asked for. */
    static JsonObject page(List<? extends JsonElement> rows, int page, int per) {
        JsonObject p = new JsonObject();
        int total = rows.size();
        p.addProperty("total", total);
        p.addProperty("per_page", per);
        p.addProperty("current_page", page);
        p.addProperty("last_page", Math.max(1, (total + per - 1) / per));
        JsonArray data = new JsonArray();
        for (int i = Math.max(0, (page - 1) * per); i < Math.min(total, page * per); i++) data.add(rows.get(i));
        p.add("data", data);
        return p;
    }

    static JsonArray array(Collection<? extends JsonElement> rows) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rows) a.add(e);
        return a;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String key) {
        try {
            return (long) Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether a comma-separated list ("1,4") holds value. */
    static boolean listed(String csv, String value) {
        for (String s : csv.split(",")) if (s.trim().equals(value)) return true;
        return false;
    }
}
