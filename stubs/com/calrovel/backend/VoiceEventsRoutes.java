// Part of the backend stand-in: what the voice room's group is told of a host's or manager's action on a user.
package com.calrovel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice room's group hears of a user put out of the room ({@code /voice/manage} action kick or
 * black): a KICK_OUT message from the server naming the user, the seat they held and what they are
 * told, so the seats of everyone in the room change and the user leaves. Entering a room tells the
 * host's guard count and whether the user guards the host (the seed's guards: their level, else -1).
 * The rooms' hour list: the worth of the gifts sent in each room this hour ({@code /voice/sendGift}
 * with a room_id; each receiver's charm in the room grows by it too, told to the group as REFRESH_MIKE), the room's place on it and how far it is behind the room above. An applicant the
 * host lets onto a seat ({@code /voiceMore/agreeMic}) is told to the group (APPLY_MIC_AGREE, with the seat).
 */
final class VoiceEventsRoutes {
    static final int KICK_OUT = 228;
    static final int APPLY_MIC_AGREE = 202;

    private VoiceEventsRoutes() {
    }

    static final int REFRESH_MIKE = 244;

    /** The charm uid has been given in the room (the worth of the gifts they received there). */
    static long charm(JsonObject room, int uid) {
        return uid > 0 && room.has("charm") && room.getAsJsonObject("charm").has(String.valueOf(uid))
                ? room.getAsJsonObject("charm").get(String.valueOf(uid)).getAsLong() : 0;
    }

    /** Tells the room's group the charm of each seat ("0": the host) and of each seated user (REFRESH_MIKE). */
    static void tellCharm(BackendServer b, JsonObject room) {
        long serial = (b.db.has("mikeSerial") ? b.db.get("mikeSerial").getAsLong() : 0) + 1;
        b.db.addProperty("mikeSerial", serial);
        int owner = BackendServer.i(room, "owner");
        JsonObject bySeat = BackendServer.obj("0", charm(room, owner));
        JsonObject byUid = BackendServer.obj(String.valueOf(owner), charm(room, owner));
        for (int seat = 1; seat <= VoiceRoomRoutes.SEATS; seat++) {
            int uid = VoiceRoomRoutes.occupant(room, seat);
            bySeat.addProperty(String.valueOf(seat), charm(room, uid));
            if (uid > 0) byUid.addProperty(String.valueOf(uid), charm(room, uid));
        }
        String rid = BackendServer.s(room, "chat_room_id");
        ImServer.get().sendFromServer("admin", null, "voice_" + rid, BackendServer.obj("userAction", REFRESH_MIKE, "msg", BackendServer.obj("chatId", rid),
                "mikeBean", BackendServer.obj("serial_number", serial, "mikeMap", bySeat, "ownMikeMap", byUid)).toString(), null);
    }

