package stub.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static stub.server.Db.b;
import static stub.server.Db.i;
import static stub.server.Db.o;
import static stub.server.Db.s;

/** Daily tasks and coins, sign-in, the daily question, training records and badges. */
final class TaskApi {

    static void register(StubServer s) {
        s.on("GET", "Member/signIn", r -> {
            JsonObject me = r.me();
            Set<String> days = r.db.set("signin:" + s(me, "id"));
            if (!days.add(Db.today())) throw new StubServer.Fail(StubServer.REFUSED, "今天已经签到过了");
            int streak = streak(days, LocalDate.now()), coin = signInCoin(r.db, streak);
            award(r, coin);
            r.message = "签到成功";
            return o("date", Db.today(), "isSignIn", true, "coin", coin, "days", streak);
        });
        s.on("GET", "Task/signinBar", r -> {
            Set<String> days = r.db.set("signin:" + r.myId());
            LocalDate today = LocalDate.now();
            int base = days.contains(today.toString()) ? streak(days, today) : streak(days, today.minusDays(1)) + 1;
            List<JsonObject> bar = new ArrayList<>();
            for (int k = -2; k <= 4; k++) {
                LocalDate d = today.plusDays(k);
                boolean signed = days.contains(d.toString());
                int st = k > 0 ? base + k : signed ? streak(days, d) : streak(days, d.minusDays(1)) + 1;
                bar.add(o("date", d.format(DateTimeFormatter.ofPattern("MM.dd")), "isSignIn", signed,
                        "coin", signInCoin(r.db, st), "days", st));
            }
            return bar;
        });
        s.on("GET", "Member/signInList", r -> {
            Set<String> days = r.db.set("signin:" + s(r.me(), "id"));
            LocalDate today = LocalDate.now(), first = today.withDayOfMonth(1);
            List<JsonObject> cells = new ArrayList<>();
            LocalDate d = first.minusDays(first.getDayOfWeek().getValue() % 7);
            while (cells.size() % 7 != 0 || !d.isAfter(today.withDayOfMonth(today.lengthOfMonth()))) {
                cells.add(o("day", d.getDayOfMonth(), "isToday", d.equals(today), "signIn", days.contains(d.toString()),
                        "currentMonth", d.getMonth() == today.getMonth()));
                d = d.plusDays(1);
            }
            return o("month", today.getYear() + "年" + today.getMonthValue() + "月", "list", cells,
                    "todayIsSignin", days.contains(today.toString()), "days", streak(days, today));
        });
        s.on("GET", "Member/signInRankingList", r -> {
            List<JsonObject> rows = r.db.members.values().stream()
                    .map(m -> o("memberId", s(m, "id"), "memberName", s(m, "name"), "memberImage", s(m, "image"),
                            "days", streak(r.db.set("signin:" + s(m, "id")), LocalDate.now())))
                    .filter(x -> i(x, "days") > 0).sorted(Comparator.comparing((JsonObject x) -> -i(x, "days")))
                    .limit(50).collect(Collectors.toList());
            for (int k = 0; k < rows.size(); k++) rows.get(k).addProperty("rank", k + 1);
            return rows;
        });
        s.on("GET", "Member/getSignInNotify", r -> b(r.me(), "signInNotify"));
        s.on("GET", "Member/signInNotify", r -> {
            JsonObject me = r.me();
            me.addProperty("signInNotify", !b(me, "signInNotify"));
            return b(me, "signInNotify");
        });
        s.on("GET", "Task/getTodayQuestion", r -> {
            List<JsonObject> qs = Db.objs(r.db.seed.getAsJsonArray("questions"));
            boolean done = doneToday(r.db, s(r.me(), "id"), "question");
            JsonObject q = qs.get((int) (LocalDate.now().toEpochDay() % qs.size()));
            return o("isFinished", done, "question", o("content", s(q, "content"), "reason", s(q, "reason"),
                    "answers", Db.objs(Db.arr(q, "answers")).stream().map(a -> o("content", s(a, "content"), "isRight", b(a, "isRight")))
                            .collect(Collectors.toList())));
        });
        s.on("GET", "Task/todayQuestionAnswer", r -> {
            if (doneToday(r.db, s(r.me(), "id"), "question")) throw new StubServer.Fail(StubServer.REFUSED, "今天已经回答过了");
            done(r, "question");
            if (r.b("isRight")) award(r, i(tasks(r.db), "questionCoin"));
            r.message = r.b("isRight") ? "回答正确" : "回答错误，明天再来吧";
            return r.b("isRight");
        });
        s.on("GET", "Task/getTodayTasks", r -> {
            JsonObject me = r.me();
            String id = s(me, "id");
            int finished = finishedCount(r.db, id);
            List<JsonObject> social = Db.objs(Db.arr(tasks(r.db), "social")).stream().map(t -> o("title", s(t, "title"),
                    "image", s(t, "image"), "coin", i(t, "coin"), "action", i(t, "action"),
                    // not a training task: courseTrainIndex 0 reads as "exam due"
                    "courseTrainIndex", -1, "isFinished", doneToday(r.db, id, s(t, "id")), "isNotice", false)).collect(Collectors.toList());
            List<JsonObject> train = new ArrayList<>(), tests = new ArrayList<>();
            for (String cid : r.db.set("history:" + id)) {
                JsonObject c = r.db.courses.get(cid);
                if (i(c, "trainDays") > 0) train.add(train(r.db, id, c));
            }
            for (JsonObject c : r.db.courses.values())
                if (b(c, "hasTest")) tests.add(o("title", s(c, "title"), "image", s(c, "cover"), "coin", i(c, "testCoin"),
                        "courseId", s(c, "id"), "state", examState(r.db, id, c)));
            return o("coin", i(me, "coins"), "signInDays", streak(r.db.set("signin:" + id), LocalDate.now()),
                    "finishedCount", finished, "isFinished3", finished >= 3 && !r.db.set("claim3:" + id).contains(Db.today()),
                    "isFinished5", finished >= 5 && !r.db.set("claim5:" + id).contains(Db.today()),
                    "socialTasks", social, "trainTasks", train, "testTasks", tests);
        });
        s.on("GET", "Task/finished3", r -> claim(r, 3));
        s.on("GET", "Task/finished5", r -> claim(r, 5));
        s.on("GET", "Task/trainHistories", r -> {
            String id = s(r.me(), "id");
            List<String> ids = r.db.plays.values().stream().filter(p -> s(p, "memberId").equals(id))
                    .map(p -> s(p, "courseId")).distinct().collect(Collectors.toList());
            Collections.reverse(ids);
            return r.page(ids).stream().map(cid -> {
                JsonObject c = r.db.courses.get(cid), t = train(r.db, id, c);
                return o("id", cid, "courseId", cid, "courseName", s(c, "title"), "courseImage", s(c, "cover"), "title", s(c, "title"),
                        "memberId", id, "coin", i(c, "coin"), "courseTrainIndex", i(t, "courseTrainIndex"),
                        "isFinished", !r.db.set("trained:" + id + ":" + cid).isEmpty(), "isNotice", b(t, "isNotice"),
                        "isTested", r.db.exams.values().stream().anyMatch(e -> s(e, "memberId").equals(id) && s(e, "courseId").equals(cid)));
            }).collect(Collectors.toList());
        });
        s.on("GET", "Badge/all", r -> {
            String id = r.myId();
            return r.page(new ArrayList<>(r.db.badges.values())).stream().map(g -> badge(r.db, id, g)).collect(Collectors.toList());
        });
        s.on("GET", "Badge/{id}", r -> badge(r.db, r.myId(), findBadge(r.db, r.pathId)));
        s.on("GET", "Member/shareBadge", r -> {
            JsonObject me = r.me(), b = badge(r.db, s(me, "id"), findBadge(r.db, r.s("id")));
            return o("memberName", s(me, "name"), "memberImage", s(me, "image"), "badgeName", s(b, "name"),
                    "badgeImage", s(b, "image"), "condition", s(b, "condition"), "qrCode", r.db.base + "media/qrcode-member-" + s(me, "id") + ".png");
        });
        s.on("GET", "System/badgeDialogs", r -> {
            JsonObject me = r.meOrNull();
            List<JsonObject> fresh = new ArrayList<>();
            if (me != null) for (JsonObject g : r.db.badges.values())
                for (JsonObject level : levels(g))
                    if (metric(r.db, s(me, "id"), s(level, "rule")) >= i(level, "count")
                            && r.db.set("shownBadge:" + s(me, "id")).add(s(level, "id")))
                        fresh.add(badge(r.db, s(me, "id"), level));
            if (fresh.isEmpty()) throw new StubServer.Fail(StubServer.REFUSED, "没有新获得的勋章");
            JsonObject first = fresh.get(0).deepCopy();
            first.add("badges", Db.jarr(fresh));
            return first;
        });
    }

