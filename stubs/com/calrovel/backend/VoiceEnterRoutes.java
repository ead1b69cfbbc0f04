// Part of the backend stand-in: what entering a voice room offers beside the room (the first charge, the anchors' daily on-mic task, the room's event page).
package com.calrovel.backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * Wraps {@code /Room/enterRoom}. A user who never charged (mine.users' recharged 0) is offered the
 * first charge (seed firstRecharge: its page and the seconds left until its end_at), the page
 * opening by itself on the first entering of the day; an anchor gets the daily on-mic task (seed
 * anchorTask: its icon and page); a room with an event page (seed immortalPages, by room) opens it
 * on entering.
 */
final class VoiceEnterRoutes {
    private VoiceEnterRoutes() {
    }

    static void register(BackendServer b) {
        BackendServer.Handler enter = b.routes.get("/Room/enterRoom");
        b.routes.put("/Room/enterRoom", r -> {
            JsonObject answer = enter.handle(r).getAsJsonObject();
            int me = r.me();
            JsonObject offer = b.db.getAsJsonObject("firstRecharge");
            long left = offer.get("end_at").getAsLong() - System.currentTimeMillis() / 1000;
            JsonObject mine = MineRoutes.state(b, me);
            boolean offered = BackendServer.i(mine, "recharged") == 0 && left > 0;
            String url = offered ? b.abs(BackendServer.s(offer, "url")) : "";
            answer.add("first_recharge", BackendServer.obj("end_time", offered ? left : 0, "url", url));
            String today = LocalDate.now().toString();
            boolean opens = offered && !(mine.has("first_recharge_opened") && BackendServer.s(mine, "first_recharge_opened").equals(today));
            if (opens) mine.addProperty("first_recharge_opened", today);
            answer.addProperty("first_recharge_url", opens ? url : "");
            String rid = BackendServer.s(VoiceRoomRoutes.room(b, r.str("room_id")), "chat_room_id");
            JsonObject pages = b.db.getAsJsonObject("immortalPages");
            answer.add("immortal", BackendServer.obj("url", pages.has(rid) ? b.abs(BackendServer.s(pages, rid)) : ""));
            JsonObject task = b.db.getAsJsonObject("anchorTask");
            boolean anchor = BackendServer.i(b.user(me), "is_anchor") == 1;
            answer.add("anchor_task", BackendServer.obj("icon", anchor ? b.abs(BackendServer.s(task, "icon")) : "",
                    "url", anchor ? b.abs(BackendServer.s(task, "url")) : ""));
            return answer;
        });
    }
}
