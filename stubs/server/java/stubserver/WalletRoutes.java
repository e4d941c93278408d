// Backend stand-in (stubs/server): the wallet's routes: the withdrawal rules, the paged wallet log (money,
// score or commission; all, add, reduce or nosend: the expired entries), the bank card (read and save) and the
// withdrawal request, which checks the amount against the balance here, debits it and logs it. log() also serves
// the other routes that move money or points (sign-in, wallet payments).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class WalletRoutes {
    private final Store store;

    WalletRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/shop/user_wallet_apply/rule", req -> Api.str(store.data, "wallet_rule"));
        r.put("api/shop/user_wallet_log/index", this::list);
        r.put("api/shop.user_bank/info", req -> store.find("user_banks", "user_id", Api.num(req.user(), "id")));
        r.put("api/shop/user_bank/edit", this::editBank);
        r.put("api/shop/user_wallet_apply/apply", this::apply);
    }

    /** Adds amount (negative to take off) to the user's money or score and logs it. */
    static void log(Store store, JsonObject user, String walletType, double amount, String type, String typeName) {
        String field = walletType.equals("score") ? "score" : "money";
        if (walletType.equals("score")) {
            user.addProperty("score", Api.num(user, "score") + (long) amount);
        } else if (walletType.equals("money")) {
            user.addProperty("money", String.format("%.2f", Double.parseDouble("0" + Api.str(user, field)) + amount));
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId("wallet_log", "id"));
        row.addProperty("user_id", Api.num(user, "id"));
        row.addProperty("wallet_type", walletType);
        row.addProperty("wallet", walletType.equals("score") ? String.valueOf((long) amount) : String.format("%.2f", amount));
        row.addProperty("type", type);
        row.addProperty("type_name", typeName);
        row.addProperty("avatar", Api.str(user, "avatar"));
        row.addProperty("createtime", Store.now());
        store.table("wallet_log").add(row);
    }

    /** wallet_type money|score|commission; status all|add|reduce|nosend (expired: type "expire"); newest first. */
    private Object list(Req req) {
        long uid = Api.num(req.user(), "id");
        String walletType = req.str("wallet_type");
        String status = req.str("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : store.rows("wallet_log")) {
            if (Api.num(l, "user_id") != uid || !Api.str(l, "wallet_type").equals(walletType)) continue;
            double w = Double.parseDouble(Api.str(l, "wallet"));
            if (status.equals("add") && w <= 0 || status.equals("reduce") && w >= 0 || status.equals("nosend") && !Api.str(l, "type").equals("expire")) continue;
            rows.add(l);
        }
        rows.sort(Comparator.comparingLong((JsonObject l) -> -Api.num(l, "createtime")).thenComparingLong(l -> -Api.num(l, "id")));
        return Api.page(rows, req.page(), 10);
    }

    private Object editBank(Req req) {
        JsonObject u = req.user();
        String name = req.need("real_name", "请输入持卡人姓名");
        String bank = req.need("bank_name", "请输入开户行");
        String card = req.need("card_no", "请输入银行卡号");
        if (!card.matches("\\d{12,19}")) throw Api.fail("银行卡号格式不正确");
        JsonObject b = store.find("user_banks", "user_id", Api.num(u, "id"));
        if (b == null) {
            b = new JsonObject();
            b.addProperty("id", store.nextId("user_banks", "id"));
            b.addProperty("user_id", Api.num(u, "id"));
            b.addProperty("createtime", Store.now());
            store.table("user_banks").add(b);
        }
        b.addProperty("real_name", name);
        b.addProperty("bank_name", bank);
        b.addProperty("card_no", card);
        b.addProperty("updatetime", Store.now());
        return b;
    }

    /** A withdrawal: needs a bank card and an amount above 0 and within the balance; the balance is debited. */
    private Object apply(Req req) {
        JsonObject u = req.user();
        double money;
        try {
            money = Double.parseDouble(req.str("money"));
        } catch (NumberFormatException e) {
            throw Api.fail("请输入提现金额");
        }
        if (money <= 0) throw Api.fail("请输入提现金额");
        if (money > Double.parseDouble("0" + Api.str(u, "money"))) throw Api.fail("提现金额不能大于余额");
        if (store.find("user_banks", "user_id", Api.num(u, "id")) == null) throw Api.fail("请先绑定银行卡");
        log(store, u, "money", -money, "withdraw", "提现");
        JsonObject a = new JsonObject();
        a.addProperty("id", store.nextId("wallet_applies", "id"));
        a.addProperty("user_id", Api.num(u, "id"));
        a.addProperty("money", String.format("%.2f", money));
        a.addProperty("status", 0);
        a.addProperty("createtime", Store.now());
        store.table("wallet_applies").add(a);
        return a;
    }
}
