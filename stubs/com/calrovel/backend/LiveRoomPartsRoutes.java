// Stand-in for the app's backend server (not to be had): the live room's takings in the room lists (HomeRoutes calls it).
package com.calrovel.backend;

import com.google.gson.JsonObject;

/**
 * The takings a live room's top bar shows (the seed's liveStats: luck coins, points, the goddess
 * pool's price), added to the rooms of the lists.
 */
final class LiveRoomPartsRoutes {
    private LiveRoomPartsRoutes() {
    }

    /** Adds the room's takings to a room of the lists (LiveModel). */
    static void stats(BackendServer b, JsonObject room, JsonObject liveModel) {
        int rid = BackendServer.i(room, "rid");
        liveModel.getAsJsonObject("host").addProperty("showid", String.valueOf(BackendServer.i(room, "auid")));
        if (!b.db.has("liveStats")) return;
        for (JsonObject s : BackendServer.objs(b.db.get("liveStats"))) {
            if (BackendServer.i(s, "rid") == rid) {
                liveModel.addProperty("luckcoin", String.valueOf(BackendServer.i(s, "luckcoin")));
                liveModel.addProperty("accumulatePoints", String.valueOf(BackendServer.i(s, "points")));
                liveModel.add("goddessModel", BackendServer.obj("goddess_price", String.valueOf(BackendServer.i(s, "goddess_price"))));
            }
        }
    }
}
