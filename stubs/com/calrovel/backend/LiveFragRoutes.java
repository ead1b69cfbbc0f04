// Part of the backend stand-in: what the viewer's live room reads on entering, registered by BackendServer.
package com.calrovel.backend;

import static com.calrovel.backend.BackendServer.has;
import static com.calrovel.backend.BackendServer.i;
import static com.calrovel.backend.BackendServer.obj;
import static com.calrovel.backend.BackendServer.objs;
import static com.calrovel.backend.BackendServer.s;

import com.google.gson.JsonObject;

/**
 * Entering a live room (/live/enterroom) also tells the room whether the viewer follows its
 * anchor (isFollowed) and the viewer's fan card in the anchor's fan group (fans: level and name,
 * none when not a member), which the top bar and the chat input read.
 */
final class LiveFragRoutes {
    private LiveFragRoutes() {
    }

    static void register(BackendServer b) {
        BackendServer.Handler enter = b.routes.get("/live/enterroom");
        b.routes.put("/live/enterroom", r -> {
            JsonObject answer = enter.handle(r).getAsJsonObject();
            int uid = r.num("uid");
            int auid = i(b.room(r.num("rid")), "auid");
            answer.addProperty("isFollowed", has(b.user(uid).get("follows"), auid));
            JsonObject fans = obj("fans_level", 0, "fans_Name", "", "freebarrage", 0, "speak_type", 0);
            for (JsonObject g : objs(b.db.get("fansGroups"))) {
                JsonObject m = i(g, "auid") == auid ? BackendServer.member(g, uid) : null;
                if (m != null) {
                    fans = obj("fans_level", BackendServer.fansLevel(m), "fans_Name", s(g, "fans_name"), "freebarrage", 0, "speak_type", 0);
                }
            }
            answer.add("fans", fans);
            return answer;
        });
    }
}
