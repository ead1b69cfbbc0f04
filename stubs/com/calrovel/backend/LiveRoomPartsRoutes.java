// Stand-in for the app's backend server (not to be had): the live room's parts (member list, room takings), registered by BackendServer.
package com.calrovel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's online members (the room's viewers, its managers first), the takings its top
 * bar shows (the seed's liveStats: luck coins, points, the goddess pool's price) and the free gift
 * (the seed's freeGrab: per_round gifts a round, rounds a day, interval seconds between rounds;
 * each user's round, gifts left and next start are kept in freeGrabUsers).
 */
final class LiveRoomPartsRoutes {
    private LiveRoomPartsRoutes() {
    }

    static void register(BackendServer b) {
        // LiveRoomViewModel.getRoomMember(roomid, cpi, type): a page of the room's members
        b.routes.put("/live/getRoomMember", r -> {
            JsonObject room = b.room(r.num("roomid"));
            int page = r.page("cpi");
            List<JsonObject> members = new ArrayList<>();
            List<JsonObject> others = new ArrayList<>();
            for (JsonElement e : room.getAsJsonArray("viewers")) {
                int uid = e.getAsInt();
                boolean manager = BackendServer.has(room.get("managers"), uid);
                (manager ? members : others).add(member(b, uid, manager));
            }
            members.addAll(others);
            return BackendServer.obj("list", BackendServer.slice(members, page, b.pageSize),
                    "count", members.size(), "realCount", members.size());
        });
        // FreeGiftViewModel.iscanbuyfreegrab(): the free gift the user can send, and when
        b.routes.put("/live/iscanbuyfreegrab", r -> {
            int uid = r.num("uid");
            b.user(uid);
            return freeGrab(b, uid);
        });
        // FreeGiftViewModel.buyfreegrab(hostUid, grabid, multiclick, round): one free gift to the anchor
        b.routes.put("/live/buyfreegrab", r -> {
            int uid = r.num("uid");
            JsonObject user = b.user(uid);
            int auid = r.num("auid");
            JsonObject room = b.room(auid);
            JsonObject gift = b.db.getAsJsonObject("freeGrab");
            JsonObject st = freeGrabState(b, uid);
            if (r.num("grabid") != BackendServer.i(gift, "grabid")) throw new BackendServer.Fail(400, "no such free gift");
            if (BackendServer.i(st, "round") > BackendServer.i(gift, "rounds")) throw new BackendServer.Fail(400, "no free gifts left today");
            if (r.num("round") != BackendServer.i(st, "round")) throw new BackendServer.Fail(400, "that round is over");
            if (secondsLeft(st) > 0) throw new BackendServer.Fail(400, "the free gift is not ready yet");
            int multiclick = Math.max(1, r.num("multiclick"));
            st.addProperty("num_remain", BackendServer.i(st, "num_remain") - 1);
            if (BackendServer.i(st, "num_remain") == 0) {
                st.addProperty("round", BackendServer.i(st, "round") + 1);
                st.addProperty("num_remain", BackendServer.i(gift, "per_round"));
                st.addProperty("next_at", now() + BackendServer.i(gift, "interval"));
            }
            for (JsonObject s : BackendServer.objs(b.db.get("liveStats"))) {
                if (BackendServer.i(s, "rid") == BackendServer.i(room, "rid")) {
                    s.addProperty("points", BackendServer.i(s, "points") + BackendServer.i(gift, "price") * multiclick);
                }
            }
            return BackendServer.obj("mutil", multiclick, "remainCoins", String.valueOf(BackendServer.i(user, "coins")),
                    "showMsg", BackendServer.s(user, "nickname") + " 送出了 " + BackendServer.s(gift, "name"));
        });
    }

    static JsonObject member(BackendServer b, int uid, boolean manager) {
        JsonObject u = b.user(uid);
        JsonObject m = BackendServer.obj("uid", String.valueOf(uid), "nickname", BackendServer.s(u, "nickname"),
                "avatar", b.abs(BackendServer.s(u, "avatar")), "level", String.valueOf(BackendServer.i(u, "level")),
                "showid", String.valueOf(uid), "ismanager", manager);
        return m;
    }

    /** Adds the room's takings to a room of the lists (LiveModel). */
    static void stats(BackendServer b, JsonObject room, JsonObject liveModel) {
        int rid = BackendServer.i(room, "rid");
        liveModel.getAsJsonObject("host").addProperty("showid", String.valueOf(BackendServer.i(room, "auid")));
        liveModel.add("goddessModel", BackendServer.obj("goddess_price", "0"));
        if (!b.db.has("liveStats")) return;
        for (JsonObject s : BackendServer.objs(b.db.get("liveStats"))) {
            if (BackendServer.i(s, "rid") == rid) {
                liveModel.addProperty("luckcoin", String.valueOf(BackendServer.i(s, "luckcoin")));
                liveModel.addProperty("accumulatePoints", String.valueOf(BackendServer.i(s, "points")));
                liveModel.add("goddessModel", BackendServer.obj("goddess_price", String.valueOf(BackendServer.i(s, "goddess_price"))));
            }
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user's free-gift state, starting at round 1 with a full round ready. */
    static JsonObject freeGrabState(BackendServer b, int uid) {
        if (!b.db.has("freeGrabUsers")) b.db.add("freeGrabUsers", new JsonObject());
        JsonObject all = b.db.getAsJsonObject("freeGrabUsers");
        String key = String.valueOf(uid);
        if (!all.has(key)) {
            all.add(key, BackendServer.obj("round", 1, "num_remain", BackendServer.i(b.db.getAsJsonObject("freeGrab"), "per_round"),
                    "next_at", 0L));
        }
        return all.getAsJsonObject(key);
    }

    static int secondsLeft(JsonObject st) {
        return (int) Math.max(0, st.get("next_at").getAsLong() - now());
    }

    static JsonObject freeGrab(BackendServer b, int uid) {
        JsonObject gift = b.db.getAsJsonObject("freeGrab");
        JsonObject st = freeGrabState(b, uid);
        JsonObject model = BackendServer.obj("grabid", BackendServer.i(gift, "grabid"), "cid", BackendServer.i(gift, "cid"),
                "name", BackendServer.s(gift, "name"), "img", b.abs(BackendServer.s(gift, "img")),
                "price", BackendServer.i(gift, "price"), "comment", BackendServer.s(gift, "comment"),
                "multiclick", BackendServer.i(gift, "multiclick"), "round", BackendServer.i(st, "round"),
                "time_remain", secondsLeft(st), "num_remain", BackendServer.i(st, "num_remain"),
                "iscangive", BackendServer.i(st, "round") <= BackendServer.i(gift, "rounds"));
        return model;
    }
}
