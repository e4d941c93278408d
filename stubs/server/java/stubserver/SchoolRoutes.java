// Backend stand-in (stubs/server): the 攻略 tab's routes: the guide categories (with their sub-categories)
// and the paged guide list of one category or sub-category.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class SchoolRoutes {
    private final Store store;

    SchoolRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/school/index", req -> store.table("school_cates"));
        r.put("api/school/list", this::list);
    }

    /** pid: a category or sub-category id; newest first. */
    private Object list(Req req) {
        String pid = req.str("pid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.rows("school_articles")) if (Api.str(a, "pid").equals(pid)) rows.add(a);
        rows.sort(Comparator.comparingLong(a -> -Api.num(a, "createtime")));
        return Api.page(rows, req.page(), 10);
    }
}
