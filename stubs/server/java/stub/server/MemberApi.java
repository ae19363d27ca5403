/*
 * Handles the member endpoints against the in-memory Db alone, with no outside service. SMS codes
 * are printed to standard output, third-party login is always refused, and VIP state comes only
 * from each member's vipUntil field.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import static stub.server.Db.b;
import static stub.server.Db.i;
import static stub.server.Db.o;
import static stub.server.Db.s;

/** Login, profile, follows, blacklist, messages, labels, invitations, VIP state and share cards. */
final class MemberApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        s.on("GET", "Member/vcode", r -> sendCode(r, r.s("mobile")));
        s.on("GET", "Member/vcode4retrieve", r -> sendCode(r, s(r.me(), "phone")));
        s.on("POST", "Member/login", MemberApi::login);
        s.on("POST", "member/loginByThirdParty", r -> {
            // Every third-party login is refused with REFUSED and no provider token is checked, so
            // only phone logins work against this server.
            throw new StubServer.Fail(StubServer.REFUSED, "第三方登录无法在此服务器校验，请使用手机号登录");
        });
        s.on("POST", "Member/retrievePassword", r -> {
            JsonObject me = r.me();
            checkCode(r, s(me, "phone"), r.s("code"));
            if (r.s("password").length() < 6) throw new StubServer.Fail(StubServer.REFUSED, "密码至少6位");
            me.addProperty("password", Db.md5(r.s("password")));
            r.message = "密码已修改";
            return true;
        });
        s.on("GET", "Member/profile", r -> {
            JsonObject me = r.meOrNull(), m = r.s("memberId").isEmpty() ? me : r.row(r.db.members, "memberId", "用户");
            return m == null ? o("id", "") : profile(m, me != null && s(me, "id").equals(s(m, "id")));
        });
        s.on("GET", "Member/updatelogo", r -> update(r, "image"));
        s.on("GET", "Member/updatename", r -> {
            if (r.s("value").trim().isEmpty()) throw new StubServer.Fail(StubServer.REFUSED, "昵称不能为空");
            return update(r, "name");
        });
        s.on("GET", "Member/updatesex", r -> update(r, "sex"));
        s.on("GET", "Member/updateremark", r -> update(r, "remark"));
        s.on("GET", "Member/updateaddress", r -> {
            JsonObject me = r.me();
            for (String k : new String[]{"province", "city", "district", "address"})
                if (r.q.containsKey(k)) me.addProperty(k, r.q.get(k));
            r.message = "修改成功";
            return true;
        });
        s.on("GET", "Member/currentCity", r -> o("city", r.meOrNull() == null || s(r.me(), "city").isEmpty()
                ? s(r.db.seed, "defaultCity") : s(r.me(), "city")));
        s.on("GET", "Member/follow", MemberApi::follow);
        s.on("GET", "Member/isFollowed", r -> r.db.set("follow:" + r.myId()).contains(r.s("memberId")));
        s.on("GET", "Member/followInfo", r -> {
            String id = r.s("memberId").isEmpty() ? r.myId() : r.s("memberId");
            return o("follow", r.db.set("follow:" + id).size(), "followMe", fans(r.db, id).size(), "thumbUp", likesOf(r.db, id));
        });
        s.on("GET", "Member/followList", r -> {
            String id = r.s("memberId").isEmpty() ? s(r.me(), "id") : r.s("memberId");
            List<String> ids = r.b("followMe") ? fans(r.db, id) : new ArrayList<>(r.db.set("follow:" + id));
            return fansBeans(r, ids);
        });
        s.on("GET", "Member/followRecommend", r -> {
            String me = r.myId();
            List<String> ids = r.db.members.keySet().stream()
                    .filter(id -> !id.equals(me) && !s(r.db.member(id), "name").isEmpty()
                            && !r.db.set("follow:" + me).contains(id) && !r.db.blocked(me, id))
                    .sorted(Comparator.comparing((String id) -> -fans(r.db, id).size())).collect(Collectors.toList());
            return fansBeans(r, ids);
        });
        s.on("GET", "Member/findMember", r -> {
            String me = r.myId(), k = r.s("keyword");
            return fansBeans(r, r.db.members.values().stream()
                    .filter(m -> !r.db.blocked(me, s(m, "id")) && !s(m, "name").isEmpty()
                            && (Db.has(s(m, "name"), k) || s(m, "memberId").equals(k)))
                    .map(m -> s(m, "id")).collect(Collectors.toList()));
        });
        s.on("GET", "Member/addToBlackList", r -> {
            String me = s(r.me(), "id"), other = s(r.row(r.db.members, "memberId", "用户"), "id");
            if (me.equals(other)) throw new StubServer.Fail(StubServer.REFUSED, "不能拉黑自己");
            r.db.set("black:" + me).add(other);
            r.db.set("follow:" + me).remove(other);
            r.db.set("follow:" + other).remove(me);
            r.message = "已加入黑名单";
            return true;
        });
        s.on("GET", "Member/removeFromBlackList", r -> {
            r.db.set("black:" + s(r.me(), "id")).remove(r.s("memberId"));
            r.message = "已移出黑名单";
            return false;
        });
        s.on("GET", "Member/blackList", r -> r.db.set("black:" + s(r.me(), "id")).stream().map(r.db::member)
                .map(m -> o("blackListMemberId", s(m, "id"), "name", s(m, "name"), "image", s(m, "image")))
                .collect(Collectors.toList()));
        s.on("GET", "Member/notifies", MemberApi::notifies);
        s.on("GET", "Member/notify", r -> {
            JsonObject n = r.row(r.db.messages, "notifyId", "消息");
            if (!s(n, "memberId").equals(s(r.me(), "id"))) throw new StubServer.Fail(StubServer.GONE, "消息不存在");
            JsonObject out = n.deepCopy();
            n.addProperty("isRead", true);
            return out;
        });
        s.on("GET", "Member/unreadNotifies", r -> {
            String me = r.myId();
            List<JsonObject> out = new ArrayList<>();
            for (int t = 0; t <= 4; t++) {
                int type = t;
                out.add(o("type", t, "unread", r.db.messages.values().stream()
                        .filter(n -> s(n, "memberId").equals(me) && i(n, "type") == type && !b(n, "isRead")).count()));
            }
            return out;
        });
        s.on("GET", "System/getCustomServiceNotifyNew", r -> {
            String me = s(r.me(), "id");
            List<JsonObject> letters = new ArrayList<>();
            for (JsonObject cs : r.db.members.values()) {
                if (!b(cs, "customerService")) continue;
                List<JsonObject> mine = r.db.messages.values().stream()
                        .filter(n -> s(n, "memberId").equals(me) && i(n, "type") == 3).collect(Collectors.toList());
                JsonObject last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
                letters.add(o("csId", s(cs, "id"), "csName", s(cs, "name"), "csImage", s(cs, "image"),
                        "time", s(last, "time"), "content", last == null ? s(cs, "remark") : s(last, "content"),
                        "hasUnread", mine.stream().anyMatch(n -> !b(n, "isRead"))));
            }
            return letters;
        });
        s.on("GET", "memberTag/allGrouped", r -> {
            List<String> mine = Db.strs(Db.arr(r.meOrNull(), "tags"));
            return Db.objs(r.db.seed.getAsJsonArray("labels")).stream().map(g -> o("category", s(g, "category"),
                    "singleCheck", b(g, "singleCheck"), "tags", Db.strs(Db.arr(g, "tags")).stream()
                            .map(t -> o("name", t, "isChecked", mine.contains(t))).collect(Collectors.toList())))
                    .collect(Collectors.toList());
        });
        s.on("GET", "member/myTags", r -> Db.arr(r.me(), "tags"));
        s.on("POST", "memberTag/set", r -> {
            JsonObject me = r.me();
            JsonArray tags = new JsonArray();
            if (r.body.isJsonArray()) for (JsonObject t : Db.objs(r.body.getAsJsonArray()))
                if (b(t, "isChecked") || !t.has("isChecked")) tags.add(s(t, "name"));
            me.add("tags", tags);
            r.message = "标签已保存";
            return tags;
        });
        s.on("GET", "member/recommend", MemberApi::invited);
        s.on("GET", "Member/isCharged", r -> {
            JsonObject me = r.meOrNull();
            // vipUntil is removed from every seeded member in Db, so no member is charged until
            // something later sets that field. The comparison is on ISO date strings, which order
            // the same as the dates.
            boolean charged = me != null && s(me, "vipUntil").compareTo(Db.today()) >= 0;
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : Db.objs(r.db.seed.getAsJsonArray("vipPlans"))) {
                String from = charged ? s(me, "vipUntil") : Db.today();
                items.add(o("id", s(p, "id"), "name", s(p, "name"), "tip", s(p, "tip"), "price", Db.d(p, "price"),
                        "timeout", java.time.LocalDate.parse(from).plusDays(i(p, "days")).toString(),
                        "isSelected", items.isEmpty(), "selected", items.isEmpty()));
            }
            return o("isCharged", charged, "charged", charged, "timeout", charged ? s(me, "vipUntil") : "", "items", items);
        });
        s.on("GET", "Member/shareMember", r -> {
            JsonObject m = r.row(r.db.members, "memberId", "用户");
            return share(r.db, "member/" + s(m, "id"), s(m, "name") + "的闪宠主页",
                    s(m, "remark").isEmpty() ? "来闪宠看看我和毛孩子的日常" : s(m, "remark"), s(m, "image"));
        });
        s.on("GET", "Member/shareApp", r -> share(r.db, "app/flashpet?m=@M", "闪宠", s(r.db.seed, "appSlogan"),
                s(r.db.seed.getAsJsonObject("version"), "icon")));
    }

    private static Object sendCode(Req r, String phone) {
        if (Db.bare(phone).isEmpty()) throw new StubServer.Fail(StubServer.REFUSED, "请输入手机号");
        // The code is four random digits. It is printed to standard output and no text message is
        // sent, so a tester reads it from the console.
        String code = String.format("%04d", RANDOM.nextInt(10000));
        r.db.codes.put(phone.trim(), code);
        r.db.sentCodes.put(phone.trim(), code);
        System.out.println("SMS code for " + phone + ": " + code);
        r.message = "验证码已发送";
        return 60;
    }

    private static void checkCode(Req r, String phone, String code) {
        if (code.isEmpty() || !code.equals(r.db.codes.get(phone.trim())))
            throw new StubServer.Fail(StubServer.REFUSED, "验证码错误");
        r.db.codes.remove(phone.trim());
    }

    private static Object login(Req r) {
        String phone = Db.bare(r.s("mobile")), password = r.s("password");
        if (phone.isEmpty()) throw new StubServer.Fail(StubServer.REFUSED, "请输入手机号");
        JsonObject m = r.db.members.values().stream().filter(x -> s(x, "phone").equals(phone)).findFirst().orElse(null);
        if (!r.s("code").isEmpty() || !r.bo().has("password")) {
            checkCode(r, r.s("mobile"), r.s("code"));
            if (m == null) {
                String id = r.db.id();
                m = o("id", id, "memberId", String.valueOf(100000 + r.db.members.size()), "phone", phone, "password", "",
                        "name", "", "image", "", "sex", 0, "remark", "", "coins", 0, "vipUntil", "", "tags", new JsonArray(),
                        "created", Db.today());
                r.db.members.put(id, m);
                r.db.notify(id, 2, 0, null, "欢迎来到闪宠！完善资料、添加宠物，开始和毛孩子一起训练吧。", "", "", "");
            }
        } else if (m == null || s(m, "password").isEmpty()) {
            throw new StubServer.Fail(StubServer.REFUSED, "该账号未设置密码，请使用验证码登录");
        } else if (!s(m, "password").equals(Db.md5(password))) {
            throw new StubServer.Fail(StubServer.REFUSED, "账号或密码错误");
        }
        // Tokens are random UUIDs kept only in memory, so every session ends when the server
        // restarts.
        String token = UUID.randomUUID().toString().replace("-", "");
        r.db.tokens.put(token, s(m, "id"));
        r.db.logins.put(token, System.currentTimeMillis());
        boolean isNew = s(m, "name").isEmpty();
        r.message = "登录成功";
        return o("id", s(m, "id"), "token", token, "isNew", isNew, "new", isNew, "name", s(m, "name"),
                "image", s(m, "image"), "memberId", s(m, "memberId"), "mobile", phone);
    }

    static JsonObject profile(JsonObject m, boolean mine) {
        JsonObject p = o("id", s(m, "id"), "memberId", s(m, "memberId"), "name", s(m, "name"), "image", s(m, "image"),
                "remark", s(m, "remark"), "sex", i(m, "sex"), "isCustomerService", b(m, "customerService"),
                "customerService", b(m, "customerService"));
        if (mine) for (String k : new String[]{"province", "city", "district", "address"}) p.addProperty(k, s(m, k));
        return p;
    }

    private static Object update(Req r, String field) {
        r.me().addProperty(field, r.s("value"));
        r.message = "修改成功";
        return true;
    }

    private static Object follow(Req r) {
        JsonObject me = r.me(), other = r.row(r.db.members, "memberId", "用户");
        String id = s(other, "id");
        if (id.equals(s(me, "id"))) throw new StubServer.Fail(StubServer.REFUSED, "不能关注自己");
        if (r.db.blocked(s(me, "id"), id)) throw new StubServer.Fail(StubServer.REFUSED, "对方在黑名单中，无法关注");
        boolean now = r.db.toggle("follow:" + s(me, "id"), id, !r.db.set("follow:" + s(me, "id")).contains(id));
        if (now) {
            r.db.notify(id, 4, 0, me, "关注了你", "", s(me, "id"), "");
            TaskApi.done(r, "follow");
        }
        r.message = now ? "关注成功" : "已取消关注";
        return now;
    }

    static List<String> fans(Db db, String id) {
        return db.members.keySet().stream().filter(m -> db.set("follow:" + m).contains(id)).collect(Collectors.toList());
    }

    /** Likes the member's cards have received. */
    static int likesOf(Db db, String id) {
        return db.cards.values().stream().filter(c -> s(c, "ownerId").equals(id) && !b(c, "deleted"))
                .mapToInt(c -> db.set("like:" + s(c, "id")).size()).sum();
    }

    private static List<JsonObject> fansBeans(Req r, List<String> ids) {
        String me = r.myId();
        return r.page(ids).stream().map(r.db::member).map(m -> {
            boolean follow = r.db.set("follow:" + me).contains(s(m, "id"));
            return o("id", s(m, "id"), "name", s(m, "name"), "image", s(m, "image"), "fans", fans(r.db, s(m, "id")).size(),
                    "isFollow", follow, "follow", follow, "isCustomerService", b(m, "customerService"),
                    "customerService", b(m, "customerService"), "remark", s(m, "remark"));
        }).collect(Collectors.toList());
    }

    private static Object notifies(Req r) {
        String me = s(r.me(), "id");
        int type = r.i("type", 0);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject n : r.db.messages.values())
            if (s(n, "memberId").equals(me) && i(n, "type") == type) all.add(0, n);
        List<JsonObject> page = r.page(all), out = new ArrayList<>();
        for (JsonObject n : page) {
            JsonObject x = n.deepCopy();
            x.addProperty("isFollowed", r.db.set("follow:" + me).contains(s(n, "commenterId")));
            // the new-fans list reads the sender as member*
            x.addProperty("memberId", s(n, "commenterId"));
            x.addProperty("memberName", s(n, "commenterName"));
            x.addProperty("memberImage", s(n, "commenterImage"));
            out.add(x);
            n.addProperty("isRead", true);
        }
        return out;
    }

    private static Object invited(Req r) {
        JsonObject me = r.meOrNull(), cfg = r.db.seed.getAsJsonObject("invite");
        if (me == null) return o("show", false, "canDraw", false, "count", 0, "count1", 0, "details", new JsonArray());
        List<JsonObject> invited = r.db.members.values().stream().filter(m -> s(m, "inviterId").equals(s(me, "id")))
                .collect(Collectors.toList());
        int need = Math.max(1, i(cfg, "need")), usable = invited.size() - need * r.db.set("gift:" + s(me, "id")).size();
        return o("show", true, "canDraw", usable >= need, "count", invited.size(), "count1", usable,
                "image", s(cfg, "image"), "tip", String.format(s(cfg, "tip"), need),
                "details", invited.stream().map(m -> o("name", s(m, "name"), "image", s(m, "image"))).collect(Collectors.toList()));
    }

    /** A share card: a page on this server plus title, description and image. */
    static JsonObject share(Db db, String page, String title, String description, String image) {
        return o("url", db.base + "pages/" + page, "title", title, "description", description, "image", image);
    }
}
