// Backend stand-in (stubs/server): the team (distribution) and task-center routes. The team is every user whose
// inviter chain reaches the viewer (level 1 direct, level 2 their invitees), from the users table and the seeded
// team_users (members who never log in here); distribution orders (fenxiao_orders) earn the viewer a commission,
// unsettled (fx_status 0) or settled (1, logged as wallet_type commission). Seed rows give days_ago instead of a
// createtime, so "today" stays today. api/my/task lists the point tasks (seed key tasks) with today's sign-in.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class TeamRoutes {
    private final Store store;

    TeamRoutes(Store store) {
        this.store = store;
        for (String t : new String[]{"team_users", "fenxiao_orders"}) {
            for (JsonObject row : store.rows(t)) {
                if (row.has("days_ago")) row.addProperty("createtime", Store.now() - Api.num(row, "days_ago") * 86400);
            }
        }
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/fenxiao/index", this::center);
        r.put("api/fenxiao/team", this::team);
        r.put("api/fenxiao/orderlist", this::orders);
        r.put("api/my/task", this::tasks);
    }

    private static boolean today(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return f.format(new Date(time * 1000)).equals(f.format(new Date()));
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    /** The viewer's team: members with level_diff 1 or 2, newest first. */
    private List<JsonObject> members(JsonObject leader) {
        List<JsonObject> all = new ArrayList<>(store.rows("users"));
        all.addAll(store.rows("team_users"));
        String id = Api.str(leader, "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : all) {
            int level = 0;
            if (Api.str(u, "inviter_id").equals(id)) level = 1;
            else for (JsonObject p : all) {
                if (Api.str(p, "id").equals(Api.str(u, "inviter_id")) && Api.str(p, "inviter_id").equals(id)) level = 2;
            }
            if (level == 0) continue;
            JsonObject m = new JsonObject();
            m.addProperty("user_id", Api.num(leader, "id"));
            m.addProperty("invited_user_id", Api.num(u, "id"));
            m.addProperty("level_diff", level);
            m.addProperty("nickname", Api.str(u, "nickname"));
            m.addProperty("avatar", Api.str(u, "avatar"));
            m.addProperty("group_id", Api.num(u, "group_id"));
            m.addProperty("createtime", Api.num(u, "createtime"));
            double c = 0;
            for (JsonObject o : myOrders(leader)) if (Api.num(o, "from_user_id") == Api.num(u, "id")) c += Double.parseDouble(Api.str(o, "commission"));
            m.addProperty("commission", money(c));
            out.add(m);
        }
        out.sort(Comparator.comparingLong((JsonObject m) -> -Api.num(m, "createtime")));
        return out;
    }

    private List<JsonObject> myOrders(JsonObject leader) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.rows("fenxiao_orders")) if (Api.num(o, "user_id") == Api.num(leader, "id")) out.add(o);
        out.sort(Comparator.comparingLong((JsonObject o) -> -Api.num(o, "createtime")));
        return out;
    }

    /** The team center: the user, the VIP group, team sizes, earnings (settled from the commission log, unsettled from the orders), order counts. */
    private Object center(Req req) {
        JsonObject u = req.user();
        JsonObject t = store.userInfo(u, req.token());
        JsonObject group = u.has("group") && Api.num(u.getAsJsonObject("group"), "vip_expires_time") > Store.now() ? u.getAsJsonObject("group") : null;
        t.add("group", group);
        t.addProperty("group_id", group == null ? 0 : Api.num(group, "id"));
        List<JsonObject> team = members(u);
        t.addProperty("team_total", team.size());
        t.addProperty("recently_team_total", team.stream().filter(m -> today(Api.num(m, "createtime"))).count());
        double income = 0, unincome = 0;
        for (JsonObject l : store.rows("wallet_log")) {
            if (Api.num(l, "user_id") == Api.num(u, "id") && Api.str(l, "wallet_type").equals("commission")) income += Double.parseDouble(Api.str(l, "wallet"));
        }
        List<JsonObject> orders = myOrders(u);
        for (JsonObject o : orders) if (Api.num(o, "fx_status") == 0) unincome += Double.parseDouble(Api.str(o, "commission"));
        t.addProperty("income", money(income));
        t.addProperty("commission", money(income));
        t.addProperty("unincome", money(unincome));
        t.addProperty("order_total", orders.size());
        t.addProperty("todayorder_total", orders.stream().filter(o -> today(Api.num(o, "createtime"))).count());
        return t;
    }

    /** level_diff all|1|2 (empty: all); type today: joined today. */
    private Object team(Req req) {
        String level = req.str("level_diff");
        boolean onlyToday = req.str("type").equals("today");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : members(req.user())) {
            if (!level.isEmpty() && !level.equals("all") && !level.equals(Api.str(m, "level_diff"))) continue;
            if (onlyToday && !today(Api.num(m, "createtime"))) continue;
            rows.add(m);
        }
        return Api.page(rows, req.page(), 10);
    }

    /** fx_status 0|1 (empty: all); type today: ordered today. The buyer's nickname comes from the users. */
    private Object orders(Req req) {
        String status = req.str("fx_status");
        boolean onlyToday = req.str("type").equals("today");
        List<JsonObject> all = new ArrayList<>(store.rows("users"));
        all.addAll(store.rows("team_users"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : myOrders(req.user())) {
            if (!status.isEmpty() && !status.equals(Api.str(o, "fx_status"))) continue;
            if (onlyToday && !today(Api.num(o, "createtime"))) continue;
            JsonObject row = o.deepCopy();
            row.addProperty("fx_status_text", Api.num(o, "fx_status") == 0 ? "未结算" : "已结算");
            row.addProperty("add_time_text", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Api.num(o, "createtime") * 1000)));
            for (JsonObject b : all) if (Api.num(b, "id") == Api.num(o, "from_user_id")) row.addProperty("nickname", Api.str(b, "nickname"));
            rows.add(row);
        }
        return Api.page(rows, req.page(), 10);
    }

    /** The point tasks: the user's score, today's sign-in, and each task done today or not (sign-in from the user's sign_date). */
    private Object tasks(Req req) {
        JsonObject u = req.user();
        boolean signed = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equals(Api.str(u, "sign_date"));
        JsonObject t = new JsonObject();
        t.addProperty("is_sign", signed);
        t.addProperty("score", String.valueOf(Api.num(u, "score")));
        JsonArray list = new JsonArray();
        for (JsonObject task : store.rows("tasks")) {
            JsonObject row = task.deepCopy();
            if (Api.str(task, "action_code").equals("sign")) {
                t.addProperty("qiandao_point", Api.str(task, "point"));
                row.addProperty("get_point", signed ? "1" : "0");
                row.addProperty("is_get", signed ? 1 : 0);
            }
            list.add(row);
        }
        t.add("pointdata", list);
        return t;
    }
}
