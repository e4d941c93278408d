// Backend stand-in (stubs/server): the user's orders after checkout: the paged list by state, detail, cancel,
// delete, confirm receipt (per item), reviews, payment (the wallet pays for real: balance and the order's points
// debited, order paid, a group buy's team opened or joined; WeChat and Alipay get their pay data and the order stays
// unpaid until a payment platform would say otherwise) and logistics. An order row holds its items, its address and
// its group-buy (ext_arr); once shipped, its express record is a row of "order_express" (seeded); the buttons the
// app shows are worked out from the states.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class OrderRoutes {
    static final String[][] STATES = {
            {"nopay", "待付款", "等待买家付款", "0"}, {"nosend", "待发货", "等待卖家发货", "1"}, {"noget", "待收货", "卖家已发货", "1"},
            {"nocomment", "待评价", "交易成功，快去评价吧", "1"}, {"finish", "已完成", "交易已完成", "2"}, {"cancel", "已取消", "交易已取消", "-1"}};
    private final Store store;

    OrderRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/shop/order/index", this::list);
        r.put("api/shop/order/detail", req -> view(own(req, req.str("id"))));
        r.put("api/shop/order/cancel", this::cancel);
        r.put("api/shop/order/delete", this::delete);
        r.put("api/shop/order/confirm", this::confirm);
        r.put("api/shop/order/comment", this::comment);
        Api.Route vip = r.get("api/shop/pay/prepay"); // VipRoutes pays VIP orders
        r.put("api/shop/pay/prepay", req -> vip != null && store.find("vip_orders", "out_trade_no", req.str("out_trade_no")) != null ? vip.handle(req) : prepay(req));
        r.put("api/shop/order_express/detail", this::express);
    }

    /** The user's order with that id, else an error answer. */
    JsonObject own(Req req, String id) {
        JsonObject u = req.user();
        JsonObject o = id.isEmpty() ? null : store.find("orders", "id", id);
        if (o == null || Api.num(o, "user_id") != Api.num(u, "id")) throw Api.fail("订单不存在");
        return o;
    }

    static void setState(JsonObject o, String code) {
        for (String[] s : STATES) {
            if (!s[0].equals(code)) continue;
            o.addProperty("status_code", s[0]);
            o.addProperty("status_name", s[1]);
            o.addProperty("status_desc", s[2]);
            o.addProperty("status", Integer.parseInt(s[3]));
        }
    }

    static List<JsonObject> items(JsonObject o) {
        List<JsonObject> items = new ArrayList<>();
        if (o.has("item")) for (JsonElement e : o.getAsJsonArray("item")) items.add(e.getAsJsonObject());
        return items;
    }

    /** The order as the app's ItemOrderBean: region names, buttons, items with their states and buttons. */
    JsonObject view(JsonObject row) {
        JsonObject o = row.deepCopy();
        if (!o.has("out_trade_no")) o.addProperty("out_trade_no", Api.str(row, "order_sn")); // what the pay dialog sends
        String code = Api.str(row, "status_code");
        JsonObject group = row.has("ext_arr") && row.get("ext_arr").isJsonObject() ? row.getAsJsonObject("ext_arr") : new JsonObject();
        JsonArray btns = new JsonArray();
        if (Api.num(row, "paytime") > 0 && Api.num(group, "groupon_id") > 0) btns.add("groupon"); // the team paid into
        switch (code) {
            case "nopay": btns.add("cancel"); btns.add("pay"); break;
            case "noget": case "nocomment": btns.add("express"); break;
            case "finish": if (expressOf(row) != null) btns.add("express"); btns.add("delete"); break;
            case "cancel": btns.add("delete"); break;
            default: break;
        }
        o.add("btns", btns);
        JsonArray items = new JsonArray();
        for (JsonObject it : items(row)) {
            JsonObject i = it.deepCopy();
            String st = Api.str(it, "status_code");
            String name = st.equals("nocomment") && Api.num(it, "comment_status") == 1 ? "已评价" : stateName(st);
            i.addProperty("status_name", name);
            i.addProperty("status_text", name);
            i.addProperty("status_desc", name);
            JsonArray ib = new JsonArray();
            if (st.equals("noget")) ib.add("get");
            if (st.equals("nocomment") && Api.num(it, "comment_status") == 0) ib.add("comment");
            JsonObject open = new AftersaleRoutes(store).openFor(Api.num(it, "id"));
            String after = open == null ? "" : Api.str(open, "id");
            if (st.equals("nosend") || st.equals("noget") || st.equals("nocomment")) ib.add(after.isEmpty() ? "aftersale" : "aftersale_info");
            i.add("btns", ib);
            JsonObject ext = new JsonObject();
            ext.addProperty("aftersale_id", after.isEmpty() ? null : after);
            ext.addProperty("buy_type", group.has("buy_type") ? Api.str(group, "buy_type") : "alone");
            ext.addProperty("expired_time", 0);
            ext.addProperty("groupon_id", Api.num(group, "groupon_id"));
            i.add("ext_arr", ext);
            JsonObject ex = expressOf(row);
            for (String k : new String[]{"express_name", "express_code", "express_no"}) i.addProperty(k, Api.str(ex, k));
            items.add(i);
        }
        o.add("item", items);
        return o;
    }

    private JsonObject expressOf(JsonObject order) {
        return store.find("order_express", "order_id", Api.num(order, "id"));
    }

    static String stateName(String code) {
        for (String[] s : STATES) if (s[0].equals(code)) return s[1];
        return "";
    }

    /** Fields type (all, nopay, nosend, noget, nocomment) and page; newest first. */
    private Object list(Req req) {
        long uid = Api.num(req.user(), "id");
        String type = req.str("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : store.rows("orders")) {
            if (Api.num(o, "user_id") != uid) continue;
            if (!type.isEmpty() && !type.equals("all") && !Api.str(o, "status_code").equals(type)) continue;
            rows.add(0, view(o));
        }
        return Api.page(rows, req.page(), 10);
    }

    private Object cancel(Req req) {
        JsonObject o = own(req, req.str("id"));
        if (!Api.str(o, "status_code").equals("nopay")) throw Api.fail("当前订单不能取消");
        setState(o, "cancel");
        for (JsonObject it : items(o)) it.addProperty("status_code", "cancel");
        return view(o);
    }

    private Object delete(Req req) {
        JsonObject o = own(req, req.str("id"));
        String code = Api.str(o, "status_code");
        if (!code.equals("cancel") && !code.equals("finish")) throw Api.fail("当前订单不能删除");
        store.table("orders").remove(o);
        return null;
    }

    /** id (order) and order_item_id: that item is received; the order moves on when none is left to receive. */
    private Object confirm(Req req) {
        JsonObject o = own(req, req.str("id"));
        String itemId = req.str("order_item_id");
        boolean found = false;
        for (JsonObject it : items(o)) {
            if ((itemId.isEmpty() || Api.str(it, "id").equals(itemId)) && Api.str(it, "status_code").equals("noget")) {
                it.addProperty("status_code", "nocomment");
                found = true;
            }
        }
        if (!found) throw Api.fail("当前商品不能确认收货");
        settle(o);
        return view(o);
    }

    /** The order's state follows its items: all received → nocomment, all reviewed → finish. */
    static void settle(JsonObject o) {
        boolean waiting = false, unreviewed = false;
        for (JsonObject it : items(o)) {
            String st = Api.str(it, "status_code");
            if (st.equals("noget") || st.equals("nosend")) waiting = true;
            if (st.equals("nocomment") && Api.num(it, "comment_status") == 0) unreviewed = true;
        }
        if (!waiting) setState(o, unreviewed ? "nocomment" : "finish");
    }

    /** JSON body: id (order), order_item_id, level (1-5), content, images. */
    private Object comment(Req req) {
        JsonObject u = req.user();
        JsonObject o = own(req, req.str("id"));
        String content = req.need("content", "请填写评价内容");
        int level = req.integer("level", 0);
        if (level < 1 || level > 5) throw Api.fail("请选择评分");
        JsonObject item = null;
        for (JsonObject it : items(o)) if (Api.str(it, "id").equals(req.str("order_item_id"))) item = it;
        if (item == null || !Api.str(item, "status_code").equals("nocomment") || Api.num(item, "comment_status") == 1) throw Api.fail("当前商品不能评价");
        item.addProperty("comment_status", 1);
        JsonObject c = new JsonObject();
        c.addProperty("id", store.nextId("goods_comments", "id"));
        c.addProperty("goods_id", Api.num(item, "goods_id"));
        c.addProperty("order_id", Api.num(o, "id"));
        c.addProperty("order_item_id", Api.num(item, "id"));
        c.addProperty("user_id", Api.num(u, "id"));
        c.addProperty("user_nickname", Api.str(u, "nickname"));
        c.addProperty("user_avatar", Api.str(u, "avatar"));
        c.addProperty("level", level);
        c.addProperty("content", content);
        c.add("images", req.json.has("images") ? req.json.get("images") : new JsonArray());
        c.addProperty("createtime", Store.now());
        store.table("goods_comments").add(c);
        settle(o);
        return null;
    }

    /** JSON body: payment (wallet, wechat, alipay), out_trade_no. */
    private Object prepay(Req req) {
        JsonObject u = req.user();
        String no = req.need("out_trade_no", "订单不存在");
        JsonObject o = null;
        for (JsonObject r : store.rows("orders")) if (Api.str(view(r), "out_trade_no").equals(no) && Api.num(r, "user_id") == Api.num(u, "id")) o = r;
        if (o == null) throw Api.fail("订单不存在");
        if (!Api.str(o, "status_code").equals("nopay")) throw Api.fail("订单已支付或已关闭");
        JsonObject pay = new JsonObject();
        switch (req.str("payment")) {
            case "wallet": {
                BigDecimal money = new BigDecimal(Api.str(u, "money").isEmpty() ? "0" : Api.str(u, "money"));
                BigDecimal fee = new BigDecimal(Api.str(o, "total_fee"));
                if (money.compareTo(fee) < 0) throw Api.fail("余额不足");
                if (Api.num(o, "score_amount") > Api.num(u, "score")) throw Api.fail("积分不足");
                if (fee.signum() > 0) WalletRoutes.log(store, u, "money", -fee.doubleValue(), "pay", "商城消费");
                if (Api.num(o, "score_amount") > 0) WalletRoutes.log(store, u, "score", -Api.num(o, "score_amount"), "score_order", "积分兑换");
                GrouponRoutes.join(store, o, u);
                setState(o, "nosend");
                for (JsonObject it : items(o)) it.addProperty("status_code", "nosend");
                o.addProperty("pay_type", "wallet");
                o.addProperty("pay_fee", Api.str(o, "total_fee"));
                o.addProperty("paytime", Store.now());
                pay.addProperty("pay_data", "");
                break;
            }
            case "wechat": {
                // appid, partnerid and sign are fixed strings here and noncestr is only the clock
                // in hex, whereas WeChat Pay's app payment needs the merchant's registered app id
                // and partner id and a sign computed over these fields, so the WeChat client
                // cannot complete a payment with this data.
                JsonObject w = new JsonObject();
                w.addProperty("appid", "wx_stub");
                w.addProperty("partnerid", "stub");
                w.addProperty("prepayid", "prepay_" + no);
                w.addProperty("package", "Sign=WXPay");
                w.addProperty("noncestr", Long.toHexString(Store.now()));
                w.addProperty("timestamp", String.valueOf(Store.now()));
                w.addProperty("sign", "stub");
                w.addProperty("out_trade_no", no);
                pay.addProperty("pay_data", w.toString());
                break;
            }
            case "alipay":
                // Alipay's app payment takes a signed order string that carries the app id and a
                // signature; this one holds only the trade number and the amount, so the Alipay
                // SDK cannot pay with it.
                pay.addProperty("pay_data", "out_trade_no=" + no + "&total_amount=" + Api.str(o, "total_fee"));
                break;
            default:
                throw Api.fail("请选择支付方式");
        }
        return pay;
    }

    /** order_id: the order's express record (LogisticsBeanBean), newest step first. */
    private Object express(Req req) {
        JsonObject o = own(req, req.str("order_id"));
        if (expressOf(o) == null) throw Api.fail("暂无物流信息");
        JsonObject ex = expressOf(o).deepCopy();
        ex.addProperty("id", Api.num(o, "id"));
        ex.addProperty("order_id", Api.num(o, "id"));
        ex.addProperty("user_id", Api.num(o, "user_id"));
        JsonArray log = new JsonArray();
        for (JsonElement e : ex.getAsJsonArray("log")) log.add(e);
        JsonArray rev = new JsonArray();
        for (int i = log.size() - 1; i >= 0; i--) rev.add(log.get(i));
        ex.add("log", rev);
        return ex;
    }
}
