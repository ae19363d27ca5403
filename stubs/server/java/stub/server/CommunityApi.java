package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stub.server.Db.b;
import static stub.server.Db.has;
import static stub.server.Db.i;
import static stub.server.Db.o;
import static stub.server.Db.s;

/** Posts ("flow cards"), topics, likes, collections, and the comments of posts, courses, articles and parties. */
final class CommunityApi {

    static void register(StubServer s) {
        s.on("GET", "FlowCard/all", r -> cards(r, c -> true));
        s.on("GET", "FlowCard/followCards", r -> {
            Set<String> f = r.db.set("follow:" + r.myId());
            return cards(r, c -> f.contains(s(c, "ownerId")));
        });
        s.on("GET", "FlowCard/findByOwner", r -> {
            String id = r.s("memberId").isEmpty() ? r.myId() : r.s("memberId");
            return cards(r, c -> !id.isEmpty() && s(c, "ownerId").equals(id));
        });
        s.on("POST", "FlowCard/search", r -> {
            String k = r.s("keyword");
            return cards(r, c -> has(s(c, "subject"), k) || has(s(c, "title"), k) || has(s(c, "content"), k));
        });
        s.on("GET", "FlowCard/favorites", r -> {
            List<String> ids = new ArrayList<>(r.db.set("favcard:" + s(r.me(), "id")));
            java.util.Collections.reverse(ids);
            boolean question = r.b("question");
            return r.page(ids.stream().map(r.db.cards::get).filter(c -> !b(c, "deleted") && (i(c, "type") > 0) == question)
                    .collect(Collectors.toList())).stream().map(c -> card(r.db, c, r.myId())).collect(Collectors.toList());
        });
        s.on("GET", "FlowCard/searchSubject", r -> topics(r.db).keySet().stream().filter(t -> has(t, r.s("content")))
                .limit(20).collect(Collectors.toList()));
        s.on("GET", "flowcard/hotsubjects", r -> {
            List<String> seeded = Db.strs(r.db.seed.getAsJsonArray("topics"));
            Map<String, Integer> t = topics(r.db);
            return t.keySet().stream().sorted(Comparator.comparing((String k) -> -t.get(k)))
                    .limit(Math.max(1, r.i("count", 10)))
                    .map(k -> o("title", k, "isCustom", !seeded.contains(k), "count", t.get(k))).collect(Collectors.toList());
        });
        s.on("POST", "FlowCard/create", CommunityApi::create);
        s.on("GET", "FlowCard/{id}", r -> detail(r.db, r.row(r.db.cards, null, "动态"), r.myId()));
        s.on("GET", "FlowCard/getThumbUpInfo", r -> {
            JsonObject c = r.row(r.db.cards, "cardId", "动态");
            return o("thumbUp", r.db.set("like:" + s(c, "id")).size(), "favorite", favorites(r.db, s(c, "id")),
                    "comment", r.db.comments.values().stream().filter(x -> s(x, "kind").equals("FlowCardComment")
                            && s(x, "objectId").equals(s(c, "id")) && !b(x, "deleted")
                            && !b(r.db.comments.get(s(x, "rootId")), "deleted")).count());
        });
        s.on("GET", "FlowCard/thumbUp", r -> {
            JsonObject me = r.me(), c = r.row(r.db.cards, "cardId", "动态");
            boolean was = r.db.set("like:" + s(c, "id")).contains(s(me, "id"));
            boolean now = r.db.toggle("like:" + s(c, "id"), s(me, "id"), !r.b("cancel"));
            if (now && !was) {
                r.db.notify(s(c, "ownerId"), 1, i(c, "type") == 0 ? 4 : 5, me, "赞了你的动态", text(c), s(c, "id"), s(c, "ownerId"));
                TaskApi.done(r, "like");
            }
            return now;
        });
        s.on("GET", "FlowCard/isThumbUp", r -> r.db.set("like:" + r.s("cardId")).contains(r.myId()));
        s.on("GET", "FlowCard/favorite", r -> {
            r.row(r.db.cards, "cardId", "动态");
            return r.db.toggle("favcard:" + s(r.me(), "id"), r.s("cardId"), !r.b("cancel"));
        });
        s.on("GET", "FlowCard/isFavorite", r -> r.db.set("favcard:" + r.myId()).contains(r.s("cardId")));
        s.on("GET", "FlowCard/shareCard", r -> {
            JsonObject c = r.row(r.db.cards, "cardId", "动态");
            JsonObject m = r.db.member(s(c, "ownerId"));
            return MemberApi.share(r.db, "card/" + s(c, "id"), s(c, "title").isEmpty() ? s(m, "name") + "的动态" : s(c, "title"),
                    s(c, "content"), cover(c));
        });
        s.on("GET", "FlowCard/delete", r -> {
            JsonObject c = r.row(r.db.cards, "id", "动态");
            if (!s(c, "ownerId").equals(s(r.me(), "id"))) throw new StubServer.Fail(StubServer.REFUSED, "只能删除自己的动态");
            c.addProperty("deleted", true);
            r.message = "删除成功";
            return true;
        });
        comments(s, "FlowCardComment", db -> db.cards);
        comments(s, "VideoComment", db -> db.courses);
        comments(s, "DocumentComment", db -> db.courses);
        comments(s, "PartyComment", db -> db.parties);
    }

