// Backend stand-in (stubs/server): account routes. SMS codes, login (password, SMS code, WeChat), register,
// password reset and change, mobile change, profile, feedback, the mine tab's user page (api/my/index), daily sign-in,
// the invite share and the invite code read from pasted text, the photo-diagnosis records (健康足迹).
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountRoutes {
    private static final Pattern INVITE = Pattern.compile("ΦΦ(\\w+)ΦΦ");
    private final Store store;

    AccountRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/sms/send", this::sendSms);
        r.put("api/user/login", this::login);
        r.put("api/user/mobilelogin", this::mobileLogin);
        r.put("api/user/register", this::register);
        r.put("api/user/thirdLogin", this::thirdLogin);
        r.put("api/user/findpwd", this::findPassword);
        r.put("api/user/changemobile", this::changeMobile);
        r.put("api/my/changepwd", this::changePassword);
        r.put("api/my/profile", this::profile);
        r.put("api/my/feedback", this::feedback);
        r.put("api/my/index", this::mine);
        r.put("api/shop/user_sign/sign", this::sign);
        r.put("api/index/usershare", this::share);
        r.put("api/index/gettxtbyuserid", this::inviteCode);
        r.put("api/my/myrecords", this::records);
    }

    private static String mobile(Req req, String field) {
        String m = req.need(field, "请输入手机号");
        if (!m.matches("1\\d{10}")) throw Api.fail("手机号格式不正确");
        return m;
    }

    private static String password(Req req, String field) {
        String p = req.need(field, "请输入密码");
        if (p.length() < 6) throw Api.fail("密码长度不能小于6位");
        return p;
    }

    private JsonObject loggedIn(JsonObject user) {
        JsonObject o = new JsonObject();
        o.add("userinfo", store.userInfo(user, store.login(user)));
        return o;
    }

    private Object sendSms(Req req) {
        String mobile = mobile(req, "mobile");
        String event = req.need("event", "参数错误");
        boolean known = store.userByMobile(mobile) != null;
        if (known && event.equals("register")) throw Api.fail("该手机号已注册");
        if (known && event.equals("changemobile")) throw Api.fail("该手机号已被占用");
        if (!known && event.equals("resetpwd")) throw Api.fail("该手机号未注册");
        store.sendSms(mobile, event);
        return new JsonObject();
    }

    /** Password login; account is the mobile or the username. */
    private Object login(Req req) {
        String account = req.need("account", "请输入账号");
        String pwd = req.need("password", "请输入密码");
        JsonObject u = store.userByMobile(account);
        if (u == null) u = store.find("users", "username", account);
        if (u == null) throw Api.fail("账号不存在");
        if (Api.str(u, "password").isEmpty() || !Api.str(u, "password").equals(pwd)) throw Api.fail("密码错误");
        return loggedIn(u);
    }

    /** SMS-code login; a new mobile is registered on the spot. */
    private Object mobileLogin(Req req) {
        String mobile = mobile(req, "mobile");
        store.useSms(mobile, "mobilelogin", req.str("captcha"));
        JsonObject u = store.userByMobile(mobile);
        if (u == null) u = store.newUser(mobile, mobile, "", "用户" + mobile.substring(7));
        return loggedIn(u);
    }

    private Object register(Req req) {
        String mobile = mobile(req, "username");
        String pwd = password(req, "password");
        if (store.userByMobile(mobile) != null) throw Api.fail("该手机号已注册");
        store.useSms(mobile, "register", req.str("code"));
        JsonObject u = store.newUser(mobile, mobile, pwd, "用户" + mobile.substring(7));
        JsonObject inviter = store.find("users", "id", req.str("inviter"));
        if (inviter != null) u.addProperty("inviter_id", Api.num(inviter, "id"));
        return loggedIn(u);
    }

    /** WeChat login: trusts the profile the app got from WeChat; a new openid makes a new user. */
    private Object thirdLogin(Req req) {
        JsonObject p = req.json.has("encryptedData") && req.json.get("encryptedData").isJsonObject() ? req.json.getAsJsonObject("encryptedData") : new JsonObject();
        String openid = Api.str(p, "openId").isEmpty() ? Api.str(p, "openid") : Api.str(p, "openId");
        if (openid.isEmpty()) throw Api.fail("微信授权失败");
        JsonObject u = store.find("users", "openid", openid);
        if (u == null) {
            u = store.newUser("", "", "", Api.str(p, "nickName").isEmpty() ? "微信用户" : Api.str(p, "nickName"));
            u.addProperty("username", "wx_" + Api.str(u, "id"));
            u.addProperty("openid", openid);
            u.addProperty("avatar", Api.str(p, "avatarUrl"));
            u.addProperty("gender", "1".equals(Api.str(p, "gender")) ? 1 : 0);
            JsonObject inviter = store.find("users", "id", Api.str(req.json, "inviter"));
            if (inviter != null) u.addProperty("inviter_id", Api.num(inviter, "id"));
        }
        return loggedIn(u);
    }

    private Object findPassword(Req req) {
        String mobile = mobile(req, "mobile");
        String pwd = password(req, "newpassword");
        JsonObject u = store.userByMobile(mobile);
        if (u == null) throw Api.fail("该手机号未注册");
        store.useSms(mobile, "resetpwd", req.str("code"));
        u.addProperty("password", pwd);
        return new JsonObject();
    }

    private Object changeMobile(Req req) {
        JsonObject u = req.user();
        String mobile = mobile(req, "mobile");
        JsonObject other = store.userByMobile(mobile);
        if (other != null && other != u) throw Api.fail("该手机号已被占用");
        store.useSms(mobile, "changemobile", req.str("captcha"));
        u.addProperty("mobile", mobile);
        return store.userInfo(u, req.token());
    }

    private Object changePassword(Req req) {
        JsonObject u = req.user();
        if (!Api.str(u, "password").equals(req.str("oldpassword"))) throw Api.fail("原密码错误");
        u.addProperty("password", password(req, "newpassword"));
        return new JsonObject();
    }

    /** Any of nickname, bio, gender (1 male, 0 female), avatar, birthday. */
    private Object profile(Req req) {
        JsonObject u = req.user();
        if (req.fields.containsKey("nickname") && req.str("nickname").isEmpty()) throw Api.fail("昵称不能为空");
        for (String k : new String[]{"nickname", "bio", "avatar", "birthday"}) {
            if (req.fields.containsKey(k)) u.addProperty(k, req.str(k));
        }
        if (req.fields.containsKey("gender")) u.addProperty("gender", req.integer("gender", 0));
        return store.userInfo(u, req.token());
    }

    private Object feedback(Req req) {
        JsonObject u = req.user();
        JsonObject f = new JsonObject();
        f.addProperty("id", store.nextId("feedback", "id"));
        f.addProperty("user_id", Api.num(u, "id"));
        f.addProperty("content", req.need("content", "请填写反馈内容"));
        f.addProperty("mobile", req.str("mobile"));
        f.addProperty("createtime", Store.now());
        store.table("feedback").add(f);
        return new JsonObject();
    }

    /** The mine tab: the user plus points, wallet, coupons, VIP group (while unexpired), today's sign-in and the service grid. */
    private Object mine(Req req) {
        JsonObject u = req.user();
        JsonObject m = store.userInfo(u, req.token());
        JsonObject page = store.obj("mine");
        m.add("ad", page.get("ad"));
        m.add("adlist", page.get("adlist"));
        m.add("serviceslist", page.get("serviceslist"));
        int coupons = 0;
        for (JsonObject c : store.rows("user_coupons")) {
            JsonObject k = store.find("coupons", "id", Api.num(c, "coupon_id")); // usable: not used, not expired
            if (Api.num(c, "user_id") == Api.num(u, "id") && Api.str(c, "status").equals("no_use") && k != null && Api.num(k.getAsJsonObject("usetime"), "end") > Store.now()) coupons++;
        }
        m.addProperty("coupons_num", coupons);
        JsonObject group = u.has("group") ? u.getAsJsonObject("group") : null;
        m.add("group", group != null && Api.num(group, "vip_expires_time") > Store.now() ? group : null);
        m.addProperty("is_sign", new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equals(Api.str(u, "sign_date")));
        return m;
    }

    /** Daily sign-in: once a day, 10 points; api/my/index then reports is_sign. */
    private Object sign(Req req) {
        JsonObject u = req.user();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (today.equals(Api.str(u, "sign_date"))) throw Api.fail("您今天已经签到，明天再来吧");
        u.addProperty("sign_date", today);
        WalletRoutes.log(store, u, "score", 10, "sign", "每日签到");
        JsonObject o = new JsonObject();
        o.addProperty("score", 10);
        return o;
    }

    /** The invite share; for a logged-in user the title carries the invite code the way pasted text is read back. */
    private Object share(Req req) {
        JsonObject s = store.obj("share").deepCopy();
        JsonObject u = req.optUser();
        if (u != null) {
            s.addProperty("title", "ΦΦ" + Api.str(u, "id") + "ΦΦ 复制这段话打开" + Api.str(s, "title"));
            s.addProperty("down_url", Api.str(s, "down_url") + "&inviter=" + Api.str(u, "id"));
        }
        JsonObject o = new JsonObject();
        o.add("share", s);
        return o;
    }

    /** The user's photo-diagnosis records of one type (1 tongue, 2 face, 4 acupoints), newest first. */
    private Object records(Req req) {
        JsonObject u = req.user();
        int type = req.integer("type", 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : store.rows("records")) {
            if (Api.num(r, "user_id") == Api.num(u, "id") && Api.num(r, "type") == type) rows.add(0, r);
        }
        return Api.page(rows, req.page(), 10);
    }

    /** Reads the inviter's code out of pasted text ("...ΦΦ<code>ΦΦ...小艾APP..."). */
    private Object inviteCode(Req req) {
        Matcher m = INVITE.matcher(req.str("txt"));
        if (!m.find() || store.find("users", "id", m.group(1)) == null) throw Api.fail("邀请码无效");
        return m.group(1);
    }
}
