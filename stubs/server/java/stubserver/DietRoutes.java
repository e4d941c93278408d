// Backend stand-in (stubs/server): the diet routes (science/foods/*): diet-therapy (食疗) categories with their
// sub-tabs, the paged food list of a tab (type 5: the pairings), one food with its medicinal diets, the pairings
// of a food by its name; medicinal-diet (药膳) categories, the paged list of a category's tab, one medicinal diet.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DietRoutes {
    private final Store store;

    DietRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("science/foods/home", req -> store.table("food_cates"));
        r.put("science/foods/list", this::foods);
        r.put("science/foods/show", this::food);
        r.put("science/foods/dplist", req -> pairs(req.str("keyword")));
        r.put("science/foods/eatcate", req -> store.table("yaoshan_cates"));
        r.put("science/foods/eatlist", this::yaoshans);
        r.put("science/foods/eatshow", req -> row("yaoshan", req.str("id"), "药膳不存在"));
    }

    private JsonObject row(String table, String id, String missing) {
        JsonObject o = id.isEmpty() ? null : store.find(table, "id", id);
        if (o == null) throw Api.fail(missing);
        return o;
    }

    /** The foods of one type whose category (cate) is the keyword; type 5 lists the pairings of the food named keyword. */
    private Object foods(Req req) {
        String type = req.str("type"), keyword = req.str("keyword");
        if (type.equals("5")) return Api.page(pairs(keyword), req.page(), 10);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : store.rows("foods"))
            if (Api.str(f, "type").equals(type) && (keyword.isEmpty() || Api.str(f, "cate").equals(keyword))) rows.add(f);
        return Api.page(rows, req.page(), 10);
    }

    /** Pairings (good and bad) of the food named keyword. */
    private List<JsonObject> pairs(String keyword) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.rows("food_pairs")) if (Api.str(p, "parent_title").equals(keyword)) rows.add(p);
        return rows;
    }

    /** One food; foodlist: the medicinal diets whose shicai names it. */
    private Object food(Req req) {
        JsonObject b = row("foods", req.str("id"), "食材不存在").deepCopy();
        JsonArray list = new JsonArray();
        for (JsonObject y : store.rows("yaoshan")) {
            if (!Api.str(y, "shicai").contains(Api.str(b, "title"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Api.str(y, "id"));
            o.addProperty("title", Api.str(y, "title"));
            o.addProperty("gongxiao", Api.str(y, "gongxiao"));
            list.add(o);
        }
        b.add("foodlist", list);
        return b;
    }

    /** The medicinal diets of category type whose tags hold keyword. */
    private Object yaoshans(Req req) {
        String type = req.str("type"), keyword = req.str("keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject y : store.rows("yaoshan"))
            if (Api.str(y, "pid").equals(type) && (keyword.isEmpty() || Api.listed(Api.str(y, "tags"), keyword))) rows.add(y);
        return Api.page(rows, req.page(), 10);
    }
}
