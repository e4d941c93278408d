// Backend stand-in (stubs/server): one community article (资讯详情) with the viewer's marks and live counts
// (likes type 1, 在看 type 7, collects type 1 from the shared toggles), its paged comments and adding one; a user's
// post (text with uploaded images or a video, kept for review in community_posts; titled with the start of its
// text, as lists show posts by title) and the user's own posts.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CommunityDetailRoutes {
    private final Store store;

    CommunityDetailRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/community/detail", this::detail);
        r.put("api/community/commentlist", req -> Api.page(commentsOf(article(req)), req.page(), 10));
        r.put("api/community/commentadd", this::addComment);
        r.put("api/community/add", this::addPost);
        r.put("api/my/mycommunity", this::myPosts);
    }

    private JsonObject article(Req req) {
        String id = req.need(req.str("community_id").isEmpty() ? "id" : "community_id", "缺少id");
        JsonObject a = store.find("articles", "community_id", id);
        if (a == null) throw Api.fail("文章不存在");
        return a;
    }

    /** Reading it counts a view; extras (video, ad link) come from community_extra by id. */
    private Object detail(Req req) {
        JsonObject a = article(req);
        JsonObject user = req.optUser();
        String id = Api.str(a, "community_id");
        synchronized (store) {
            a.addProperty("views_total", Api.num(a, "views_total") + 1);
        }
        JsonObject d = a.deepCopy();
        d.addProperty("is_show", 1);
        JsonObject extra = store.obj("community_extra") == null ? null : store.obj("community_extra").getAsJsonObject(id);
        if (extra != null) for (Map.Entry<String, JsonElement> e : extra.entrySet()) d.add(e.getKey(), e.getValue());
        d.addProperty("likes_total", Api.num(a, "likes_total") + marks("likes", null, "1", id));
        d.addProperty("online_count", Api.num(a, "online_count") + marks("likes", null, "7", id));
        d.addProperty("collect_total", Api.num(a, "collect_total") + marks("collects", null, "1", id));
        d.addProperty("comment_total", commentsOf(a).size());
        d.addProperty("is_likes", user != null && marks("likes", user, "1", id) > 0 ? 1 : 0);
        d.addProperty("is_online", user != null && marks("likes", user, "7", id) > 0 ? 1 : 0);
        d.addProperty("is_collect", user != null && marks("collects", user, "1", id) > 0 ? 1 : 0);
        return d;
    }

    /** Rows of table marking (type, id), by the user or (null) anyone. */
    private int marks(String table, JsonObject user, String type, String id) {
        int n = 0;
        for (JsonObject m : store.rows(table)) {
            if (Api.str(m, "type").equals(type) && Api.str(m, "id").equals(id)
                    && (user == null || Api.str(m, "user_id").equals(Api.str(user, "id")))) n++;
        }
        return n;
    }

    private List<JsonObject> commentsOf(JsonObject a) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.rows("community_comments")) if (Api.num(c, "community_id") == Api.num(a, "community_id")) rows.add(c);
        rows.sort(Comparator.comparingLong(c -> -Api.num(c, "comment_id")));
        return rows;
    }

    private Object addComment(Req req) {
        JsonObject u = req.user();
        String text = req.need("comment_content", "请输入评论内容");
        JsonObject a = article(req);
        JsonObject c = Api.comment(u, text);
        synchronized (store) {
            c.addProperty("comment_id", store.nextId("community_comments", "comment_id"));
            c.addProperty("community_id", Api.num(a, "community_id"));
            c.addProperty("reply_id", req.str("comment_id"));
            store.table("community_comments").add(c);
        }
        return c;
    }

    private Object addPost(Req req) {
        JsonObject u = req.user();
        String content = req.need("content", "请输入内容");
        String images = req.str("images"), video = req.str("video_url");
        if (images.isEmpty() && video.isEmpty()) throw Api.fail("请添加图片或者视频");
        JsonObject p = new JsonObject();
        synchronized (store) {
            p.addProperty("community_id", Math.max(store.nextId("articles", "community_id"), store.nextId("community_posts", "community_id")));
            p.addProperty("user_id", Api.num(u, "id"));
            p.addProperty("nickname", Api.str(u, "nickname"));
            p.addProperty("avatar", Api.str(u, "avatar"));
            p.addProperty("title", content.length() > 20 ? content.substring(0, 20) + "…" : content);
            p.addProperty("content", content);
            p.addProperty("images", images.isEmpty() ? "" : images.split(",")[0]);
            p.addProperty("image_list", images);
            p.addProperty("video_url", video);
            p.addProperty("add_time", Store.now());
            p.addProperty("status", 0);
            store.table("community_posts").add(p);
        }
        return p;
    }

    /** The user's articles and posts (those under review too), newest first. */
    private Object myPosts(Req req) {
        JsonObject u = req.user();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.rows("articles")) {
            if (Api.num(a, "user_id") != Api.num(u, "id")) continue;
            JsonObject o = a.deepCopy();
            o.addProperty("images", a.getAsJsonArray("images").size() == 0 ? "" : a.getAsJsonArray("images").get(0).getAsString());
            rows.add(o);
        }
        for (JsonObject p : store.rows("community_posts")) if (Api.num(p, "user_id") == Api.num(u, "id")) rows.add(p);
        rows.sort(Comparator.comparingLong(a -> -Api.num(a, "add_time")));
        return Api.page(rows, req.page(), 10);
    }
}
