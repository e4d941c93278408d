// Backend stand-in (stubs/server): the user's address book (list, add/edit, delete, one default) and the
// province/city/area tree the city picker shows, from the seeded "areas" and "addresses".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AddressRoutes {
    private final Store store;

    AddressRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/shop/address/index", this::list);
        r.put("api/shop/address/area", req -> area());
        r.put("api/shop/address/edit", this::edit);
        r.put("api/shop/address/del", this::delete);
    }

    /** The user's addresses, the default first, with the region names filled in. */
    private Object list(Req req) {
        long uid = Api.num(req.user(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.rows("addresses")) if (Api.num(a, "user_id") == uid) rows.add(named(a));
        rows.sort((a, b) -> Long.compare(Api.num(b, "is_default"), Api.num(a, "is_default")));
        return Api.array(rows);
    }

    /** CityBean: provinceData, cityData per province, areaData per province and city. */
    private Object area() {
        JsonArray provinces = new JsonArray(), cities = new JsonArray(), areas = new JsonArray();
        for (JsonElement pe : store.table("areas")) {
            JsonObject p = pe.getAsJsonObject();
            provinces.add(node(p, 1, 0));
            JsonArray pc = new JsonArray(), pa = new JsonArray();
            for (JsonElement ce : p.getAsJsonArray("children")) {
                JsonObject c = ce.getAsJsonObject();
                pc.add(node(c, 2, Api.num(p, "value")));
                JsonArray ca = new JsonArray();
                for (JsonElement ae : c.getAsJsonArray("children")) ca.add(node(ae.getAsJsonObject(), 3, Api.num(c, "value")));
                pa.add(ca);
            }
            cities.add(pc);
            areas.add(pa);
        }
        JsonObject b = new JsonObject();
        b.add("provinceData", provinces);
        b.add("cityData", cities);
        b.add("areaData", areas);
        return b;
    }

    private static JsonObject node(JsonObject o, int level, long pid) {
        JsonObject n = new JsonObject();
        n.addProperty("label", Api.str(o, "label"));
        n.addProperty("value", Api.num(o, "value"));
        n.addProperty("level", level);
        n.addProperty("pid", pid);
        return n;
    }

    /** The region name of a value at any level, or "". */
    String regionName(long value) {
        for (JsonElement pe : store.table("areas")) {
            JsonObject p = pe.getAsJsonObject();
            if (Api.num(p, "value") == value) return Api.str(p, "label");
            for (JsonElement ce : p.getAsJsonArray("children")) {
                JsonObject c = ce.getAsJsonObject();
                if (Api.num(c, "value") == value) return Api.str(c, "label");
                for (JsonElement ae : c.getAsJsonArray("children")) {
                    if (Api.num(ae.getAsJsonObject(), "value") == value) return Api.str(ae.getAsJsonObject(), "label");
                }
            }
        }
        return "";
    }

    /** A copy of the row with province_name, city_name and area_name. */
    JsonObject named(JsonObject a) {
        JsonObject b = a.deepCopy();
        for (String k : new String[]{"province", "city", "area"}) b.addProperty(k + "_name", regionName(Api.num(a, k + "_id")));
        return b;
    }

    /** Adds (no id) or updates (the user's own id) an address; is_default true clears the user's other defaults. */
    private Object edit(Req req) {
        JsonObject u = req.user();
        long uid = Api.num(u, "id");
        String consignee = req.need("consignee", "请填写姓名");
        String phone = req.need("phone", "请填写手机号码");
        String address = req.need("address", "请填写详细地址");
        long province = req.integer("province_id", 0), city = req.integer("city_id", 0), area = req.integer("area_id", 0);
        if (regionName(province).isEmpty() || regionName(city).isEmpty() || regionName(area).isEmpty()) throw Api.fail("请选择省市区");
        JsonObject row;
        String id = req.str("id");
        if (id.isEmpty() || id.equals("0")) {
            row = new JsonObject();
            row.addProperty("id", store.nextId("addresses", "id"));
            row.addProperty("user_id", uid);
            store.table("addresses").add(row);
        } else {
            row = store.find("addresses", "id", id);
            if (row == null || Api.num(row, "user_id") != uid) throw Api.fail("地址不存在");
        }
        String def = req.str("is_default");
        boolean isDefault = def.equals("true") || def.equals("1");
        if (isDefault) {
            for (JsonObject a : store.rows("addresses")) if (Api.num(a, "user_id") == uid) a.addProperty("is_default", 0);
        }
        row.addProperty("consignee", consignee);
        row.addProperty("phone", phone);
        row.addProperty("province_id", province);
        row.addProperty("city_id", city);
        row.addProperty("area_id", area);
        row.addProperty("address", address);
        row.addProperty("is_default", isDefault ? 1 : 0);
        return named(row);
    }

    private Object delete(Req req) {
        long uid = Api.num(req.user(), "id");
        JsonObject row = store.find("addresses", "id", req.need("id", "参数错误"));
        if (row == null || Api.num(row, "user_id") != uid) throw Api.fail("地址不存在");
        store.table("addresses").remove(row);
        return null;
    }
}
