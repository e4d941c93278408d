// Backend stand-in (stubs/server): the 艾贴 (moxibustion patch) routes: the types (api/disease/typelist), the
// paged methods of one type (api/disease/list, type id sent as uuid), one method's detail with its acupoints
// taken from the acupoint table (api/disease/detail).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AitieRoutes {
    private final Store store;

    AitieRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/disease/typelist", req -> store.table("aitie_types"));
        r.put("api/disease/list", this::list);
        r.put("api/disease/detail", this::detail);
    }

    private Object list(Req req) {
        String type = req.str("uuid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.rows("aitie")) {
            if (!Api.str(a, "channel_id").equals(type)) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"channel_id", "create_date", "name"}) o.add(k, a.get(k));
            o.addProperty("id", Api.str(a, "id"));
            o.addProperty("url", "");
            o.addProperty("fullurl", "");
            rows.add(o);
        }
        return Api.page(rows, 1, req.integer("page_size", 200));
    }

    /** AiTieDetailBean: the method under obj, moxibustionAcupointList named from the acupoint table. */
    private Object detail(Req req) {
        String id = req.str("id");
        JsonObject a = id.isEmpty() ? null : store.find("aitie", "id", id);
        if (a == null) throw Api.fail("艾贴不存在");
        JsonObject obj = new JsonObject();
        for (String k : new String[]{"id", "name", "analysis", "treatment", "prompt", "jiajiudata"}) obj.add(k, a.get(k));
        JsonArray points = new JsonArray();
        for (JsonElement p : a.getAsJsonArray("acupoint_ids")) {
            JsonObject x = store.find("acupoints", "id", p.getAsString());
            if (x == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Api.str(x, "id"));
            o.addProperty("name", Api.str(x, "name"));
            points.add(o);
        }
        obj.add("moxibustionAcupointList", points);
        JsonObject b = new JsonObject();
        for (String k : new String[]{"id", "channel_id", "name", "create_date"}) b.add(k, a.get(k));
        b.add("obj", obj);
        return b;
    }
}
