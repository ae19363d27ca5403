package stub.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static stub.server.Db.has;
import static stub.server.Db.i;
import static stub.server.Db.o;
import static stub.server.Db.s;

/** Pets with their records and vaccines, pet breeds, and the food encyclopedia (animals, foods, severities). */
final class PetApi {

    static void register(StubServer s) {
        s.on("GET", "PetCategory/allNew", r -> breeds(r, ""));
        s.on("GET", "PetCategory/searchNew", r -> breeds(r, r.s("keyword")));
        s.on("POST", "Pet/create", r -> {
            JsonObject me = r.me();
            String id = r.db.id();
            JsonObject p = o("id", id, "memberId", s(me, "id"));
            r.db.pets.put(id, fill(r, p));
            r.message = "添加成功";
            return pet(p);
        });
        s.on("POST", "Pet/{id}", r -> {
            JsonObject p = mine(r, null);
            fill(r, p);
            r.message = "保存成功";
            return pet(p);
        });
        s.on("GET", "Pet/delete", r -> {
            JsonObject p = mine(r, "id");
            r.db.pets.remove(s(p, "id"));
            r.db.events.values().removeIf(e -> s(e, "petId").equals(s(p, "id")));
            r.message = "删除成功";
            return true;
        });
        s.on("GET", "Pet/petsCount", r -> pets(r.db, s(r.me(), "id")).size());
        s.on("GET", "Pet/pets", r -> {
            String id = r.s("memberId").isEmpty() ? r.myId() : r.s("memberId");
            return r.page(pets(r.db, id)).stream().map(PetApi::pet).collect(Collectors.toList());
        });
        s.on("GET", "Pet/{id}", r -> pet(r.row(r.db.pets, null, "宠物")));
        s.on("GET", "Member/sharePet", r -> {
            JsonObject p = r.row(r.db.pets, "id", "宠物"), m = r.db.member(s(p, "memberId")), x = pet(p);
            return o("memberName", s(m, "name"), "memberImage", s(m, "image"), "petName", s(p, "name"), "petImage", s(p, "image"),
                    "age", i(x, "age"), "petSex", i(p, "sex"), "petCategory", s(p, "petCategory"), "petBirthday", s(p, "birthDay"),
                    "qrCode", r.db.base + "media/qrcode-pet-" + s(p, "id") + ".png");
        });
        s.on("POST", "Pet/addEvent", r -> {
            JsonObject p = mine(r, "petId");
            if (r.s("content").trim().isEmpty()) throw new StubServer.Fail(StubServer.REFUSED, "请填写记录内容");
            if (date(r.s("createTime")) == null) throw new StubServer.Fail(StubServer.REFUSED, "日期格式应为 yyyy.MM.dd");
            String id = r.db.id();
            r.db.events.put(id, o("id", id, "petId", s(p, "id"), "type", r.i("type", 0), "content", r.s("content"),
                    "createTime", date(r.s("createTime")).toString()));
            r.message = "记录成功";
            return true;
        });
        s.on("GET", "Pet/Events", r -> {
            JsonObject p = r.row(r.db.pets, "petId", "宠物");
            Map<String, List<JsonObject>> years = new TreeMap<>(Comparator.reverseOrder());
            r.db.events.values().stream().filter(e -> s(e, "petId").equals(s(p, "id")))
                    .sorted(Comparator.comparing((JsonObject e) -> s(e, "createTime")).reversed())
                    .forEach(e -> years.computeIfAbsent(s(e, "createTime").substring(0, 4), k -> new ArrayList<>()).add(e));
            return years.entrySet().stream().map(e -> o("year", e.getKey(), "events", e.getValue())).collect(Collectors.toList());
        });
        s.on("GET", "Pet/getVaccines", r -> {
            JsonObject breed = r.db.petCategories.get(s(r.row(r.db.pets, "petId", "宠物"), "petCategoryId"));
            String kind = breed == null ? "D" : s(breed, "category");
            return Db.objs(r.db.seed.getAsJsonObject("vaccines").getAsJsonArray(kind)).stream().map(v -> o("name", s(v, "name"),
                    "details", Db.strs(Db.arr(v, "details")).stream().map(n -> o("name", n)).collect(Collectors.toList())))
                    .collect(Collectors.toList());
        });
        s.on("GET", "Pet/removeEvent", r -> {
            JsonObject e = r.row(r.db.events, "eventId", "记录"), p = r.db.pets.get(s(e, "petId"));
            if (!s(p, "memberId").equals(s(r.me(), "id"))) throw new StubServer.Fail(StubServer.REFUSED, "只能删除自己宠物的记录");
            r.db.events.remove(s(e, "id"));
            r.message = "删除成功";
            return true;
        });
        // food encyclopedia
        s.on("GET", "Animal/all", r -> r.page(new ArrayList<>(r.db.animals.values())));
        s.on("GET", "Animal/grouped", r -> {
            String animal = s(r.row(r.db.animals, "animalId", "动物"), "id");
            return Db.objs(r.db.seed.getAsJsonArray("severities")).stream().map(v -> o("severityName", s(v, "name"),
                    "severityValue", i(v, "value"), "top5", foods(r.db, animal, i(v, "value"), "").stream().limit(5)
                            .map(f -> food(r.db, f, animal)).collect(Collectors.toList()))).collect(Collectors.toList());
        });
        s.on("GET", "Animal/poisons", r -> foodPage(r, r.i("severity", -1)));
        s.on("POST", "Animal/search", r -> foodPage(r, r.bo().has("severity") ? r.i("severity", -1) : -1));
        s.on("GET", "Animal/poisonUrl", r -> {
            JsonObject f = r.row(r.db.foods, "poisonId", "食物");
            return o("id", s(f, "id"), "title", s(f, "name"), "subTitle", s(f, "description"), "image", s(f, "image"),
                    "url", r.db.base + "pages/food/" + s(f, "id") + "?from=app");
        });
        s.on("POST", "Animal/searchByImage", r -> {
            // the food of this animal whose picture (drawn by Files) has the average colour nearest the photo's
            String animal = s(r.row(r.db.animals, "animalId", "动物"), "id");
            int[] c;
            try {
                c = Files.meanColour(Base64.getMimeDecoder().decode(r.s("image")));
            } catch (IllegalArgumentException e) {
                c = null;
            }
            if (c == null) throw new StubServer.Fail(StubServer.REFUSED, "图片无法读取");
            int[] photo = c;
            JsonObject f = foods(r.db, animal, -1, "").stream().min(Comparator.comparingInt((JsonObject x) -> {
                int[] m = Files.meanColour(Files.picture(s(x, "image").substring(s(x, "image").lastIndexOf('/') + 1)));
                return (m[0] - photo[0]) * (m[0] - photo[0]) + (m[1] - photo[1]) * (m[1] - photo[1]) + (m[2] - photo[2]) * (m[2] - photo[2]);
            })).orElseThrow(() -> new StubServer.Fail(StubServer.REFUSED, "暂时无法识别图片中的食物，请输入名称搜索"));
            JsonObject x = food(r.db, f, animal);
            x.addProperty("title", s(f, "name"));
            x.addProperty("url", r.db.base + "pages/food/" + s(f, "id") + "?from=app");
            return x;
        });
    }

