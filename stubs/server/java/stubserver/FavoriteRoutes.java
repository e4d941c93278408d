// Backend stand-in (stubs/server): the user's favourite goods (商品收藏), newest first, a page of 10, each row with its
// goods as the app's cart row reads it (no spec chosen). Rows live in the table "goods_favorites" (seeded).
package stubserver;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FavoriteRoutes {
    private final Store store;

    FavoriteRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/shop/goods/favoriteList", this::list);
    }

    private Object list(Req req) {
        JsonObject u = req.user();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : store.rows("goods_favorites")) {
            JsonObject g = store.find("goods", "id", Api.num(f, "goods_id"));
            if (Api.num(f, "user_id") != Api.num(u, "id") || g == null) continue;
            JsonObject row = f.deepCopy();
            row.add("goods", g);
            row.add("sku_price", JsonNull.INSTANCE);
            rows.add(0, row);
        }
        return Api.page(rows, req.page(), 10);
    }
}
