// Backend stand-in (stubs/server): one group-buy team (拼团详情, api/shop/activity_groupon/detail): its goods at
// the group price with the activity's team size, the members (names and avatars from the users), the viewer's own
// entry, and the state computed from the members and the clock: finish when full, invalid when expired, else ing.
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
