package stub.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import static stub.server.Db.d;
import static stub.server.Db.i;
import static stub.server.Db.o;
import static stub.server.Db.s;

/** App-level data (version, country codes, clicker, pop-up, reasons), uploads, feedback, orders and VIP charges. */
final class SystemApi {

    static void register(StubServer s) {
        s.on("GET", "System/countryCodes", r -> r.db.seed.getAsJsonArray("countryCodes"));
        s.on("GET", "System/checkForUpdate", r -> r.db.seed.getAsJsonObject("version"));
        s.on("GET", "System/clicker", r -> r.db.seed.getAsJsonObject("clicker"));
        s.on("GET", "System/dialogWhenEnter", r -> {
            JsonObject poster = r.db.seed.getAsJsonObject("poster").deepCopy();
            boolean first = !r.s("deviceId").isEmpty() && r.db.set("posterSeen").add(r.s("deviceId"));
            poster.addProperty("show", first && LocalDate.now().toString().compareTo(s(poster, "until")) <= 0);
            return poster;
        });
        s.on("GET", "ExitReason/all", r -> r.page(Db.objs(r.db.seed.getAsJsonArray("exitReasons"))));
        s.on("GET", "Product/all", r -> r.page(Db.objs(r.db.seed.getAsJsonArray("products"))));
        s.on("GET", "File/uploadSignUrl", r -> {
            r.me();
            String bucket = r.s("bucket").replaceAll("[^A-Za-z0-9_-]", "");
            String path = "upload/" + (bucket.isEmpty() ? "file" : bucket) + "/" + UUID.randomUUID().toString().replace("-", "");
            r.db.set("signedUploads").add(path);
            return r.db.base + path;
        });
        s.on("POST", "Feedback/submit", r -> {
            JsonObject me = r.me();
            if (r.s("content").trim().isEmpty()) throw new StubServer.Fail(StubServer.REFUSED, "请填写反馈内容");
            String id = r.db.id();
            r.db.feedback.put(id, o("id", id, "memberId", s(me, "id"), "content", r.s("content"), "images", r.arr("images"),
                    "day", Db.today()));
            r.db.notify(s(me, "id"), 3, 0, null, "已收到你的反馈，我们会尽快处理。", r.s("content"), id, "");
            r.message = "感谢你的反馈";
            return true;
        });
        // shop orders (invitation gifts)
        s.on("GET", "order/lastAddress", r -> {
            JsonObject me = r.me(), last = null;
            for (JsonObject x : r.db.orders.values()) if (s(x, "memberId").equals(s(me, "id"))) last = x;
            JsonObject a = o("contact", s(me, "name"), "contactMobile", s(me, "phone"));
            for (String k : new String[]{"province", "city", "district", "address"}) a.addProperty(k, s(me, k));
            if (last != null) for (String k : new String[]{"contact", "contactMobile", "province", "city", "district", "address"})
                a.addProperty(k, s(last, k));
            return a;
        });
        s.on("POST", "order/create", r -> {
            JsonObject me = r.me(), cfg = r.db.seed.getAsJsonObject("invite");
            for (String k : new String[]{"contact", "contactMobile", "province", "city", "address"})
                if (r.s(k).trim().isEmpty()) throw new StubServer.Fail(StubServer.REFUSED, "请填写完整的收货信息");
            long invited = r.db.members.values().stream().filter(m -> s(m, "inviterId").equals(s(me, "id"))).count();
            int need = Math.max(1, i(cfg, "need"));
            if (invited - (long) need * r.db.set("gift:" + s(me, "id")).size() < need)
                throw new StubServer.Fail(StubServer.REFUSED, "邀请" + need + "位好友后才能领取礼包");
            String id = r.db.id();
            r.db.set("gift:" + s(me, "id")).add(id);
            JsonObject order = o("id", id, "memberId", s(me, "id"), "code", Db.fmt(System.currentTimeMillis(), "yyyyMMddHHmmss") + id,
                    "state", 1, "quantity", 1, "coin", 0, "actualAmount", "0.00", "product", cfg.getAsJsonObject("product"),
                    "productSpec", o("spec", r.i("quantity", 1) == 1 ? "猫咪礼包" : "狗狗礼包"));
            for (String k : new String[]{"contact", "contactMobile", "province", "city", "district", "address"})
                order.addProperty(k, r.s(k));
            r.db.orders.put(id, order);
            r.message = "领取成功，等待发货";
            return true;
        });
        s.on("GET", "Order/all", r -> orders(r, -1));
        s.on("GET", "Order/findByState", r -> orders(r, r.i("state", -1)));
        s.on("GET", "order/delete", r -> {
            JsonObject x = r.row(r.db.orders, "id", "订单");
            if (!s(x, "memberId").equals(s(r.me(), "id"))) throw new StubServer.Fail(StubServer.GONE, "订单不存在");
            if (i(x, "state") < 3) throw new StubServer.Fail(StubServer.REFUSED, "订单进行中，不能删除");
            x.addProperty("deleted", true);
            r.message = "删除成功";
            return true;
        });
        // VIP: orders are made, but no payment app can complete them, so members stay unpaid
        s.on("POST", "Order/charge", r -> {
            JsonObject me = r.me(), plan = null;
            for (JsonObject p : Db.objs(r.db.seed.getAsJsonArray("vipPlans")))
                if (Math.abs(d(p, "price") - r.d("amount")) < 0.005) plan = p;
            if (plan == null) throw new StubServer.Fail(StubServer.REFUSED, "金额与会员套餐不符");
            String id = r.db.id(), nonce = UUID.randomUUID().toString().replace("-", "");
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            r.db.charges.put(id, o("id", id, "memberId", s(me, "id"), "planId", s(plan, "id"), "amount", d(plan, "price"),
                    "paymentWay", r.i("paymentWay", 1), "paid", false, "time", ts));
            String body = "out_trade_no=" + id + "&total_amount=" + d(plan, "price") + "&subject=" + s(plan, "name") + "&app_id=";
            return o("id", id, "body", body, "appid", "", "partnerId", "", "prepayId", "unpayable-" + id, "nonceStr", nonce,
                    "timeStamp", ts, "sign", Db.md5("prepayId=unpayable-" + id + "&nonceStr=" + nonce + "&timeStamp=" + ts));
        });
        s.on("GET", "Order/chargef", r -> {
            JsonObject c = r.row(r.db.charges, "id", "订单");
            if (!s(c, "memberId").equals(s(r.me(), "id"))) throw new StubServer.Fail(StubServer.GONE, "订单不存在");
            return Db.b(c, "paid");
        });
    }

    private static List<JsonObject> orders(Req r, int state) {
        String me = s(r.me(), "id");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject x : r.db.orders.values())
            if (s(x, "memberId").equals(me) && !Db.b(x, "deleted") && (state < 0 || i(x, "state") == state)) mine.add(0, x);
        return r.page(mine).stream().map(x -> {
            JsonObject y = x.deepCopy();
            y.add("buttons", o("cancel", i(x, "state") == 0, "delete", i(x, "state") >= 3));
            return y;
        }).collect(Collectors.toList());
    }
}
