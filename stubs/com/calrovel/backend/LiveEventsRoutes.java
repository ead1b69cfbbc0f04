// Stand-in for the app's backend server (not to be had): what the live room's fan check-in needs beyond the other routes, registered by BackendServer.
package com.calrovel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The room info tells a fan of the room's anchor who has not checked in today the rank the check-in
 * would take (sign_rank; 0 for everyone else), and a check-in (/v1/Q180/fansSignIn) is told to the
 * anchor's room, as the server does: 40001 {"msg": {uid, nickname, rank}}, rank being how many of
 * the fan group have checked in today.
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

    static void register(BackendServer b) {
        BackendServer.Handler info = b.routes.get("/live/roomInfo");
        b.routes.put("/live/roomInfo", r -> {
            JsonObject room = info.handle(r).getAsJsonObject();
            int auid = BackendServer.i(b.room(r.num("rid")), "auid");
            boolean hasGroup = BackendServer.objs(b.db.get("fansGroups")).stream().anyMatch(g -> BackendServer.i(g, "auid") == auid);
            JsonObject m = hasGroup ? BackendServer.member(b.group(auid), r.num("uid")) : null;
            boolean offered = m != null && !LocalDate.now().toString().equals(BackendServer.s(m, "signed"));
            room.addProperty("sign_rank", offered ? signedToday(b, auid) + 1 : 0);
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
