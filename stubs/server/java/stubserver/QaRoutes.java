// Backend stand-in (stubs/server): questions and answers (有问必答). The Q&A home (questions with their answers,
// the theme tags, one topic circle), the themes to post under, a theme's paged questions, one question (each read
// counts a view; its likes are the shared toggle's type 8 marks), its paged answers, answering and asking.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class QaRoutes {
    private final Store store;

    QaRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("science/ask/home", this::home);
        r.put("science/ask/config", req -> store.table("ask_themes"));
        r.put("science/ask/list", this::list);
        r.put("science/ask/show", this::show);
        r.put("science/ask/commnetlist", req -> Api.page(answers(ask(req, "ask_id")), req.page(), 10));
        r.put("science/ask/addcommnet", this::answer);
        r.put("science/ask/addask", this::addAsk);
    }

    private JsonObject ask(Req req, String field) {
        JsonObject a = store.find("asks", "id", req.need(field, "缺少id"));
        if (a == null) throw Api.fail("问题不存在");
        return a;
    }

    /** Newest first. */
    private List<JsonObject> asks(String theme, String keyword) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.rows("asks")) {
            if ((theme.isEmpty() || Api.str(a, "theme").equals(theme)) && Api.str(a, "title").contains(keyword)) rows.add(item(a, null));
        }
        rows.sort(Comparator.comparingLong(a -> -Api.num(a, "createtime")));
        return rows;
    }

    private List<JsonObject> answers(JsonObject a) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.rows("ask_comments")) if (Api.num(c, "ask_id") == Api.num(a, "id")) rows.add(c);
        rows.sort(Comparator.comparingLong(c -> -Api.num(c, "id")));
        return rows;
    }

    /** A question with its answers, answer count, likes (seed + type 8 marks) and the user's own like. */
    private JsonObject item(JsonObject a, JsonObject user) {
        JsonObject o = a.deepCopy();
        List<JsonObject> answers = answers(a);
        o.add("comment", Api.array(answers));
        o.addProperty("comment_count", answers.size());
        long likes = 0;
        boolean mine = false;
        for (JsonObject m : store.rows("likes")) {
            if (Api.num(m, "type") != 8 || !Api.str(m, "id").equals(Api.str(a, "id"))) continue;
            likes++;
            if (user != null && Api.num(m, "user_id") == Api.num(user, "id")) mine = true;
        }
        o.addProperty("praise_count", Api.num(a, "praise_count") + likes);
        o.addProperty("is_likes", mine ? 1 : 0);
        return o;
    }

    private Object home(Req req) {
        JsonObject o = new JsonObject();
        o.add("list", Api.array(asks("", "")));
        JsonArray themes = store.table("ask_themes");
        o.add("theme_title", themes);
        JsonObject circle = new JsonObject();
        String first = themes.size() == 0 ? "" : Api.str(themes.get(0).getAsJsonObject(), "theme");
        circle.addProperty("name", first);
        circle.add("list", Api.array(asks(first, "")));
        o.add("themelist", circle);
        return o;
    }

    private Object list(Req req) {
        return Api.page(asks(req.str("theme"), req.str("keyword")), req.page(), 10);
    }

    private Object show(Req req) {
        JsonObject a = ask(req, "id");
        synchronized (store) {
            a.addProperty("view_count", Api.num(a, "view_count") + 1);
        }
        return item(a, req.optUser());
    }

    private Object answer(Req req) {
        JsonObject u = req.user();
        JsonObject a = ask(req, "ask_id");
        String text = req.need("comment_content", "请输入回答内容");
        JsonObject c = Api.comment(u, text);
        synchronized (store) {
            c.addProperty("id", store.nextId("ask_comments", "id"));
            c.addProperty("comment_id", Api.num(c, "id"));
            c.addProperty("ask_id", Api.num(a, "id"));
            store.table("ask_comments").add(c);
        }
        return c;
    }

    /** The text may start with a theme's tag ("#失眠 ..."): the question goes under that theme. */
    private Object addAsk(Req req) {
        JsonObject u = req.user();
        String text = req.need("comment_content", "请输入发布内容").trim();
        String theme = "";
        for (JsonObject t : store.rows("ask_themes")) {
            String tag = Api.str(t, "title");
            // A tag matches only when a space follows it, so a text that is just the bare tag
            // stays untagged. Themes are tried in seed order against the already shortened text,
            // so a second tag right after the first also applies, and the last match sets the
            // theme.
            if (text.startsWith(tag + " ")) {
                theme = Api.str(t, "theme");
                text = text.substring(tag.length()).trim();
            }
        }
        if (text.isEmpty()) throw Api.fail("请输入发布内容");
        JsonObject a = new JsonObject();
        synchronized (store) {
            a.addProperty("id", store.nextId("asks", "id"));
            a.addProperty("theme", theme);
            a.addProperty("title", text);
            a.addProperty("image", "");
            a.addProperty("user_id", Api.num(u, "id"));
            a.addProperty("createtime", Store.now());
            a.addProperty("view_count", 0);
            a.addProperty("praise_count", 0);
            a.addProperty("status", 1);
            store.table("asks").add(a);
        }
        return a;
    }
}
