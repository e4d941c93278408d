// Backend stand-in (stubs/server): one group-buy team (拼团详情, api/shop/activity_groupon/detail): its goods at
// the group price with the activity's team size, the members (names and avatars from the users), the viewer's own
// entry, and the state computed from the members and the clock: finish when full, invalid when expired, else ing.
// A paid group-buy order opens a team (groupon_id 0) or joins the one it names: join(), called by the payment.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GrouponRoutes {
    private final Store store;

    GrouponRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/shop/activity_groupon/detail", this::detail);
    }

    /** Order o, just paid by u: if a group buy, u joins its team (opening one, a day long, when it names none); the order keeps the team's id. */
    static void join(Store store, JsonObject o, JsonObject u) {
        JsonObject ext = o.get("ext_arr") != null && o.get("ext_arr").isJsonObject() ? o.getAsJsonObject("ext_arr") : null;
        if (ext == null || !Api.str(ext, "buy_type").equals("groupon")) return;
        JsonObject item = OrderRoutes.items(o).get(0);
        JsonObject team = store.find("groupons", "id", Api.num(ext, "groupon_id"));
        if (team == null) {
            JsonObject a = store.find("groupon_activities", "goods_id", Api.str(item, "goods_id"));
            team = new JsonObject();
            team.addProperty("id", store.nextId("groupons", "id"));
            team.addProperty("activity_id", Api.num(a, "id"));
            team.addProperty("goods_id", Api.num(item, "goods_id"));
            team.addProperty("user_id", Api.num(u, "id"));
            team.addProperty("num", Api.num(a, "team_num"));
            team.addProperty("createtime", Store.now());
            team.addProperty("expiretime", Store.now() + 86400);
            store.table("groupons").add(team);
        }
        JsonObject log = new JsonObject();
        log.addProperty("id", store.nextId("groupon_logs", "id"));
        log.addProperty("groupon_id", Api.num(team, "id"));
        log.addProperty("user_id", Api.num(u, "id"));
        log.addProperty("is_leader", Api.num(team, "user_id") == Api.num(u, "id") ? 1 : 0);
        log.addProperty("is_fictitious", 0);
        log.addProperty("is_refund", 0);
        log.addProperty("order_id", Api.num(o, "id"));
        log.addProperty("goods_sku_price_id", Api.num(item, "goods_sku_price_id"));
        store.table("groupon_logs").add(log);
        team.addProperty("updatetime", Store.now());
        ext.addProperty("groupon_id", Api.num(team, "id"));
    }

    private Object detail(Req req) {
        JsonObject u = req.user();
        JsonObject team = store.find("groupons", "id", req.need("id", "参数错误"));
        if (team == null) throw Api.fail("拼团不存在");
        JsonObject goods = store.find("goods", "id", Api.str(team, "goods_id")).deepCopy();
        JsonObject a = store.find("groupon_activities", "goods_id", Api.str(team, "goods_id"));
        if (a != null) {
            JsonObject activity = new JsonObject();
            activity.addProperty("id", Api.str(team, "activity_id"));
            activity.addProperty("type", "groupon");
            activity.add("starttime", a.get("starttime"));
            activity.add("endtime", a.get("endtime"));
            JsonObject rules = new JsonObject();
            rules.addProperty("team_num", Api.str(a, "team_num"));
            activity.add("rules", rules);
            goods.add("activity", activity);
            goods.addProperty("activity_type", "groupon");
            goods.add("groupon_price", a.get("price"));
        }
        JsonObject b = team.deepCopy();
        List<JsonObject> logs = new ArrayList<>();
        JsonObject my = null;
        for (JsonObject l : store.rows("groupon_logs")) {
            if (Api.num(l, "groupon_id") != Api.num(team, "id")) continue;
            JsonObject member = l.deepCopy();
            JsonObject user = store.find("users", "id", Api.str(l, "user_id"));
            member.addProperty("activity_id", Api.num(team, "activity_id"));
            member.addProperty("goods_id", Api.num(team, "goods_id"));
            member.addProperty("user_nickname", Api.str(user, "nickname"));
            member.addProperty("user_avatar", Api.str(user, "avatar"));
            logs.add(member);
            if (Api.num(l, "user_id") == Api.num(u, "id")) my = member;
        }
        long num = Api.num(team, "num");
        b.addProperty("current_num", logs.size());
        b.addProperty("status", logs.size() >= num ? "finish" : Api.num(team, "expiretime") < Store.now() ? "invalid" : "ing");
        b.add("goods", goods);
        b.add("groupon_log", Api.array(logs));
        b.add("my", my);
        return b;
    }
}
