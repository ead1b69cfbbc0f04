// Stand-in for the app's backend server (not to be had): the voice room's own screens (its users, sending a red packet, its settings, its guards), registered by BackendServer.
package com.calrovel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The screens the voice room opens: the users in the room (online, with their seat), a red packet
 * sent into the room (the sender's coins pay for it, it joins "voiceRedPackets" and the room's
 * group hears RED_PACKET_MSG), the room's settings (name, notice, password; owner and managers)
 * and the guards of the room's owner (the seed's guards). The room PK as its members hear it: a
 * PK started (VoiceMoreRoutes' pkStart) tells the room ROOM_PK_START, a gift sent in the room
 * while it runs scores the receivers' side (seats 1 to 4 red, the others blue) and tells the room
 * ROOM_PK_RANK_CHANGE, and its end (by its starter or its time) tells the room ROOM_PK_END with the last
 * scores (kept on the room as "pk_red", "pk_blue", "pk_serial") and ROOM_PK_PUNISH_START, the
 * punishment's end ROOM_PK_PUNISH_END; entering a room gives its PK as it stands. These wrap the endpoints registered before.
 */
final class VoiceRoomPagesRoutes {
    /** How long a sent red packet waits to be opened, in seconds. */
    static final int PACKET_SECONDS = 120;

    private VoiceRoomPagesRoutes() {
    }

    static void register(BackendServer b) {
        BackendServer.Handler pkStart = b.routes.get("/voiceMore/pkStart");
        b.routes.put("/voiceMore/pkStart", r -> {
            JsonElement answer = pkStart.handle(r);
            JsonObject room = VoiceRoomRoutes.room(b, r.str("room_id"));
            room.addProperty("pk_red", 0);
            room.addProperty("pk_blue", 0);
            tellPk(b, room, MSG_PK_START);
            return answer;
        });
        BackendServer.Handler pkEnd = b.routes.get("/voiceMore/pkEnd");
        b.routes.put("/voiceMore/pkEnd", r -> {
            JsonElement answer = pkEnd.handle(r);
            tellPkStage(b, VoiceRoomRoutes.room(b, r.str("room_id")));
            return answer;
        });
        // a PK's time or punishment running out is told as it happens
        new Timer("voice-pk", true).schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (b) {
                    for (JsonObject room : BackendServer.objs(b.db.get("voiceRooms"))) tellPkStage(b, room);
                }
            }
        }, 250, 250);
        // entering a room in a PK (or its punishment) finds it there
        BackendServer.Handler join = b.routes.get("/Room/joinRoom");
        b.routes.put("/Room/joinRoom", r -> {
            JsonObject answer = join.handle(r).getAsJsonObject();
            JsonObject info = pkInfo(VoiceRoomRoutes.room(b, r.str("room_id")));
            answer.add("pk_status", info.get("pk_status"));
            answer.getAsJsonObject("joinChatBean").add("pk_info", info);
            return answer;
        });
        BackendServer.Handler sendGift = b.routes.get("/voice/sendGift");
        b.routes.put("/voice/sendGift", r -> {
            JsonElement answer = sendGift.handle(r);
            String rid = r.fields.getOrDefault("room_id", "");
            if (rid.isEmpty()) return answer;
            JsonObject room = VoiceRoomRoutes.room(b, rid);
            if (BackendServer.i(VoiceMoreRoutes.pk(room, (int) (System.currentTimeMillis() / 1000)), "pk_status") != 1) return answer;
            int worth = BackendServer.i(GiftRoutes.gift(b, r.num("giftId")), "price") * r.num("num");
            boolean scored = false;
            for (String uid : r.str("to").split(",")) {
                int seat = VoiceRoomRoutes.seatOf(room, Integer.parseInt(uid.trim()));
                if (seat == 0) continue;
                String side = seat <= VoiceRoomRoutes.SEATS / 2 ? "pk_red" : "pk_blue";
                room.addProperty(side, BackendServer.i(room, side) + worth);
                scored = true;
            }
            if (scored) tellPk(b, room, MSG_PK_RANK_CHANGE);
            return answer;
        });
        b.routes.put("/voice4/roomUsers", r -> {
            r.me();
            JsonObject room = VoiceRoomRoutes.room(b, r.str("room_id"));
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; i < room.getAsJsonArray("online").size(); i++) {
                int uid = room.getAsJsonArray("online").get(i).getAsInt();
                JsonObject u = b.brief(uid);
                u.addProperty("type", VoiceRoomRoutes.seatOf(room, uid));
                u.addProperty("mystery", 0);
                list.add(u);
            }
            return BackendServer.array(list);
        });
        b.routes.put("/voice4/sendRedPacket", r -> {
            int me = r.me();
            JsonObject room = VoiceRoomRoutes.room(b, r.str("room_id"));
            if (!BackendServer.has(room.get("online"), me)) throw new BackendServer.Fail(400, "not in the room");
            int diamonds = r.num("diamonds");
            int count = r.num("count");
            if (count < 1) throw new BackendServer.Fail(400, "红包个数至少1个");
            if (diamonds < count) throw new BackendServer.Fail(400, "每个红包至少1钻");
            JsonObject user = b.user(me);
            if (BackendServer.i(user, "coins") < diamonds) throw new BackendServer.Fail(1014, "余额不足");
            user.addProperty("coins", BackendServer.i(user, "coins") - diamonds);
            String say = r.fields.containsKey("say_text") && !r.str("say_text").trim().isEmpty() ? r.str("say_text").trim() : "恭喜发财";
            JsonObject packet = BackendServer.obj("chat_room_id", BackendServer.s(room, "chat_room_id"), "user_id", String.valueOf(me),
                    "diamonds", diamonds, "count", count, "say_text", say,
                    "expired_at", System.currentTimeMillis() / 1000 + PACKET_SECONDS, "opened", new JsonArray());
            VoiceMoreRoutes.packets(b);
            b.db.getAsJsonArray("voiceRedPackets").add(packet);
            JsonObject collection = VoiceMoreRoutes.view(b, packet);
            JsonObject from = b.brief(me);
            from.addProperty("avatar", BackendServer.s(collection, "face"));
            JsonObject msg = BackendServer.obj("chatId", BackendServer.s(room, "chat_room_id"), "content", say, "fromUserInfo", from,
                    "roomInfo", BackendServer.obj("roomName", BackendServer.s(room, "room_name"), "roomId", BackendServer.s(room, "chat_room_id")));
            ImServer.get().sendFromServer("admin", null, "voice_" + BackendServer.s(room, "chat_room_id"),
                    BackendServer.obj("userAction", 241, "msg", msg, "collection", collection).toString(), null);
            return BackendServer.obj("collection", collection, "balance", BackendServer.i(user, "coins"));
        });
        b.routes.put("/voice4/roomSetting", r -> {
            JsonObject room = VoiceRoomRoutes.managed(b, r);
            String name = r.str("room_name").trim();
            if (name.isEmpty()) throw new BackendServer.Fail(400, "房间名不能为空");
            String password = r.fields.containsKey("password") ? r.str("password").trim() : "";
            if (!password.isEmpty() && !password.matches("\\d{6}")) throw new BackendServer.Fail(400, "密码必须是6位数字");
            room.addProperty("room_name", name);
            JsonObject info = info(b, room);
            info.addProperty("note", r.fields.containsKey("note") ? r.str("note").trim() : "");
            info.addProperty("way", password.isEmpty() ? 0 : 1);
            if (password.isEmpty()) info.remove("password"); else info.addProperty("password", password);
            return BackendServer.obj("room_name", name, "note", BackendServer.s(info, "note"), "way", BackendServer.i(info, "way"));
        });
        b.routes.put("/voice4/roomGuards", r -> {
            r.me();
            JsonObject room = VoiceRoomRoutes.room(b, r.str("room_id"));
            int owner = BackendServer.i(room, "owner");
            List<JsonObject> guards = new ArrayList<>();
            for (JsonObject g : BackendServer.objs(b.db.get("guards"))) if (BackendServer.i(g, "auid") == owner) guards.add(g);
            guards.sort((x, y) -> BackendServer.i(y, "contribution") - BackendServer.i(x, "contribution"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : guards) {
                JsonObject v = b.brief(BackendServer.i(g, "uid"));
                v.addProperty("rank", list.size() + 1);
                v.add("contribution", g.get("contribution"));
                list.add(v);
            }
            return BackendServer.obj("npi", -1, "list", BackendServer.array(list));
        });
    }

    static final int MSG_PK_END = 248;
    static final int MSG_PK_RANK_CHANGE = 253;
    static final int MSG_PK_START = 254;

    static final int MSG_PK_PUNISH_END = 251;
    static final int MSG_PK_PUNISH_START = 252;

    /** Tells the room's group the stage its PK came to since it was last told: its end and punishment, the punishment's end. */
    static void tellPkStage(BackendServer b, JsonObject room) {
        int told = room.has("pk_told") ? BackendServer.i(room, "pk_told") : 0;
        int status = BackendServer.i(VoiceMoreRoutes.pk(room, (int) (System.currentTimeMillis() / 1000)), "pk_status");
        if (status == told) return;
        if (told == 1) tellPk(b, room, MSG_PK_END);
        if (status == 2) tellPk(b, room, MSG_PK_PUNISH_START);
        if (status == 3) tellPk(b, room, MSG_PK_PUNISH_END);
        room.addProperty("pk_told", status);
    }

    /** The room's PK as it stands (PkInfoBean), with its last scores. */
    static JsonObject pkInfo(JsonObject room) {
        JsonObject pk = VoiceMoreRoutes.pk(room, (int) (System.currentTimeMillis() / 1000));
        return BackendServer.obj("pk_status", BackendServer.i(pk, "pk_status"), "pk_time_rest", BackendServer.i(pk, "pk_time_rest"),
                "pk_start_uid", BackendServer.i(pk, "pk_start_uid"), "serial_number", room.has("pk_serial") ? BackendServer.i(room, "pk_serial") : 0,
                "red_amount", room.has("pk_red") ? BackendServer.i(room, "pk_red") : 0,
                "blue_amount", room.has("pk_blue") ? BackendServer.i(room, "pk_blue") : 0);
    }

    /** Tells the room's group the PK as it stands (PkInfoMsg: msg and pkInfo). */
    static void tellPk(BackendServer b, JsonObject room, int userAction) {
        int serial = (room.has("pk_serial") ? BackendServer.i(room, "pk_serial") : 0) + 1;
        room.addProperty("pk_serial", serial);
        JsonObject info = pkInfo(room);
        room.addProperty("pk_told", BackendServer.i(info, "pk_status"));
        String rid = BackendServer.s(room, "chat_room_id");
        ImServer.get().sendFromServer("admin", null, "voice_" + rid,
                BackendServer.obj("userAction", userAction, "msg", BackendServer.obj("chatId", rid), "pkInfo", info).toString(), null);
    }

    /** The room's entry in voiceRoomInfo, added when it has none. */
    static JsonObject info(BackendServer b, JsonObject room) {
        if (!b.db.has("voiceRoomInfo")) b.db.add("voiceRoomInfo", new JsonArray());
        for (JsonObject i : BackendServer.objs(b.db.get("voiceRoomInfo"))) {
            if (BackendServer.s(i, "chat_room_id").equals(BackendServer.s(room, "chat_room_id"))) return i;
        }
        JsonObject i = BackendServer.obj("chat_room_id", BackendServer.s(room, "chat_room_id"));
        b.db.getAsJsonArray("voiceRoomInfo").add(i);
        return i;
    }
}
