// Stand-in for the app's backend server (not to be had): the voice room dialogs' endpoints (VoiceDialogService), registered by BackendServer.
package com.calrovel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The voice room dialogs' endpoints, computed from the seed's users, fansGroups and voiceRooms.
 * A voice room's seats are its "mics" array (a uid per seat, 0 when free; 8 seats when the seed
 * gives none); "muted", "micBanned", "managers" and "blacklist" hold uids. Reports are kept in
 * "reports". A gift sent takes the sender's "coins", goes onto each receiver's "gift_wall" and adds to
 * "voiceWealth" (sender) and "voiceCharm" (receivers); a chest's rewards go into "voicePacks"; the privileges of nobles (type 0) and guards (type 1) in "privileges".
 */
final class VoiceDialogRoutes {
    private VoiceDialogRoutes() {
    }

    static void register(BackendServer b) {
        b.routes.put("/voice/uinfo", r -> uinfo(b, r.num("uid"), r.num("tid"),
                r.fields.getOrDefault("room_id", "").isEmpty() ? roomOf(b, r.num("tid")) : VoiceRoomRoutes.room(b, r.str("room_id"))));
        b.routes.put("/voice/privileges", r -> {
            int type = r.num("type");
            if (type != 0 && type != 1) throw new BackendServer.Fail(400, "type must be 0 (noble) or 1 (guard)");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : BackendServer.objs(b.db.get("privileges"))) {
                if (BackendServer.i(p, "type") == type) {
                    list.add(BackendServer.obj("name", BackendServer.s(p, "name"), "desc", BackendServer.s(p, "desc"), "level", BackendServer.i(p, "level")));
                }
            }
            list.sort(Comparator.comparingInt((JsonObject p) -> BackendServer.i(p, "level")));
            return BackendServer.array(list);
        });
        b.routes.put("/voice/balance", r -> BackendServer.obj("diamonds", BackendServer.i(b.user(r.num("uid")), "coins")));
        b.routes.put("/voice/sendGift", r -> {
            int me = r.num("uid");
            JsonObject sender = b.user(me);
            int num = r.num("num");
            if (num < 1) throw new BackendServer.Fail(400, "num must be at least 1");
            JsonObject gift = GiftRoutes.gift(b, r.num("giftId"));
            List<JsonObject> to = new ArrayList<>();
            for (String uid : r.str("to").split(",")) {
                if (uid.trim().isEmpty()) continue;
                int id;
                try {
                    id = Integer.parseInt(uid.trim());
                } catch (NumberFormatException e) {
                    throw new BackendServer.Fail(400, "to is not a list of uids");
                }
                if (id == me) throw new BackendServer.Fail(400, "you can't send yourself a gift");
                to.add(b.user(id));
            }
            if (to.isEmpty()) throw new BackendServer.Fail(400, "no receiver");
            int price = BackendServer.i(gift, "price");
            int cost = price * num * to.size();
            int coins = BackendServer.i(sender, "coins");
            if (coins < cost) throw new BackendServer.Fail(402, "not enough coins");
            coins -= cost;
            String list = BackendServer.s(gift, "list");
            int mutil = 0;
            if (list.equals("lucky")) {
                // every third lucky gift a user sends wins five times its price back
                int lucky = num(sender, "lucky_sent") + 1;
                sender.addProperty("lucky_sent", lucky);
                if (lucky % 3 == 0) mutil = 5;
                coins += price * mutil;
            }
            sender.addProperty("coins", coins);
            for (JsonObject u : to) {
                wall(u, gift, num);
                score(b, "voiceCharm", BackendServer.i(u, "uid"), price * num);
            }
            score(b, "voiceWealth", me, cost);
            JsonObject answer = BackendServer.obj("diamonds", coins, "mutil", mutil);
            if (list.equals("treasure")) {
                // a chest gives each common gift it is worth, num of each per receiver, into the sender's backpack
                List<JsonObject> rewards = new ArrayList<>();
                for (JsonElement g : GiftRoutes.gifts(b, "common")) {
                    JsonObject common = g.getAsJsonObject();
                    if (BackendServer.i(common, "price") > price) continue;
                    int got = num * to.size();
                    rewards.add(BackendServer.obj("name", BackendServer.s(common, "giftName"), "img", BackendServer.s(common, "img"), "num", got));
                    pack(b, me, BackendServer.i(common, "giftId"), got);
                }
                answer.add("chest", BackendServer.obj("background", BackendServer.s(gift, "img"), "rewards", rewards));
            }
            return answer;
        });
        b.routes.put("/voice/report", r -> {
            int me = r.num("uid");
            int target = r.num("tid");
            b.user(me);
            b.user(target);
            if (me == target) throw new BackendServer.Fail(400, "you can't report yourself");
            int reason = r.num("reason");
            if (reason < 1 || reason > 4) throw new BackendServer.Fail(400, "reason must be 1 to 4");
            if (!b.db.has("reports")) b.db.add("reports", new JsonArray());
            b.db.getAsJsonArray("reports").add(BackendServer.obj("uid", me, "tid", target, "type", r.str("type"), "reason", reason));
            return BackendServer.obj("reports", b.db.getAsJsonArray("reports").size());
        });
        b.routes.put("/voice/manage", r -> {
            int me = r.num("uid");
            int target = r.num("tid");
            b.user(target);
            JsonObject room = managedRoom(b, me);
            if (me == target) throw new BackendServer.Fail(400, "not on yourself");
            if (VoiceRoomRoutes.role(room, target) > 0 && VoiceRoomRoutes.role(room, me) != 2) throw new BackendServer.Fail(403, "a manager can't act on the host or a manager");
            if (VoiceRoomRoutes.role(room, target) == 2) throw new BackendServer.Fail(403, "not on the host");
            JsonArray mics = mics(room);
            int seat = VoiceRoomRoutes.seatOf(room, target);
            switch (r.str("action")) {
                case "seat":
                    if (seat > 0) {
                        mics.set(seat - 1, number(0));
                        BackendServer.remove(room, "micBanned", target);
                    } else {
                        int free = -1;
                        for (int i = 0; i < mics.size() && free < 0; i++) if (mics.get(i).getAsInt() == 0) free = i;
                        if (free < 0) throw new BackendServer.Fail(410, "no free seat");
                        mics.set(free, number(target));
                    }
                    break;
                case "mute":
                    toggle(room, "muted", target);
                    break;
                case "mic_ban":
                    if (seat == 0) throw new BackendServer.Fail(404, "not on a seat");
                    toggle(room, "micBanned", target);
                    break;
                case "kick":
                case "black":
                    if (seat > 0) mics.set(seat - 1, number(0));
                    BackendServer.remove(room, "micBanned", target);
                    if (room.has("online")) BackendServer.remove(room, "online", target);
                    if (r.str("action").equals("black")) {
                        VoiceRoomRoutes.list(room, "blacklist");
                        if (!BackendServer.has(room.get("blacklist"), target)) room.getAsJsonArray("blacklist").add(target);
                    }
                    break;
                default:
                    throw new BackendServer.Fail(400, "action must be seat, mute, mic_ban, kick or black");
            }
            return uinfo(b, me, target, room);
        });
    }

    static JsonElement number(int v) {
        return BackendServer.GSON.toJsonTree(v);
    }

    static void toggle(JsonObject room, String key, int uid) {
        if (BackendServer.has(VoiceRoomRoutes.list(room, key), uid)) BackendServer.remove(room, key, uid);
        else room.getAsJsonArray(key).add(uid);
    }

    static JsonArray mics(JsonObject room) {
        JsonArray mics = VoiceRoomRoutes.list(room, "mics");
        while (mics.size() < VoiceRoomRoutes.SEATS) mics.add(0);
        return mics;
    }


    /** The voice room uid owns, else one uid manages. */
    static JsonObject managedRoom(BackendServer b, int uid) {
        b.user(uid);
        for (JsonObject room : BackendServer.objs(b.db.get("voiceRooms"))) if (VoiceRoomRoutes.role(room, uid) == 2) return room;
        for (JsonObject room : BackendServer.objs(b.db.get("voiceRooms"))) if (VoiceRoomRoutes.role(room, uid) == 1) return room;
        throw new BackendServer.Fail(403, "only a room's host or manager may do that");
    }

    /** The voice room uid is in (its owner, on a seat or listening), or null. */
    static JsonObject roomOf(BackendServer b, int uid) {
        for (JsonObject room : BackendServer.objs(b.db.get("voiceRooms"))) {
            if (VoiceRoomRoutes.role(room, uid) == 2 || VoiceRoomRoutes.seatOf(room, uid) > 0 || BackendServer.has(VoiceRoomRoutes.list(room, "online"), uid)) return room;
        }
        return null;
    }

    static int num(JsonObject o, String key) {
        return o.has(key) ? BackendServer.i(o, key) : 0;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? BackendServer.s(o, key) : "";
    }

    /** tid's card as me sees it in room (null: in no room). */
    static JsonObject uinfo(BackendServer b, int me, int tid, JsonObject room) {
        JsonObject viewer = b.user(me);
        JsonObject u = b.user(tid);
        JsonObject v = BackendServer.obj("nickname", BackendServer.s(u, "nickname"), "avatar", b.abs(BackendServer.s(u, "avatar")),
                "sex", str(u, "sex"), "city", str(u, "city"), "sign", str(u, "sign"), "showid", String.valueOf(tid),
                "level", num(u, "level"), "charm_level", num(u, "charm_level"), "vip_level", str(u, "vip_level"),
                "fans", b.followers(tid).size(), "isMyconcern", BackendServer.has(viewer.get("follows"), tid),
                "newLabel", num(u, "new_label"), "isnewviplabel", num(u, "new_vip_label"),
                "isgoddesslabel", num(u, "goddess_label"), "goodnum_type", num(u, "goodnum_type"));
        JsonObject group = null;
        for (JsonObject g : BackendServer.objs(b.db.get("fansGroups"))) if (BackendServer.i(g, "auid") == tid) group = g;
        v.addProperty("has_fans", group == null ? 0 : 1);
        JsonObject member = group == null ? null : BackendServer.member(group, me);
        v.addProperty("fans_level", member == null ? 0 : BackendServer.fansLevel(member));
        v.addProperty("fans_name", member == null ? "" : BackendServer.s(group, "fans_name"));
        List<JsonObject> gifts = BackendServer.objs(u.get("gift_wall"));
        gifts.sort(Comparator.comparingInt((JsonObject g) -> BackendServer.i(g, "num")).reversed());
        List<JsonObject> wall = new ArrayList<>();
        for (JsonObject g : gifts) wall.add(BackendServer.obj("img", b.abs(BackendServer.s(g, "icon")), "num", BackendServer.i(g, "num")));
        v.add("giftWall", BackendServer.array(wall));
        v.addProperty("giftWallTotal", wall.size());
        v.addProperty("yy_type", room == null ? 0 : VoiceRoomRoutes.seatOf(room, tid));
        v.addProperty("yy_speak", room != null && BackendServer.has(VoiceRoomRoutes.list(room, "muted"), tid) ? 1 : 0);
        v.addProperty("yy_status", room != null && BackendServer.has(VoiceRoomRoutes.list(room, "micBanned"), tid) ? 2 : 0);
        v.addProperty("yy_is_manager", room == null ? 0 : VoiceRoomRoutes.role(room, tid));
        return v;
    }

    /** Adds num of gift to the user's gift wall. */
    static void wall(JsonObject user, JsonObject gift, int num) {
        int gid = BackendServer.i(gift, "giftId");
        for (JsonObject g : BackendServer.objs(user.get("gift_wall"))) {
            if (BackendServer.i(g, "gid") == gid) {
                g.addProperty("num", BackendServer.i(g, "num") + num);
                return;
            }
        }
        String img = BackendServer.s(gift, "img");
        user.getAsJsonArray("gift_wall").add(BackendServer.obj("gid", gid, "name", BackendServer.s(gift, "giftName"),
                "icon", img.substring(img.indexOf("/static/")), "num", num));
    }

    /** Adds amount to uid's day, week and month in the rank table key. */
    static void score(BackendServer b, String key, int uid, int amount) {
        for (JsonObject e : BackendServer.objs(b.db.get(key))) {
            if (BackendServer.i(e, "uid") == uid) {
                for (String period : new String[]{"day", "week", "month"}) e.addProperty(period, BackendServer.i(e, period) + amount);
                return;
            }
        }
        b.db.getAsJsonArray(key).add(BackendServer.obj("uid", uid, "day", amount, "week", amount, "month", amount));
    }

    /** Puts num of the gift into uid's backpack. */
    static void pack(BackendServer b, int uid, int giftId, int num) {
        JsonObject packs = b.db.getAsJsonObject("voicePacks");
        if (!packs.has(String.valueOf(uid))) packs.add(String.valueOf(uid), new JsonArray());
        for (JsonObject held : BackendServer.objs(packs.get(String.valueOf(uid)))) {
            if (BackendServer.i(held, "giftId") == giftId) {
                held.addProperty("num", BackendServer.i(held, "num") + num);
                return;
            }
        }
        packs.getAsJsonArray(String.valueOf(uid)).add(BackendServer.obj("giftId", giftId, "num", num));
    }
}
