// Backend stand-in (stubs/server): the user's cart (table "carts", seeded): the list with each line's goods and
// spec price, adding goods (the same goods and spec adds to its line's quantity), and editing lines
// (act "change" sets a line's quantity, "delete" removes lines).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class CartRoutes {
    private final Store store;

    CartRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/shop/cart/index", this::list);
        r.put("api/shop/cart/add", this::add);
        r.put("api/shop/cart/edit", this::edit);
    }

    private boolean mine(JsonObject line, JsonObject u) {
        return Api.num(line, "user_id") == Api.num(u, "id");
    }

    private Object list(Req req) {
        JsonObject u = req.user();
        JsonArray out = new JsonArray();
        for (JsonObject line : store.rows("carts")) {
            if (!mine(line, u)) continue;
            JsonObject g = store.find("goods", "id", Api.str(line, "goods_id"));
            if (g == null) continue;
            JsonObject row = line.deepCopy();
            row.add("goods", g);
            for (JsonElement s : g.getAsJsonArray("sku_price")) {
                if (Api.str(s.getAsJsonObject(), "id").equals(Api.str(line, "sku_price_id"))) row.add("sku_price", s);
            }
            row.addProperty("activity_type", Api.str(g, "activity_type"));
            out.add(row);
        }
        return out;
    }

    private Object add(Req req) {
        JsonObject u = req.user();
        JsonArray list = req.json.has("goods_list") ? req.json.getAsJsonArray("goods_list") : new JsonArray();
        if (list.size() == 0) throw Api.fail("请选择商品");
        for (JsonElement e : list) {
            JsonObject in = e.getAsJsonObject();
            if (store.find("goods", "id", Api.str(in, "goods_id")) == null) throw Api.fail("商品不存在");
            long num = Math.max(1, Api.num(in, "goods_num"));
            JsonObject line = null;
            for (JsonObject c : store.rows("carts")) {
                if (mine(c, u) && Api.str(c, "goods_id").equals(Api.str(in, "goods_id"))
                        && Api.str(c, "sku_price_id").equals(Api.str(in, "sku_price_id"))) line = c;
            }
            if (line != null) {
                line.addProperty("goods_num", Api.num(line, "goods_num") + num);
                continue;
            }
            line = new JsonObject();
            line.addProperty("id", store.nextId("carts", "id"));
            line.addProperty("user_id", Api.num(u, "id"));
            line.addProperty("goods_id", Api.num(in, "goods_id"));
            line.addProperty("goods_num", num);
            line.addProperty("sku_price_id", Api.num(in, "sku_price_id"));
            line.addProperty("cart_type", "");
            store.table("carts").add(line);
        }
        return true;
    }

    private Object edit(Req req) {
        JsonObject u = req.user();
        JsonArray ids = req.json.has("cart_list") ? req.json.getAsJsonArray("cart_list") : new JsonArray();
        String act = req.str("act");
        for (JsonElement id : ids) {
            JsonObject line = store.find("carts", "id", id.getAsString());
            if (line == null || !mine(line, u)) continue;
            if (act.equals("delete")) store.table("carts").remove(line);
            else if (act.equals("change")) line.addProperty("goods_num", Math.max(1, req.integer("value", 1)));
        }
        return true;
    }
}
