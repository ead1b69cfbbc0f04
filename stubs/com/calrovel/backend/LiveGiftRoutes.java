// Stand-in for the app's backend server (not to be had): the live room's PK as a viewer coming in finds it, the balance the gift panel shows, registered by BackendServer.
package com.calrovel.backend;

import com.google.gson.JsonObject;

/**
 * The user's balance in the profile, and the PK a room is in (the seed's livePks: the two anchors r and s, their scores, the least
 * contribution and when the gift time ends), answered in the form of a PK start message.
 */
final class LiveGiftRoutes {
    private LiveGiftRoutes() {
    }

    static void register(BackendServer b) {
        // the profile with the balance as the app reads it (UserInfoModel.coin): the gift panel shows it
        BackendServer.Handler profile = b.routes.get("/q100/settingcenter");
        b.routes.put("/q100/settingcenter", r -> {
            JsonObject p = profile.handle(r).getAsJsonObject();
            p.addProperty("coin", String.valueOf(BackendServer.i(b.user(BackendServer.i(p, "uid")), "coins")));
            return p;
        });
        // PKControlFragment.requestPKEnterRoomData: the PK running in room rid
        b.routes.put("/live/pkEnterRoom", r -> {
            b.user(r.num("uid"));
            JsonObject room = b.room(r.num("rid"));
            int auid = BackendServer.i(room, "auid");
            if (b.db.has("livePks")) {
                for (JsonObject pk : BackendServer.objs(b.db.get("livePks"))) {
                    if (BackendServer.i(pk, "ruid") != auid && BackendServer.i(pk, "suid") != auid) continue;
                    long left = Math.max(0, pk.get("end_at").getAsLong() - System.currentTimeMillis() / 1000);
                    return BackendServer.obj("ruid", String.valueOf(BackendServer.i(pk, "ruid")), "suid", String.valueOf(BackendServer.i(pk, "suid")),
                            "rLevel", BackendServer.i(b.user(BackendServer.i(pk, "ruid")), "level"), "rScore", BackendServer.i(pk, "rScore"),
                            "sLevel", BackendServer.i(b.user(BackendServer.i(pk, "suid")), "level"), "sScore", BackendServer.i(pk, "sScore"),
                            "minContribution", BackendServer.s(pk, "minContribution"), "pk_grab_time", left, "is_new_pk", 1);
                }
            }
            throw new BackendServer.Fail(404, "room " + BackendServer.i(room, "rid") + " is in no PK");
        });
    }
}
