// Backend stand-in (stubs/server): shop routes the shop and mine tabs open with: categories, the shop home
// (banners, icons, goods tabs, group-buy goods), the paged goods list (category, keyword, tab flag, ids)
// and the user's order counts (the order list is in OrderRoutes), the goods the user has viewed, group-buys and flash sales.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ShopRoutes {
    private final Store store;

    ShopRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/shop/category/index", req -> store.table("shop_categories"));
        r.put("api/shop/index/home", this::home);
        r.put("api/shop/goods/lists", this::goods);
        r.put("api/shop/order/statusNum", this::orderCounts);
        r.put("api/shop/goods/viewList", this::viewed);
        r.put("api/shop/goods/grouponList", this::groupons);
        r.put("api/shop/goods/grouponad", req -> store.table("groupon_ads"));
        r.put("api/shop/goods/seckillList", this::seckills);
    }

    private Object home(Req req) {
        JsonObject home = store.obj("shop_home").deepCopy();
        List<JsonObject> groupon = new ArrayList<>();
        for (JsonObject g : store.rows("goods")) if (Api.str(g, "activity_type").equals("groupon")) groupon.add(g);
        home.getAsJsonObject("group").add("list", Api.array(groupon));
        return home;
    }

    /** JSON body: page, category_id, keywords, active_flag (a goods tab), goods_ids (csv). */
    private Object goods(Req req) {
        String cat = req.str("category_id");
        String kw = req.str("keywords");
        String flag = req.str("active_flag");
        String ids = req.str("goods_ids");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : store.rows("goods")) {
            if (!cat.isEmpty() && !cat.equals("0") && !Api.listed(Api.str(g, "category_ids"), cat)) continue;
            if (!flag.isEmpty() && !Api.listed(Api.str(g, "flags"), flag)) continue;
            if (!ids.isEmpty() && !Api.listed(ids, Api.str(g, "id"))) continue;
            if (!(Api.str(g, "title") + Api.str(g, "subtitle")).contains(kw)) continue;
            rows.add(g);
        }
        rows.sort(Comparator.comparingLong(g -> -Api.num(g, "weigh")));
        return Api.page(rows, req.page(), 10);
    }

    /** The goods the user has viewed, newest first, each with its goods. */
    private Object viewed(Req req) {
        JsonObject u = req.user();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : store.rows("goods_views")) {
            JsonObject g = store.find("goods", "id", Api.str(v, "goods_id"));
            if (Api.num(v, "user_id") != Api.num(u, "id") || g == null) continue;
            JsonObject row = v.deepCopy();
            row.add("goods", g);
            rows.add(0, row);
        }
        return Api.page(rows, req.page(), 10);
    }

    /** Group-buy goods at their group price with the people grouped; type "ing": under way now, else all. */
    private Object groupons(Req req) {
        boolean ing = req.str("type").equals("ing");
        long now = Store.now();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.rows("groupon_activities")) {
            JsonObject g = store.find("goods", "id", Api.str(a, "goods_id"));
            if (g == null || ing && (Api.num(a, "starttime") > now || Api.num(a, "endtime") < now)) continue;
            JsonObject row = g.deepCopy();
            row.add("price", a.get("price"));
            row.add("grouped_num", a.get("grouped_num"));
            rows.add(row);
        }
        return Api.page(rows, req.page(), 10);
    }

    /** Flash-sale goods at their sale price, sales and stock; type ended, ing or nostart by the session's time. */
    private Object seckills(Req req) {
        String type = req.str("type");
        long now = Store.now();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.rows("seckill_activities")) {
            JsonObject g = store.find("goods", "id", Api.str(a, "goods_id"));
            String state = Api.num(a, "endtime") < now ? "ended" : Api.num(a, "starttime") > now ? "nostart" : "ing";
            if (g == null || !state.equals(type)) continue;
            JsonObject row = g.deepCopy();
            for (String k : new String[]{"price", "sales", "stock"}) row.add(k, a.get(k));
            rows.add(row);
        }
        return Api.page(rows, req.page(), 10);
    }

    /** Whether activity row a (starttime, endtime) is under way now. */
    static boolean underWay(JsonObject a) {
        return a != null && Api.num(a, "starttime") <= Store.now() && Store.now() <= Api.num(a, "endtime");
    }

    /** The goods' flash-sale session that has not ended (under way or to come), or null. */
    static JsonObject seckill(Store store, String goodsId) {
        for (JsonObject a : store.rows("seckill_activities")) if (Api.str(a, "goods_id").equals(goodsId) && Api.num(a, "endtime") >= Store.now()) return a;
        return null;
    }

    /** The user's orders by state, and after-sales in progress. */
    private Object orderCounts(Req req) {
        JsonObject u = req.user();
        JsonObject n = new JsonObject();
        for (String k : new String[]{"nopay", "nosend", "noget", "nocomment", "aftersale"}) n.addProperty(k, 0);
        for (JsonObject o : store.rows("orders")) {
            String state = Api.str(o, "status_code");
            if (Api.num(o, "user_id") == Api.num(u, "id") && n.has(state) && !state.equals("aftersale")) n.addProperty(state, n.get(state).getAsInt() + 1);
        }
        for (JsonObject a : store.rows("aftersales")) {
            if (Api.num(a, "user_id") == Api.num(u, "id") && Api.str(a, "status").equals("ing")) n.addProperty("aftersale", n.get("aftersale").getAsInt() + 1);
        }
        return n;
    }
}