    private static List<JsonObject> breeds(Req r, String keyword) {
        String kind = r.s("category");
        return r.page(r.db.petCategories.values().stream()
                .filter(c -> (kind.isEmpty() || s(c, "category").equals(kind)) && has(s(c, "name"), keyword))
                .collect(Collectors.toList()));
    }

    private static JsonObject mine(Req r, String key) {
        JsonObject p = r.row(r.db.pets, key, "宠物");
        if (!s(p, "memberId").equals(s(r.me(), "id"))) throw new StubServer.Fail(StubServer.REFUSED, "这不是你的宠物");
        return p;
    }

    private static JsonObject fill(Req r, JsonObject p) {
        if (r.s("name").trim().isEmpty()) throw new StubServer.Fail(StubServer.REFUSED, "请填写宠物名字");
        if (!r.s("birthDay").isEmpty() && date(r.s("birthDay")) == null)
            throw new StubServer.Fail(StubServer.REFUSED, "生日格式应为 yyyy.MM.dd");
        JsonObject breed = r.db.petCategories.get(r.s("petCategoryId"));
        for (String k : new String[]{"petCategoryId", "name", "birthDay", "image", "placementSite", "adoptionTime"})
            p.addProperty(k, r.s(k));
        p.addProperty("petCategory", breed != null ? s(breed, "name") : r.s("petCategory"));
        p.addProperty("sex", r.i("sex", 0));
        p.addProperty("weight", (float) r.d("weight"));
        return p;
    }

    private static List<JsonObject> pets(Db db, String memberId) {
        return db.pets.values().stream().filter(p -> !memberId.isEmpty() && s(p, "memberId").equals(memberId)).collect(Collectors.toList());
    }

    /** PetBean: age in months from the birthday, adoptionDays from the adoption date. */
    static JsonObject pet(JsonObject p) {
        JsonObject x = p.deepCopy();
        LocalDate born = date(s(p, "birthDay")), adopted = date(s(p, "adoptionTime"));
        x.addProperty("age", born == null ? 0 : Period.between(born, LocalDate.now()).toTotalMonths());
        x.addProperty("adoptionDays", adopted == null ? 0 : ChronoUnit.DAYS.between(adopted, LocalDate.now()));
        return x;
    }

    /** A date as "yyyy.MM.dd" or "yyyy-MM-dd" (anything after the day ignored), or null. */
    static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim().replace('.', '-').replace('/', '-').substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int severity(JsonObject f, String animal) {
        JsonObject map = f.getAsJsonObject("severity");
        return map != null && map.has(animal) ? map.get(animal).getAsInt() : -1;
    }

    private static List<JsonObject> foods(Db db, String animal, int severity, String keyword) {
        return db.foods.values().stream().filter(f -> severity(f, animal) >= 0
                && (severity < 0 || severity(f, animal) == severity) && has(s(f, "name"), keyword)).collect(Collectors.toList());
    }

    private static List<JsonObject> foodPage(Req r, int severity) {
        String animal = s(r.row(r.db.animals, "animalId", "动物"), "id");
        return r.page(foods(r.db, animal, severity, r.s("keyword"))).stream().map(f -> food(r.db, f, animal)).collect(Collectors.toList());
    }

    /** FoodLevelBean.Top5Bean. */
    private static JsonObject food(Db db, JsonObject f, String animal) {
        return o("id", s(f, "id"), "name", s(f, "name"), "image", s(f, "image"), "description", s(f, "description"),
                "severity", severity(f, animal));
    }
}
