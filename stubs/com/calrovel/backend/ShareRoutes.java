// Stand-in for the app's backend server (not to be had): the share endpoint of the rooms' share dialog, registered by BackendServer; it also starts WeChat's sign-in stand-in (WxRoutes).
package com.calrovel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * /share/callback records that the logged-in user shared the room of host uid to the platform type
 * (1 QQ, 2 QZone, 3 WeChat, 4 WeChat moments) in the state's shares, and answers the room's share count.
 */
final class ShareRoutes {
    private ShareRoutes() {
    }

    static void register(BackendServer b) {
        WxRoutes.register(b);
        b.routes.put("/share/callback", r -> {
            int me = r.me();
            int auid = r.num("uid");
            b.user(auid);
            int type = r.num("type");
            if (type < 1 || type > 4) throw new BackendServer.Fail(400, "type must be 1 to 4");
            if (!b.db.has("shares")) b.db.add("shares", new JsonArray());
            b.db.getAsJsonArray("shares").add(BackendServer.obj("uid", me, "auid", auid, "type", type));
            int count = 0;
            for (JsonObject share : BackendServer.objs(b.db.get("shares"))) {
                if (BackendServer.i(share, "auid") == auid) count++;
            }
            return BackendServer.obj("auid", auid, "type", type, "shares", count);
        });
    }
}