    private static List<JsonObject> cards(Req r, Predicate<JsonObject> filter) {
        String me = r.myId();
        return r.page(r.db.cards.values().stream()
                .filter(c -> !b(c, "deleted") && !r.db.blocked(me, s(c, "ownerId")) && filter.test(c))
                .sorted(Comparator.comparing((JsonObject c) -> -Db.d(c, "time"))).collect(Collectors.toList()))
                .stream().map(c -> card(r.db, c, me)).collect(Collectors.toList());
    }

    /** Topic name → number of cards carrying it (seeded topics count too). */
    private static Map<String, Integer> topics(Db db) {
        Map<String, Integer> t = new java.util.LinkedHashMap<>();
        for (String k : Db.strs(db.seed.getAsJsonArray("topics"))) t.put(k, 0);
        for (JsonObject c : db.cards.values())
            if (!b(c, "deleted") && !s(c, "subject").isEmpty()) t.merge(s(c, "subject"), 1, Integer::sum);
        return t;
    }

    private static long favorites(Db db, String cardId) {
        return db.members.keySet().stream().filter(m -> db.set("favcard:" + m).contains(cardId)).count();
    }

    private static String text(JsonObject c) {
        return s(c, "title").isEmpty() ? s(c, "content") : s(c, "title");
    }

    private static String cover(JsonObject c) {
        JsonArray m = Db.arr(c, "medias");
        if (m.size() == 0) return "";
        JsonObject first = m.get(0).getAsJsonObject();
        return b(first, "isVideo") ? s(first, "cover") : s(first, "url");
    }

    /** A card in a list (DynamicBean). */
    static JsonObject card(Db db, JsonObject c, String viewer) {
        JsonArray medias = Db.arr(c, "medias");
        JsonObject first = medias.size() == 0 ? null : medias.get(0).getAsJsonObject();
        String id = s(c, "id");
        return o("id", id, "type", i(c, "type"), "ownerId", s(c, "ownerId"), "owner", Db.owner(db.member(s(c, "ownerId"))),
                "title", s(c, "title"), "content", s(c, "content"), "subject", s(c, "subject"), "cover", cover(c),
                "coverIsVideo", b(first, "isVideo"), "width", i(first, "width"), "height", i(first, "height"),
                "thumbUp", db.set("like:" + id).size(), "isThumbUp", db.set("like:" + id).contains(viewer),
                "comments", db.comments.values().stream().filter(x -> s(x, "kind").equals("FlowCardComment")
                        && s(x, "objectId").equals(id) && s(x, "rootId").isEmpty() && !b(x, "deleted")).count(),
                "createTime", Db.fmt((long) Db.d(c, "time"), "yyyy-MM-dd HH:mm"));
    }

    /** A card opened (DynamicBeanS). */
    private static JsonObject detail(Db db, JsonObject c, String viewer) {
        JsonObject d = card(db, c, viewer);
        JsonArray medias = new JsonArray();
        for (JsonObject m : Db.objs(Db.arr(c, "medias"))) {
            JsonObject x = m.deepCopy();
            x.addProperty("position", medias.size());
            x.addProperty("id", s(c, "id") + "-" + medias.size());
            medias.add(x);
        }
        d.add("medias", medias);
        d.addProperty("address", s(c, "address"));
        return d;
    }

