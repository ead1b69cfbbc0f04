// Part of the backend stand-in: the live room's endpoints (LiveRoomService), registered by BackendServer.
package com.calrovel.backend;

import static com.calrovel.backend.BackendServer.array;
import static com.calrovel.backend.BackendServer.has;
import static com.calrovel.backend.BackendServer.i;
import static com.calrovel.backend.BackendServer.obj;
import static com.calrovel.backend.BackendServer.objs;
import static com.calrovel.backend.BackendServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Room info (fan group, red packets of the room, its goddess-kiss prices from the seed's liveStats, the single-dog game
 * where the seed's liveParts.dogGame has the room, its PK race with the seconds left, the goddess card held (cards, also
 * in enterh5after) and a hammer sent to the user there; the goddess red envelope of the room the user is in, for its
 * seconds from the user's entering; a red packet's wait, LiveJobsRoutes), the gift panel and the
 * backpack (seed "liveRoom": gifts, backpacks), gifts sent (coins from the sender, the gift to the
 * anchor's gift wall and contribution to the guard list), danmaku prices and purchases, the goddess reward (from the guards) and share callbacks.
 */
final class LiveRoomRoutes {
    private LiveRoomRoutes() {
    }

    static JsonObject conf(BackendServer b) {
        return b.db.getAsJsonObject("liveRoom");
    }

    static JsonObject gift(BackendServer b, String gid) {
        for (JsonObject g : objs(conf(b).get("gifts"))) if (s(g, "id").equals(gid)) return g;
        throw new BackendServer.Fail(404, "no gift " + gid);
    }

    static JsonArray backpack(BackendServer b, int uid) {
        JsonObject packs = conf(b).getAsJsonObject("backpacks");
        if (!packs.has(String.valueOf(uid))) packs.add(String.valueOf(uid), new JsonArray());
        return packs.getAsJsonArray(String.valueOf(uid));
    }

    static void register(BackendServer b) {
        b.routes.put("/live/roomInfo", r -> {
            b.user(r.num("uid"));
            JsonObject room = b.room(r.num("rid"));
            int auid = i(room, "auid");
            String fansName = "";
            int fansCount = 0;
            for (JsonObject g : objs(b.db.get("fansGroups"))) {
                if (i(g, "auid") == auid) {
                    fansName = s(g, "fans_name");
                    fansCount = g.getAsJsonArray("members").size();
                }
            }
            List<JsonObject> queue = new ArrayList<>();
            for (JsonObject p : b.redPackets) {
                if (i(p, "auid") == auid && i(p, "remain_num") > 0 && !has(p.get("opened"), r.num("uid"))) {
                    queue.add(obj("flag", s(p, "flag"), "type", i(p, "type"), "can_get_second", LiveJobsRoutes.waitLeft(b, p, r.num("uid"))));
                }
            }
            JsonObject kiss = null;   // the room's four goddess-kiss prices, where it has them
            for (JsonObject st : objs(b.db.get("liveStats"))) {
                if (i(st, "rid") != i(room, "rid") || !st.has("kiss_prices")) continue;
                kiss = new JsonObject();
                for (int k = 0; k < 4; k++) kiss.addProperty("kiss_award_price_" + (k + 1), st.getAsJsonArray("kiss_prices").get(k).getAsString());
            }
            JsonObject parts = b.db.getAsJsonObject("liveParts");
            JsonObject race = obj("msg", "", "time", 0);   // the room's PK race: its text and the seconds left
            for (JsonObject pk : objs(parts.get("pkRace"))) {
                if (i(pk, "rid") != i(room, "rid")) continue;
                if (!pk.has("end_at")) pk.addProperty("end_at", System.currentTimeMillis() / 1000 + i(pk, "seconds"));
                race = obj("msg", s(pk, "msg"), "time", Math.max(0, pk.get("end_at").getAsLong() - System.currentTimeMillis() / 1000));
            }
            boolean hammer = false;   // a hammer sent to the user in this room
            for (JsonObject h : objs(parts.get("hammers"))) hammer |= i(h, "rid") == i(room, "rid") && i(h, "uid") == r.num("uid");
            return obj("fans_name", fansName, "fans_count", fansCount, "pollen_num", "0", "is_whisper", 1,
                    "kiss", kiss, "topPkInfo", race, "red_package_queue", queue,
                    "dogGame", has(parts.get("dogGame"), i(room, "rid")) ? 1 : 0, "is_buyCards", has(parts.get("cards"), r.num("uid")) ? 1 : 0,
                    "is_sendHammer", hammer ? 1 : 0);
        });
        b.routes.put("/live/useprop", r -> {
            b.user(r.num("uid"));
            return conf(b).get("danmakuPrice");
        });
        b.routes.put("/live/buyDanmaku", r -> {
            JsonObject me = b.user(r.num("uid"));
            b.room(r.num("auid"));
            JsonObject prices = conf(b).getAsJsonObject("danmakuPrice");
            String field = r.str("field");
            if (!prices.has(field)) throw new BackendServer.Fail(400, "field must be barrage, broadcast or transfer");
            if (r.str("text").trim().isEmpty()) throw new BackendServer.Fail(400, "the text is empty");
            if (i(me, "coins") < i(prices, field)) throw new BackendServer.Fail(402, "not enough coins");
            b.credit(me, -i(prices, field));
            return obj("remainCoins", String.valueOf(i(me, "coins")));
        });
        b.routes.put("/live/giftList", r -> {
            b.user(r.num("uid"));
            JsonObject lists = new JsonObject();
            for (String name : new String[]{"multiLick", "specialmultiLick", "luckyGrabsPrivileges", "lucklist", "pklist",
                    "luxuriouslist", "fansList", "speciallist", "memberlist"}) {
                lists.add(name, new JsonArray());
            }
            for (JsonObject g : objs(conf(b).get("gifts"))) {
                JsonObject view = g.deepCopy();
                view.addProperty("img", b.abs(s(g, "img")));
                lists.getAsJsonArray(s(g, "list")).add(view);
            }
            return lists;
        });
        b.routes.put("/live/buygrab", r -> {
            JsonObject me = b.user(r.num("uid"));
            JsonObject anchor = b.user(r.num("auid"));
            JsonObject room = b.room(r.num("auid"));
            JsonObject gift = gift(b, r.str("gid"));
            int num = r.num("num");
            if (num < 1) throw new BackendServer.Fail(400, "num must be positive");
            if ("1".equals(r.str("is_buygrab"))) {
                int cost = i(gift, "price") * num;
                if (i(me, "coins") < cost) throw new BackendServer.Fail(402, "not enough coins");
                b.credit(me, -cost);
            } else {
                JsonObject owned = null;
                for (JsonObject p : objs(backpack(b, r.num("uid")))) if (s(p, "id").equals(s(gift, "id"))) owned = p;
                if (owned == null || i(owned, "num") < num) throw new BackendServer.Fail(499, "not enough of this gift in the backpack");
                owned.addProperty("num", i(owned, "num") - num);
            }
            JsonObject wall = null;
            for (JsonObject w : objs(anchor.get("gift_wall"))) if (String.valueOf(i(w, "gid")).equals(s(gift, "id"))) wall = w;
            if (wall == null) {
                wall = obj("gid", Integer.parseInt(s(gift, "id")), "name", s(gift, "name"), "icon", s(gift, "img"), "num", 0);
                anchor.getAsJsonArray("gift_wall").add(wall);
            }
            wall.addProperty("num", i(wall, "num") + num);
            JsonObject guard = null;
            for (JsonObject g : objs(b.db.get("guards"))) if (i(g, "auid") == i(room, "auid") && i(g, "uid") == r.num("uid")) guard = g;
            if (guard == null) {
                guard = obj("auid", i(room, "auid"), "uid", r.num("uid"), "contribution", 0, "level", 1);
                b.db.getAsJsonArray("guards").add(guard);
            }
            guard.addProperty("contribution", i(guard, "contribution") + i(gift, "price") * num);
            return obj("mutil", String.valueOf(num), "remainCoins", String.valueOf(i(me, "coins")),
                    "showMsg", s(me, "nickname") + " sent " + num + " " + s(gift, "name"));
        });
        b.routes.put("/live/rucksack", r -> {
            b.user(r.num("uid"));
            List<JsonObject> prop = new ArrayList<>();
            for (JsonObject p : objs(backpack(b, r.num("uid")))) {
                if (i(p, "num") == 0) continue;
                JsonObject view = gift(b, s(p, "id")).deepCopy();
                view.addProperty("img", b.abs(s(view, "img")));
                view.addProperty("num", String.valueOf(i(p, "num")));
                view.addProperty("is_prop", "1");
                prop.add(view);
            }
            return obj("prop", prop);
        });
        b.routes.put("/live/redPacketInfo", r -> {
            int uid = r.num("uid");
            JsonObject me = b.user(uid);
            int left = 0;   // the goddess red envelope of the room the user is in: its seconds left from the user's entering
            for (JsonObject e : objs(b.db.getAsJsonObject("liveParts").get("goddessRedPack"))) {
                JsonObject room = b.room(i(e, "rid"));
                Long entered = LiveFragRoutes.enteredAt(room, uid);
                if (!has(room.get("viewers"), uid) || entered == null) continue;
                long end = entered + i(e, "seconds");
                left = (int) Math.max(left, end - System.currentTimeMillis() / 1000);
            }
            return obj("id", s(me, "nickname"), "status", 0, "time", 0, "goddessRedPack", left);
        });
        b.routes.put("/live/isPickAward", r -> {
            b.user(r.num("uid"));
            return obj("is_pick", 0, "time", 0);
        });
        b.routes.put("/live/inviteGoddessCard", r -> {
            b.user(r.num("uid"));
            b.user(r.num("inviteuid"));
            if (!"1".equals(r.str("type")) && !"2".equals(r.str("type"))) throw new BackendServer.Fail(400, "type must be 1 or 2");
            return obj("type", r.str("type"));
        });
        b.routes.put("/live/enterh5after", r -> {
            JsonObject me = b.user(r.num("uid"));
            return obj("isnewviplabel", false, "vip_level", "0", "isgoddesslabel", 0, "redpointStatus", 0,
                    "is_buyCards", has(b.db.getAsJsonObject("liveParts").get("cards"), r.num("uid")) ? 1 : 0, "cards_point", 0,
                    "level", i(me, "level"));
        });
        b.routes.put("/live/goddessHeadPage", r -> {
            b.user(r.num("uid"));
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject v : goddessRank(b)) if (top.size() < 3) top.add(v);
            return obj("award", String.valueOf(total(b) / 10), "goddess", "", "goddess_type", 1, "list", top);
        });
        b.routes.put("/live/goddessList", r -> {
            int me = r.num("uid");
            b.user(me);
            if (r.num("type") != 1) throw new BackendServer.Fail(400, "type must be 1");
            List<JsonObject> list = goddessRank(b);
            JsonObject mine = obj("user_uid", String.valueOf(me), "user_adore", "0", "user_probability", "0%");
            for (JsonObject v : list) {
                if (s(v, "uid").equals(String.valueOf(me))) {
                    mine = obj("user_uid", String.valueOf(me), "user_adore", s(v, "adore"), "user_probability", s(v, "probability"));
                }
            }
            return obj("type", 1, "info", mine, "list", list);
        });
        b.routes.put("/live/sharecallback", r -> {
            b.user(r.num("uid"));
            int type = r.num("type");
            if (type < 1 || type > 4) throw new BackendServer.Fail(400, "type must be 1 to 4");
            b.done.add("share:" + r.num("uid") + ":" + type + ":" + (++b.seq));
            int shares = 0;
            for (String k : b.done) if (k.startsWith("share:" + r.num("uid") + ":")) shares++;
            return obj("type", type, "shares", shares);
        });
    }

    static int total(BackendServer b) {
        int sum = 0;
        for (JsonObject g : objs(b.db.get("guards"))) sum += i(g, "contribution");
        return sum;
    }

    /** Anchors by the contribution their guards gave: adore, probability (share of all) and a tenth of it as coin. */
    static List<JsonObject> goddessRank(BackendServer b) {
        java.util.Map<Integer, Integer> adore = new java.util.TreeMap<>();
        for (JsonObject g : objs(b.db.get("guards"))) adore.merge(i(g, "auid"), i(g, "contribution"), Integer::sum);
        int sum = Math.max(1, total(b));
        List<JsonObject> list = new ArrayList<>();
        for (java.util.Map.Entry<Integer, Integer> e : adore.entrySet()) {
            JsonObject u = b.user(e.getKey());
            list.add(obj("uid", String.valueOf(e.getKey()), "nickname", s(u, "nickname"), "avatar", b.abs(s(u, "avatar")),
                    "showid", String.valueOf(e.getKey()), "adore", String.valueOf(e.getValue()),
                    "probability", (e.getValue() * 100 / sum) + "%", "adorepro", (e.getValue() * 100 / sum) + "%",
                    "coin", String.valueOf(e.getValue() / 10), "is_buyCards", 0));
        }
        list.sort(Comparator.comparingInt((JsonObject v) -> Integer.parseInt(s(v, "adore"))).reversed());
        return list;
    }
}
