package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** One API request: query, JSON body, token; handlers set message and coin for the envelope. */
final class Req {
    final Db db;
    final String method, path;
    final Map<String, String> q;
    final JsonElement body;
    final String token;
    String pathId = "";
    String message = "成功";
    int coin;

    Req(Db db, String method, String path, Map<String, String> q, byte[] body, String token) {
        this.db = db;
        this.method = method;
        this.path = path;
        this.q = q;
        String text = new String(body, StandardCharsets.UTF_8).trim();
        this.body = text.isEmpty() ? new JsonObject() : Db.GSON.fromJson(text, JsonElement.class);
        this.token = token == null ? "" : token.trim();
    }

    /** The member of the token; 10004 when the token is missing or unknown. */
    JsonObject me() {
        JsonObject m = meOrNull();
        if (m == null) throw new StubServer.Fail(StubServer.NOT_LOGGED_IN, "请先登录");
        return m;
    }

    /** The member of the token, null for a guest (empty token); 10004 for an unknown token. */
    JsonObject meOrNull() {
        if (token.isEmpty()) return null;
        Long login = db.logins.get(token);
        if (login != null && db.sessionMillis > 0 && System.currentTimeMillis() - login >= db.sessionMillis) db.tokens.remove(token);
        String id = db.tokens.get(token);
        if (id == null) throw new StubServer.Fail(StubServer.NOT_LOGGED_IN, "登录已失效，请重新登录");
        return db.members.get(id);
    }

    String myId() {
        JsonObject m = meOrNull();
        return m == null ? "" : Db.s(m, "id");
    }

    JsonObject bo() {
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** A parameter from the query, else from the JSON body; "" when absent. */
    String s(String k) {
        String v = q.get(k);
        if (v != null) return v;
        JsonElement e = bo().get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    int i(String k, int def) {
        String v = s(k);
        try {
            return v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double d(String k) {
        String v = s(k);
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    boolean b(String k) {
        String v = s(k);
        return v.equals("true") || v.equals("1");
    }

    JsonArray arr(String k) {
        JsonElement e = bo().get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The id named by k (or the path id), which must name a row of the table. */
    JsonObject row(Map<String, JsonObject> table, String k, String what) {
        String id = k == null ? pathId : s(k);
        JsonObject o = table.get(id);
        if (o == null || Db.b(o, "deleted")) throw new StubServer.Fail(StubServer.GONE, what + "不存在或已删除");
        return o;
    }

    /** Rows page/size of a list (page from 1). */
    <T> List<T> page(List<T> all) {
        int size = Math.max(1, i("size", 10)), page = Math.max(1, i("page", 1));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
