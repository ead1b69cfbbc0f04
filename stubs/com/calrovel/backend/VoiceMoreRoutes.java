// Stand-in for the app's backend server (not to be had): the voice room's more dialogs' endpoints (VoiceMoreService), registered by BackendServer.
package com.calrovel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The applicant list and its agreement, the room's red packets ("voiceRedPackets": a sender, the
 * diamonds left, the shares left and who opened it) and the room PK and its rank (the seated users by their day's voiceCharm; "pk_end", "pk_start_uid",
 * "pk_time", "pk_punish" on the voice room; an ended PK's punishment lasts the seed's pkPunishSeconds), computed from the seed's voiceRooms and users.
 */
final class VoiceMoreRoutes {
    private VoiceMoreRoutes() {
    }

    static void register(BackendServer b) {
        punishSeconds = b.db.get("pkPunishSeconds").getAsInt();
        b.routes.put("/voiceMore/applyList", r -> {
            JsonObject room = VoiceRoomRoutes.managed(b, r);
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; i < VoiceRoomRoutes.list(room, "applicants").size(); i++) {
                list.add(b.brief(room.getAsJsonArray("applicants").get(i).getAsInt()));
            }
            return BackendServer.array(list);
        });
        b.routes.put("/voiceMore/agreeMic", r -> {
            JsonObject room = VoiceRoomRoutes.managed(b, r);
            int uid = r.num("touid");
            if (!BackendServer.has(VoiceRoomRoutes.list(room, "applicants"), uid)) throw new BackendServer.Fail(400, "the user has not applied");
            if (VoiceRoomRoutes.seatOf(room, uid) > 0) throw new BackendServer.Fail(1008, "已在麦上");
            for (int seat = 1; seat <= VoiceRoomRoutes.SEATS; seat++) {
                if (VoiceRoomRoutes.occupant(room, seat) == 0 && VoiceRoomRoutes.seatStatus(room, seat) != -1 && VoiceRoomRoutes.mayTake(b, room, seat, uid)) {
                    VoiceRoomRoutes.setOccupant(room, seat, uid);
                    VoiceRoomRoutes.removeApplicant(room, uid);
                    return VoiceRoomRoutes.seatUser(b, room, seat);
                }
            }
            throw new BackendServer.Fail(1005, "麦位已满");
        });
        b.routes.put("/voiceMore/redPackets", r -> {
            int me = r.me();
            String rid = r.str("room_id");
            VoiceRoomRoutes.room(b, rid);
            long now = System.currentTimeMillis() / 1000;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : packets(b)) {
                if (BackendServer.s(p, "chat_room_id").equals(rid) && p.get("expired_at").getAsLong() > now
                        && BackendServer.i(p, "count") > 0 && !BackendServer.has(p.get("opened"), me)) {
                    list.add(view(b, p));
                }
            }
            return BackendServer.obj("collections", BackendServer.array(list));
        });
        b.routes.put("/voiceMore/openRedPacket", r -> {
            int me = r.me();
            String rid = r.str("room_id");
            long expired = Long.parseLong(r.str("expired_at"));
            JsonObject packet = null;
            for (JsonObject p : packets(b)) {
                if (BackendServer.s(p, "chat_room_id").equals(rid) && BackendServer.s(p, "user_id").equals(r.str("user_id"))
                        && p.get("expired_at").getAsLong() == expired) packet = p;
            }
            if (packet == null) throw new BackendServer.Fail(404, "no such red packet");
            if (expired <= System.currentTimeMillis() / 1000) throw new BackendServer.Fail(1010, "红包已过期");
            if (BackendServer.has(packet.get("opened"), me)) throw new BackendServer.Fail(1011, "你已经抢过了");
            int count = BackendServer.i(packet, "count");
            if (count == 0) throw new BackendServer.Fail(1012, "红包已抢完");
            int left = BackendServer.i(packet, "diamonds");
            int got = left / count;
            packet.addProperty("diamonds", left - got);
            packet.addProperty("count", count - 1);
            packet.getAsJsonArray("opened").add(me);
            JsonObject user = b.user(me);
            user.addProperty("coins", BackendServer.i(user, "coins") + got);
            return BackendServer.obj("diamonds", got, "balance", BackendServer.i(user, "coins"), "left", count - 1);
        });
        b.routes.put("/voiceMore/pkStart", r -> {
            JsonObject room = VoiceRoomRoutes.managed(b, r);
            int now = (int) (System.currentTimeMillis() / 1000);
            if (room.has("pk_end") && BackendServer.i(room, "pk_end") > now) throw new BackendServer.Fail(1013, "PK进行中");
            int minutes;
            try {
                minutes = Integer.parseInt(r.str("time"));
            } catch (NumberFormatException e) {
                throw new BackendServer.Fail(400, "time must be minutes");
            }
            if (minutes < 1) throw new BackendServer.Fail(400, "time must be at least 1 minute");
            room.addProperty("pk_end", now + minutes * 60);
            room.addProperty("pk_start_uid", r.me());
            room.addProperty("pk_punish", r.str("punishment"));
            return pk(room, now);
        });
        b.routes.put("/voiceMore/pkEnd", r -> {
            JsonObject room = VoiceRoomRoutes.managed(b, r);
            int now = (int) (System.currentTimeMillis() / 1000);
            if (BackendServer.i(pk(room, now), "pk_status") != 1) throw new BackendServer.Fail(1009, "没有进行中的PK");
            if (BackendServer.i(room, "pk_start_uid") != r.me()) throw new BackendServer.Fail(403, "只有发起人才可以结束~");
            room.addProperty("pk_end", now);
            return pk(room, now);
        });
        b.routes.put("/voiceMore/pkInfo", r -> {
            r.me();
            return pk(VoiceRoomRoutes.room(b, r.str("room_id")), (int) (System.currentTimeMillis() / 1000));
        });
        b.routes.put("/voiceMore/pkRank", r -> {
            r.me();
            JsonObject room = VoiceRoomRoutes.room(b, r.str("room_id"));
            List<JsonObject> list = new ArrayList<>();
            for (int seat = 1; seat <= VoiceRoomRoutes.SEATS; seat++) {
                int uid = VoiceRoomRoutes.occupant(room, seat);
                if (uid <= 0) continue;
                JsonObject u = b.brief(uid);
                u.addProperty("charm_level", String.valueOf(charm(b, uid)));
                list.add(u);
            }
            list.sort((x, y) -> Integer.parseInt(BackendServer.s(y, "charm_level")) - Integer.parseInt(BackendServer.s(x, "charm_level")));
            return BackendServer.array(list);
        });
    }

    /**
     * The PK as the app reads it: 1 running with its seconds left, 2 its punishment (the seed's
     * pkPunishSeconds after its end) with the seconds left, 3 the punishment over (until the next
     * PK), 0 none.
     */
    static JsonObject pk(JsonObject room, int now) {
        boolean on = room.has("pk_end") && BackendServer.i(room, "pk_end") > now;
        int punishEnd = room.has("pk_end") ? BackendServer.i(room, "pk_end") + punishSeconds : 0;
        int status = on ? 1 : !room.has("pk_end") ? 0 : punishEnd > now ? 2 : 3;
        return BackendServer.obj("pk_status", status, "pk_time_rest", on ? BackendServer.i(room, "pk_end") - now : status == 2 ? punishEnd - now : 0,
                "pk_start_uid", on ? BackendServer.i(room, "pk_start_uid") : 0, "punishment", status == 1 || status == 2 ? BackendServer.s(room, "pk_punish") : "");
    }

    /** How long a PK's punishment lasts (the seed's pkPunishSeconds). */
    static int punishSeconds;

    static int charm(BackendServer b, int uid) {
        if (b.db.get("voiceCharm") == null) return 0;
        for (JsonObject c : BackendServer.objs(b.db.get("voiceCharm"))) if (BackendServer.i(c, "uid") == uid) return BackendServer.i(c, "day");
        return 0;
    }

    static List<JsonObject> packets(BackendServer b) {
        if (b.db.get("voiceRedPackets") == null) b.db.add("voiceRedPackets", new JsonArray());
        List<JsonObject> list = BackendServer.objs(b.db.get("voiceRedPackets"));
        for (JsonObject p : list) if (!p.has("opened")) p.add("opened", new JsonArray());
        return list;
    }

    /** A packet as RedPacketBean: its sender's face and nickname, the diamonds left, the text, the expiry. */
    static JsonObject view(BackendServer b, JsonObject p) {
        JsonObject from = b.user(Integer.parseInt(BackendServer.s(p, "user_id")));
        return BackendServer.obj("face", b.abs(BackendServer.s(from, "avatar")), "nickname", BackendServer.s(from, "nickname"),
                "user_id", BackendServer.s(p, "user_id"), "diamonds", BackendServer.i(p, "diamonds"),
                "say_text", BackendServer.s(p, "say_text"), "expired_at", p.get("expired_at").getAsLong());
    }
}
