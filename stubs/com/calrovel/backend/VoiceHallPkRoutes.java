// Part of the backend stand-in: the hall PK, two voice rooms against each other (the seed's roomPks), registered by BackendServer.
package com.calrovel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The hall PK (seed roomPks): two rooms, red and blue, PK in rounds from the server's start. Each
 * round runs for its seconds, the worth of the gifts sent in either room scoring that room's side,
 * then its result shows for result_seconds; the next round starts from 0:0. Entering either room
 * gives its PK as it stands (roomPkInfo: status 1 running, 3 the result, with the whole seconds
 * left, so a room's timer ends before the next phase is told);
 * both rooms' groups are told (HALL_PK_ENTRANCE) at a round's start, at each score and at its end.
 */
final class VoiceHallPkRoutes {
    static final int HALL_PK_ENTRANCE = 224;

    private VoiceHallPkRoutes() {
    }

    static void register(BackendServer b) {
        long start = System.currentTimeMillis();
        for (JsonObject pk : BackendServer.objs(b.db.get("roomPks"))) pk.addProperty("start_ms", start);
        BackendServer.Handler enter = b.routes.get("/Room/enterRoom");
        b.routes.put("/Room/enterRoom", r -> {
            JsonObject answer = enter.handle(r).getAsJsonObject();
            JsonObject pk = pkOf(b, r.str("room_id"));
            if (pk != null) answer.add("roomPkInfo", info(pk));
            return answer;
        });
        BackendServer.Handler sendGift = b.routes.get("/voice/sendGift");
        b.routes.put("/voice/sendGift", r -> {
            JsonElement answer = sendGift.handle(r);
            String rid = r.fields.getOrDefault("room_id", "");
            JsonObject pk = pkOf(b, rid);
            if (pk != null && phase(pk) % 2 == 0) {
                String side = BackendServer.s(pk, "red").equals(rid) ? "red_amount" : "blue_amount";
                int worth = BackendServer.i(GiftRoutes.gift(b, r.num("giftId")), "price") * r.num("num") * r.str("to").split(",").length;
                pk.addProperty(side, BackendServer.i(pk, side) + worth);
                tell(pk);
            }
            return answer;
        });
        new Timer("hall-pk", true).schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (b) {
                    for (JsonObject pk : BackendServer.objs(b.db.get("roomPks"))) {
                        if (!pk.has("told") || pk.get("told").getAsLong() != phase(pk)) tell(pk);
                    }
                }
            }
        }, 250, 250);
    }

    /** The PK room rid is in, or null. */
    static JsonObject pkOf(BackendServer b, String rid) {
        for (JsonObject pk : BackendServer.objs(b.db.get("roomPks"))) {
            if (BackendServer.s(pk, "red").equals(rid) || BackendServer.s(pk, "blue").equals(rid)) return pk;
        }
        return null;
    }

    private static long period(JsonObject pk) {
        return (BackendServer.i(pk, "seconds") + BackendServer.i(pk, "result_seconds")) * 1000L;
    }

    /** Twice the round, plus 1 while its result shows; a new round's scores start from 0. */
    static long phase(JsonObject pk) {
        long t = System.currentTimeMillis() - pk.get("start_ms").getAsLong();
        long round = t / period(pk);
        if (!pk.has("round") || pk.get("round").getAsLong() != round) {
            pk.addProperty("round", round);
            pk.addProperty("red_amount", 0);
            pk.addProperty("blue_amount", 0);
        }
        return round * 2 + (t % period(pk) < BackendServer.i(pk, "seconds") * 1000L ? 0 : 1);
    }

    /** The PK as the room reads it (EnterRoomBean.RoomPkInfoBean). */
    static JsonObject info(JsonObject pk) {
        boolean running = phase(pk) % 2 == 0;
        long t = (System.currentTimeMillis() - pk.get("start_ms").getAsLong()) % period(pk);
        long left = (running ? BackendServer.i(pk, "seconds") * 1000L : period(pk)) - t;
        return BackendServer.obj("status", running ? 1 : 3, "red_amount", String.valueOf(BackendServer.i(pk, "red_amount")),
                "blue_amount", String.valueOf(BackendServer.i(pk, "blue_amount")), "end_time", String.valueOf(left / 1000),
                "red_id", BackendServer.s(pk, "red"));
    }

    /** Tells both rooms' groups the PK as it stands. */
    static void tell(JsonObject pk) {
        pk.addProperty("told", phase(pk));
        JsonObject info = info(pk);
        for (String rid : new String[]{BackendServer.s(pk, "red"), BackendServer.s(pk, "blue")}) {
            ImServer.get().sendFromServer("admin", null, "voice_" + rid, BackendServer.obj("userAction", HALL_PK_ENTRANCE,
                    "msg", BackendServer.obj("chatId", rid, "roomPkInfo", info)).toString(), null);
        }
    }
}
