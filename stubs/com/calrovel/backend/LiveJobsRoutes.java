// Stand-in for the app's backend server (not to be had): what the live room's jobs need beyond the other routes, registered by BackendServer.
package com.calrovel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A red packet sent in a live room (/redPackage/sendRedPackage) is told to the room's IM group, as
 * the server does: 90020 {"msg": {flag, type, can_get_second}}, so the room's right column offers
 * it. A watch packet (type 2) with a wait ("watch" seconds, the seed's liveParts.redPackets) opens
 * only once the user has watched the room that long since entering: can_get_second tells the
 * seconds left (0 for a packet sent from the app, which gives none), and /redPackage/openRedPackage
 * refuses it before.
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
        for (JsonObject p : BackendServer.objs(b.db.getAsJsonObject("liveParts").get("redPackets"))) b.redPackets.add(p);
        BackendServer.Handler open = b.routes.get("/redPackage/openRedPackage");
        b.routes.put("/redPackage/openRedPackage", r -> {
            for (JsonObject p : b.redPackets) {
                int left = BackendServer.s(p, "flag").equals(r.str("flag")) ? waitLeft(b, p, r.num("uid")) : 0;
                if (left > 0) throw new BackendServer.Fail(425, "再观看" + left + "秒才能领取");
            }
            return open.handle(r);
        });
    }

    /** The seconds the user still has to watch the packet's room before opening it: 0 for a packet without a wait. */
    static int waitLeft(BackendServer b, JsonObject p, int uid) {
        if (BackendServer.i(p, "type") != 2 || !p.has("watch")) return 0;
        Long entered = LiveFragRoutes.enteredAt(b.room(BackendServer.i(p, "auid")), uid);
        if (entered == null) return BackendServer.i(p, "watch");
        return (int) Math.max(0, entered + BackendServer.i(p, "watch") - System.currentTimeMillis() / 1000);
    }
}
