// Backend stand-in (stubs/server): the customer-service chat. The HTTP route api/shop.chat.index/init (config,
// emoji, quick questions) and a websocket server (Java-WebSocket): the client connects with
// ?identify=user&token=...&session_id=..., gets an "init" frame with its session_id, pages the stored messages
// with "message_list", and sends "message" frames, which are stored and answered by the service agent
// (a quick question with its answer; goods and orders from the store's stock and order state).
// Frames out: {"code":1,"type":...,"data":"<JSON text>"}.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ChatServer extends WebSocketServer {
    private static final int PER_PAGE = 10;
    private final Store store;

    ChatServer(Store store, InetSocketAddress address) {
        super(address);
        this.store = store;
        setReuseAddr(true);
    }

    static void register(Map<String, Api.Route> r, Store store) {
        r.put("api/shop.chat.index/init", req -> {
            JsonObject chat = store.obj("chat");
            JsonObject o = new JsonObject();
            for (String k : new String[]{"config", "emoji", "question"}) o.add(k, chat.get(k));
            return o;
        });
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String token = "";
        String query = handshake.getResourceDescriptor().replaceFirst("^[^?]*\\??", "");
        try {
            for (String pair : query.split("&")) if (pair.startsWith("token=")) token = URLDecoder.decode(pair.substring(6), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        synchronized (store) {
            JsonObject user = store.userByToken(token);
            if (user == null) {
                conn.send("{\"code\":401,\"type\":\"init\",\"msg\":\"请先登录\",\"data\":\"{}\"}");
                conn.close(1008, "login");
                return;
            }
            conn.setAttachment(user);
            JsonObject d = new JsonObject();
            d.addProperty("session_id", session(user));
            conn.send(frame("init", d));
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject user = conn.getAttachment();
        JsonElement parsed = JsonParser.parseString(text);
        if (user == null || !parsed.isJsonObject()) return;
        JsonObject in = parsed.getAsJsonObject();
        JsonObject data = in.has("data") && in.get("data").isJsonObject() ? in.getAsJsonObject("data") : new JsonObject();
        synchronized (store) {
            switch (Api.str(in, "type")) {
                case "message_list":
                    JsonObject d = new JsonObject();
                    d.add("message_list", history(user, Api.num(data, "last_id"), (int) Math.max(1, Api.num(data, "page"))));
                    conn.send(frame("message_list", d));
                    break;
                case "message":
                    JsonObject m = in.has("message") && in.get("message").isJsonObject() ? in.getAsJsonObject("message") : new JsonObject();
                    String type = Api.str(m, "message_type").isEmpty() ? "text" : Api.str(m, "message_type");
                    add(user, true, type, Api.str(m, "message"));
                    JsonObject reply = new JsonObject();
                    reply.add("message", add(user, false, "text", answer(user, type, Api.str(m, "message"), (int) Api.num(data, "question_id"))));
                    conn.send(frame("message", reply));
                    break;
                default: // "ping": no answer
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
    }

    private static String frame(String type, JsonObject data) {
        JsonObject f = new JsonObject();
        f.addProperty("code", 1);
        f.addProperty("type", type);
        f.addProperty("data", StubServer.GSON.toJson(data));
        return StubServer.GSON.toJson(f);
    }

    /** The user's chat session, opened with the agent's welcome on first use. */
    private String session(JsonObject user) {
        if (Api.str(user, "chat_session").isEmpty()) {
            user.addProperty("chat_session", "s" + Api.str(user, "id") + "-" + Long.toHexString(System.nanoTime()));
            add(user, false, "system", Api.str(store.obj("chat"), "welcome"));
        }
        return Api.str(user, "chat_session");
    }

    /** Stores one message (as the app's ChatItemBean) from the user or from the agent. */
    private JsonObject add(JsonObject user, boolean fromUser, String type, String text) {
        JsonObject agent = store.obj("chat").getAsJsonObject("agent");
        JsonObject who = new JsonObject();
        who.addProperty(fromUser ? "nickname" : "name", Api.str(fromUser ? user : agent, fromUser ? "nickname" : "name"));
        who.addProperty("avatar", Api.str(fromUser ? user : agent, "avatar"));
        who.addProperty("user_id", Api.num(user, "id"));
        who.addProperty("session_id", Api.str(user, "chat_session"));
        JsonObject m = new JsonObject();
        m.addProperty("id", store.nextId("chat_messages", "id"));
        m.addProperty("createtime", Store.now());
        m.addProperty("message", text);
        m.addProperty("message_type", type);
        m.addProperty("sender_identify", fromUser ? "user" : "customer_service");
        m.addProperty("sender_id", fromUser ? Api.num(user, "id") : Api.num(agent, "id"));
        m.addProperty("session_id", Api.str(user, "chat_session"));
        m.addProperty("user_id", Api.num(user, "id"));
        m.add("identify", who);
        store.table("chat_messages").add(m);
        return m;
    }

    /**
     * A page of the session's messages, newest first. The client sends, with page n > 1, the newest id of the
     * page it got before: the page is then the one just older than that page, so new messages shift nothing.
     */
    private JsonObject history(JsonObject user, long lastId, int page) {
        List<JsonObject> all = new ArrayList<>();
        List<JsonObject> upTo = new ArrayList<>();
        for (JsonObject m : store.rows("chat_messages")) {
            if (!Api.str(m, "session_id").equals(Api.str(user, "chat_session"))) continue;
            all.add(0, m);
            if (lastId <= 0 || Api.num(m, "id") <= lastId) upTo.add(0, m);
        }
        JsonObject p = lastId <= 0 || page == 1 ? Api.page(all, page, PER_PAGE) : Api.page(upTo, 2, PER_PAGE);
        p.addProperty("current_page", page);
        p.addProperty("total", all.size());
        p.addProperty("last_page", Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE));
        return p;
    }

    /** The agent's answer to one message. */
    private String answer(JsonObject user, String type, String text, int questionId) {
        for (JsonElement e : store.obj("chat").getAsJsonArray("question")) {
            JsonObject q = e.getAsJsonObject();
            if (Api.num(q, "id") == questionId || (questionId == 0 && Api.str(q, "title").equals(text))) return Api.str(q, "content");
        }
        JsonObject item = new JsonObject();
        if (type.equals("goods") || type.equals("order")) {
            JsonElement parsed = JsonParser.parseString(text.isEmpty() ? "{}" : text);
            if (parsed.isJsonObject()) item = parsed.getAsJsonObject();
        }
        switch (type) {
            case "image":
                return "图片已收到，客服小艾正在查看，请稍候。";
            case "goods":
                JsonObject g = store.find("goods", "id", Api.str(item, "id"));
                if (g == null) return "没有找到这件商品，请换一件试试。";
                return "您咨询的「" + Api.str(g, "title") + "」" + (Api.num(g, "stock") > 0 ? "有货，现价¥" + Api.str(g, "price") + "，付款后48小时内发货。" : "暂时缺货，到货后第一时间通知您。");
            case "order":
                for (JsonObject o : store.rows("orders")) {
                    if (Api.num(o, "user_id") == Api.num(user, "id") && Api.str(o, "order_sn").equals(Api.str(item, "order_sn"))) {
                        return "您的订单 " + Api.str(o, "order_sn") + " 当前状态：" + Api.str(o, "status_name") + "。";
                    }
                }
                return "没有找到订单 " + Api.str(item, "order_sn") + "，请核对订单号。";
            default:
                return "您好，已收到您的消息，客服小艾会尽快为您解答。";
        }
    }
}
