// Backend stand-in (stubs/server): the photo diagnosis routes: 面诊 (api/acupoint/face) and 舌诊 (api/acupoint/tongue)
// read the uploaded photo named by `image`, pick a constitution from seed key "diagnosis" by the photo's bytes, keep
// the result as a new row of "records" (the user's 健康足迹) and answer the report; api/my/recordsdetail answers the
// report of a kept record; api/acupoint/baiducommon (AR识物) ranks the herbs as candidates for the uploaded photo;
// 穴位识别: api/acupoint/seetype lists the body parts of seed key "seetypes", api/acupoint/seeinfo places the part's
// acupoints (seed "acupoints") on the uploaded photo by its real size and keeps the result as a type-4 record.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class PhotoRoutes {
    private final Store store;

    PhotoRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Route> r) {
        r.put("api/acupoint/face", req -> diagnose(req, 2, "面诊报告"));
        r.put("api/acupoint/tongue", req -> diagnose(req, 1, "舌诊报告"));
        r.put("api/my/recordsdetail", this::detail);
        r.put("api/acupoint/baiducommon", this::recognize);
        r.put("api/acupoint/seetype", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : store.rows("seetypes")) {
                JsonObject o = t.deepCopy();
                o.remove("groups");
                out.add(o);
            }
            return Api.array(out);
        });
        r.put("api/acupoint/seeinfo", this::seeinfo);
    }

    private Object diagnose(Req req, int type, String name) {
        String image = req.need("image", "请上传照片");
        byte[] photo = store.uploaded(image.replaceFirst("^https?://[^/]+", ""));
        if (photo == null) throw Api.fail("照片不存在");
        JsonObject user = req.optUser();
        JsonObject row = new JsonObject();
        synchronized (store) {
            long id = 0;
            for (JsonObject r : store.rows("records")) id = Math.max(id, Api.num(r, "record_id"));
            row.addProperty("record_id", id + 1);
            row.addProperty("user_id", user == null ? 0 : Api.num(user, "id"));
            row.addProperty("type", type);
            row.addProperty("show_name", name + " " + (id + 1));
            row.addProperty("add_time", System.currentTimeMillis() / 1000);
            row.addProperty("image", image);
            // No image analysis takes place here. The constitution is the hash of the photo's
            // bytes modulo the number of diagnosis rows, so the same photo always gives the same
            // row, and report() reads that row by this index.
            row.addProperty("tizhi", Math.floorMod(Arrays.hashCode(photo), store.table("diagnosis").size()));
            store.table("records").add(row);
        }
        return report(row);
    }

    /** ArBeanBean list: every herb with a score from the photo's bytes and the herb, best first. */
    private Object recognize(Req req) {
        String image = req.need("image", "请上传照片");
        byte[] photo = store.uploaded(image.replaceFirst("^https?://[^/]+", ""));
        if (photo == null) throw Api.fail("识别失败");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : store.rows("herbs")) {
            JsonObject info = new JsonObject();
            info.addProperty("baike_url", "");
            info.addProperty("description", Api.str(h, "gongxiao"));
            info.addProperty("image_url", Api.str(h, "images"));
            JsonObject o = new JsonObject();
            o.addProperty("keyword", Api.str(h, "arplant_title"));
            o.addProperty("root", "植物-中草药");
            // The score is not a recognition result. It is derived from the photo hash and the
            // herb id, folded into 0 to 999 and divided by 1000, so it runs from 0.0 to 0.999 and
            // one photo always ranks the herbs the same way.
            o.addProperty("score", Math.floorMod(Arrays.hashCode(photo) * 31 + (int) Api.num(h, "arplant_id") * 7919, 1000) / 1000.0);
            o.add("baike_info", info);
            out.add(o);
        }
        out.sort(Comparator.comparingDouble(o -> -o.get("score").getAsDouble()));
        return Api.array(out);
    }

    /** FaceBean: the photo's size, and per group of the chosen part its acupoints in the photo's pixels with their info. */
    private Object seeinfo(Req req) {
        String image = req.need("images", "请上传照片");
        JsonObject type = store.find("seetypes", "id", req.str("type"));
        if (type == null) throw Api.fail("部位不存在");
        byte[] photo = store.uploaded(image.replaceFirst("^https?://[^/]+", ""));
        java.awt.image.BufferedImage img = null;
        try {
            if (photo != null) img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(photo));
        } catch (java.io.IOException ignored) {
        }
        if (img == null) throw Api.fail("识别失败");
        JsonArray groups = new JsonArray();
        for (JsonElement g : type.getAsJsonArray("groups")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("points")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject a = store.find("acupoints", "id", Api.str(p, "id"));
                JsonObject at = new JsonObject();
                // Points are not detected on the photo. Each seed point's x and y are scaled by
                // the picture's width and height, so a seed x of 0.5 on an 800-pixel-wide photo
                // lands at 400.
                at.addProperty("x", Math.round(p.get("x").getAsDouble() * img.getWidth()));
                at.addProperty("y", Math.round(p.get("y").getAsDouble() * img.getHeight()));
                JsonObject info = new JsonObject();
                for (String k : new String[]{"meridians", "location", "disease"}) info.addProperty(k, Api.str(a, k));
                JsonObject o = new JsonObject();
                o.addProperty("name", Api.str(a, "name"));
                o.addProperty("position", Api.num(p, "position"));
                o.add("acupoint", at);
                o.add("info", info);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", Api.str(g.getAsJsonObject(), "name"));
            o.add("list", list);
            groups.add(o);
        }
        JsonObject size = new JsonObject();
        size.addProperty("width", img.getWidth());
        size.addProperty("height", img.getHeight());
        JsonObject user = req.optUser();
        JsonObject b = new JsonObject();
        synchronized (store) {
            long id = 0;
            for (JsonObject r : store.rows("records")) id = Math.max(id, Api.num(r, "record_id"));
            b.addProperty("record_id", id + 1);
            b.addProperty("images", image);
            b.add("imgdata", size);
            b.add("apdata", groups);
            JsonObject row = new JsonObject();
            row.addProperty("record_id", id + 1);
            row.addProperty("user_id", user == null ? 0 : Api.num(user, "id"));
            row.addProperty("type", 4);
            row.addProperty("show_name", Api.str(type, "name") + "穴位 " + (id + 1));
            row.addProperty("add_time", System.currentTimeMillis() / 1000);
            row.addProperty("image", image);
            row.add("face", b);
            store.table("records").add(row);
        }
        return b;
    }

    private Object detail(Req req) {
        JsonObject row = store.find("records", "record_id", req.str("record_id"));
        if (row == null || !Api.str(row, "type").equals(req.str("type"))) throw Api.fail("记录不存在");
        if (row.has("face")) return row.get("face");
        return report(row);
    }

    /** FaceConsultBean of a record: its constitution's results, advice, music and goods. */
    private JsonObject report(JsonObject row) {
        JsonArray all = store.table("diagnosis");
        long i = row.has("tizhi") ? Api.num(row, "tizhi") : Api.num(row, "record_id") % all.size();
        JsonObject t = all.get((int) i).getAsJsonObject();
        JsonObject b = new JsonObject();
        b.addProperty("record_id", Api.num(row, "record_id"));
        b.addProperty("show_name", Api.str(row, "show_name"));
        b.addProperty("image", row.has("image") ? Api.str(row, "image") : "");
        for (String k : new String[]{"results", "skin_color", "tiaoli", "zhengxing"}) b.add(k, t.get(k));
        JsonArray music = new JsonArray();
        for (JsonElement id : t.getAsJsonArray("music_ids")) music.add(store.find("music", "audioId", id.getAsString()));
        JsonArray goods = new JsonArray();
        for (JsonElement id : t.getAsJsonArray("goods_ids")) goods.add(store.find("goods", "id", id.getAsString()));
        b.add("musiclist", music);
        b.add("goodslist", goods);
        return b;
    }
}
