// Backend stand-in (stubs/server): music and the per-user collect and like toggles. Music categories, the
// track list of one category, one track's detail (each track with the user's is_collect / is_likes), the
// collect and like toggles of any item type (1 community, 3 music, ...) and the user's collected music.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MusicRoutes {
    private final Store store;

    MusicRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/music/cate", req -> store.table("music_cates"));
        r.put("api/music/musiclist", this::list);
        r.put("api/music/detail", this::detail);
        r.put("api/my/collect", req -> toggle(req, "collects"));
        r.put("api/my/likes", req -> toggle(req, "likes"));
        r.put("api/my/mycollect", this::myCollect);
    }

    private Object list(Req req) {
        String pid = req.need("pid", "缺少分类");
        JsonObject user = req.optUser();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : store.rows("music")) if (Api.str(m, "pid").equals(pid)) rows.add(track(m, user));
        return Api.page(rows, req.page(), 20);
    }

    private Object detail(Req req) {
        JsonObject m = store.find("music", "audioId", req.need("id", "缺少id"));
        if (m == null) throw Api.fail("音乐不存在");
        return track(m, req.optUser());
    }

    /** A copy of the track with the user's flags (0 without login). */
    private JsonObject track(JsonObject m, JsonObject user) {
        JsonObject t = m.deepCopy();
        String id = Api.str(m, "audioId");
        t.addProperty("is_collect", user != null && mark("collects", user, "3", id) != null ? 1 : 0);
        t.addProperty("is_likes", user != null && mark("likes", user, "3", id) != null ? 1 : 0);
        return t;
    }

    private JsonObject mark(String table, JsonObject user, String type, String id) {
        for (JsonObject row : store.rows(table)) {
            if (Api.str(row, "user_id").equals(Api.str(user, "id")) && Api.str(row, "type").equals(type)
                    && Api.str(row, "id").equals(id)) return row;
        }
        return null;
    }

    /** Adds or removes the user's mark on (type, id); status 1 when now set, 0 when removed. */
    private Object toggle(Req req, String table) {
        JsonObject user = req.user();
        String id = req.need("id", "缺少id");
        String type = req.need("type", "缺少类型");
        if (type.equals("3") && store.find("music", "audioId", id) == null) throw Api.fail("音乐不存在");
        JsonObject status = new JsonObject();
        synchronized (store) {
            JsonObject row = mark(table, user, type, id);
            if (row != null) {
                store.table(table).remove(row);
                status.addProperty("status", 0);
            } else {
                row = new JsonObject();
                row.addProperty("user_id", Api.num(user, "id"));
                row.addProperty("type", Integer.parseInt(type));
                row.addProperty("id", id);
                row.addProperty("createtime", Store.now());
                store.table(table).add(row);
                status.addProperty("status", 1);
            }
        }
        return status;
    }

    /** The user's collected music (type 3) or articles (type 1), newest first: {info: track or article, type, user_id}. */
    private Object myCollect(Req req) {
        JsonObject user = req.user();
        String type = req.str("type");
        List<JsonObject> marks = new ArrayList<>();
        for (JsonObject row : store.rows("collects")) {
            if (Api.str(row, "user_id").equals(Api.str(user, "id")) && Api.str(row, "type").equals(type)) marks.add(row);
        }
        marks.sort(Comparator.comparingLong(m -> -Api.num(m, "createtime")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject mk : marks) {
            JsonObject m = type.equals("3") ? store.find("music", "audioId", Api.str(mk, "id"))
                    : type.equals("1") ? store.find("articles", "community_id", Api.str(mk, "id")) : null;
            if (m == null) continue;
            JsonObject item = new JsonObject();
            item.add("info", type.equals("1") ? new CommunityRoutes(store).listItem(m, user) : track(m, user));
            item.addProperty("type", Integer.parseInt(type));
            item.addProperty("user_id", Api.str(user, "id"));
            rows.add(item);
        }
        return Api.page(rows, req.page(), 10);
    }
}
