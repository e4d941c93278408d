// Backend stand-in (stubs/server): routes of start-up and the home and science tabs: version check
// (api/common/init), upload, home page, hot words and search, ad lists, science home.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class HomeRoutes {
    private final Store store;

    HomeRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/common/init", req -> store.obj("init"));
        r.put("api/common/uploadimg", this::upload);
        r.put("api/index/home", this::home);
        r.put("api/index/searchhot", req -> {
            JsonObject o = new JsonObject();
            o.add("search_hot", store.data.get("search_hot"));
            return o;
        });
        r.put("api/index/searchlist", this::search);
        r.put("api/index/adlist", req -> {
            JsonElement ads = store.obj("ads").get(String.valueOf(req.integer("position_id", 6)));
            return ads == null ? new JsonArray() : ads;
        });
        r.put("science/index/home", req -> store.obj("science_home"));
    }

    /** Multipart part "file": kept in memory, served back by GET at full_url. */
    private Object upload(Req req) {
        Req.Part part = req.files.get("file");
        if (part == null || part.bytes.length == 0) throw Api.fail("请选择要上传的文件");
        String url = store.upload(part.filename, part.bytes);
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        o.addProperty("full_url", store.base + url);
        return o;
    }

    private Object home(Req req) {
        JsonObject home = store.obj("home").deepCopy();
        home.add("newsad", store.table("community_cates"));
        home.add("home_dialog", store.table("home_dialog"));
        return home;
    }

    /** Articles, goods, music and herbs whose title holds the keywords, as SearchBean rows. */
    private Object search(Req req) {
        String kw = req.need("keywords", "请输入搜索内容");
        JsonArray out = new JsonArray();
        for (JsonObject a : store.rows("articles")) {
            // The search is a plain substring test on the title joined to the content or subtitle,
            // with no tokenizing or ranking. A keyword can therefore also match across the join.
            // Hits come out grouped by source: articles, then goods, music and herbs.
            if (!(Api.str(a, "title") + Api.str(a, "content")).contains(kw)) continue;
            JsonObject s = hit(6, 20, Api.str(a, "community_id"), Api.str(a, "title"), Api.str(a, "content"), a.getAsJsonArray("images").get(0).getAsString());
            s.addProperty("add_time", Api.num(a, "add_time"));
            s.addProperty("total_sales", Api.str(a, "views_total") + "人阅读");
            out.add(s);
        }
        for (JsonObject g : store.rows("goods")) {
            if (!(Api.str(g, "title") + Api.str(g, "subtitle")).contains(kw)) continue;
            JsonObject s = hit(3, 25, Api.str(g, "id"), Api.str(g, "title"), Api.str(g, "subtitle"), Api.str(g, "image"));
            s.addProperty("price", Api.str(g, "price"));
            s.addProperty("total_sales", Api.str(g, "sales"));
            out.add(s);
        }
        for (JsonObject m : store.rows("music")) {
            if ((Api.str(m, "audioName") + Api.str(m, "audioDescribe")).contains(kw)) {
                out.add(hit(4, 13, Api.str(m, "audioId"), Api.str(m, "audioName"), Api.str(m, "audioDescribe"), Api.str(m, "audioCover")));
            }
        }
        for (JsonObject h : store.rows("herbs")) {
            if ((Api.str(h, "arplant_title") + Api.str(h, "gongxiao")).contains(kw)) {
                out.add(hit(5, 15, Api.str(h, "arplant_id"), Api.str(h, "arplant_title"), Api.str(h, "gongxiao"), Api.str(h, "images")));
            }
        }
        return out;
    }

    private static JsonObject hit(int type, int linkType, String id, String title, String text, String image) {
        JsonObject s = new JsonObject();
        s.addProperty("type", type);
        s.addProperty("link_type", linkType);
        s.addProperty("link_id", id);
        s.addProperty("name", title);
        s.addProperty("title", title);
        s.addProperty("short_content", text.length() > 40 ? text.substring(0, 40) + "…" : text);
        s.addProperty("image", image);
        s.addProperty("images", image);
        return s;
    }
}
