// Backend stand-in (stubs/server): one POST request, read once. Query, form-urlencoded and JSON fields
// (top-level values) land in one field map; multipart parts too, with file parts kept aside; the login
// token comes from the "token" header, an "Authorization: Bearer" header or a "token" field.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

final class Req {
    /** An uploaded multipart part. */
    static final class Part {
        final String filename;
        final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    final String path;
    final Store store;
    final Map<String, String> fields = new HashMap<>();
    final Map<String, Part> files = new HashMap<>();
    JsonObject json = new JsonObject();
    private final String headerToken;

    Req(HttpExchange ex, String path, Store store) throws IOException {
        this.path = path;
        this.store = store;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = ex.getRequestHeaders().getFirst("token");
        if ((token == null || token.isEmpty()) && auth != null && auth.startsWith("Bearer ")) token = auth.substring(7).trim();
        headerToken = token == null ? "" : token;
        form(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (type.contains("json") || text.trim().startsWith("{")) {
            JsonElement e = text.trim().isEmpty() ? null : JsonParser.parseString(text);
            if (e != null && e.isJsonObject()) json = e.getAsJsonObject();
            // Only top-level primitive JSON values become fields, read with getAsString, so
            // numbers and booleans arrive as text. Nested objects and arrays are reachable only
            // through json.
            for (Entry<String, JsonElement> f : json.entrySet()) {
                if (f.getValue().isJsonPrimitive()) fields.put(f.getKey(), f.getValue().getAsString());
            }
        } else {
            form(text);
        }
    }

    /** A field's value, trimmed; "" when absent. */
    String str(String name) {
        String v = fields.get(name);
        return v == null ? "" : v.trim();
    }

    /** A field that must be non-empty, else an error answer with msg. */
    String need(String name, String msg) {
        String v = str(name);
        if (v.isEmpty()) throw Api.fail(msg);
        return v;
    }

    int integer(String name, int otherwise) {
        try {
            return (int) Double.parseDouble(str(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The requested page, 1-based. */
    int page() {
        return Math.max(1, integer("page", 1));
    }

    String token() {
        return headerToken.isEmpty() ? str("token") : headerToken;
    }

    /** The logged-in user, or null. */
    JsonObject optUser() {
        return store.userByToken(token());
    }

    /** The logged-in user, or the 401 answer. */
    JsonObject user() {
        JsonObject u = optUser();
        if (u == null) throw new Api.Fail(401, "请先登录");
        return u;
    }

    private void form(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /**
     * This is a simple multipart reader: it assumes a CRLF after each boundary and before the
     * next, and takes name and filename from the part headers by regex. Unlike a full
     * multipart/form-data parser, it keeps no per-part Content-Type.
     */
    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2; // past the boundary and its CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, next - 2 - (headEnd + 4))]; // less the CRLF before the boundary
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                files.put(name, new Part(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), content));
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
