// Backend stand-in (stubs/server): the acupoint encyclopedia (穴位百科) routes: the meridian and disease type
// lists (api/acupoint/typelist), the acupoints of one type with its model picture, one acupoint's detail.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class XueweiRoutes {
    private final Store store;

    XueweiRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/acupoint/typelist", req -> store.obj("acupoint_types"));
        r.put("api/acupoint/list", this::list);
        r.put("api/acupoint/detail", this::detail);
    }

    private JsonObject type(String id) {
        JsonObject types = store.obj("acupoint_types");
        for (String k : new String[]{"jmAcupontTypeList", "diseaseTypeList"})
            for (JsonElement e : types.getAsJsonArray(k)) if (Api.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw Api.fail("分类不存在");
    }

    /** obj: the type with its model picture; list: the acupoints listed under it. */
    private Object list(Req req) {
        String id = req.str("id");
        JsonObject obj = type(id).deepCopy();
        obj.addProperty("modelPic", store.base + "/static/acupoint/model" + id + ".png");
        JsonArray list = new JsonArray();
        for (JsonObject p : store.rows("acupoints")) {
            boolean in = false;
            for (JsonElement t : p.getAsJsonArray("type_ids")) in |= t.getAsString().equals(id);
            if (!in) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Api.num(p, "id"));
            o.addProperty("name", Api.str(p, "name"));
            o.addProperty("url", "");
            list.add(o);
        }
        JsonObject b = new JsonObject();
        b.add("obj", obj);
        b.add("list", list);
        return b;
    }

    /** One acupoint as XueWeiDetailBean: its fields under obj. */
    private Object detail(Req req) {
        String id = req.str("id");
        JsonObject p = id.isEmpty() ? null : store.find("acupoints", "id", id);
        if (p == null) throw Api.fail("穴位不存在");
        JsonObject obj = new JsonObject();
        for (String k : new String[]{"id", "name", "location", "meridians", "disease", "picUrl"}) obj.add(k, p.get(k));
        JsonObject b = new JsonObject();
        b.addProperty("id", Api.num(p, "id"));
        b.addProperty("name", Api.str(p, "name"));
        b.addProperty("image", Api.str(p, "image"));
        b.add("obj", obj);
        return b;
    }
}
