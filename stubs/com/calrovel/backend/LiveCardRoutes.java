// Stand-in for the app's backend server (not to be had): the live room's user card actions (mute, kick), registered by BackendServer.
package com.calrovel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * What the anchor or a manager of a live room does from a user's card: mute or unmute the user in
 * the room (the anchor's mute list, mine.roomManage[auid].mute, the one /live/roomManageList type 2
 * reads) and kick the user out of the room (off its viewers). Each tells the room's IM group, as the
 * server does: 274 {"uid", "isNoSpeek"} for a mute, 267 with the kicked uid.
 */
final class LiveCardRoutes {
    private LiveCardRoutes() {
    }

    static void register(BackendServer b) {
        b.routes.put("/live/roomNoSpeak", r -> {
            JsonObject room = b.room(r.num("rid"));
            int target = target(b, room, r.num("uid"), r.num("tid"));
            String type = r.str("type");
            if (!type.equals("1") && !type.equals("0")) throw new BackendServer.Fail(400, "type must be 1 (mute) or 0 (unmute)");
            JsonArray muted = lists(b, BackendServer.i(room, "auid")).getAsJsonArray("mute");
            boolean isMuted = BackendServer.has(muted, target);
            if (type.equals("1")) {
                if (isMuted) throw new BackendServer.Fail(409, "already muted");
                muted.add(target);
            } else {
                if (!isMuted) throw new BackendServer.Fail(409, "not muted");
                BackendServer.remove(lists(b, BackendServer.i(room, "auid")), "mute", target);
            }
            JsonObject state = BackendServer.obj("uid", String.valueOf(target), "isNoSpeek", Integer.parseInt(type));
            tellRoom(room, 274, state.toString());
            return state;
        });
        b.routes.put("/live/roomKick", r -> {
            JsonObject room = b.room(r.num("rid"));
            int target = target(b, room, r.num("uid"), r.num("tid"));
            if (!BackendServer.has(room.get("viewers"), target)) throw new BackendServer.Fail(404, "user " + target + " is not in the room");
            BackendServer.remove(room, "viewers", target);
            tellRoom(room, 267, String.valueOf(target));
            return BackendServer.obj("uid", target, "online", room.getAsJsonArray("viewers").size());
        });
    }

    /** The user acted on, once the actor may: the anchor on anyone else, a manager on a plain viewer. */
    private static int target(BackendServer b, JsonObject room, int me, int target) {
        b.user(me);
        b.user(target);
        int auid = BackendServer.i(room, "auid");
        boolean anchor = me == auid;
        if (!anchor && !BackendServer.has(room.get("managers"), me)) throw new BackendServer.Fail(403, "only the anchor or a manager");
        if (me == target) throw new BackendServer.Fail(400, "not on yourself");
        if (target == auid) throw new BackendServer.Fail(403, "not on the anchor");
        if (!anchor && BackendServer.has(room.get("managers"), target)) throw new BackendServer.Fail(403, "a manager can't act on a manager");
        return target;
    }

    private static JsonObject lists(BackendServer b, int auid) {
        JsonObject all = b.db.getAsJsonObject("mine").getAsJsonObject("roomManage");
        String key = String.valueOf(auid);
        if (!all.has(key)) all.add(key, BackendServer.obj("black", new JsonArray(), "mute", new JsonArray()));
        return all.getAsJsonObject(key);
    }

    /** A room message {"type", "msgBody"} to the room's IM group (its rid), the body a chat line with msg. */
    private static void tellRoom(JsonObject room, int type, String msg) {
        JsonObject line = BackendServer.obj("userAction", type, "msg", msg);
        JsonObject data = BackendServer.obj("type", type, "msgBody", line.toString());
        ImServer.get().sendFromServer("admin", null, String.valueOf(BackendServer.i(room, "rid")), null, data.toString());
    }
}
