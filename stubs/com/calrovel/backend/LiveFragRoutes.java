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
 * none when not a member), which the top bar and the chat input read. The room's IM group is told
 * of the entering user (261, the user's chat line), as the server does. A user on the room's
 * blacklist (mine.roomManage[auid].black, the one 直播间管理 keeps) is not let in: isBlacklist, with
 * the refusal as the answer's message. The time each viewer entered is kept (entered[uid]).
 */
final class LiveFragRoutes {
    private LiveFragRoutes() {
    }

    static void register(BackendServer b) {
        BackendServer.Handler enter = b.routes.get("/live/enterroom");
        b.routes.put("/live/enterroom", r -> {
            int uid = r.num("uid");
            JsonObject room = b.room(r.num("rid"));
            int auid = i(room, "auid");
            JsonObject lists = b.db.getAsJsonObject("mine").getAsJsonObject("roomManage").getAsJsonObject(String.valueOf(auid));
            if (lists != null && has(lists.get("black"), uid)) {   // on the room's blacklist: not let in
                r.message = "您已经被该房间列入黑名单了!";
                return obj("rid", i(room, "rid"), "isBlacklist", true);
            }
            JsonObject answer = enter.handle(r).getAsJsonObject();
            if (!room.has("entered")) room.add("entered", new JsonObject());
            room.getAsJsonObject("entered").addProperty(String.valueOf(uid), System.currentTimeMillis() / 1000);
            answer.addProperty("isFollowed", has(b.user(uid).get("follows"), auid));
            JsonObject fans = obj("fans_level", 0, "fans_Name", "", "freebarrage", 0, "speak_type", 0);
            for (JsonObject g : objs(b.db.get("fansGroups"))) {
                JsonObject m = i(g, "auid") == auid ? BackendServer.member(g, uid) : null;
                if (m != null) {
                    fans = obj("fans_level", BackendServer.fansLevel(m), "fans_Name", s(g, "fans_name"), "freebarrage", 0, "speak_type", 0);
                }
            }
            answer.add("fans", fans);
            JsonObject u = b.user(uid);
            JsonObject msg = obj("uid", String.valueOf(uid), "nickname", s(u, "nickname"), "level", String.valueOf(i(u, "level")),
                    "normal_Msg", "进入了直播间", "fans", fans);
            JsonObject line = obj("userAction", 261, "userId", uid, "nickName", s(u, "nickname"), "headPic", b.abs(s(u, "avatar")),
                    "msg", msg.toString());
            ImServer.get().sendFromServer("admin", null, String.valueOf(i(room, "rid")), null,
                    obj("type", 261, "msgBody", line.toString()).toString());
            return answer;
        });
    }

    /** When the user last entered the room (its second), or null if never. */
    static Long enteredAt(JsonObject room, int uid) {
        JsonObject entered = room.getAsJsonObject("entered");
        return entered == null || !entered.has(String.valueOf(uid)) ? null : entered.get(String.valueOf(uid)).getAsLong();
    }
}
