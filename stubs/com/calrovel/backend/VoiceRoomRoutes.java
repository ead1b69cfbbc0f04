// Part of the backend stand-in: the voice room (room list, joining, seats, the user's rights, collecting, heartbeat, PK time).
package com.calrovel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice room: the room list, joining (with the room's password, unless the owner or already in
 * it, as on the room's info changing), the seats (take, leave,
 * lock, invite (the host puts a user of the room on the seat), clear, the user's own microphone), the user's place and rights in the room,
 * collecting the room, the heartbeat and the PK's time. Computed from the seed's voiceRooms,
 * voiceRoomInfo and users; a room's seats are VoiceDialogRoutes' (mics, micBanned, muted,
 * blacklist, managers), its locked seats and applicants are kept beside them.
 */
final class VoiceRoomRoutes {
    static final int SEATS = 8;

    private VoiceRoomRoutes() {
    }

    static void register(BackendServer b) {
        b.routes.put("/Room/roomList", r -> {
            List<JsonObject> rooms = HomeRoutes.voiceRooms(b);
            List<JsonObject> list = new ArrayList<>();
            String type = r.fields.containsKey("type") ? r.str("type") : "";
            for (JsonObject room : rooms) {
                if (BackendServer.i(room, "open") == 1 && (type.isEmpty() || type.equals(String.valueOf(roomType(room))))) list.add(listEntry(b, room));
            }
            int page = r.page("page");
            JsonObject data = BackendServer.page(list, page, b.pageSize);
            return data;
        });
        b.routes.put("/Room/joinRoom", r -> {
            int me = r.me();
            JsonObject room = room(b, r.str("room_id"));
            if (BackendServer.i(room, "open") != 1) throw new BackendServer.Fail(1001, "房间已关闭");
            if (BackendServer.has(list(room, "blacklist"), me)) throw new BackendServer.Fail(1003, "你已被踢出房间");
            String password = info(b, room).has("password") ? BackendServer.s(info(b, room), "password") : "";
            if (!password.isEmpty() && BackendServer.i(room, "owner") != me && !BackendServer.has(room.get("online"), me)
                    && !password.equals(r.fields.get("password"))) {
                throw new BackendServer.Fail(1002, r.fields.containsKey("password") ? "密码错误" : "请输入房间密码");
            }
            if (!BackendServer.has(room.get("online"), me)) room.getAsJsonArray("online").add(me);
            if (BackendServer.i(room, "owner") == me && !room.has("host_since")) room.addProperty("host_since", System.currentTimeMillis() / 1000);
            return joined(b, room, me);
        });
        b.routes.put("/Room/quitRoom", r -> {
            int me = r.me();
            JsonObject room = room(b, r.str("room_id"));
            BackendServer.remove(room, "online", me);
            if (BackendServer.i(room, "owner") == me) room.remove("host_since");
            int seat = seatOf(room, me);
            if (seat > 0) setOccupant(room, seat, 0);
            return BackendServer.obj("room_id", BackendServer.s(room, "chat_room_id"));
        });
        b.routes.put("/Room/enterRoom", r -> {
            r.me();
            JsonObject room = room(b, r.str("room_id"));
            JsonObject info = info(b, room);
            JsonObject d = BackendServer.i(b.user(r.me()), "is_anchor") == 1 ? VoiceRoomScreenRoutes.diversion(b, r.me()) : null;
            return BackendServer.obj("module_hide", 0, "entry_effects", entryEffect(b, r.me()), "is_diversion", d == null ? -1 : BackendServer.i(d, "status"),
                    "blind_box", info.has("blind_box") ? info.get("blind_box") : BackendServer.obj("type", 0),
                    "diversion_num", d == null ? 0 : BackendServer.i(d, "num"),
                    "goddess", BackendServer.obj("goddess_price", info.has("goddess_price") ? BackendServer.i(info, "goddess_price") : 0),
                    "roomPkInfo", BackendServer.obj("status", 0, "red_amount", "0", "blue_amount", "0", "end_time", "0",
                            "red_id", BackendServer.s(room, "chat_room_id")));
        });
        b.routes.put("/Room/roomUser", r -> {
            int me = r.me();
            JsonObject room = room(b, r.str("room_id"));
            return roomUser(room, me);
        });
        b.routes.put("/Room/micList", r -> {
            r.me();
            return seatList(b, room(b, r.str("room_id")));
        });
        b.routes.put("/Room/upMic", r -> {
            int me = r.me();
            JsonObject room = room(b, r.str("room_id"));
            if (!BackendServer.has(room.get("online"), me)) throw new BackendServer.Fail(400, "not in the room");
            int seat = r.num("seat");
            if (seat == -1) {
                for (int i = 1; i <= SEATS && seat == -1; i++) {
                    if (occupant(room, i) == 0 && seatStatus(room, i) != -1 && mayTake(b, room, i, me)) seat = i;
                }
                if (seat == -1) throw new BackendServer.Fail(1004, "麦位已满");
            }
            if (!mayTake(b, room, seat, me)) throw new BackendServer.Fail(1010, seat == 1 ? "贵族才能上该麦位" : "守护或房管才能上该麦位");
            if (seat < 1 || seat > SEATS) throw new BackendServer.Fail(400, "seat must be 1 to " + SEATS);
            if (occupant(room, seat) != 0 && occupant(room, seat) != me) throw new BackendServer.Fail(1005, "该麦位已有人");
            if (seatStatus(room, seat) == -1) throw new BackendServer.Fail(1006, "麦已上锁，无法上麦");
            int old = seatOf(room, me);
            if (old > 0) setOccupant(room, old, 0);
            setOccupant(room, seat, me);
            removeApplicant(room, me);
            return seatUser(b, room, seat);
        });
        b.routes.put("/Room/downMic", r -> {
            int me = r.me();
            JsonObject room = room(b, r.str("room_id"));
            int seat = seatOf(room, me);
            if (seat == 0) throw new BackendServer.Fail(1007, "你不在麦上");
            JsonObject user = seatUser(b, room, seat);
            setOccupant(room, seat, 0);
            return user;
        });
        b.routes.put("/Room/applyMic", r -> {
            int me = r.me();
            JsonObject room = room(b, r.str("room_id"));
            if (seatOf(room, me) > 0) throw new BackendServer.Fail(1008, "你已在麦上");
            JsonArray applicants = list(room, "applicants");
            if (!BackendServer.has(applicants, me)) applicants.add(me);
            return BackendServer.obj("applicants", applicants.size());
        });
        b.routes.put("/Room/micStatus", r -> {
            int me = r.me();
            JsonObject room = room(b, r.str("room_id"));
            int seat = seatOf(room, me);
            if (seat == 0) throw new BackendServer.Fail(1007, "你不在麦上");
            toggle(list(room, "micBanned"), me);
            return seatUser(b, room, seat);
        });
        b.routes.put("/Room/lockMic", r -> {
            JsonObject room = managed(b, r);
            int seat = seatArg(r);
            int state = r.num("state");
            if (occupant(room, seat) != 0) throw new BackendServer.Fail(1005, "该麦位已有人");
            setLocked(room, seat, state == -1);
            return seatUser(b, room, seat);
        });
        b.routes.put("/Room/inviteMic", r -> {
            JsonObject room = managed(b, r);
            int seat = seatArg(r);
            int uid = r.num("touid");
            if (!BackendServer.has(room.get("online"), uid)) throw new BackendServer.Fail(400, "the user is not in the room");
            if (occupant(room, seat) != 0) throw new BackendServer.Fail(1005, "该麦位已有人");
            if (seatStatus(room, seat) == -1) throw new BackendServer.Fail(1006, "麦已上锁，无法上麦");
            int old = seatOf(room, uid);
            if (old > 0) setOccupant(room, old, 0);
            setOccupant(room, seat, uid);
            removeApplicant(room, uid);
            return seatUser(b, room, seat);
        });
        b.routes.put("/Room/clearMic", r -> {
            JsonObject room = managed(b, r);
            int seat = r.num("seat");
            List<JsonObject> cleared = new ArrayList<>();
            for (int i = 1; i <= SEATS; i++) {
                if ((seat == 9 || seat == i) && occupant(room, i) != 0) {
                    cleared.add(seatUser(b, room, i));
                    setOccupant(room, i, 0);
                }
            }
            return BackendServer.array(cleared);
        });
        b.routes.put("/Room/speakStatus", r -> {
            int me = r.me();
            JsonObject room = room(b, r.str("room_id"));
            boolean muted = BackendServer.has(list(room, "muted"), me);
            return BackendServer.obj("speak", muted ? 1 : 0, "time", muted ? "永久" : "");
        });
        b.routes.put("/Room/collect", r -> {
            int me = r.me();
            JsonObject room = room(b, r.str("room_id"));
            boolean collected = BackendServer.has(room.get("collectors"), me);
            if (collected) BackendServer.remove(room, "collectors", me); else room.getAsJsonArray("collectors").add(me);
            return BackendServer.obj("type", collected ? 1 : 0, "is_send", collected ? 0 : 1);
        });
        b.routes.put("/Room/heartbeat", r -> {
            int me = r.me();
            JsonObject room = room(b, r.str("room_id"));
            int status = BackendServer.i(room, "open") != 1 || !BackendServer.has(room.get("online"), me) ? 3
                    : seatHeld(r, room, me) ? 1 : 2;
            return BackendServer.obj("user_status", status);
        });
        b.routes.put("/Room/userInfo", r -> {
            int me = r.me();
            JsonObject u = b.user(me);
            return BackendServer.obj("uid", me, "user_id", String.valueOf(me), "nickname", BackendServer.s(u, "nickname"),
                    "avatar", b.abs(BackendServer.s(u, "avatar")), "level", String.valueOf(BackendServer.i(u, "level")),
                    "gender", Integer.parseInt(BackendServer.s(u, "sex")), "identify_status", identifyStatus(b, me),
                    "certification", hostsARoom(b, me) ? 1 : 0,
                    "noble_status", u.has("noble") && BackendServer.i(u, "noble") == 1);
        });
        b.routes.put("/Room/pkOvertime", r -> {
            JsonObject room = managed(b, r);
            if (BackendServer.i(VoiceMoreRoutes.pk(room, (int) (System.currentTimeMillis() / 1000)), "pk_status") != 1) throw new BackendServer.Fail(1009, "没有进行中的PK");
            room.addProperty("pk_end", BackendServer.i(room, "pk_end") + 60);
            return BackendServer.obj("pk_time_rest", Math.max(0, BackendServer.i(room, "pk_end") - (int) (System.currentTimeMillis() / 1000)));
        });
        b.routes.put("/Room/pkSyncTime", r -> {
            r.me();
            JsonObject room = room(b, r.str("room_id"));
            return BackendServer.obj("pk_time_rest", BackendServer.i(VoiceMoreRoutes.pk(room, (int) (System.currentTimeMillis() / 1000)), "pk_time_rest"));
        });
    }

    /** The file name of the entry effect (seat frame kind 3, worn as type 2) the user wears; "0" for none. */
    static String entryEffect(BackendServer b, int me) {
        JsonElement worn = MineRoutes.state(b, me).getAsJsonObject("seat_use").get("2");
        if (worn != null) for (JsonObject f : BackendServer.objs(b.db.getAsJsonObject("mine").get("seats"))) if (BackendServer.i(f, "lid") == worn.getAsInt()) return BackendServer.s(f, "pag");
        return "0";
    }

    /** The identity check as the room reads it: 2 verified, 1 in review, 0 none (the seed's auth: 1 verified, 2 in review). */
    static int identifyStatus(BackendServer b, int me) {
        int auth = BackendServer.i(MineRoutes.state(b, me), "auth");
        return auth == 1 ? 2 : auth == 2 ? 1 : 0;
    }

    /** Whether the user owns a voice room (a host is asked for the identity check). */
    static boolean hostsARoom(BackendServer b, int me) {
        for (JsonObject room : BackendServer.objs(b.db.get("voiceRooms"))) if (BackendServer.i(room, "owner") == me) return true;
        return false;
    }

    /** Whether the seat the app thinks the user holds is still theirs (the heartbeat's status 2: a seat lost). */
    static boolean seatHeld(BackendServer.Req r, JsonObject room, int me) {
        int seat = r.fields.containsKey("seat") ? r.num("seat") : 0;
        return seat == 0 || occupant(room, seat) == me;
    }

    static JsonObject room(BackendServer b, String id) {
        for (JsonObject room : BackendServer.objs(b.db.get("voiceRooms"))) {
            if (BackendServer.s(room, "chat_room_id").equals(id)) return room;
        }
        throw new BackendServer.Fail(404, "no voice room " + id);
    }

    /** The room's card (voiceRoomInfo): notice, seat mode, password, goddess value. */
    static JsonObject info(BackendServer b, JsonObject room) {
        if (b.db.has("voiceRoomInfo")) {
            for (JsonObject i : BackendServer.objs(b.db.get("voiceRoomInfo"))) {
                if (BackendServer.s(i, "chat_room_id").equals(BackendServer.s(room, "chat_room_id"))) return i;
            }
        }
        return new JsonObject();
    }

    /** 1 a party room, 2 a station (the seed's room_type; 1 where it says none). */
    static int roomType(JsonObject room) {
        return room.has("room_type") ? BackendServer.i(room, "room_type") : 1;
    }

    /** A station's seat 1 is a noble's, its others a guard's of the owner or a manager's; any seat of another room is anyone's. */
    static boolean mayTake(BackendServer b, JsonObject room, int seat, int uid) {
        if (roomType(room) != 2) return true;
        if (seat == 1) return b.user(uid).has("noble") && BackendServer.i(b.user(uid), "noble") == 1;
        return VoiceEventsRoutes.guardLevel(b, room, uid) != -1 || role(room, uid) > 0;
    }

    static JsonObject listEntry(BackendServer b, JsonObject room) {
        return BackendServer.obj("room_id", BackendServer.s(room, "chat_room_id"), "room_name", BackendServer.s(room, "room_name"),
                "cover", b.abs(BackendServer.s(room, "cover")), "uid", BackendServer.i(room, "owner"), "room_type", roomType(room));
    }

    static JsonObject joined(BackendServer b, JsonObject room, int me) {
        JsonObject info = info(b, room);
        JsonObject owner = b.user(BackendServer.i(room, "owner"));
        int ownerId = BackendServer.i(room, "owner");
        JsonObject host = BackendServer.obj("uid", ownerId, "nickname", BackendServer.s(owner, "nickname"),
                "avatar", b.abs(BackendServer.s(owner, "avatar")), "level", String.valueOf(BackendServer.i(owner, "level")),
                "state", BackendServer.has(room.get("online"), ownerId) ? 1 : 0,
                "name", BackendServer.s(room, "room_name"),
                "note", info.has("note") ? BackendServer.s(info, "note") : "",
                "icon", b.abs(BackendServer.s(owner, "avatar")),
                "way", info.has("way") ? BackendServer.i(info, "way") : 0,
                "show_id", Integer.parseInt(BackendServer.s(room, "chat_room_id")),
                "online_int", room.getAsJsonArray("online").size(),
                "popularity_int", room.getAsJsonArray("collectors").size() * 10,
                "guard_num", 0,
                "room_good_number", room.has("good_number") ? BackendServer.i(room, "good_number") : 0,
                "stay_time", room.has("host_since") ? System.currentTimeMillis() / 1000 - room.get("host_since").getAsLong() : 0);
        JsonArray seats = seatList(b, room);
        JsonObject own = b.brief(me);
        own.addProperty("type", seatOf(room, me));
        own.addProperty("is_guard", -1);
        own.addProperty("is_tourist", MineRoutes.tourist(b, me));
        JsonObject entry = listEntry(b, room);
        entry.addProperty("im_group_id", "voice_" + BackendServer.s(room, "chat_room_id"));
        entry.add("ownInfo", own);
        entry.add("joinChatBean", BackendServer.obj("host_info", host, "room_type", roomType(room), "mic_list", seats,
                "pk_info", new JsonObject()));
        entry.add("micList", seats);
        return entry;
    }

    static JsonObject roomUser(JsonObject room, int me) {
        return BackendServer.obj("is_manager", role(room, me), "screen", 0, "type", seatOf(room, me), "lucky", 0,
                "is_guard", -1, "is_follow", BackendServer.has(room.get("collectors"), me) ? 1 : 0);
    }

    /** 2 the owner, 1 a manager, 0 a visitor. */
    static int role(JsonObject room, int uid) {
        if (BackendServer.i(room, "owner") == uid) return 2;
        return BackendServer.has(list(room, "managers"), uid) ? 1 : 0;
    }

    static JsonObject managed(BackendServer b, BackendServer.Req r) {
        int me = r.me();
        JsonObject room = room(b, r.str("room_id"));
        if (role(room, me) == 0) throw new BackendServer.Fail(403, "只有房主和房管可以操作");
        return room;
    }

    static int seatArg(BackendServer.Req r) {
        int seat = r.num("seat");
        if (seat < 1 || seat > SEATS) throw new BackendServer.Fail(400, "seat must be 1 to " + SEATS);
        return seat;
    }

    /** The room's list under key, made empty when missing. */
    static JsonArray list(JsonObject room, String key) {
        if (!room.has(key)) room.add(key, new JsonArray());
        return room.getAsJsonArray(key);
    }

    /** The seats' users (VoiceDialogRoutes' mics: 0 empty); locked seats and banned microphones are lists beside them. */
    static int occupant(JsonObject room, int seat) {
        return VoiceDialogRoutes.mics(room).get(seat - 1).getAsInt();
    }

    static void setOccupant(JsonObject room, int seat, int uid) {
        int old = occupant(room, seat);
        if (uid == 0 && old != 0) BackendServer.remove(room, "micBanned", old);
        VoiceDialogRoutes.mics(room).set(seat - 1, new JsonPrimitive(uid));
    }

    /** -1 locked, 2 the microphone banned, 0 open. */
    static int seatStatus(JsonObject room, int seat) {
        if (BackendServer.has(list(room, "lockedSeats"), seat)) return -1;
        int uid = occupant(room, seat);
        return uid != 0 && BackendServer.has(list(room, "micBanned"), uid) ? 2 : 0;
    }

    static void setLocked(JsonObject room, int seat, boolean locked) {
        list(room, "lockedSeats");
        BackendServer.remove(room, "lockedSeats", seat);
        if (locked) room.getAsJsonArray("lockedSeats").add(seat);
    }

    static void toggle(JsonArray array, int value) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getAsInt() == value) {
                array.remove(i);
                return;
            }
        }
        array.add(value);
    }

    /** The 1-based seat uid holds in the room, or 0. */
    static int seatOf(JsonObject room, int uid) {
        for (int i = 1; i <= SEATS; i++) if (occupant(room, i) == uid) return i;
        return 0;
    }

    static void removeApplicant(JsonObject room, int uid) {
        list(room, "applicants");
        BackendServer.remove(room, "applicants", uid);
    }

    /** A seat as the app shows it: its user (uid -1 when locked, 0 when empty), type = the seat number. */
    static JsonObject seatUser(BackendServer b, JsonObject room, int seat) {
        int uid = occupant(room, seat);
        int status = seatStatus(room, seat);
        JsonObject user;
        if (uid == 0) {
            user = BackendServer.obj("uid", status == -1 ? -1 : 0, "nickname", "虚位以待", "avatar", "");
        } else {
            user = b.brief(uid);
            user.addProperty("level", String.valueOf(BackendServer.i(b.user(uid), "level")));
            user.addProperty("state", 1);
        }
        user.addProperty("type", seat);
        user.addProperty("status", status);
        user.addProperty("mike", VoiceEventsRoutes.charm(room, uid));
        user.addProperty("own_mike", VoiceEventsRoutes.charm(room, uid));
        return user;
    }

    static JsonArray seatList(BackendServer b, JsonObject room) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = 1; i <= SEATS; i++) list.add(seatUser(b, room, i));
        return BackendServer.array(list);
    }
}
