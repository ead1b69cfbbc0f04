// Stand-in for the app's backend server (not to be had): the voice room dialogs' endpoints (VoiceDialogService), registered by BackendServer.
package com.calrovel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The voice room dialogs' endpoints, computed from the seed's users, voiceGifts and privileges:
 * reports (kept in "reports"), a user's "blacklist", the privileges of nobles (type 0) and guards
 * (type 1), the coin balance and sending gifts. A gift sent takes the sender's "coins", goes onto
 * each receiver's "gift_wall" and adds to "voiceWealth" (sender) and "voiceCharm" (receivers); a
 * chest's rewards go into the sender's "voicePacks".
 */
final class VoiceDialogRoutes {
    private VoiceDialogRoutes() {
    }

    static void register(BackendServer b) {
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
                    rewards.add(BackendServer.obj("giftId", BackendServer.i(common, "giftId"), "giftName", BackendServer.s(common, "giftName"),
                            "name", BackendServer.s(common, "name"), "img", BackendServer.s(common, "img"), "giftNum", String.valueOf(got)));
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
        b.routes.put("/voice/blacklist", r -> {
            JsonObject me = b.user(r.num("uid"));
            int target = r.num("tid");
            b.user(target);
            if (target == r.num("uid")) throw new BackendServer.Fail(400, "you can't blacklist yourself");
            if (!me.has("blacklist")) me.add("blacklist", new JsonArray());
            if (BackendServer.has(me.get("blacklist"), target)) throw new BackendServer.Fail(409, "already on your blacklist");
            me.getAsJsonArray("blacklist").add(target);
            return BackendServer.obj("blacklist", me.getAsJsonArray("blacklist").size());
        });
    }

    static int num(JsonObject o, String key) {
        return o.has(key) ? BackendServer.i(o, key) : 0;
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