    static void register(BackendServer b) {
        BackendServer.Handler agree = b.routes.get("/voiceMore/agreeMic");
        b.routes.put("/voiceMore/agreeMic", r -> {
            JsonObject seat = agree.handle(r).getAsJsonObject();
            String rid = r.str("room_id");
            ImServer.get().sendFromServer("admin", null, "voice_" + rid, BackendServer.obj("userAction", APPLY_MIC_AGREE,
                    "msg", BackendServer.obj("chatId", rid, "content", "", "fromUserInfo", b.brief(r.me()), "toUserInfo", seat)).toString(), null);
            return seat;
        });
        BackendServer.Handler sendGift = b.routes.get("/voice/sendGift");
        b.routes.put("/voice/sendGift", r -> {
            JsonElement answer = sendGift.handle(r);
            String rid = r.fields.getOrDefault("room_id", "");
            if (rid.isEmpty()) return answer;
            int receivers = 0;
            for (String uid : r.str("to").split(",")) if (!uid.trim().isEmpty()) receivers++;
            JsonObject room = VoiceRoomRoutes.room(b, rid);
            room.addProperty("hour_worth", hourWorth(room) + BackendServer.i(GiftRoutes.gift(b, r.num("giftId")), "price") * r.num("num") * receivers);
            room.addProperty("hour", hour());
            JsonObject charm = room.has("charm") ? room.getAsJsonObject("charm") : new JsonObject();
            room.add("charm", charm);
            int worth = BackendServer.i(GiftRoutes.gift(b, r.num("giftId")), "price") * r.num("num");
            for (String uid : r.str("to").split(",")) if (!uid.trim().isEmpty()) charm.addProperty(uid.trim(), charm(room, Integer.parseInt(uid.trim())) + worth);
            tellCharm(b, room);
            return answer;
        });
        b.routes.put("/Room/hourRank", r -> {
            r.me();
            JsonObject room = VoiceRoomRoutes.room(b, r.str("room_id"));
            List<JsonObject> rooms = BackendServer.objs(b.db.get("voiceRooms"));
            rooms.sort((x, y) -> hourWorth(y) - hourWorth(x));
            int place = 0;
            int above = 0;
            for (JsonObject o : rooms) {
                if (hourWorth(o) == 0 || o == room) break;
                place++;
                above = hourWorth(o);
            }
            int mine = hourWorth(room);
            return BackendServer.obj("pink", mine > 0 ? "小时榜第" + (place + 1) + "名" : "小时榜未上榜",
                    "distance", place > 0 ? "距上一名" + (above - mine) : "");
        });
        BackendServer.Handler join = b.routes.get("/Room/joinRoom");
        b.routes.put("/Room/joinRoom", r -> {
            JsonObject entry = join.handle(r).getAsJsonObject();
            JsonObject room = VoiceRoomRoutes.room(b, r.str("room_id"));
            entry.getAsJsonObject("joinChatBean").getAsJsonObject("host_info").addProperty("guard_num", guards(b, room).size());
            // the avatar of the guard who gave the most
            guards(b, room).stream().max((x, y) -> BackendServer.i(x, "contribution") - BackendServer.i(y, "contribution")).ifPresent(g -> entry.getAsJsonObject("joinChatBean")
                    .getAsJsonObject("host_info").addProperty("guard_first", b.abs(BackendServer.s(b.user(BackendServer.i(g, "uid")), "avatar"))));
            entry.getAsJsonObject("ownInfo").addProperty("is_guard", guardLevel(b, room, r.me()));
            return entry;
        });
        BackendServer.Handler roomUser = b.routes.get("/Room/roomUser");
        b.routes.put("/Room/roomUser", r -> {
            JsonObject user = roomUser.handle(r).getAsJsonObject();
            user.addProperty("is_guard", guardLevel(b, VoiceRoomRoutes.room(b, r.str("room_id")), r.me()));
            return user;
        });
        BackendServer.Handler manage = b.routes.get("/voice/manage");
        b.routes.put("/voice/manage", r -> {
            String action = r.str("action");
            int target = r.num("tid");
            JsonObject room = VoiceDialogRoutes.managedRoom(b, r.num("uid"));
            int seat = VoiceRoomRoutes.seatOf(room, target);
            JsonElement answer = manage.handle(r);
            if (action.equals("kick") || action.equals("black")) {
                JsonObject to = b.brief(target);
                to.addProperty("type", seat);
                to.addProperty("msg", action.equals("kick") ? "你已被踢出房间" : "你已被加入房间黑名单");
                String rid = BackendServer.s(room, "chat_room_id");
                ImServer.get().sendFromServer("admin", null, "voice_" + rid, BackendServer.obj("userAction", KICK_OUT,
                        "msg", BackendServer.obj("chatId", rid, "content", "", "fromUserInfo", b.brief(r.num("uid")), "toUserInfo", to)).toString(), null);
            }
            return answer;
        });
    }

    /** The guards of the room's owner. */
    static List<JsonObject> guards(BackendServer b, JsonObject room) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : BackendServer.objs(b.db.get("guards"))) if (BackendServer.i(g, "auid") == BackendServer.i(room, "owner")) list.add(g);
        return list;
    }

    /** The level of uid's guard of the room's owner, -1 when uid is no guard of theirs. */
    static int guardLevel(BackendServer b, JsonObject room, int uid) {
        for (JsonObject g : guards(b, room)) if (BackendServer.i(g, "uid") == uid) return BackendServer.i(g, "level");
        return -1;
    }

    static int hour() {
        return (int) (System.currentTimeMillis() / 3_600_000L);
    }

    /** The worth of the gifts sent in the room this hour. */
    static int hourWorth(JsonObject room) {
        return room.has("hour") && BackendServer.i(room, "hour") == hour() ? BackendServer.i(room, "hour_worth") : 0;
    }
}
