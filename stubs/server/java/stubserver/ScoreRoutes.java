// Backend stand-in (stubs/server): the points mall and placing an order: the paged score goods (seed
// "score_goods", each with its points price in score_goods_sku_price) and one score goods' detail (its purchase
// limit: the stock and what the user's points reach); the order preview (order/pre), the user's coupons for an
// order, the pay types, and order/createOrder, which checks the address, stock and the user's points, takes the
// stock and adds the order unpaid (paying it debits the points: OrderRoutes), with the spec text of each line and
// the group-buy it opens or joins; ordered from the cart, those cart lines go. A coupons_id (the user's claim in
// user_coupons) takes the coupon's amount off the total and marks the claim used.
// Orders of order_type "score" are priced from score_goods, others from goods and their sku_price, or at the
// sale price of a flash sale under way, or (buy_type groupon) at the group price of a group-buy under way.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ScoreRoutes {
    private final Store store;

    ScoreRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/shop/score_goods_sku_price/index", this::list);
        r.put("api/shop/score_goods_sku_price/detail", req -> {
            JsonObject g = store.find("score_goods", "id", req.str("id"));
            if (g == null) throw Api.fail("商品不存在");
            JsonObject d = g.deepCopy(), u = req.optUser();
            long each = Api.num(g.getAsJsonArray("score_goods_sku_price").get(0).getAsJsonObject(), "score"), limit = Api.num(g, "stock");
            if (u != null && each > 0) limit = Math.min(limit, Api.num(u, "score") / each);
            d.add("activity", GoodsRoutes.activity(g, "score", new JsonObject(), Math.max(1, limit)));
            return d;
        });
        r.put("api/shop/order/pre", req -> preview(req, req.user()));
        r.put("api/shop/order/coupons", this::coupons);
        r.put("api/shop/order/paytype", req -> store.table("pay_types"));
        r.put("api/shop/order/createOrder", this::create);
    }

    private Object list(Req req) {
        List<JsonObject> rows = store.rows("score_goods");
        rows.sort(Comparator.comparingLong(g -> -Api.num(g, "weigh")));
        return Api.page(rows, req.page(), 10);
    }

    /** The goods_list of the JSON body priced: one NewGoodsBean a line, the amounts, the user's default address. */
    private JsonObject preview(Req req, JsonObject u) {
        boolean score = req.str("order_type").equals("score"), groupon = req.str("buy_type").equals("groupon");
        JsonArray lines = new JsonArray();
        BigDecimal amount = BigDecimal.ZERO;
        long points = 0;
        JsonArray list = req.json.has("goods_list") ? req.json.getAsJsonArray("goods_list") : new JsonArray();
        if (list.size() == 0) throw Api.fail("请选择商品");
        for (JsonElement e : list) {
            JsonObject in = e.getAsJsonObject();
            JsonObject g = store.find(score ? "score_goods" : "goods", "id", Api.str(in, "goods_id"));
            if (g == null) throw Api.fail("商品不存在");
            JsonObject sku = null; // the line's price row: score_goods_sku_price or sku_price, by sku_price_id (else the first)
            for (JsonElement s : g.getAsJsonArray(score ? "score_goods_sku_price" : "sku_price")) {
                String id = Api.str(s.getAsJsonObject(), score ? "sku_price_id" : "id");
                if (sku == null || id.equals(Api.str(in, "sku_price_id"))) sku = s.getAsJsonObject();
            }
            if (sku == null) throw Api.fail("商品不存在");
            long num = Math.max(1, Api.num(in, "goods_num"));
            if (num > Api.num(sku, "stock")) throw Api.fail("库存不足");
            String price = Api.str(sku, "price");
            JsonObject sale = score ? null : ShopRoutes.seckill(store, Api.str(g, "id")), team = score ? null : store.find("groupon_activities", "goods_id", Api.str(g, "id"));
            if (ShopRoutes.underWay(sale)) price = Api.str(sale, "price");
            else if (groupon && ShopRoutes.underWay(team)) price = Api.str(team, "price");
            BigDecimal pay = new BigDecimal(price).multiply(BigDecimal.valueOf(num));
            JsonObject spec = null; // the spec chosen (score goods: the spec its points price names)
            for (JsonElement s : g.getAsJsonArray("sku_price")) if (Api.str(s.getAsJsonObject(), "id").equals(Api.str(sku, score ? "sku_price_id" : "id"))) spec = s.getAsJsonObject();
            JsonObject line = new JsonObject();
            line.add("detail", g.deepCopy());
            line.getAsJsonObject("detail").add("current_sku_price", spec);
            line.addProperty("goods_id", Api.str(g, "id"));
            line.addProperty("sku_price_id", Api.str(sku, score ? "sku_price_id" : "id"));
            line.addProperty("goods_sku_text", Api.str(spec, "goods_sku_text"));
            line.addProperty("goods_num", num);
            line.addProperty("goods_price", price);
            line.addProperty("goods_amount", pay.setScale(2).toPlainString());
            line.addProperty("goods_original_amount", pay.setScale(2).toPlainString());
            line.addProperty("pay_price", pay.setScale(2).toPlainString());
            line.addProperty("score_amount", Api.num(sku, "score") * num);
            line.addProperty("discount_fee", "0.00");
            line.addProperty("dispatch_amount", 0);
            line.addProperty("dispatch_type", Api.str(g, "dispatch_type"));
            lines.add(line);
            amount = amount.add(pay);
            points += Api.num(sku, "score") * num;
        }
        JsonObject address = null;
        for (JsonObject a : store.rows("addresses")) {
            if (Api.num(a, "user_id") == Api.num(u, "id") && (address == null || Api.num(a, "is_default") == 1)) address = a;
        }
        String money = amount.setScale(2).toPlainString();
        JsonObject p = new JsonObject();
        p.addProperty("activity_type", score ? "score" : "");
        p.add("new_goods_list", lines);
        for (String k : new String[]{"goods_amount", "goods_original_amount", "total_amount", "total_fee"}) p.addProperty(k, money);
        p.addProperty("coupon_fee", "0.00");
        p.addProperty("discount_fee", "0.00");
        p.addProperty("dispatch_amount", "0.00");
        p.addProperty("score_amount", points);
        p.addProperty("need_address", 1);
        p.add("user_address", address == null ? null : new AddressRoutes(store).named(address));
        return p;
    }

    /** The user's unused coupons that the order's goods amount reaches (score goods add nothing to it). */
    private Object coupons(Req req) {
        JsonObject u = req.user();
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonElement e : req.json.has("goods_list") ? req.json.getAsJsonArray("goods_list") : new JsonArray()) {
            JsonObject in = e.getAsJsonObject(), g = store.find("goods", "id", Api.str(in, "goods_id"));
            if (g == null) continue;
            for (JsonElement s : g.getAsJsonArray("sku_price")) {
                JsonObject sku = s.getAsJsonObject();
                if (Api.str(sku, "id").equals(Api.str(in, "sku_price_id"))) amount = amount.add(new BigDecimal(Api.str(sku, "price")).multiply(BigDecimal.valueOf(Api.num(in, "goods_num"))));
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.rows("user_coupons")) { // the user's claims of rows of "coupons"
            JsonObject coupon = store.find("coupons", "id", Api.str(c, "coupon_id"));
            if (coupon == null || Api.num(c, "user_id") != Api.num(u, "id") || !Api.str(c, "status").equals("no_use")
                || new BigDecimal("0" + Api.str(coupon, "enough")).compareTo(amount) > 0) continue;
            JsonObject row = coupon.deepCopy();
            row.addProperty("user_coupons_id", Api.num(c, "id"));
            rows.add(row);
        }
        return Api.array(rows);
    }

    /** Creates the order from the JSON body (order_type, buy_type, groupon_id, goods_list, from, address_id, coupons_id, remark); refused when points are short. */
    private Object create(Req req) {
        JsonObject u = req.user();
        JsonObject a = store.find("addresses", "id", req.str("address_id"));
        if (a == null || Api.num(a, "user_id") != Api.num(u, "id")) throw Api.fail("请选择收货地址");
        JsonObject p = preview(req, u);
        long points = Api.num(p, "score_amount");
        if (points > Api.num(u, "score")) throw Api.fail("积分不足");
        String fee = Api.str(p, "total_fee");
        JsonObject claim = null; // coupons_id: the user's claim (user_coupons id) among the coupons this order may take
        BigDecimal off = BigDecimal.ZERO;
        if (req.integer("coupons_id", 0) > 0) {
            for (JsonElement e : (JsonArray) coupons(req)) {
                if (Api.num(e.getAsJsonObject(), "user_coupons_id") != req.integer("coupons_id", 0)) continue;
                claim = store.find("user_coupons", "id", req.integer("coupons_id", 0));
                off = new BigDecimal(Api.str(e.getAsJsonObject(), "amount")).min(new BigDecimal(fee));
            }
            if (claim == null) throw Api.fail("优惠券不可用");
            fee = new BigDecimal(fee).subtract(off).setScale(2).toPlainString();
        }
        long now = Store.now();
        int id = store.nextId("orders", "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("user_id", Api.num(u, "id"));
        o.addProperty("order_sn", String.format("%d%04d", now, id));
        o.addProperty("type", req.str("order_type").equals("score") ? "score" : "goods");
        o.addProperty("activity_type", req.str("buy_type").equals("groupon") ? "groupon" : "");
        OrderRoutes.setState(o, "nopay");
        o.add("btns", new JsonArray());
        JsonObject ext = new JsonObject(); // the group-buy: the team to join (0: one to open when paid)
        ext.addProperty("buy_type", req.str("buy_type").equals("groupon") ? "groupon" : "alone");
        ext.addProperty("groupon_id", req.integer("groupon_id", 0));
        o.add("ext_arr", ext);
        o.addProperty("createtime", now);
        o.addProperty("paytime", (Long) null); // unpaid: no pay time
        o.addProperty("pay_type", (String) null);
        o.addProperty("platform", "App");
        for (String k : new String[]{"goods_amount", "goods_original_amount", "total_amount", "total_fee", "discount_fee", "coupon_fee", "dispatch_amount"}) o.add(k, p.get(k));
        o.addProperty("total_fee", fee);
        o.addProperty("coupon_fee", off.setScale(2).toPlainString());
        o.addProperty("pay_fee", fee);
        o.addProperty("coupons_id", claim == null ? 0 : Api.num(claim, "id"));
        if (claim != null) claim.addProperty("status", "used");
        o.addProperty("score_amount", points);
        o.addProperty("score_fee", points);
        o.addProperty("remark", req.str("remark"));
        JsonObject named = new AddressRoutes(store).named(a);
        for (String k : new String[]{"consignee", "phone", "province_name", "city_name", "area_name", "address"}) o.add(k, named.get(k));
        JsonArray items = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("new_goods_list")) {
            JsonObject line = e.getAsJsonObject(), g = store.find(o.get("type").getAsString().equals("score") ? "score_goods" : "goods", "id", Api.str(line, "goods_id"));
            JsonObject it = new JsonObject();
            it.addProperty("id", id * 100 + items.size() + 1);
            it.addProperty("order_id", id);
            it.addProperty("user_id", Api.num(u, "id"));
            it.add("goods_id", g.get("id"));
            it.add("goods_title", g.get("title"));
            it.add("goods_image", g.get("image"));
            it.add("goods_num", line.get("goods_num"));
            it.add("goods_price", line.get("goods_price"));
            it.add("pay_price", line.get("pay_price"));
            it.add("goods_sku_price_id", line.get("sku_price_id"));
            it.add("goods_sku_text", line.get("goods_sku_text"));
            it.addProperty("status_code", o.get("status_code").getAsString());
            it.addProperty("status_name", o.get("status_name").getAsString());
            items.add(it);
            for (String table : new String[]{"sku_price", "score_goods_sku_price"}) { // the stock this order takes
                if (!g.has(table)) continue;
                for (JsonElement s : g.getAsJsonArray(table)) {
                    JsonObject row = s.getAsJsonObject();
                    if (!Api.str(row, table.equals("sku_price") ? "id" : "sku_price_id").equals(Api.str(line, "sku_price_id"))) continue;
                    row.addProperty("stock", Api.num(row, "stock") - Api.num(line, "goods_num"));
                    row.addProperty("sales", Api.num(row, "sales") + Api.num(line, "goods_num"));
                }
            }
            g.addProperty("stock", Api.num(g, "stock") - Api.num(line, "goods_num"));
            g.addProperty("sales", Api.num(g, "sales") + Api.num(line, "goods_num"));
        }
        o.add("item", items);
        store.table("orders").add(o);
        for (JsonElement e : req.str("from").equals("cart") ? items : new JsonArray()) { // ordered from the cart: its lines go
            for (JsonObject c : store.rows("carts")) {
                if (Api.num(c, "user_id") == Api.num(u, "id") && Api.str(c, "goods_id").equals(Api.str(e.getAsJsonObject(), "goods_id"))
                        && Api.str(c, "sku_price_id").equals(Api.str(e.getAsJsonObject(), "goods_sku_price_id"))) store.table("carts").remove(c);
            }
        }
        JsonObject b = new JsonObject();
        for (String k : new String[]{"id", "order_sn", "type", "user_id", "total_amount", "total_fee"}) b.add(k, o.get(k));
        b.add("out_trade_no", o.get("order_sn"));
        return b;
    }
}
