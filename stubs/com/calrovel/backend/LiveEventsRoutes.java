// Stand-in for the app's backend server (not to be had): what the live room's fan check-in, pollen and goddess card refusals need beyond the other routes, registered by BackendServer.
package com.calrovel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The room info tells a fan of the room's anchor who has not checked in today the rank the check-in
 * would take (sign_rank; 0 for everyone else), and a check-in (/v1/Q180/fansSignIn) is told to the
 * anchor's room, as the server does: 40001 {"msg": {uid, nickname, rank}}, rank being how many of
 * the fan group have checked in today. Pollen waits for a fan in the anchor's room (seed
 * "pollenWaiting", "uid:auid" to its amount; the room info's pollen_num); /live/collectPollen moves
 * it to the fan's collected pollen ("pollenCollected", is_first when there was none), and only a
 * member of the anchor's fan group may collect. A refused goddess card invitation
 * (/live/inviteGoddessCard type 2) is told to the inviter: 70003 {uid, nickname} from the refuser.
 */
final class LiveEventsRoutes {
    private LiveEventsRoutes() {
    }

    static int signedToday(BackendServer b, int auid) {
        int n = 0;
        for (JsonObject m : BackendServer.objs(b.group(auid).get("members"))) {
            if (LocalDate.now().toString().equals(BackendServer.s(m, "signed"))) n++;
        }
        return n;
    }

    static JsonObject waiting(BackendServer b) {
        if (!b.db.has("pollenWaiting")) b.db.add("pollenWaiting", new JsonObject());
        return b.db.getAsJsonObject("pollenWaiting");
    }

    static void register(BackendServer b) {
        BackendServer.Handler invite = b.routes.get("/live/inviteGoddessCard");
        b.routes.put("/live/inviteGoddessCard", r -> {
            JsonElement answer = invite.handle(r);
            if ("2".equals(r.str("type"))) {
                JsonObject body = BackendServer.obj("uid", String.valueOf(r.num("uid")), "nickname", BackendServer.s(b.user(r.num("uid")), "nickname"));
                ImServer.get().sendFromServer("zs_" + r.num("uid"), "zs_" + r.num("inviteuid"), null, null,
                        BackendServer.obj("type", 70003, "msgBody", body.toString()).toString());
            }
            return answer;
        });
        b.routes.put("/live/collectPollen", r -> {
            int uid = r.num("uid");
            int auid = r.num("auid");
            b.user(uid);
            if (BackendServer.member(b.group(auid), uid) == null) throw new BackendServer.Fail(400, "加入粉丝团才能采集花粉");
            String key = uid + ":" + auid;
            int pollen = waiting(b).has(key) ? BackendServer.i(waiting(b), key) : 0;
            if (pollen == 0) throw new BackendServer.Fail(400, "no pollen to collect");
            waiting(b).remove(key);
            if (!b.db.has("pollenCollected")) b.db.add("pollenCollected", new JsonObject());
            JsonObject collected = b.db.getAsJsonObject("pollenCollected");
            int before = collected.has(String.valueOf(uid)) ? BackendServer.i(collected, String.valueOf(uid)) : 0;
            collected.addProperty(String.valueOf(uid), before + pollen);
            return BackendServer.obj("is_first", before == 0 ? 1 : 0, "pollen_num", String.valueOf(pollen));
        });
        BackendServer.Handler info = b.routes.get("/live/roomInfo");
        b.routes.put("/live/roomInfo", r -> {
            JsonObject room = info.handle(r).getAsJsonObject();
            int auid = BackendServer.i(b.room(r.num("rid")), "auid");
            boolean hasGroup = BackendServer.objs(b.db.get("fansGroups")).stream().anyMatch(g -> BackendServer.i(g, "auid") == auid);
            JsonObject m = hasGroup ? BackendServer.member(b.group(auid), r.num("uid")) : null;
            boolean offered = m != null && !LocalDate.now().toString().equals(BackendServer.s(m, "signed"));
            room.addProperty("sign_rank", offered ? signedToday(b, auid) + 1 : 0);
            room.addProperty("pollen_num", String.valueOf(waiting(b).has(r.num("uid") + ":" + auid) ? BackendServer.i(waiting(b), r.num("uid") + ":" + auid) : 0));
            return room;
        });
        BackendServer.Handler signIn = b.routes.get("/v1/Q180/fansSignIn");
        b.routes.put("/v1/Q180/fansSignIn", r -> {
            JsonElement signed = signIn.handle(r);
            int auid = r.num("auid");
            int uid = r.num("uid");
            JsonObject msg = BackendServer.obj("uid", uid, "nickname", BackendServer.s(b.user(uid), "nickname"), "rank", signedToday(b, auid));
            JsonObject data = BackendServer.obj("type", 40001, "msgBody", BackendServer.obj("msg", msg).toString());
            ImServer.get().sendFromServer("admin", null, String.valueOf(BackendServer.i(b.room(auid), "rid")), null, data.toString());
            return signed;
        });
    }
}
