// Backend stand-in (stubs/server): a small HTTP server on 127.0.0.1 (port 8077 unless -Dstubserver.port) that
// answers the app's POST routes from the in-memory Store, serves its images, uploads and web pages by GET, and
// runs the customer-service websocket (ChatServer, 127.0.0.1:8078 unless -Dstubserver.wsPort).
// From tests: StubServer.start() / stop() (both idempotent; each start seeds a fresh Store from data.json).
// Alone: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.classpathScope=test
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = Integer.getInteger("stubserver.port", 8077);
    public static final int WS_PORT = Integer.getInteger("stubserver.wsPort", 8078);
    /** The seed file; relative to the project root, where Maven runs. */
    static final String DATA = System.getProperty("stubserver.data", "stubs/server/data.json");

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int[] COLOURS = {0x8BC34A, 0xC08A4A, 0x6D9EB1, 0xD98C8C, 0x9C89B8, 0x7FB5A1, 0xE0B04F, 0xA3A3A3};

    private static HttpServer http;
    private static ChatServer chat;
    private static Store store;
    private static final Map<String, Api.Route> routes = new HashMap<>();

    private StubServer() {
    }

    public static synchronized void start() {
        if (http != null) return;
        try {
            store = new Store("http://" + HOST + ":" + PORT, Paths.get(DATA));
            routes.clear();
            new HomeRoutes(store).register(routes);
            new AccountRoutes(store).register(routes);
            new CommunityRoutes(store).register(routes);
            new CommunityDetailRoutes(store).register(routes);
            new QaRoutes(store).register(routes);
            new ShopRoutes(store).register(routes);
            new SchoolRoutes(store).register(routes);
            new WalletRoutes(store).register(routes);
            new AddressRoutes(store).register(routes);
            new MusicRoutes(store).register(routes);
            new HealthRoutes(store).register(routes);
            new GrouponRoutes(store).register(routes);
            new ScoreRoutes(store).register(routes);
            new TeamRoutes(store).register(routes);
            new VipRoutes(store).register(routes);
            new ScienceRoutes(store).register(routes);
            new DietRoutes(store).register(routes);
            new XueweiRoutes(store).register(routes);
            new AitieRoutes(store).register(routes);
            new HerbRoutes(store).register(routes);
            new CourseRoutes(store).register(routes);
            new PhotoRoutes(store).register(routes);
            new OrderRoutes(store).register(routes);
            new CouponRoutes(store).register(routes);
            new FavoriteRoutes(store).register(routes);
            new AftersaleRoutes(store).register(routes);
            new GoodsRoutes(store).register(routes);
            new CartRoutes(store).register(routes);
            ChatServer.register(routes, store);
            http = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
            http.createContext("/", StubServer::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            chat = new ChatServer(store, new InetSocketAddress(HOST, WS_PORT));
            chat.start();
        } catch (IOException e) {
            http = null;
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        http = null;
        try {
            chat.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        chat = null;
    }

    /** The running server's state (null when stopped). */
    public static synchronized Store store() {
        return store;
    }

    /** The last SMS code sent to mobile for event (register, mobilelogin, resetpwd, changemobile) and not yet used. */
    public static String smsCode(String mobile, String event) {
        return store().smsCode(mobile, event);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[stub-server] http://" + HOST + ":" + PORT + "/  ws://" + HOST + ":" + WS_PORT + "/  (" + routes.size() + " routes, data " + DATA + ")");
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"POST".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            String key = path.replaceAll("^/+|/+$", "");
            Api.Route route = routes.get(key);
            JsonObject out = new JsonObject();
            if (route == null) {
                out.addProperty("code", 0);
                out.addProperty("msg", "接口不存在: /" + key);
                System.out.println("[stub-server] POST /" + key + " -> 404");
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req(ex, key, store);
            try {
                Object data;
                synchronized (store) {
                    data = route.handle(req);
                }
                out.addProperty("code", 1);
                out.addProperty("msg", "");
                out.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            } catch (Api.Fail f) {
                out.addProperty("code", f.code);
                out.addProperty("msg", f.getMessage());
                out.add("data", null);
            }
            System.out.println("[stub-server] POST /" + key + " -> " + out.get("code") + (out.get("code").getAsInt() == 1 ? "" : " " + out.get("msg")));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** GET: generated images, sounds and 3D models under /static/, uploads, and the web pages. */
    private static void serveGet(HttpExchange ex, String path) throws IOException {
        String lower = path.toLowerCase();
        byte[] up = store.uploaded(path);
        if (up != null) {
            send(ex, 200, lower.endsWith(".png") ? "image/png" : lower.matches(".*\\.(jpe?g)$") ? "image/jpeg" : "application/octet-stream", up);
        } else if (lower.startsWith("/static/") && lower.matches(".*\\.(png|jpe?g|gif|webp)$")) {
            // Every image path under /static/ gets a freshly generated 200×200 solid-colour PNG,
            // sent as image/png even when the name ends in .jpg, .gif or .webp; a real static file
            // server returns the stored file instead. The colour is picked from COLOURS by the
            // path's hash, so the same path always gets the same colour.
            send(ex, 200, "image/png", png(200, 200, COLOURS[Math.abs(path.hashCode() % COLOURS.length)]));
        } else if (lower.startsWith("/static/") && lower.endsWith(".wav")) {
            send(ex, 200, "audio/wav", silence());
        } else if (lower.startsWith("/static/") && lower.endsWith(".apk")) { // an update package: an empty zip
            send(ex, 200, "application/vnd.android.package-archive", new byte[]{0x50, 0x4b, 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        } else if (lower.startsWith("/static/") && lower.matches(".*\\.(obj|mtl)$")) { // a 3D model: one triangle and its material
            send(ex, 200, "text/plain; charset=utf-8", (lower.endsWith(".obj") ? "mtllib " + path.replaceAll(".*/|\\.obj$", "") + ".mtl\nusemtl m\nv 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n"
                    : "newmtl m\nKd 0.8 0.6 0.3\n").getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/index/index/(page|help)/?")) {
            String query = String.valueOf(ex.getRequestURI().getQuery());
            String name = query.replaceAll("(^|.*&)name=([^&]*).*", "$2");
            JsonObject page = store.obj(path.contains("help") ? "help" : "pages").getAsJsonObject(name);
            String title = page == null ? "页面不存在" : Api.str(page, "title");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + (page == null ? "" : Api.str(page, "body")) + "</body></html>";
            send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB, no interlace
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeInt(body.length);
        out.write(t);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }

    /** One second of silence, 8 kHz 8-bit mono WAV. */
    static byte[] silence() {
        int n = 8000;
        byte[] w = new byte[44 + n];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(w).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 44; i < w.length; i++) w[i] = (byte) 0x80;
        return w;
    }
}
