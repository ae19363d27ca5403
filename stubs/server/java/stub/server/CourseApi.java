package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stub.server.Db.b;
import static stub.server.Db.d;
import static stub.server.Db.has;
import static stub.server.Db.i;
import static stub.server.Db.o;
import static stub.server.Db.s;

/** Categories, courses and articles, watching, history, exams, banners and parties. */
final class CourseApi {

    static void register(StubServer s) {
        s.on("GET", "Banner/all", r -> r.page(Db.objs(r.db.seed.getAsJsonArray("banners"))));
        s.on("GET", "Coursecategory/categories", r -> Db.objs(r.db.seed.getAsJsonArray("categories")));
        s.on("GET", "Coursecategory/subCategoriesAndTags", r -> Db.objs(r.db.seed.getAsJsonArray("categories")).stream()
                .filter(c -> s(c, "name").equals(r.s("category"))).findFirst()
                .orElse(o("name", r.s("category"), "subCategories", new JsonArray(), "tags", new JsonArray())));
        s.on("POST", "Course/courses", r -> {
            List<String> cats = Db.strs(r.arr("categories")), tags = Db.strs(r.arr("tags"));
            return courses(r, c -> (cats.isEmpty() || cats.stream().anyMatch(Db.strs(Db.arr(c, "categories"))::contains))
                    && (tags.isEmpty() || tags.stream().anyMatch(terms(c)::contains)), r.i("sort", 1));
        });
        s.on("POST", "Course/search", r -> {
            String k = r.s("keyword");
            if (!k.isEmpty()) r.db.searches.merge(k, 1, Integer::sum);
            boolean any = !r.bo().has("mediaType");
            return courses(r, c -> (any || b(c, "isVideo") == (r.i("mediaType", 0) == 0))
                    && (has(s(c, "title"), k) || has(s(c, "subtitle"), k) || terms(c).contains(k)), r.i("sort", 0));
        });
        s.on("GET", "Course/getHotKeywords/", r -> r.db.searches.entrySet().stream()
                .sorted((a, b) -> b.getValue() - a.getValue()).limit(10).map(e -> e.getKey()).collect(Collectors.toList()));
        s.on("GET", "Course/suggest", r -> {
            JsonObject c = r.db.courses.get(r.s("courseId"));
            List<String> cats = Db.strs(Db.arr(c, "categories"));
            return r.db.courses.values().stream().filter(x -> x != c && b(x, "isVideo")
                            && (c == null || Db.strs(Db.arr(x, "categories")).stream().anyMatch(cats::contains)))
                    .sorted(Comparator.comparing((JsonObject x) -> -i(x, "view"))).limit(Math.max(1, r.i("suggestsCount", 5)))
                    .map(CourseApi::course).collect(Collectors.toList());
        });
        s.on("GET", "Course/{id}", r -> detail(r.db, r.row(r.db.courses, null, "课程")));
        s.on("GET", "Course/doc/{id}", r -> detail(r.db, r.row(r.db.courses, null, "文章")));
        s.on("GET", "Course/getCourseCognates", r -> Db.objs(Db.arr(r.row(r.db.courses, "courseId", "课程"), "cognates")).stream()
                .sorted(Comparator.comparing((JsonObject x) -> i(x, "begin"))).map(x -> {
                    JsonObject target = r.db.courses.get(s(x, "showCourseId"));
                    return o("begin", i(x, "begin"), "seconds", i(x, "seconds"), "showCourseId", s(x, "showCourseId"),
                            "showCourseCover", target == null ? s(x, "cover") : s(target, "cover"),
                            "showCourseTitle", target == null ? s(x, "title") : s(target, "title"));
                }).collect(Collectors.toList()));
        s.on("GET", "Course/beginPlay", r -> {
            JsonObject me = r.me(), c = r.row(r.db.courses, "courseId", "课程");
            String mine = s(me, "id"), cid = s(c, "id");
            JsonObject last = r.db.plays.values().stream().filter(p -> s(p, "memberId").equals(mine) && s(p, "courseId").equals(cid))
                    .reduce((a, b) -> b).orElse(null);
            int begin = last == null || b(last, "isFinished") ? 0 : i(last, "played");
            String id = r.db.id();
            r.db.plays.put(id, o("id", id, "memberId", mine, "courseId", cid, "begin", begin, "played", begin,
                    "isFinished", false, "reason", "", "day", Db.today()));
            c.addProperty("view", i(c, "view") + 1);
            r.db.set("history:" + mine).remove(cid);
            r.db.set("history:" + mine).add(cid);
            return o("playId", id, "begin", begin);
        });
        s.on("GET", "Course/endPlay", r -> {
            String mine = s(r.me(), "id");
            JsonObject p = r.db.plays.get(r.s("playId"));
            if (p == null || !s(p, "memberId").equals(mine)) throw new StubServer.Fail(StubServer.GONE, "播放记录不存在");
            p.addProperty("played", r.i("played", 0));
            p.addProperty("reason", r.s("reason"));
            if (r.b("isFinished") && !b(p, "isFinished")) {
                p.addProperty("isFinished", true);
                TaskApi.trained(r, r.db.courses.get(s(p, "courseId")));
            }
            return true;
        });
        s.on("GET", "Course/favorite", r -> {
            r.row(r.db.courses, "courseId", "课程");
            boolean now = r.db.toggle("favcourse:" + s(r.me(), "id"), r.s("courseId"), !r.b("cancel"));
            r.message = now ? "收藏成功" : "已取消收藏";
            return now;
        });
        s.on("GET", "Course/isfavorite", r -> r.db.set("favcourse:" + r.myId()).contains(r.s("courseId")));
        s.on("GET", "Course/favorites", r -> newestFirst(r, "favcourse:"));
        s.on("GET", "Course/history", r -> newestFirst(r, "history:"));
        s.on("GET", "Course/clearHistory", r -> {
            r.db.set("history:" + s(r.me(), "id")).clear();
            return true;
        });
        s.on("GET", "Course/deleteHistory", r -> r.db.set("history:" + s(r.me(), "id")).remove(r.s("courseId")));
        s.on("GET", "Course/getVideoTests", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject e : r.db.exams.values())
                if (s(e, "courseId").equals(r.s("courseId"))) {
                    JsonObject m = r.db.member(s(e, "memberId"));
                    all.add(0, o("videoUrl", s(e, "videoUrl"), "coverUrl", s(e, "coverUrl"), "width", i(e, "width"),
                            "height", i(e, "height"), "memberName", s(m, "name"), "memberImage", s(m, "image"),
                            "petName", s(e, "petName")));
                }
            return r.page(all);
        });
        s.on("POST", "Task/submitTestVideo", r -> {
            JsonObject me = r.me(), c = r.row(r.db.courses, "courseId", "课程");
            if (TaskApi.examState(r.db, s(me, "id"), c) != 1)
                throw new StubServer.Fail(StubServer.REFUSED, b(c, "hasTest") ? "请先看完课程视频，或等待上次考试审核" : "该课程没有考试");
            if (r.s("videoUrl").isEmpty()) throw new StubServer.Fail(StubServer.REFUSED, "请上传考试视频");
            String id = r.db.id();
            r.db.exams.put(id, o("id", id, "memberId", s(me, "id"), "courseId", s(c, "id"), "petName", r.s("petName"),
                    "width", r.i("width", 0), "height", r.i("height", 0), "coverUrl", r.s("coverUrl"),
                    "videoUrl", r.s("videoUrl"), "state", "review", "day", Db.today()));
            r.message = "提交成功，等待审核";
            return true;
        });
        // parties
        s.on("GET", "Party/all", r -> parties(r, p -> has(s(p, "city"), r.s("city")) && has(s(p, "title"), r.s("keyword")), 1));
        s.on("GET", "Party/bycity", r -> parties(r, p -> has(s(p, "city"), r.s("city")), 1));
        s.on("POST", "Party/search", r -> parties(r, p -> has(s(p, "title"), r.s("keyword"))
                || has(s(p, "address"), r.s("keyword")) || has(s(p, "city"), r.s("keyword")), r.i("sort", 0)));
        s.on("GET", "Party/{id}", r -> party(r.db, r.row(r.db.parties, null, "活动"), r.myId()));
        s.on("GET", "Party/isfavorite", r -> r.db.set("favparty:" + r.myId()).contains(r.s("partyId")));
        s.on("GET", "Party/isjoin", r -> r.db.set("join:" + r.s("partyId")).contains(r.myId()));
        s.on("GET", "Party/favorite", r -> {
            r.row(r.db.parties, "partyId", "活动");
            boolean now = r.db.toggle("favparty:" + s(r.me(), "id"), r.s("partyId"), !r.b("cancel"));
            r.message = now ? "收藏成功" : "已取消收藏";
            return now;
        });
        s.on("GET", "Party/join", r -> {
            JsonObject me = r.me(), p = r.row(r.db.parties, "partyId", "活动");
            boolean join = !r.b("exit");
            if (join && !r.db.set("join:" + s(p, "id")).contains(s(me, "id")) && i(p, "limit") > 0
                    && r.db.set("join:" + s(p, "id")).size() >= i(p, "limit"))
                throw new StubServer.Fail(StubServer.REFUSED, "活动名额已满");
            r.message = join ? "报名成功" : "已取消报名";
            return r.db.toggle("join:" + s(p, "id"), s(me, "id"), join);
        });
        s.on("GET", "Party/favorites", r -> {
            List<String> ids = new ArrayList<>(r.db.set("favparty:" + s(r.me(), "id")));
            Collections.reverse(ids);
            return r.page(ids).stream().map(id -> party(r.db, r.db.parties.get(id), r.myId())).collect(Collectors.toList());
        });
        s.on("GET", "Member/shareParty", r -> {
            JsonObject p = r.row(r.db.parties, "id", "活动");
            return MemberApi.share(r.db, "party/" + s(p, "id"), s(p, "title"), s(p, "city") + " " + s(p, "startTime"), s(p, "cover"));
        });
        s.on("GET", "Member/shareCourse", r -> {
            JsonObject c = r.row(r.db.courses, "id", "课程");
            return MemberApi.share(r.db, "course/" + s(c, "id"), s(c, "title"), s(c, "subtitle"), s(c, "cover"));
        });
        s.on("GET", "Member/shareDocument", r -> {
            JsonObject c = r.row(r.db.courses, "id", "文章");
            return MemberApi.share(r.db, "doc/" + s(c, "id"), s(c, "title"), s(c, "subtitle"), s(c, "cover"));
        });
    }

    /** Sub-category and tag names of a course, matched by the filter and the search. */
    private static List<String> terms(JsonObject c) {
        List<String> t = Db.strs(Db.arr(c, "subCategories"));
        t.addAll(Db.strs(Db.arr(c, "tags")));
        return t;
    }

    /** sort: 0 hottest (views), 1 newest, 2 easiest first. */
    private static List<JsonObject> courses(Req r, Predicate<JsonObject> filter, int sort) {
        Comparator<JsonObject> by = sort == 0 ? Comparator.comparing((JsonObject c) -> -i(c, "view"))
                : sort == 2 ? Comparator.comparing((JsonObject c) -> i(c, "difficulty"))
                : Comparator.comparing((JsonObject c) -> s(c, "createTime")).reversed();
        return r.page(r.db.courses.values().stream().filter(filter).sorted(by).collect(Collectors.toList()))
                .stream().map(CourseApi::course).collect(Collectors.toList());
    }

    private static List<JsonObject> newestFirst(Req r, String relation) {
        List<String> ids = new ArrayList<>(r.db.set(relation + s(r.me(), "id")));
        Collections.reverse(ids);
        return r.page(ids).stream().map(r.db.courses::get).map(CourseApi::course).collect(Collectors.toList());
    }

    /** A course or article in a list (CourseBean). */
    static JsonObject course(JsonObject c) {
        return o("id", s(c, "id"), "title", s(c, "title"), "subtitle", s(c, "subtitle"), "cover", s(c, "cover"),
                "view", i(c, "view"), "star", d(c, "star"), "duration", i(c, "duration"), "isVideo", b(c, "isVideo"),
                "media", s(c, "media"));
    }

    /** A course or article opened (CourseDetailBean). */
    private static JsonObject detail(Db db, JsonObject c) {
        if (!b(c, "isVideo")) c.addProperty("view", i(c, "view") + 1);
        JsonObject d = c.deepCopy();
        d.remove("cognates");
        d.remove("content");
        JsonArray tags = new JsonArray();
        for (String t : terms(c)) tags.add(o("tag", t));
        d.add("tagInfos", tags);
        for (String k : new String[]{"chapters", "courseSubtitles", "tools"}) d.add(k, Db.arr(c, k));
        d.addProperty("fileId", b(c, "isVideo") ? "" : db.base + "pages/doc/" + s(c, "id") + "?t=@T");
        return d;
    }

    private static List<JsonObject> parties(Req r, Predicate<JsonObject> filter, int sort) {
        Comparator<JsonObject> by = sort == 0 ? Comparator.comparing((JsonObject p) -> -r.db.set("join:" + s(p, "id")).size())
                : Comparator.comparing((JsonObject p) -> s(p, "startTime")).reversed();
        return r.page(r.db.parties.values().stream().filter(filter).sorted(by).collect(Collectors.toList()))
                .stream().map(p -> party(r.db, p, r.myId())).collect(Collectors.toList());
    }

    /** ActivityBean. */
    private static JsonObject party(Db db, JsonObject p, String viewer) {
        JsonObject a = p.deepCopy();
        a.remove("content");
        // ActivityBean.startTime: epoch seconds
        a.addProperty("startTime", java.time.LocalDateTime.parse(s(p, "startTime").replace(' ', 'T'))
                .atZone(java.time.ZoneId.systemDefault()).toEpochSecond());
        a.addProperty("contentUrl", db.base + "pages/party/" + s(p, "id") + "?t=@T&m=@M");
        a.addProperty("joinCount", db.set("join:" + s(p, "id")).size());
        a.addProperty("isJoin", db.set("join:" + s(p, "id")).contains(viewer));
        a.addProperty("isFavorite", db.set("favparty:" + viewer).contains(s(p, "id")));
        return a;
    }
}
