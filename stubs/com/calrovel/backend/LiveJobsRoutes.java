// Stand-in for the app's backend server (not to be had): what the live room's jobs need beyond the other routes, registered by BackendServer.
package com.calrovel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A red packet sent in a live room (/redPackage/sendRedPackage) is told to the room's IM group, as
 * the server does: 90020 {"msg": {flag, type, can_get_second}}, so the room's right column offers
 * it. can_get_second is 0: /redPackage/openRedPackage makes no one wait.
 */
final class LiveJobsRoutes {
    private LiveJobsRoutes() {
    }

    static void register(BackendServer b) {
        BackendServer.Handler send = b.routes.get("/redPackage/sendRedPackage");
        b.routes.put("/redPackage/sendRedPackage", r -> {
            JsonElement sent = send.handle(r);
            JsonObject packet = sent.getAsJsonObject();
            JsonObject msg = BackendServer.obj("flag", BackendServer.s(packet, "flag"), "type", BackendServer.i(packet, "type"), "can_get_second", 0);
            JsonObject data = BackendServer.obj("type", 90020, "msgBody", BackendServer.obj("msg", msg).toString());
            ImServer.get().sendFromServer("admin", null, String.valueOf(BackendServer.i(b.room(r.num("auid")), "rid")), null, data.toString());
            return sent;
        });
    }
}
