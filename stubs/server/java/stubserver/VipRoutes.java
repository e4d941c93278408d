// Backend stand-in (stubs/server): the VIP membership and its payment. api/my/vip gives the page (seed key vip: button
// image, rights text, plans); api/my/addvip makes an unpaid order (table vip_orders) for a plan (the pay types come from
// ScoreRoutes); api/shop/pay/prepay pays a VIP order: from the wallet for real (the balance is checked and
// debited through WalletRoutes.log, the order is paid and the user gets the plan's group, its days added to an unexpired
// membership); WeChat and Alipay get only their pay_data, and with no real payment the order stays unpaid.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class VipRoutes {
    private final Store store;

    VipRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/my/vip", req -> store.obj("vip"));
        r.put("api/my/addvip", this::addVip);
        r.put("api/shop/pay/prepay", this::prepay);
    }

    private JsonObject plan(String id) {
        for (com.google.gson.JsonElement p : store.obj("vip").getAsJsonArray("viplist")) {
            if (Api.str(p.getAsJsonObject(), "gift_id").equals(id)) return p.getAsJsonObject();
        }
        throw Api.fail("会员套餐不存在");
    }

    private Object addVip(Req req) {
        JsonObject u = req.user();
        JsonObject plan = plan(req.str("id"));
        JsonObject o = new JsonObject();
        int id = store.nextId("vip_orders", "id");
        o.addProperty("id", id);
        o.addProperty("out_trade_no", "VIP" + Store.now() + id);
        o.addProperty("user_id", Api.num(u, "id"));
        o.addProperty("gift_id", Api.num(plan, "gift_id"));
        o.addProperty("amount", Api.str(plan, "gift_price"));
        o.addProperty("status", 0);
        o.addProperty("createtime", Store.now());
        store.table("vip_orders").add(o);
        return o;
    }

    private Object prepay(Req req) {
        JsonObject u = req.user();
        JsonObject o = store.find("vip_orders", "out_trade_no", req.str("out_trade_no"));
        if (o == null || Api.num(o, "user_id") != Api.num(u, "id")) throw Api.fail("订单不存在");
        if (Api.num(o, "status") != 0) throw Api.fail("订单已支付");
        String payment = req.str("payment");
        JsonObject pay = new JsonObject();
        switch (payment) {
            case "wallet": {
                double amount = Double.parseDouble(Api.str(o, "amount"));
                if (amount > Double.parseDouble("0" + Api.str(u, "money"))) throw Api.fail("余额不足");
                WalletRoutes.log(store, u, "money", -amount, "vip", "开通会员");
                o.addProperty("status", 1);
                o.addProperty("pay_type", "wallet");
                o.addProperty("paytime", Store.now());
                JsonObject plan = plan(Api.str(o, "gift_id"));
                JsonObject old = u.has("group") && u.get("group").isJsonObject() ? u.getAsJsonObject("group") : null;
                long from = Math.max(Store.now(), old == null ? 0 : Api.num(old, "vip_expires_time"));
                JsonObject g = new JsonObject();
                g.addProperty("id", Api.num(plan, "group_id"));
                g.addProperty("name", Api.str(plan, "group_name"));
                g.addProperty("lid_type", 2);
                g.addProperty("limit_money", "0");
                g.addProperty("vip_expires_time", from + Api.num(plan, "gift_validity") * 86400);
                u.add("group", g);
                pay.addProperty("pay_data", "");
                return pay;
            }
            case "wechat": {
                JsonObject w = new JsonObject();
                w.addProperty("appid", "wx-stub-app");
                w.addProperty("partnerid", "stub-partner");
                w.addProperty("prepayid", "wx-prepay-" + Api.str(o, "out_trade_no"));
                w.addProperty("package", "Sign=WXPay");
                w.addProperty("noncestr", Long.toHexString(Store.now()));
                w.addProperty("timestamp", String.valueOf(Store.now()));
                w.addProperty("sign", "stub-sign");
                w.addProperty("out_trade_no", Api.str(o, "out_trade_no"));
                pay.addProperty("pay_data", w.toString());
                return pay;
            }
            case "alipay":
                pay.addProperty("pay_data", "out_trade_no=" + Api.str(o, "out_trade_no") + "&total_amount=" + Api.str(o, "amount"));
                return pay;
            default:
                throw Api.fail("请选择支付方式");
        }
    }
}
