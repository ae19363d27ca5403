package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The server's in-memory state and the JSON helpers the handlers share. */
final class Db {
    static final Gson GSON = new Gson();

    final String base;
    final JsonObject seed;
    /** How long a token lives after its login, in ms; 0: sessions do not end. */
    final long sessionMillis;
    /** Operator data from the seed, by id; rows are changed in place (view counts…). */
    final Map<String, JsonObject> courses, parties, foods, animals, badges, petCategories;
    final Map<String, JsonObject> members = new LinkedHashMap<>(), cards = new LinkedHashMap<>(),
            comments = new LinkedHashMap<>(), pets = new LinkedHashMap<>(), events = new LinkedHashMap<>(),
            messages = new LinkedHashMap<>(), orders = new LinkedHashMap<>(), charges = new LinkedHashMap<>(),
            exams = new LinkedHashMap<>(), plays = new LinkedHashMap<>(), feedback = new LinkedHashMap<>();
    /** token → member id; phone as asked for → SMS code still unused / last code sent. */
    final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>(), sentCodes = new HashMap<>();
    /** token → the time of its login (ms). */
    final Map<String, Long> logins = new HashMap<>();
    /** Relations: "follow:<a>" → members a follows, "like:<card>" → members who like it, … */
    final Map<String, Set<String>> rel = new HashMap<>();
    /** Things members did, for the daily tasks: {m, kind, day}. */
    final List<JsonObject> actions = new ArrayList<>();
    final Map<String, Integer> searches = new HashMap<>();
    /** Uploaded files by path: {content type, bytes}. */
    final Map<String, Object[]> files = new HashMap<>();
    private long seq = 10000;

    /** Seeded from the file seedFile names, or from the bundled seed.json when it is empty. */
    Db(String base, String seedFile, int sessionSeconds) {
        this.base = base;
        this.sessionMillis = sessionSeconds * 1000L;
        try (InputStream in = seedFile.isEmpty() ? Db.class.getResourceAsStream("seed.json") : new FileInputStream(seedFile)) {
            if (in == null) throw new IllegalStateException("stub/server/seed.json is not on the class path");
            seed = GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base), JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        courses = table("courses");
        parties = table("parties");
        foods = table("foods");
        animals = table("animals");
        badges = table("badges");
        petCategories = table("petCategories");
        for (JsonObject m : table("members").values()) {
            m.remove("vipUntil");   // membership comes only from a paid order, never from the seed
            members.put(s(m, "id"), m);
        }
        exams.putAll(table("exams"));
        for (JsonObject c : table("cards").values()) {
            c.addProperty("time", System.currentTimeMillis() - 3600_000L * (cards.size() + 1));
            cards.put(s(c, "id"), c);
        }
        for (String w : strs(seed.getAsJsonArray("hotKeywords"))) searches.put(w, 10 - searches.size());
    }

    private Map<String, JsonObject> table(String key) {
        Map<String, JsonObject> t = new LinkedHashMap<>();
        for (JsonObject o : objs(seed.getAsJsonArray(key))) t.put(s(o, "id"), o);
        return t;
    }

    String id() {
        return String.valueOf(++seq);
    }

    Set<String> set(String key) {
        return rel.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    /** Adds or removes v; returns whether v is in the set afterwards. */
    boolean toggle(String key, String v, boolean add) {
        if (add) set(key).add(v);
        else set(key).remove(v);
        return add;
    }

    JsonObject member(String id) {
        return members.get(id);
    }

    /** The poster of a card or comment as the app shows it. */
    static JsonObject owner(JsonObject m) {
        return o("id", s(m, "id"), "name", s(m, "name"), "image", s(m, "image"),
                "isCustomerService", b(m, "customerService"), "customerService", b(m, "customerService"));
    }

    boolean blocked(String me, String other) {
        return set("black:" + me).contains(other) || set("black:" + other).contains(me);
    }

    /**
     * A message to member {@code to} (MessageBean): type 0 comment, 1 like, 2 system, 3 feedback /
     * customer service, 4 new fan; subType 1 course, 2 article, 3 party, 4 post, 5 question.
     */
    void notify(String to, int type, int subType, JsonObject from, String content, String ref, String linkId, String ownerId) {
        if (to == null || to.isEmpty() || (from != null && s(from, "id").equals(to))) return;
        long now = System.currentTimeMillis();
        String id = id();
        messages.put(id, o("id", id, "memberId", to, "type", type, "subType", subType,
                "commenterId", from == null ? "" : s(from, "id"), "commenterName", from == null ? "闪宠" : s(from, "name"),
                "commenterImage", from == null ? "" : s(from, "image"),
                "isCustomerService", from != null && b(from, "customerService"),
                "content", content, "refContent", ref, "linkId", linkId, "targetId", ownerId, "appendData", ownerId,
                "sendTime", now / 1000, "time", fmt(now, "yyyy-MM-dd HH:mm"), "isRead", false));
    }

    // ---- JSON helpers ----

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? 0 : (int) e.getAsDouble();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? 0 : e.getAsDouble();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static List<String> strs(JsonArray a) {
        List<String> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsString());
        return l;
    }

    static JsonArray jarr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(GSON.toJsonTree(x));
        return a;
    }

    static boolean has(String text, String keyword) {
        return keyword == null || keyword.isEmpty() || (text != null && text.toLowerCase().contains(keyword.toLowerCase()));
    }

    /** A phone as the app sends it, "<cc>-<phone>" or bare, reduced to the bare phone. */
    static String bare(String phone) {
        String p = phone == null ? "" : phone.trim();
        return p.substring(p.indexOf('-') + 1);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