    static JsonObject tasks(Db db) {
        return db.seed.getAsJsonObject("tasks");
    }

    /** Records that the member did something today; the first time a day, a task of that id pays its coin. */
    static void done(Req r, String kind) {
        String id = s(r.me(), "id");
        boolean first = !doneToday(r.db, id, kind);
        r.db.actions.add(o("m", id, "kind", kind, "day", Db.today()));
        if (first) for (JsonObject t : Db.objs(Db.arr(tasks(r.db), "social")))
            if (s(t, "id").equals(kind)) award(r, i(t, "coin"));
    }

    static boolean doneToday(Db db, String member, String kind) {
        String today = Db.today();
        return db.actions.stream().anyMatch(a -> s(a, "m").equals(member) && s(a, "kind").equals(kind) && s(a, "day").equals(today));
    }

    static void award(Req r, int coin) {
        JsonObject me = r.me();
        me.addProperty("coins", i(me, "coins") + coin);
        r.coin += coin;
    }

    /** A course watched to the end: one training day, paid once a day. */
    static void trained(Req r, JsonObject course) {
        String id = s(r.me(), "id");
        if (r.db.set("trained:" + id + ":" + s(course, "id")).add(Db.today()) && i(course, "trainDays") > 0)
            award(r, i(course, "coin"));
        done(r, "course");
    }

