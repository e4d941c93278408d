// Backend stand-in (stubs/server): the health assessment (健康测评) routes of HealthService: the paged list,
// one assessment with its questions, and the result for a score (login; each result counts one more participant);
// also the share content of an item (api/index/share) where no other area has registered it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HealthRoutes {
    private static final String[] LIST_FIELDS = {"id", "title", "image", "content", "views", "is_position", "status_text"};
    private final Store store;

    HealthRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/assess/list", this::list);
        r.put("api/assess/detail", this::detail);
        r.put("api/assess/result", this::result);
        r.putIfAbsent("api/index/share", this::share);
    }

    /** Share content of one item (type: assess_detail, acupoint_detail, community_detail, share_ask, ...): its title, the app's logo and a link. */
    private Object share(Req req) {
        String type = req.need("type", "参数错误");
        String table = type.startsWith("assess") ? "assess" : type.startsWith("acupoint") ? "acupoints"
                : type.startsWith("community") ? "articles" : type.equals("share_ask") ? "asks" : null;
        JsonObject item = table == null ? null : store.find(table, table.equals("articles") ? "community_id" : "id", req.str("id"));
        JsonObject app = store.obj("share");
        JsonObject b = new JsonObject();
        b.addProperty("title", item == null ? Api.str(app, "title") : Api.str(item, item.has("title") ? "title" : "name"));
        b.addProperty("content", Api.str(app, "title"));
        b.addProperty("image", Api.str(app, "image"));
        b.addProperty("url", Api.str(app, "share_domain") + "&type=" + type + "&id=" + req.str("id"));
        b.addProperty("wxacode", "");
        return b;
    }

    private Object list(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.rows("assess")) {
            JsonObject row = new JsonObject();
            for (String k : LIST_FIELDS) row.add(k, a.get(k));
            rows.add(row);
        }
        return Api.page(rows, req.page(), 10);
    }

    private JsonObject assess(String id) {
        JsonObject a = id.isEmpty() ? null : store.find("assess", "id", id);
        if (a == null) throw Api.fail("测评不存在");
        return a;
    }

    /** The assessment as HealthContentBean: cover, start button, questions (no answers). */
    private Object detail(Req req) {
        JsonObject a = assess(req.str("id"));
        JsonObject b = new JsonObject();
        for (String k : new String[]{"id", "title", "cover_image", "bt_url", "path_url", "width", "height", "views", "status_text", "question"}) b.add(k, a.get(k));
        return b;
    }

    /** The answer whose score range [min, max] holds score; the user's result is kept in assess_records. */
    private Object result(Req req) {
        JsonObject user = req.user();
        JsonObject a = assess(req.str("art_id"));
        String s = req.str("score");
        if (!s.matches("\\d+")) throw Api.fail("分数无效");
        int score = Integer.parseInt(s);
        for (JsonElement e : a.getAsJsonArray("answers")) {
            JsonObject ans = e.getAsJsonObject();
            if (score >= Api.num(ans, "min") && score <= Api.num(ans, "max")) {
                a.addProperty("views", Api.num(a, "views") + 1);
                JsonObject rec = new JsonObject();
                rec.addProperty("user_id", Api.num(user, "id"));
                rec.addProperty("art_id", Api.num(a, "id"));
                rec.addProperty("score", score);
                rec.addProperty("answer_title", Api.str(ans, "answer_title"));
                rec.addProperty("createtime", Store.now());
                store.table("assess_records").add(rec);
                JsonObject b = new JsonObject();
                for (String k : new String[]{"answer_title", "answer_content", "answer_image"}) b.addProperty(k, Api.str(ans, k));
                return b;
            }
        }
        throw Api.fail("分数无效");
    }
}
