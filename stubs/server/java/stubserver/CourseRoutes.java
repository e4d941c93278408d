// Backend stand-in (stubs/server): the course (课程) routes: the home with categories and teachers
// (science/lesson/home), the paged courses of a category (science/lesson/list), one course with its lessons
// (science/lesson/show: each visit counts in visit_number).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CourseRoutes {
    private final Store store;

    CourseRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("science/lesson/home", this::home);
        r.put("science/lesson/list", this::list);
        r.put("science/lesson/show", this::show);
    }

    private JsonArray courses() {
        return store.obj("courses").getAsJsonArray("list");
    }

    private Object home(Req req) {
        JsonObject b = new JsonObject();
        b.add("catelist", store.obj("courses").get("catelist"));
        b.add("teacherlist", store.obj("courses").get("teacherlist"));
        return b;
    }

    private Object list(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : courses()) {
            JsonObject c = e.getAsJsonObject();
            if (!Api.str(c, "cate_id").equals(req.str("id"))) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "images", "lesson_total", "name", "price", "sectiontype", "visit_number"}) o.add(k, c.get(k));
            rows.add(o);
        }
        return Api.page(rows, req.page(), 10);
    }

    /** SourseDetailBean: the course, its price as a number, its lessons as VideoListBean. */
    private Object show(Req req) {
        JsonObject c = null;
        for (JsonElement e : courses()) if (Api.str(e.getAsJsonObject(), "id").equals(req.str("id"))) c = e.getAsJsonObject();
        if (c == null) throw Api.fail("课程不存在");
        synchronized (store) {
            c.addProperty("visit_number", Api.num(c, "visit_number") + 1);
        }
        JsonObject b = new JsonObject();
        for (String k : new String[]{"id", "images", "lesson_total", "name", "sectiontype", "visit_number", "descript"}) b.add(k, c.get(k));
        b.addProperty("price", Double.parseDouble(Api.str(c, "price")));
        b.addProperty("share_desc", Api.str(c, "descript"));
        JsonArray lessons = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            l.addProperty("parentid", Api.num(c, "id"));
            l.addProperty("sectiontype", Api.num(c, "sectiontype"));
            lessons.add(l);
        }
        b.add("lesson_list", lessons);
        return b;
    }
}
