// Part of the backend stand-in: the live room's goddess pick (rounds, picks, draw and reward), registered by BackendServer.
package com.calrovel.backend;

import static com.calrovel.backend.BackendServer.i;
import static com.calrovel.backend.BackendServer.obj;
import static com.calrovel.backend.BackendServer.objs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The goddess pick (seed "pickGoddess"): time runs in rounds of round_seconds; in each round a
 * user picks one of the four goddesses (1-4). When a round is over it is drawn: the goddess most
 * picked wins (a tie goes to the lower number), and each user who picked her may claim award coins
 * within claim_seconds of the round's end. /live/isPickAward and the room info (is_pick,
 * pickRemind, pickRemindDdata) tell of an unclaimed reward, so this registers after LiveRoomRoutes.
 */
final class PickGoddessRoutes {
    private PickGoddessRoutes() {
    }

    static JsonObject conf(BackendServer b) {
        return b.db.getAsJsonObject("pickGoddess");
    }

    static long roundMs(BackendServer b) {
        return i(conf(b), "round_seconds") * 1000L;
    }

    static JsonArray picks(BackendServer b) {
        if (!b.db.has("goddessPicks")) b.db.add("goddessPicks", new JsonArray());
        return b.db.getAsJsonArray("goddessPicks");
    }

    /** Draws every round that is over and not yet drawn. */
    static void settle(BackendServer b, long now) {
        long current = now / roundMs(b);
        List<Long> rounds = new ArrayList<>();
        for (JsonObject p : objs(picks(b))) {
            long round = p.get("round").getAsLong();
            if (round < current && i(p, "drawn") == 0 && !rounds.contains(round)) rounds.add(round);
        }
        for (long round : rounds) {
            int[] count = new int[5];
            for (JsonObject p : objs(picks(b))) if (p.get("round").getAsLong() == round) count[i(p, "goddess")]++;
            int winner = 1;
            for (int g = 2; g <= 4; g++) if (count[g] > count[winner]) winner = g;
            for (JsonObject p : objs(picks(b))) {
                if (p.get("round").getAsLong() != round) continue;
                p.addProperty("drawn", 1);
                p.addProperty("won", i(p, "goddess") == winner ? 1 : 0);
                p.addProperty("claim_until", (round + 1) * roundMs(b) + i(conf(b), "claim_seconds") * 1000L);
            }
        }
    }

    /** The user's won pick not yet claimed and still in time, or null. */
    static JsonObject pending(BackendServer b, int uid, long now) {
        settle(b, now);
        for (JsonObject p : objs(picks(b))) {
            if (i(p, "uid") == uid && i(p, "drawn") == 1 && i(p, "won") == 1 && i(p, "claimed") == 0
                    && p.get("claim_until").getAsLong() > now) {
                return p;
            }
        }
        return null;
    }

    static JsonObject award(BackendServer b, int uid) {
        long now = System.currentTimeMillis();
        JsonObject p = pending(b, uid, now);
        if (p == null) return obj("is_pick", 0, "time", 0);
        return obj("is_pick", 1, "time", (int) ((p.get("claim_until").getAsLong() - now + 999) / 1000));
    }

    /** This round: seconds left, the user's pick (0 none) and each goddess's picks. */
    static JsonObject round(BackendServer b, int uid, long now) {
        settle(b, now);
        long current = now / roundMs(b);
        int mine = 0;
        int[] count = new int[5];
        for (JsonObject p : objs(picks(b))) {
            if (p.get("round").getAsLong() != current) continue;
            count[i(p, "goddess")]++;
            if (i(p, "uid") == uid) mine = i(p, "goddess");
        }
        List<JsonObject> list = new ArrayList<>();
        for (int g = 1; g <= 4; g++) list.add(obj("goddess", g, "num", count[g]));
        int left = (int) (((current + 1) * roundMs(b) - now + 999) / 1000);
        return obj("time", left, "pick", mine, "list", list);
    }

    static void register(BackendServer b) {
        b.routes.put("/live/pickGoddessInfo", r -> {
            b.user(r.num("uid"));
            return round(b, r.num("uid"), System.currentTimeMillis());
        });
        b.routes.put("/live/pickGoddess", r -> {
            int uid = r.num("uid");
            b.user(uid);
            int goddess = r.num("goddess");
            if (goddess < 1 || goddess > 4) throw new BackendServer.Fail(400, "goddess must be 1 to 4");
            long now = System.currentTimeMillis();
            if (round(b, uid, now).get("pick").getAsInt() != 0) throw new BackendServer.Fail(409, "already picked this round");
            picks(b).add(obj("uid", uid, "round", now / roundMs(b), "goddess", goddess, "drawn", 0, "won", 0, "claimed", 0));
            return round(b, uid, now);
        });
        b.routes.put("/live/isPickAward", r -> {
            b.user(r.num("uid"));
            return award(b, r.num("uid"));
        });
        b.routes.put("/live/getPickAward", r -> {
            JsonObject me = b.user(r.num("uid"));
            JsonObject p = pending(b, r.num("uid"), System.currentTimeMillis());
            if (p == null) throw new BackendServer.Fail(410, "no reward to claim");
            p.addProperty("claimed", 1);
            b.credit(me, i(conf(b), "award"));
            return obj("coin", i(conf(b), "award"), "remainCoins", String.valueOf(i(me, "coins")));
        });
        BackendServer.Handler roomInfo = b.routes.get("/live/roomInfo");
        b.routes.put("/live/roomInfo", r -> {
            JsonObject info = roomInfo.handle(r).getAsJsonObject();
            JsonObject award = award(b, r.num("uid"));
            info.addProperty("is_pick", 1);
            info.addProperty("pickRemind", award.get("is_pick").getAsInt());
            info.add("pickRemindDdata", award);
            return info;
        });
    }
}
