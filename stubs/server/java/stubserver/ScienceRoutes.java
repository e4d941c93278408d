// Backend stand-in (stubs/server): the 科普 knowledge routes (science/jijiu/*): TCM knowledge (中医知识), first aid
// (急救知识) and chronic-disease (慢病) categories with their entries, the paged chronic-disease and health-myth
// (养生误区) article lists, one article, and symptom care (症状调理): its tabs, the paged symptoms of a tab, one symptom.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ScienceRoutes {
    private final Store store;

    ScienceRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("science/jijiu/zylist", req -> cates("zy", "science_articles"));
        r.put("science/jijiu/list", req -> cates("jijiu", "science_articles"));
        r.put("science/jijiu/manbincatelist", req -> cates("manbing", "science_cates"));
        r.put("science/jijiu/manbinlist", req -> Api.page(where("science_articles", "pid", req.need("id", "参数错误")), req.page(), 10));
        r.put("science/jijiu/yswqlist", req -> Api.page(where("science_articles", "kind", "wuqu"), req.page(), 10));
        r.put("science/jijiu/show", req -> one("science_articles", req.str("id"), "文章不存在"));
        r.put("science/jijiu/symptomcatelist", req -> store.table("symptom_cates"));
        r.put("science/jijiu/symptomlist", req -> Api.page(where("symptoms", "pid", req.need("id", "参数错误")), req.page(), 10));
        r.put("science/jijiu/symptomshow", req -> one("symptoms", req.str("id"), "症状不存在"));
    }

    private List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : store.rows(table)) if (Api.str(o, key).equals(value)) rows.add(o);
        return rows;
    }

    /** The top categories of one kind, each with list: the rows of children whose pid is the category's id. */
    private Object cates(String kind, String children) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.rows("science_cates")) {
            if (!Api.str(c, "kind").equals(kind) || Api.num(c, "pid") != 0) continue;
            JsonObject b = c.deepCopy();
            b.add("list", Api.array(where(children, "pid", Api.str(c, "id"))));
            out.add(b);
        }
        return out;
    }

    private JsonObject one(String table, String id, String missing) {
        JsonObject o = id.isEmpty() ? null : store.find(table, "id", id);
        if (o == null) throw Api.fail(missing);
        return o;
    }
}
