// Backend stand-in (stubs/server): coupons. The claim centre lists the seeded "coupons"; a claim takes one from
// the stock into the user's "user_coupons" (up to the coupon's limit per user). My coupons by tab: usable, used,
// expired. Coupon detail (the user's own when user_coupons_id is given) and the goods a coupon applies to.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CouponRoutes {
    private final Store store;

    CouponRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/shop/coupons/index", this::list);
        r.put("api/shop/coupons/get", this::claim);
        r.put("api/shop/coupons/detail", this::detail);
        r.put("api/shop/coupons/goods", this::goods);
    }

    private static long end(JsonObject c, String window) {
        return Api.num(c.getAsJsonObject(window), "end");
    }

    /** A coupon as the app's CouponBean, for the user (null: nobody) and their coupon row (null: none). */
    private JsonObject view(JsonObject c, JsonObject user, JsonObject mine) {
        JsonObject b = c.deepCopy();
        for (String w : new String[]{"usetime", "gettime"}) {
            b.addProperty(w + "start", Api.num(c.getAsJsonObject(w), "start"));
            b.addProperty(w + "end", end(c, w));
        }
        b.addProperty("user_coupons_id", mine == null ? 0 : Api.num(mine, "id"));
        b.addProperty("is_getcoupons", user != null && claimed(user, Api.num(c, "id")) > 0 ? 1 : 0);
        String code = mine == null ? "" : state(c, mine);
        b.addProperty("status_code", code);
        b.addProperty("status_name", code.equals("no_use") ? "可使用" : code.equals("used") ? "已使用" : code.isEmpty() ? "" : "已失效");
        return b;
    }

    /** no_use, used or expired (unused and past its use time). */
    private static String state(JsonObject c, JsonObject mine) {
        String s = Api.str(mine, "status");
        return s.equals("no_use") && end(c, "usetime") <= Store.now() ? "expired" : s;
    }

    private int claimed(JsonObject user, long couponId) {
        int n = 0;
        for (JsonObject m : store.rows("user_coupons")) if (Api.num(m, "user_id") == Api.num(user, "id") && Api.num(m, "coupon_id") == couponId) n++;
        return n;
    }

    /** type 0: the claim centre; 1 usable, 2 used, 3 expired: the user's own. */
    private Object list(Req req) {
        int type = req.integer("type", 0);
        List<JsonObject> rows = new ArrayList<>();
        if (type == 0) {
            JsonObject u = req.optUser();
            for (JsonObject c : store.rows("coupons")) rows.add(view(c, u, null));
            return Api.array(rows);
        }
        JsonObject u = req.user();
        String want = type == 1 ? "no_use" : type == 2 ? "used" : "expired";
        for (JsonObject m : store.rows("user_coupons")) {
            JsonObject c = store.find("coupons", "id", Api.num(m, "coupon_id"));
            if (c != null && Api.num(m, "user_id") == Api.num(u, "id") && state(c, m).equals(want)) rows.add(view(c, u, m));
        }
        return Api.array(rows);
    }

    private Object claim(Req req) {
        JsonObject u = req.user();
        JsonObject c = store.find("coupons", "id", req.need("id", "参数错误"));
        if (c == null) throw Api.fail("优惠券不存在");
        if (end(c, "gettime") <= Store.now() || end(c, "usetime") <= Store.now()) throw Api.fail("优惠券已过期");
        if (Api.num(c, "stock") <= 0) throw Api.fail("优惠券已领完");
        if (claimed(u, Api.num(c, "id")) >= Math.max(1, Api.num(c, "limit"))) throw Api.fail("已达领取上限");
        c.addProperty("stock", Api.num(c, "stock") - 1);
        JsonObject m = new JsonObject();
        m.addProperty("id", store.nextId("user_coupons", "id"));
        m.addProperty("user_id", Api.num(u, "id"));
        m.addProperty("coupon_id", Api.num(c, "id"));
        m.addProperty("status", "no_use");
        m.addProperty("createtime", Store.now());
        store.table("user_coupons").add(m);
        return m;
    }

    /** id, and user_coupons_id for the user's own coupon (0 or empty: the coupon as offered). */
    private Object detail(Req req) {
        JsonObject c = store.find("coupons", "id", req.need("id", "参数错误"));
        if (c == null) throw Api.fail("优惠券不存在");
        String mineId = req.str("user_coupons_id");
        if (mineId.isEmpty() || mineId.equals("0")) return view(c, req.optUser(), null);
        JsonObject u = req.user();
        JsonObject m = store.find("user_coupons", "id", mineId);
        if (m == null || Api.num(m, "user_id") != Api.num(u, "id") || Api.num(m, "coupon_id") != Api.num(c, "id")) throw Api.fail("优惠券不存在");
        return view(c, u, m);
    }

    /** The goods a coupon applies to (goods_ids "0": all), a page of 10. */
    private Object goods(Req req) {
        JsonObject c = store.find("coupons", "id", req.need("id", "参数错误"));
        if (c == null) throw Api.fail("优惠券不存在");
        String ids = Api.str(c, "goods_ids");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : store.rows("goods")) if (ids.equals("0") || Api.listed(ids, Api.str(g, "id"))) rows.add(g);
        return Api.page(rows, req.page(), 10);
    }
}
