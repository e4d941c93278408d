// Backend stand-in (stubs/server): community (资讯) routes the home and science tabs open with: the
// categories and the paged article list (newest or featured, by category and keyword).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CommunityRoutes {
    private final Store store;

    CommunityRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/community/cate", req -> store.table("community_cates"));
        r.put("api/community/communitylist", this::list);
    }

    /** flag 1: newest first; flag 0: featured first. cat_id 0: every category. */
    private Object list(Req req) {
        int cat = req.integer("cat_id", 0);
        String kw = req.str("keywords");
        JsonObject user = req.optUser();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.rows("articles")) {
            if (cat > 0 && Api.num(a, "cat_id") != cat) continue;
            if (!(Api.str(a, "title") + Api.str(a, "content")).contains(kw)) continue;
            rows.add(listItem(a, user));
        }
        Comparator<JsonObject> newest = Comparator.comparingLong(a -> -Api.num(a, "add_time"));
        rows.sort(req.integer("flag", 0) == 1 ? newest
                : Comparator.<JsonObject>comparingLong(a -> -Api.num(a, "is_best")).thenComparingLong(a -> -Api.num(a, "views_total")));
        return Api.page(rows, req.page(), 10);
    }

    /** An article as CommunityListBean: the cover image as "images", and the user's own collect and like. */
    JsonObject listItem(JsonObject a, JsonObject user) {
        JsonObject o = a.deepCopy();
        o.addProperty("images", a.getAsJsonArray("images").size() == 0 ? "" : a.getAsJsonArray("images").get(0).getAsString());
        o.addProperty("is_collect", marked("collects", user, 1, a) ? 1 : 0);
        o.addProperty("is_likes", marked("likes", user, 5, a) ? 1 : 0);
        return o;
    }

    /** Whether the user has a row {user_id, type, id} in table for this article. */
    private boolean marked(String table, JsonObject user, int type, JsonObject a) {
        if (user == null) return false;
        for (JsonObject m : store.rows(table)) {
            if (Api.num(m, "user_id") == Api.num(user, "id") && Api.num(m, "type") == type && Api.num(m, "id") == Api.num(a, "community_id")) return true;
        }
        return false;
    }
}
