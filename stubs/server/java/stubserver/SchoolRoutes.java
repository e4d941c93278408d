// Backend stand-in (stubs/server): the 攻略 tab's routes: the guide categories (with their sub-categories)
// and the paged guide list of one category or sub-category; a guide's detail (each view counted) and its
// paged comments, to which a logged-in user adds.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class SchoolRoutes {
    private final Store store;

    SchoolRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/school/index", req -> store.table("school_cates"));
        r.put("api/school/list", this::list);
        r.put("api/school/show", this::show);
        r.put("api/school/commentlist", this::comments);
        r.put("api/school/commentadd", this::addComment);
    }

    /** pid: a category or sub-category id; newest first. */
    private Object list(Req req) {
        String pid = req.str("pid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.rows("school_articles")) if (Api.str(a, "pid").equals(pid)) rows.add(a);
        rows.sort(Comparator.comparingLong(a -> -Api.num(a, "createtime")));
        return Api.page(rows, req.page(), 10);
    }

    private JsonObject article(Req req, String field) {
        JsonObject a = store.find("school_articles", "id", req.str(field));
        if (a == null) throw Api.fail("内容不存在");
        return a;
    }

    private List<JsonObject> commentsOf(JsonObject a) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.rows("school_comments")) if (Api.num(c, "school_id") == Api.num(a, "id")) rows.add(c);
        rows.sort(Comparator.comparingLong(c -> -Api.num(c, "comment_id")));
        return rows;
    }

    /** The guide with its counts; the viewer's like and collect flags (0 until those routes exist). */
    private Object show(Req req) {
        JsonObject a = article(req, "id");
        a.addProperty("view_count", Api.num(a, "view_count") + 1);
        JsonObject d = a.deepCopy();
        d.addProperty("comment_count", commentsOf(a).size());
        d.addProperty("praise_count", Api.num(a, "praise_count"));
        d.addProperty("is_likes", 0);
        d.addProperty("is_collect", 0);
        d.addProperty("ad_img", Api.str(a, "ad_img"));
        return d;
    }

    /** Newest first, 10 a page. */
    private Object comments(Req req) {
        return Api.page(commentsOf(article(req, "id")), req.page(), 10);
    }

    private Object addComment(Req req) {
        JsonObject u = req.user();
        String text = req.need("comment_content", "请输入评论内容");
        JsonObject a = article(req, "school_id");
        JsonObject c = Api.comment(u, text);
        c.addProperty("comment_id", store.nextId("school_comments", "comment_id"));
        c.addProperty("school_id", Api.num(a, "id"));
        c.addProperty("reply_id", req.str("comment_id"));
        store.table("school_comments").add(c);
        return c;
    }
}
