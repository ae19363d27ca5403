/*
 * Serves in-memory uploads, drawn placeholder pictures, a synthetic click sound, track-less MP4
 * files and small HTML pages built from the seed data, so no real media is stored or read from
 * disk.
 */
package stub.server;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import static stub.server.Db.s;

/**
 * The non-API paths: upload/… (PUT or POST stores the bytes at an address handed out by
 * File/uploadSignUrl, or below it, and GET serves them back), media/… (pictures and the clicker sound, drawn here, and
 * course videos headed by their length),
 * pages/<kind>/<id> (the web pages that share links and article/party/food views open).
 */
final class Files {

    /** Returns {status, content type, bytes}. */
    static Object[] serve(Db db, String method, String path, byte[] body, String type) {
        if (path.startsWith("upload/")) {
            if (method.equals("PUT") || method.equals("POST")) {
                if (db.set("signedUploads").stream().noneMatch(path::startsWith))
                    return text(403, "upload address not handed out by File/uploadSignUrl");
                // Uploads live only in the in-memory files map, so they are lost when the server
                // process stops.
                db.files.put(path, new Object[]{type == null ? "application/octet-stream" : type, body});
                return new Object[]{200, "application/json; charset=UTF-8",
                        Db.GSON.toJson(Db.o("url", db.base + path, "size", body.length)).getBytes(StandardCharsets.UTF_8)};
            }
            Object[] f = db.files.get(path);
            return f == null ? text(404, "no such file") : new Object[]{200, f[0], f[1]};
        }
        if (path.startsWith("media/")) {
            String name = path.substring(6);
            // Any name ending in .png or .jpg gets a freshly drawn flat-colour picture, since no
            // stored image is looked up, so every such name under media/ answers 200.
            if (name.endsWith(".png") || name.endsWith(".jpg")) return new Object[]{200, name.endsWith(".png") ? "image/png" : "image/jpeg", picture(name)};
            if (name.endsWith(".wav")) return new Object[]{200, "audio/wav", click()};
            // course and ad videos: a few bytes the app downloads, headed by their length; the player's media layer stands in for decoding
            if (name.endsWith(".mp4")) return new Object[]{200, "video/mp4", video(db, name)};
            return text(404, "no such media");
        }
        String[] parts = path.split("/");
        String html = parts.length < 3 ? null : page(db, parts[1], parts[2]);
        return html == null ? text(404, "no such page") : new Object[]{200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8)};
    }

    private static Object[] text(int status, String message) {
        return new Object[]{status, "text/plain; charset=UTF-8", message.getBytes(StandardCharsets.UTF_8)};
    }

    private static String page(Db db, String kind, String id) {
        JsonObject x;
        switch (kind) {
            case "doc":
            case "course":
                x = db.courses.get(id);
                return x == null ? null : html(s(x, "title"), img(s(x, "cover")) + "<p>" + esc(s(x, "subtitle")) + "</p>" + s(x, "content"));
            case "party":
                x = db.parties.get(id);
                return x == null ? null : html(s(x, "title"), img(s(x, "cover")) + "<p>" + esc(s(x, "city") + " " + s(x, "address"))
                        + "</p><p>" + esc(s(x, "startTime") + " ~ " + s(x, "endTime")) + "</p><p>已报名 "
                        + db.set("join:" + id).size() + " 人</p>" + s(x, "content"));
            case "food":
                x = db.foods.get(id);
                if (x == null) return null;
                StringBuilder sb = new StringBuilder(img(s(x, "image")) + "<p>" + esc(s(x, "description")) + "</p><ul>");
                for (String animal : x.getAsJsonObject("severity").keySet()) {
                    int level = x.getAsJsonObject("severity").get(animal).getAsInt();
                    for (JsonObject v : Db.objs(db.seed.getAsJsonArray("severities")))
                        if (Db.i(v, "value") == level) sb.append("<li>").append(esc(s(db.animals.get(animal), "name")))
                                .append("：").append(esc(s(v, "name"))).append("</li>");
                }
                return html(s(x, "name"), sb + "</ul>");
            case "card":
                x = db.cards.get(id);
                if (x == null || Db.b(x, "deleted")) return null;
                StringBuilder pics = new StringBuilder();
                for (JsonObject m : Db.objs(Db.arr(x, "medias"))) pics.append(img(Db.b(m, "isVideo") ? s(m, "cover") : s(m, "url")));
                return html(s(x, "title").isEmpty() ? s(db.member(s(x, "ownerId")), "name") : s(x, "title"),
                        pics + "<p>" + esc(s(x, "content")) + "</p>");
            case "member":
                x = db.member(id);
                return x == null ? null : html(s(x, "name"), img(s(x, "image")) + "<p>" + esc(s(x, "remark")) + "</p>");
            case "pet":
                x = db.pets.get(id);
                return x == null ? null : html(s(x, "name"), img(s(x, "image")) + "<p>" + esc(s(x, "petCategory")) + "</p>");
            case "app":
                JsonObject v = db.seed.getAsJsonObject("version");
                return html("闪宠", "<p>" + esc(s(db.seed, "appSlogan")) + "</p><p><a href=\"" + s(v, "downloadUrl")
                        + "\">下载 " + esc(s(v, "version")) + "</a></p>");
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String img(String url) {
        return url.isEmpty() ? "" : "<img style=\"max-width:100%\" src=\"" + esc(url) + "\">";
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A plain picture whose colour follows the name (hue spread by a multiplicative hash), with a lighter band, 240×240. */
    static byte[] picture(String name) {
        BufferedImage im = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        Color c = Color.getHSBColor(((name.hashCode() * 0x9E3779B1) >>> 24) / 255f, 0.45f, 0.9f);
        g.setColor(c);
        g.fillRect(0, 0, 240, 240);
        g.setColor(c.brighter());
        g.fillOval(60, 60, 120, 120);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, name.endsWith(".png") ? "png" : "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The average colour {r, g, b} of a picture file's bytes, or null when they are no picture ImageIO reads. */
    static int[] meanColour(byte[] bytes) {
        BufferedImage im;
        try {
            im = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
        if (im == null) return null;
        long[] sum = new long[3];
        for (int y = 0; y < im.getHeight(); y++)
            for (int x = 0; x < im.getWidth(); x++) {
                int p = im.getRGB(x, y);
                sum[0] += p >> 16 & 0xff;
                sum[1] += p >> 8 & 0xff;
                sum[2] += p & 0xff;
            }
        long n = (long) im.getWidth() * im.getHeight();
        return new int[]{(int) (sum[0] / n), (int) (sum[1] / n), (int) (sum[2] / n)};
    }

    /**
     * An MP4 file with no track: ftyp, a moov box whose mvhd gives the length that the seed names for this file (a
     * course's duration, an ad's adSeconds, an exam example's course's duration) in ms, and an mdat box of filler.
     */
    private static byte[] video(Db db, String name) {
        int seconds = 0;
        for (JsonObject c : db.courses.values()) {
            if (s(c, "media").endsWith("/" + name)) seconds = Db.i(c, "duration");
            if (s(c, "adFile").endsWith("/" + name)) seconds = Db.i(c, "adSeconds");
        }
        for (JsonObject e : db.exams.values())
            if (s(e, "videoUrl").endsWith("/" + name)) seconds = Db.i(db.courses.get(s(e, "courseId")), "duration");
        byte[] filler = ("video " + name + "\n").repeat(100).getBytes(StandardCharsets.US_ASCII);
        // The file holds no trak box, so a player can read the length from mvhd but finds no
        // frames or sound to play.
        ByteBuffer b = ByteBuffer.allocate(24 + 116 + 8 + filler.length);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII))
                .putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000).putInt(0x10000).putShort((short) 0x100);
        b.position(b.position() + 10).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x40000000);
        b.position(b.position() + 24).putInt(1);
        b.putInt(8 + filler.length).put("mdat".getBytes(StandardCharsets.US_ASCII)).put(filler);
        return b.array();
    }

    /** A 40 ms click as 8-bit mono 22050 Hz WAV. */
    private static byte[] click() {
        int rate = 22050, n = rate / 25;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int k = 0; k < n; k++)
            b.put((byte) (128 + 100 * Math.exp(-k / 60.0) * Math.sin(2 * Math.PI * 3000 * k / rate)));
        return b.array();
    }
}