    private static Object create(Req r) {
        JsonObject me = r.me(), b = r.bo();
        int type = r.i("type", 0);
        JsonArray medias = new JsonArray();
        for (JsonObject m : Db.objs(r.arr("medias"))) {
            if (s(m, "url").isEmpty()) throw new StubServer.Fail(StubServer.REFUSED, "图片或视频地址为空");
            medias.add(o("url", s(m, "url"), "width", i(m, "width"), "height", i(m, "height"),
                    "isVideo", b(m, "isVideo"), "cover", s(m, "cover")));
        }
        if (type == 0 && medias.size() == 0) throw new StubServer.Fail(StubServer.REFUSED, "请至少添加一张图片或一段视频");
        if (r.s("title").trim().isEmpty() && r.s("content").trim().isEmpty())
            throw new StubServer.Fail(StubServer.REFUSED, "请输入内容");
        String id = r.db.id();
        r.db.cards.put(id, o("id", id, "ownerId", s(me, "id"), "type", type, "title", r.s("title"), "content", r.s("content"),
                "subject", r.s("subject").replace("#", "").trim(), "address", r.s("address"), "lat", r.d("lat"), "lng", r.d("lng"),
                "medias", medias, "time", System.currentTimeMillis()));
        TaskApi.done(r, "post");
        r.message = "发布成功";
        return o("id", id);
    }

    // ---- comments: the same five endpoints for posts, courses, articles and parties ----

    private static void comments(StubServer s, String kind, Function<Db, Map<String, JsonObject>> objects) {
        s.on("GET", kind + "/comments", r -> {
            JsonObject parent = comment(r.db, kind, r.s("objectId"));
            String me = r.myId();
            List<JsonObject> list = parent != null ? replies(r.db, parent) : r.db.comments.values().stream()
                    .filter(c -> s(c, "kind").equals(kind) && s(c, "objectId").equals(r.s("objectId"))
                            && s(c, "rootId").isEmpty() && !b(c, "deleted"))
                    .sorted(Comparator.comparing((JsonObject c) -> -Db.d(c, "time"))).collect(Collectors.toList());
            return r.page(list.stream().filter(c -> !r.db.blocked(me, s(c, "commenterId"))).collect(Collectors.toList()))
                    .stream().map(c -> model(r.db, c, me, objects)).collect(Collectors.toList());
        });
        if (!kind.equals("FlowCardComment")) s.on("GET", kind + "/comment", r -> {
            JsonObject c = comment(r.db, kind, r.s("commentId"));
            if (c == null) throw new StubServer.Fail(StubServer.GONE, "评论不存在或已删除");
            return model(r.db, c, r.myId(), objects);
        });
        s.on("POST", kind + "/submit", r -> {
            JsonObject me = r.me(), parent = comment(r.db, kind, r.s("objectId"));
            JsonObject object = objects.apply(r.db).get(parent != null ? s(parent, "objectId") : r.s("objectId"));
            if (object == null || b(object, "deleted")) throw new StubServer.Fail(StubServer.GONE, "评论的内容不存在或已删除");
            JsonArray images = new JsonArray();
            for (String url : Db.strs(r.arr("images"))) if (!url.isEmpty()) images.add(url);
            if (r.s("content").trim().isEmpty() && images.size() == 0) throw new StubServer.Fail(StubServer.REFUSED, "请输入评论内容");
            if (parent != null && r.db.blocked(s(me, "id"), s(parent, "commenterId")))
                throw new StubServer.Fail(StubServer.REFUSED, "对方在黑名单中，无法回复");
            boolean replyToReply = parent != null && !s(parent, "rootId").isEmpty();
            JsonObject target = replyToReply ? r.db.member(s(parent, "commenterId")) : null;
            String id = r.db.id();
            JsonObject c = o("id", id, "kind", kind, "objectId", s(object, "id"),
                    "rootId", parent == null ? "" : replyToReply ? s(parent, "rootId") : s(parent, "id"),
                    "commenterId", s(me, "id"), "content", r.s("content"), "images", images,
                    "targetId", target != null ? s(target, "id") : r.s("targetId"),
                    "targetName", target != null ? s(target, "name") : r.s("targetName"), "time", System.currentTimeMillis());
            r.db.comments.put(id, c);
            int subType = kind.equals("FlowCardComment") ? (i(object, "type") == 0 ? 4 : 5)
                    : kind.equals("VideoComment") ? 1 : kind.equals("DocumentComment") ? 2 : 3;
            String ownerId = s(object, "ownerId");
            r.db.notify(parent != null ? s(parent, "commenterId") : ownerId, 0, subType, me, r.s("content"),
                    parent != null ? s(parent, "content") : text(object), s(object, "id"), ownerId);
            if (kind.equals("FlowCardComment")) TaskApi.done(r, "comment");
            TaskApi.done(r, "anyComment");
            r.message = "评论成功";
            return model(r.db, c, s(me, "id"), objects);
        });
        s.on("GET", kind + "/thumbUp", r -> {
            JsonObject me = r.me(), c = comment(r.db, kind, r.s("objectId"));
            if (c == null) throw new StubServer.Fail(StubServer.GONE, "评论不存在或已删除");
            boolean now = r.db.toggle("clike:" + s(c, "id"), s(me, "id"), !r.db.set("clike:" + s(c, "id")).contains(s(me, "id")));
            if (now) r.db.notify(s(c, "commenterId"), 1, 0, me, "赞了你的评论", s(c, "content"), s(c, "objectId"), "");
            r.message = now ? "点赞成功" : "已取消点赞";
            return now;
        });
        s.on("GET", kind + "/remove", r -> {
            String me = s(r.me(), "id");
            JsonObject c = comment(r.db, kind, r.s("commentId"));
            if (c == null) throw new StubServer.Fail(StubServer.GONE, "评论不存在或已删除");
            if (!me.equals(s(c, "commenterId")) && !me.equals(s(objects.apply(r.db).get(s(c, "objectId")), "ownerId")))
                throw new StubServer.Fail(StubServer.REFUSED, "只能删除自己的评论");
            c.addProperty("deleted", true);
            r.message = "删除成功";
            return true;
        });
    }

