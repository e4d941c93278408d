// Backend stand-in (stubs/server): a promotion page and its goods (api/Activity/index, seed "shop_activities");
// one goods' detail (api/shop/goods/detail: its coupons, services from seed "goods_services", its activity (a
// flash-sale session not yet ended, at its sale price; or the group-buy, with the group price on each spec) and
// open group-buy teams, and whether the viewer favours it; a logged-in viewer's visit is kept in "goods_views"), its paged
// reviews (seed "goods_comments", with the reviewer) and the favourite toggle (table "goods_favorites").
// Claiming a coupon is CouponRoutes'.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GoodsRoutes {
    private final Store store;

    GoodsRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/shop/goods/detail", this::detail);
        r.put("api/shop/goods_comment/index", this::comments);
        r.put("api/shop/goods/favorite", this::favorite);
        r.put("api/Activity/index", this::promotion);
    }

    /** A promotion page (seed "shop_activities") with its goods in goods_ids order. */
    private Object promotion(Req req) {
        JsonObject a = store.find("shop_activities", "id", req.str("id"));
        if (a == null) throw Api.fail("活动不存在");
        JsonObject out = a.deepCopy();
        JsonArray list = new JsonArray();
        for (String id : Api.str(a, "goods_ids").split(",")) {
            JsonObject g = store.find("goods", "id", id.trim());
            if (g != null) list.add(g);
        }
        out.add("goods_list", list);
        return out;
    }

    private JsonObject goods(Req req, String field) {
        JsonObject g = store.find("goods", "id", req.str(field));
        if (g == null) throw Api.fail("商品不存在");
        return g;
    }

    private Object detail(Req req) {
        JsonObject g = goods(req, "id").deepCopy();
        String id = Api.str(g, "id");
        JsonArray coupons = new JsonArray();
        for (JsonObject c : store.rows("coupons")) {
            if (Api.num(c.getAsJsonObject("gettime"), "end") < Store.now()) continue; // no longer claimable
            if (Api.listed(Api.str(c, "goods_ids"), "0") || Api.listed(Api.str(c, "goods_ids"), id)) coupons.add(c);
        }
        g.add("coupons", coupons);
        JsonArray service = new JsonArray();
        for (JsonObject s : store.rows("goods_services")) if (Api.listed(Api.str(s, "goods_ids"), "0") || Api.listed(Api.str(s, "goods_ids"), id)) service.add(s);
        g.add("service", service);
        g.add("activity", JsonNull.INSTANCE);
        JsonObject sale = ShopRoutes.seckill(store, id);
        if (sale != null) {
            g.add("activity", activity(g, "seckill", sale, Api.num(sale, "limit_buy")));
            g.addProperty("activity_type", "seckill");
            g.add("price", sale.get("price"));
            g.add("stock", sale.get("stock"));
            for (JsonElement s : g.getAsJsonArray("sku_price")) s.getAsJsonObject().add("price", sale.get("price"));
        }
        JsonArray teams = new JsonArray();
        if (Api.str(g, "activity_type").equals("groupon")) {
            JsonObject a = store.find("groupon_activities", "goods_id", id);
            if (a != null) {
                g.add("activity", activity(g, "groupon", a, 5));
                g.addProperty("groupon_price", Api.str(a, "price"));
                for (JsonElement s : g.getAsJsonArray("sku_price")) { // the group price of each spec
                    JsonObject p = new JsonObject();
                    p.addProperty("goods_id", Api.num(g, "id"));
                    p.addProperty("sku_price_id", Api.num(s.getAsJsonObject(), "id"));
                    p.addProperty("price", Api.str(a, "price"));
                    p.addProperty("stock", Api.num(s.getAsJsonObject(), "stock"));
                    s.getAsJsonObject().add("item_goods_sku_price", p);
                }
            }
            for (JsonObject t : store.rows("groupons")) { // the teams still open
                if (!Api.str(t, "goods_id").equals(id) || Api.num(t, "expiretime") < Store.now()) continue;
                int members = 0;
                for (JsonObject l : store.rows("groupon_logs")) if (Api.str(l, "groupon_id").equals(Api.str(t, "id"))) members++;
                if (members >= Api.num(t, "num")) continue;
                JsonObject leader = store.find("users", "id", Api.str(t, "user_id"));
                JsonObject row = new JsonObject();
                row.addProperty("groupon_id", Api.num(t, "id"));
                row.addProperty("activity_id", Api.num(t, "activity_id"));
                row.addProperty("user_id", Api.num(t, "user_id"));
                row.addProperty("nickname", Api.str(leader, "nickname"));
                row.addProperty("avatar", Api.str(leader, "avatar"));
                row.addProperty("num", Api.str(t, "num"));
                row.addProperty("team_num", Api.num(t, "num"));
                row.addProperty("current_num", members);
                teams.add(row);
            }
        }
        g.add("grouplist", teams);
        JsonObject u = req.optUser();
        JsonObject fav = u == null ? null : favourite(u, id);
        g.add("favorite", fav == null ? JsonNull.INSTANCE : fav);
        if (u != null) { // the visit, newest last; an earlier visit of the same goods gives way
            for (JsonObject v : store.rows("goods_views")) {
                if (Api.num(v, "user_id") == Api.num(u, "id") && Api.str(v, "goods_id").equals(id)) store.table("goods_views").remove(v);
            }
            JsonObject v = new JsonObject();
            v.addProperty("id", store.nextId("goods_views", "id"));
            v.addProperty("user_id", Api.num(u, "id"));
            v.addProperty("goods_id", Api.num(g, "id"));
            v.addProperty("createtime", Store.now());
            store.table("goods_views").add(v);
        }
        return g;
    }

    /** The app's ActivityBean of goods g: type, the times of activity row a, and the rules (team size, purchase limit). */
    static JsonObject activity(JsonObject g, String type, JsonObject a, long limit) {
        JsonObject act = new JsonObject();
        act.addProperty("id", Api.str(g, "id"));
        act.addProperty("type", type);
        act.addProperty("title", Api.str(g, "title"));
        act.addProperty("goods_ids", Api.str(g, "id"));
        act.addProperty("starttime", Api.num(a, "starttime"));
        act.addProperty("endtime", Api.num(a, "endtime"));
        JsonObject rules = new JsonObject();
        rules.addProperty("team_num", Api.str(a, "team_num"));
        rules.addProperty("limit_buy", limit);
        rules.addProperty("is_alone", 0);
        act.add("rules", rules);
        return act;
    }

    private JsonObject favourite(JsonObject u, String goodsId) {
        for (JsonObject f : store.rows("goods_favorites")) {
            if (Api.num(f, "user_id") == Api.num(u, "id") && Api.str(f, "goods_id").equals(goodsId)) return f;
        }
        return null;
    }

    /** Toggles the user's favourite; answers whether the goods is now favoured. */
    private Object favorite(Req req) {
        JsonObject u = req.user();
        String id = Api.str(goods(req, "goods_id"), "id");
        JsonObject f = favourite(u, id);
        if (f != null) {
            store.table("goods_favorites").remove(f);
            return false;
        }
        f = new JsonObject();
        f.addProperty("id", store.nextId("goods_favorites", "id"));
        f.addProperty("user_id", Api.num(u, "id"));
        f.addProperty("goods_id", Integer.parseInt(id));
        f.addProperty("createtime", Store.now());
        store.table("goods_favorites").add(f);
        return true;
    }

    private Object comments(Req req) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject c : store.rows("goods_comments")) {
            if (!Api.str(c, "goods_id").equals(req.str("goods_id"))) continue;
            JsonObject row = c.deepCopy();
            JsonObject u = store.find("users", "id", Api.str(c, "user_id"));
            JsonObject who = new JsonObject();
            who.addProperty("id", Api.num(u, "id"));
            who.addProperty("nickname", Api.str(u, "nickname"));
            who.addProperty("avatar", Api.str(u, "avatar"));
            row.add("user", who);
            rows.add(0, row); // newest first
        }
        return Api.page(rows, req.page(), 5);
    }
}
