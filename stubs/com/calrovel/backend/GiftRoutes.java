// Part of the backend stand-in: the voice room's gift lists (the common, lucky, chest and fan-group gifts, the noble and guard gifts of a room, the backpack).
package com.calrovel.backend;

import static com.calrovel.backend.BackendServer.i;
import static com.calrovel.backend.BackendServer.objs;
import static com.calrovel.backend.BackendServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Gifts are the seed's "voiceGifts", each in one list ("common", "lucky", "treasure", "fans",
 * "noble" with a "minLevel", "guard"); backpacks are "voicePacks" (uid → gift ids and counts).
 */
final class GiftRoutes {
    private GiftRoutes() {
    }

    static void register(BackendServer b) {
        // every list of the gift sheet, for a known user
        b.routes.put("/voice/giftList", r -> {
            b.user(r.num("uid"));
            JsonObject lists = new JsonObject();
            lists.add("yyList", gifts(b, "common"));
            lists.add("yyLucky", gifts(b, "lucky"));
            lists.add("yyTreasureList", gifts(b, "treasure"));
            lists.add("yyFansList", gifts(b, "fans"));
            return lists;
        });
        // the noble gifts the caller's level reaches, in a room that exists
        b.routes.put("/voice/nobleGiftList", r -> {
            int level = i(b.user(r.me()), "level");
            room(b, r.str("room_id"));
            JsonArray list = new JsonArray();
            for (JsonElement g : gifts(b, "noble")) {
                if (i(g.getAsJsonObject(), "minLevel") <= level) list.add(g);
            }
            return list;
        });
        // the guard gifts, only for a guard of the room's owner
        b.routes.put("/voice/guardGiftList", r -> {
            int me = r.me();
            int owner = i(room(b, r.str("room_id")), "owner");
            for (JsonObject g : objs(b.db.get("guards"))) {
                if (i(g, "auid") == owner && i(g, "uid") == me) return gifts(b, "guard");
            }
            return new JsonArray();
        });
        // the user's backpack: each held gift with its count as giftNum
        b.routes.put("/voice/packGiftList", r -> {
            int uid = r.num("uid");
            b.user(uid);
            JsonArray list = new JsonArray();
            JsonElement pack = b.db.getAsJsonObject("voicePacks").get(String.valueOf(uid));
            if (pack != null) {
                for (JsonObject held : objs(pack)) {
                    JsonObject gift = gift(b, i(held, "giftId")).deepCopy();
                    gift.addProperty("giftNum", String.valueOf(i(held, "num")));
                    list.add(gift);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });
    }

    static JsonArray gifts(BackendServer b, String list) {
        JsonArray out = new JsonArray();
        for (JsonObject g : objs(b.db.get("voiceGifts"))) {
            if (s(g, "list").equals(list)) {
                JsonObject copy = g.deepCopy();
                copy.addProperty("img", b.abs(s(g, "img")));
                out.add(copy);
            }
        }
        return out;
    }

    static JsonObject gift(BackendServer b, int giftId) {
        for (JsonObject g : objs(b.db.get("voiceGifts"))) {
            if (i(g, "giftId") == giftId) {
                JsonObject copy = g.deepCopy();
                copy.addProperty("img", b.abs(s(g, "img")));
                return copy;
            }
        }
        throw new BackendServer.Fail(404, "no gift " + giftId);
    }

    static JsonObject room(BackendServer b, String roomId) {
        for (JsonObject room : objs(b.db.get("voiceRooms"))) {
            if (s(room, "chat_room_id").equals(roomId)) return room;
        }
        throw new BackendServer.Fail(404, "no room " + roomId);
    }
}