    private static JsonObject comment(Db db, String kind, String id) {
        JsonObject c = db.comments.get(id);
        return c == null || !s(c, "kind").equals(kind) || b(c, "deleted") ? null : c;
    }

    private static List<JsonObject> replies(Db db, JsonObject top) {
        return db.comments.values().stream().filter(c -> s(c, "rootId").equals(s(top, "id")) && !b(c, "deleted"))
                .collect(Collectors.toList());
    }

    /** CommentModel / DynamicCommentBean: {comment, buttons, childComments}. */
    private static JsonObject model(Db db, JsonObject c, String viewer, Function<Db, Map<String, JsonObject>> objects) {
        List<JsonObject> replies = s(c, "rootId").isEmpty() ? replies(db, c) : new ArrayList<>();
        String owner = s(objects.apply(db).get(s(c, "objectId")), "ownerId");
        return o("comment", bean(db, c, replies.size()),
                "buttons", o("thumbUp", db.set("clike:" + s(c, "id")).contains(viewer),
                        "delete", !viewer.isEmpty() && (viewer.equals(s(c, "commenterId")) || viewer.equals(owner))),
                "childComments", replies.stream().limit(2).map(x -> bean(db, x, 0)).collect(Collectors.toList()));
    }

    private static JsonObject bean(Db db, JsonObject c, int replies) {
        JsonObject m = db.member(s(c, "commenterId"));
        return o("id", s(c, "id"), "objectId", s(c, "objectId"), "commenterId", s(m, "id"), "commenterName", s(m, "name"),
                "commenterImage", s(m, "image"), "isCustomerService", b(m, "customerService"),
                "customerService", b(m, "customerService"), "content", s(c, "content"), "images", Db.arr(c, "images"),
                "commentTime", (long) Db.d(c, "time") / 1000, "thumbUp", db.set("clike:" + s(c, "id")).size(),
                "comments", replies, "totalPage", (replies + 9) / 10, "targetId", s(c, "targetId"), "targetName", s(c, "targetName"));
    }
}
