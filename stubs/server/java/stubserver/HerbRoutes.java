// Backend stand-in (stubs/server): the AR herb catalogue (AR药典) routes: the herb types (api/arplant/typelist),
// the paged herbs of one type (api/arplant/listnew), one herb's detail (api/arplant/detail: each visit counts in
// view_total; fields the herb lacks are empty; foodlist is the medicinal diets whose ingredients name the herb).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HerbRoutes {
    private final Store store;

    HerbRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/arplant/typelist", req -> store.table("herb_types"));
        r.put("api/arplant/listnew", this::list);
        r.put("api/arplant/detail", this::detail);
    }

    private Object list(Req req) {
        String type = req.str("id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : store.rows("herbs")) {
            if (!Api.str(h, "type_id").equals(type)) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"arplant_id", "arplant_title", "images"}) o.add(k, h.get(k));
            o.addProperty("view_total", Api.str(h, "view_total"));
            rows.add(o);
        }
        return Api.page(rows, req.page(), req.integer("page_size", 12));
    }

    private Object detail(Req req) {
        String id = req.str("id");
        JsonObject h = id.isEmpty() ? null : store.find("herbs", "arplant_id", id);
        if (h == null) throw Api.fail("药材不存在");
        synchronized (store) {
            h.addProperty("view_total", Api.num(h, "view_total") + 1);
        }
        JsonObject b = h.deepCopy();
        for (String k : new String[]{"xingwei", "beiname", "huzuoyong", "paozhi", "ylyj", "jieqiyi", "jiejiqi", "xuetang", "yongfa",
                "bg_url", "ipad_bg_url", "mp3_url", "pic_baser_url", "xuaya", "memo", "tip"}) if (!b.has(k)) b.addProperty(k, "");
        JsonArray foods = new JsonArray();
        for (JsonObject y : store.rows("yaoshan")) if (Api.str(y, "shicai").contains(Api.str(h, "arplant_title"))) foods.add(y);
        b.add("foodlist", foods);
        return b;
    }
}
