// Backend stand-in (stubs/server): after-sales of order items. The types and reasons offered (seed key
// "aftersale_options"), applying for one item of the user's paid order (one open after-sale per item), the paged list
// by state (all, ing, finish), the detail with its progress log, cancel (while under way) and delete (once closed).
// Rows live in the table "aftersales"; status is ing, finish or cancel.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AftersaleRoutes {
    private final Store store;

    AftersaleRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/shop/order_aftersale/saletype", req -> store.obj("aftersale_options"));
        r.put("api/shop/order_aftersale/aftersale", this::apply);
        r.put("api/shop/order_aftersale/index", this::list);
        r.put("api/shop/order_aftersale/detail", req -> view(own(req), true));
        r.put("api/shop/order_aftersale/cancel", this::cancel);
        r.put("api/shop/order_aftersale/delete", this::delete);
    }

    /** The user's open after-sale of an order item, or null. */
    JsonObject openFor(long orderItemId) {
        for (JsonObject a : store.rows("aftersales")) if (Api.num(a, "order_item_id") == orderItemId && Api.str(a, "status").equals("ing")) return a;
        return null;
    }

    private JsonObject own(Req req) {
        JsonObject a = store.find("aftersales", "id", req.need("id", "参数错误"));
        if (a == null || Api.num(a, "user_id") != Api.num(req.user(), "id")) throw Api.fail("售后单不存在");
        return a;
    }

    private static String name(JsonArray list, String key, String value) {
        for (JsonElement e : list) if (Api.str(e.getAsJsonObject(), key).equals(value)) return Api.str(e.getAsJsonObject(), "name");
        return "";
    }

    private static void log(JsonObject a, String reason, String content) {
        JsonObject l = new JsonObject();
        l.addProperty("reason", reason);
        l.addProperty("content", content);
        l.addProperty("createtime", Store.now());
        a.getAsJsonArray("logs").add(l);
    }

    /** The row as the app's AfterSaleDetailBean (logs newest first) or, without logs, its AfterSaleListBean. */
    private static JsonObject view(JsonObject a, boolean logs) {
        JsonObject v = a.deepCopy();
        String st = Api.str(a, "status");
        v.addProperty("aftersale_status", st.equals("ing") ? 1 : st.equals("finish") ? 2 : -1);
        v.addProperty("aftersale_status_text", st.equals("ing") ? "处理中" : st.equals("finish") ? "已完成" : "已取消");
        v.addProperty("aftersale_status_desc", st.equals("ing") ? "请等待商家处理" : st.equals("finish") ? "售后已完成" : "售后已取消");
        JsonArray btns = new JsonArray();
        btns.add(st.equals("ing") ? "cancel" : "delete");
        v.add("btns", btns);
        v.remove("logs");
        if (logs) {
            JsonArray rev = new JsonArray();
            JsonArray l = a.getAsJsonArray("logs");
            for (int i = l.size() - 1; i >= 0; i--) rev.add(l.get(i));
            v.add("logs", rev);
        }
        return v;
    }

    /** Fields type, reason (id), phone, order_id, order_item_id, content. */
    private Object apply(Req req) {
        JsonObject u = req.user();
        JsonObject opts = store.obj("aftersale_options");
        String type = name(opts.getAsJsonArray("typelist"), "type", req.str("type"));
        String reason = name(opts.getAsJsonArray("refundlist"), "id", req.str("reason"));
        if (type.isEmpty()) throw Api.fail("请选择售后类型");
        if (reason.isEmpty()) throw Api.fail("请选择申请原因");
        String phone = req.need("phone", "请输入您的联系电话");
        JsonObject o = new OrderRoutes(store).own(req, req.str("order_id"));
        JsonObject item = null;
        for (JsonObject it : OrderRoutes.items(o)) if (Api.str(it, "id").equals(req.str("order_item_id"))) item = it;
        String st = item == null ? "" : Api.str(item, "status_code");
        if (!st.equals("nosend") && !st.equals("noget") && !st.equals("nocomment")) throw Api.fail("当前商品不能申请售后");
        if (openFor(Api.num(item, "id")) != null) throw Api.fail("该商品售后处理中");
        JsonObject a = new JsonObject();
        int id = store.nextId("aftersales", "id");
        a.addProperty("id", id);
        a.addProperty("aftersale_sn", "AS" + Api.str(o, "order_sn") + id);
        a.addProperty("user_id", Api.num(u, "id"));
        a.addProperty("order_id", Api.num(o, "id"));
        a.addProperty("order_item_id", Api.num(item, "id"));
        for (String k : new String[]{"goods_id", "goods_title", "goods_image", "goods_num", "goods_price", "goods_original_price", "goods_sku_price_id", "goods_sku_text", "discount_fee", "dispatch_fee"}) a.add(k, item.get(k));
        a.addProperty("refund_fee", Api.str(item, "pay_price"));
        a.addProperty("type", req.str("type"));
        a.addProperty("type_text", type);
        a.addProperty("phone", phone);
        a.addProperty("reason", reason);
        a.addProperty("content", req.str("content"));
        a.addProperty("status", "ing");
        a.addProperty("createtime", Store.now());
        a.addProperty("updatetime", Store.now());
        a.add("logs", new JsonArray());
        log(a, "提交申请", reason + (req.str("content").isEmpty() ? "" : "：" + req.str("content")));
        store.table("aftersales").add(a);
        return view(a, true);
    }

    /** type all (or empty), ing, finish, nocomment (none: an after-sale has no review); newest first. */
    private Object list(Req req) {
        long uid = Api.num(req.user(), "id");
        String type = req.str("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.rows("aftersales")) {
            if (Api.num(a, "user_id") != uid || !(type.isEmpty() || type.equals("all") || type.equals(Api.str(a, "status")))) continue;
            rows.add(0, view(a, false));
        }
        return Api.page(rows, req.page(), 10);
    }

    private Object cancel(Req req) {
        JsonObject a = own(req);
        if (!Api.str(a, "status").equals("ing")) throw Api.fail("当前售后不能取消");
        a.addProperty("status", "cancel");
        a.addProperty("updatetime", Store.now());
        log(a, "取消申请", "用户取消了售后申请");
        return view(a, false);
    }

    private Object delete(Req req) {
        JsonObject a = own(req);
        if (Api.str(a, "status").equals("ing")) throw Api.fail("售后处理中，不能删除");
        store.table("aftersales").remove(a);
        return null;
    }
}
