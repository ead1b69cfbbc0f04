package com.calrovel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The voice room screen's order taking ("接单"): a host who takes orders switches it on and off
 * in a room (status 1/0), and answers how many orders are left today; the order a user has not
 * finished yet. Kept per user in db.diversions ({uid: {status, num, room_id, order}}), a new taker with
 * DAILY_ORDERS for the day. A taker who switches on gets the first waiting order of the seed's
 * voiceOrders ({uid, demand, relationship}; one of the day's orders): status 2 until it is finished.
 */
final class VoiceRoomScreenRoutes {
    static final int DAILY_ORDERS = 5;

    private VoiceRoomScreenRoutes() {
    }

    static void register(BackendServer b) {
        b.routes.put("/Room/diversion", r -> {
            int me = r.me();
            int status = r.num("status");
            if (status != 0 && status != 1) throw new BackendServer.Fail(400, "status is 0 or 1");
            JsonObject d = diversion(b, me);
            d.addProperty("status", status);
            d.addProperty("room_id", r.num("room_id"));
            JsonArray waiting = b.db.has("voiceOrders") ? b.db.getAsJsonArray("voiceOrders") : new JsonArray();
            if (status == 1 && !d.has("order") && waiting.size() > 0 && BackendServer.i(d, "num") > 0) {
                JsonObject w = waiting.remove(0).getAsJsonObject();
                JsonObject u = b.user(BackendServer.i(w, "uid"));
                d.add("order", BackendServer.obj("uid", String.valueOf(BackendServer.i(w, "uid")), "nickname", BackendServer.s(u, "nickname"),
                        "age", Integer.parseInt(BackendServer.s(u, "age")), "demand", BackendServer.s(w, "demand"),
                        "auid", String.valueOf(me), "relationship", BackendServer.s(w, "relationship")));
                d.addProperty("num", BackendServer.i(d, "num") - 1);
            }
            if (d.has("order")) d.addProperty("status", 2);
            return BackendServer.obj("num", BackendServer.i(d, "num"));
        });
        b.routes.put("/Room/diversionUser", r -> {
            r.me();
            JsonObject d = diversion(b, r.num("uid"));
            if (!d.has("order")) throw new BackendServer.Fail(1004, "没有未完成的订单");
            return d.getAsJsonObject("order");
        });
    }

    static JsonObject diversion(BackendServer b, int uid) {
        if (!b.db.has("diversions")) b.db.add("diversions", new JsonObject());
        JsonObject all = b.db.getAsJsonObject("diversions");
        String key = String.valueOf(uid);
        if (!all.has(key)) all.add(key, BackendServer.obj("status", 0, "num", DAILY_ORDERS));
        return all.getAsJsonObject(key);
    }
}