    /** 0 locked (not watched to the end), 1 can take the exam, 2 waiting for review, -1 no exam. */
    static int examState(Db db, String member, JsonObject course) {
        if (!b(course, "hasTest")) return -1;
        if (db.exams.values().stream().anyMatch(e -> s(e, "memberId").equals(member) && s(e, "courseId").equals(s(course, "id"))
                && s(e, "state").equals("review"))) return 2;
        return db.set("trained:" + member + ":" + s(course, "id")).isEmpty() ? 0 : 1;
    }

    /** A training task: courseTrainIndex is today's session (1…trainDays), 0 once all sessions are done. */
    private static JsonObject train(Db db, String member, JsonObject c) {
        Set<String> days = db.set("trained:" + member + ":" + s(c, "id"));
        boolean today = days.contains(Db.today());
        int n = days.size(), total = i(c, "trainDays");
        int index = today ? n : n >= total ? 0 : n + 1;
        return o("title", s(c, "title"), "image", s(c, "cover"), "coin", i(c, "coin"), "courseId", s(c, "id"), "action", 0,
                "courseTrainIndex", index, "isFinished", today, "isNotice", today && n < total);
    }

    private static int finishedCount(Db db, String member) {
        int n = doneToday(db, member, "question") ? 1 : 0;
        if (db.set("signin:" + member).contains(Db.today())) n++;
        for (JsonObject t : Db.objs(Db.arr(tasks(db), "social"))) if (doneToday(db, member, s(t, "id"))) n++;
        return Math.min(5, n);
    }

    private static Object claim(Req r, int need) {
        String id = s(r.me(), "id");
        if (finishedCount(r.db, id) < need) throw new StubServer.Fail(StubServer.REFUSED, "完成" + need + "个任务后才能领取");
        if (!r.db.set("claim" + need + ":" + id).add(Db.today())) throw new StubServer.Fail(StubServer.REFUSED, "今天已经领取过了");
        award(r, i(tasks(r.db), "finished" + need + "Coin"));
        r.message = "领取成功";
        return true;
    }

    static int streak(Set<String> days, LocalDate end) {
        int n = 0;
        while (days.contains(end.minusDays(n).toString())) n++;
        return n;
    }

    private static int signInCoin(Db db, int streak) {
        com.google.gson.JsonArray coins = Db.arr(tasks(db), "signInCoins");
        return coins.get(Math.max(0, Math.min(streak, coins.size()) - 1)).getAsInt();
    }

    private static List<JsonObject> levels(JsonObject group) {
        List<JsonObject> l = Db.objs(Db.arr(group, "badges"));
        return l.isEmpty() ? Collections.singletonList(group) : l;
    }

    private static JsonObject findBadge(Db db, String id) {
        for (JsonObject g : db.badges.values()) {
            if (s(g, "id").equals(id)) return g;
            for (JsonObject level : Db.objs(Db.arr(g, "badges"))) if (s(level, "id").equals(id)) return level;
        }
        throw new StubServer.Fail(StubServer.GONE, "勋章不存在");
    }

    /** BadgeBean with isChecked (earned) worked out for the member, levels included. */
    private static JsonObject badge(Db db, String member, JsonObject g) {
        JsonObject b = o("id", s(g, "id"), "name", s(g, "name"), "image", s(g, "image"), "imageGray", s(g, "imageGray"),
                "condition", s(g, "condition"));
        boolean earned = false;
        if (g.has("badges")) {
            List<JsonObject> levels = new ArrayList<>();
            for (JsonObject level : levels(g)) {
                JsonObject x = badge(db, member, level);
                earned |= b(x, "isChecked");
                levels.add(x);
            }
            b.add("badges", Db.jarr(levels));
        } else {
            earned = !member.isEmpty() && metric(db, member, s(g, "rule")) >= i(g, "count");
        }
        b.addProperty("isChecked", earned);
        b.addProperty("checked", earned);
        return b;
    }

    private static int metric(Db db, String member, String rule) {
        switch (rule) {
            case "signInDays":
                return streak(db.set("signin:" + member), LocalDate.now());
            case "posts":
                return (int) db.cards.values().stream().filter(c -> s(c, "ownerId").equals(member) && !b(c, "deleted")).count();
            case "pets":
                return (int) db.pets.values().stream().filter(p -> s(p, "memberId").equals(member)).count();
            case "fans":
                return MemberApi.fans(db, member).size();
            case "comments":
                return (int) db.comments.values().stream().filter(c -> s(c, "commenterId").equals(member)).count();
            case "courses":
                return (int) db.courses.keySet().stream().filter(c -> !db.set("trained:" + member + ":" + c).isEmpty()).count();
            default:
                return 0;
        }
    }
}
