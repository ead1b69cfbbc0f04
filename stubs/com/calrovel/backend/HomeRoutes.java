// Stand-in for the app's backend server (not to be had): the home tabs' endpoints (TabService, RankListService), registered by BackendServer.
package com.calrovel.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Live-room lists (hot, followed, by game: pk, cy 才艺, xx 新星, kl 聊天; invited), banners, voice-room lists (party, label, collected)
 * and the rank lists, computed from the seed's rooms, users, roomGames, banners, voiceRooms, giftBroadcasts, liveInvites,
 * voiceCharm and voiceWealth.
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(BackendServer b) {
        b.routes.put("/live/liveList", r -> {
            JsonObject me = b.user(r.num("uid"));
            String game = r.str("game");
            List<JsonObject> rooms = new ArrayList<>();
            if (!game.matches("rm|gz|pk|cy|xx|kl")) throw new BackendServer.Fail(400, "game must be rm, gz, pk, cy, xx or kl");
            for (JsonObject room : BackendServer.objs(b.db.get("rooms"))) {
                int rid = BackendServer.i(room, "rid");
                boolean in;
                if (game.equals("rm")) {
                    in = true;
                } else if (game.equals("gz")) {
                    in = BackendServer.has(me.get("follows"), BackendServer.i(room, "auid"));
                } else {
                    in = false;
                    for (JsonObject g : BackendServer.objs(b.db.get("roomGames"))) {
                        if (BackendServer.i(g, "rid") == rid && BackendServer.s(g, "game").equals(game)) in = true;
                    }
                }
                if (in) rooms.add(room);
            }
            // live rooms first, then by the number of viewers
            rooms.sort(Comparator.comparingInt((JsonObject room) -> BackendServer.i(room, "live"))
                    .thenComparingInt(room -> room.getAsJsonArray("viewers").size()).reversed());
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject room : rooms) list.add(liveModel(b, room));
            int limit = r.num("limit");
            if (limit < 1) throw new BackendServer.Fail(400, "limit must be positive");
            int page = r.page("page");
            JsonObject data = BackendServer.obj("list", BackendServer.slice(list, page, limit),
                    "npi", page * limit < list.size() ? page + 1 : -1);
            if ("1".equals(r.fields.get("yy"))) {
                List<JsonObject> voice = new ArrayList<>();
                for (JsonObject room : voiceRooms(b)) if (BackendServer.i(room, "open") == 1) voice.add(voiceHost(b, room));
                data.add("yyRoomList", BackendServer.array(voice));
            }
            return data;
        });
        b.routes.put("/live/inviteList", r -> {
            int uid = r.num("uid");
            b.user(uid);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject invite : BackendServer.objs(b.db.get("liveInvites"))) {
                if (BackendServer.i(invite, "uid") == uid) list.add(liveModel(b, b.room(BackendServer.i(invite, "rid"))));
            }
            return BackendServer.array(list);
        });
        b.routes.put("/app/banner", r -> {
            b.user(r.num("uid"));
            int region = r.num("region");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject banner : BackendServer.objs(b.db.get("banners"))) {
                if (BackendServer.i(banner, "region") == region) {
                    String href = BackendServer.s(banner, "href");
                    list.add(BackendServer.obj("img", b.abs(BackendServer.s(banner, "img")),
                            "href", href.startsWith("/") ? b.abs(href) : href,
                            "title", BackendServer.s(banner, "title"), "flag", BackendServer.s(banner, "flag")));
                }
            }
            return BackendServer.array(list);
        });
        b.routes.put("/voice/index", r -> {
            b.user(r.num("uid"));
            List<JsonObject> party = new ArrayList<>();
            for (JsonObject room : voiceRooms(b)) if (BackendServer.i(room, "party") == 1) party.add(voiceHost(b, room));
            return BackendServer.obj("hot_party_list", party);
        });
        b.routes.put("/voice/labelRoomList", r -> {
            b.user(r.num("uid"));
            int label = r.num("label");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject room : voiceRooms(b)) {
                if (BackendServer.i(room, "open") == 1 && (label == 0 || BackendServer.i(room, "label") == label)) {
                    list.add(voiceHost(b, room));
                }
            }
            return BackendServer.array(list);
        });
        b.routes.put("/voice/collectList", r -> {
            int uid = r.num("uid");
            b.user(uid);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject room : voiceRooms(b)) if (BackendServer.has(room.get("collectors"), uid)) list.add(voiceHost(b, room));
            return BackendServer.array(list);
        });
        b.routes.put("/voice/broadcastList", r -> {
            b.user(r.num("uid"));
            List<JsonObject> gifts = BackendServer.objs(b.db.get("giftBroadcasts"));
            gifts.sort(Comparator.comparingLong((JsonObject g) -> g.get("time").getAsLong()).reversed());
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : gifts) {
                JsonObject from = b.user(BackendServer.i(g, "from"));
                JsonObject to = b.user(BackendServer.i(g, "to"));
                list.add(BackendServer.obj("uavatar", b.abs(BackendServer.s(from, "avatar")), "unickname", BackendServer.s(from, "nickname"),
                        "ravatar", b.abs(BackendServer.s(to, "avatar")), "rnickname", BackendServer.s(to, "nickname"),
                        "grab_img", b.abs(BackendServer.s(g, "img")), "grab_num", String.valueOf(BackendServer.i(g, "num")),
                        "show_id", BackendServer.s(g, "chat_room_id")));
            }
            return BackendServer.array(list);
        });
        b.routes.put("/voice/rankList", r -> {
            b.user(r.num("uid"));
            return BackendServer.obj("list", rank(b, r.num("posi"), r.num("type")));
        });
        b.routes.put("/live/rankList", r -> {
            b.user(r.num("uid"));
            return BackendServer.array(rank(b, r.num("posi"), r.num("type")));
        });
    }

    /** A room of "rooms" as the live lists show it. */
    static JsonObject liveModel(BackendServer b, JsonObject room) {
        JsonObject anchor = b.user(BackendServer.i(room, "auid"));
        JsonObject host = BackendServer.obj("uid", String.valueOf(BackendServer.i(anchor, "uid")),
                "avatar", b.abs(BackendServer.s(anchor, "avatar")), "username", BackendServer.s(anchor, "nickname"));
        JsonObject model = BackendServer.obj("avRoomId", String.valueOf(BackendServer.i(room, "rid")), "chatRoomId", String.valueOf(BackendServer.i(room, "rid")),
                "room_password", BackendServer.s(room, "secret").isEmpty() ? "0" : "1",
                "cover", b.abs(BackendServer.s(anchor, "avatar")),
                "watchCount", String.valueOf(room.getAsJsonArray("viewers").size()),
                "level", String.valueOf(BackendServer.i(anchor, "level")),
                "host", host);
        LiveRoomPartsRoutes.stats(b, room, model);
        return model;
    }

    /** The voice rooms, most listeners first. */
    static List<JsonObject> voiceRooms(BackendServer b) {
        List<JsonObject> rooms = BackendServer.objs(b.db.get("voiceRooms"));
        rooms.sort(Comparator.comparingInt((JsonObject room) -> room.getAsJsonArray("online").size()).reversed());
        return rooms;
    }

    static JsonObject voiceHost(BackendServer b, JsonObject room) {
        return BackendServer.obj("chat_room_id", BackendServer.s(room, "chat_room_id"),
                "room_name", BackendServer.s(room, "room_name"), "room_cover", b.abs(BackendServer.s(room, "cover")),
                "online_num", room.getAsJsonArray("online").size(), "is_true", BackendServer.i(room, "open"));
    }

    /** posi 1 charm (voiceCharm), 2 contribution (voiceWealth); type 1 day, 2 week, 3 month. */
    static List<JsonObject> rank(BackendServer b, int posi, int type) {
        if (posi != 1 && posi != 2) throw new BackendServer.Fail(400, "posi must be 1 or 2");
        if (type < 1 || type > 3) throw new BackendServer.Fail(400, "type must be 1, 2 or 3");
        String key = new String[]{"day", "week", "month"}[type - 1];
        List<JsonObject> scores = BackendServer.objs(b.db.get(posi == 1 ? "voiceCharm" : "voiceWealth"));
        scores.sort(Comparator.comparingInt((JsonObject e) -> BackendServer.i(e, key)).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : scores) {
            if (BackendServer.i(e, key) <= 0) continue;
            JsonObject u = b.user(BackendServer.i(e, "uid"));
            list.add(BackendServer.obj("uid", String.valueOf(BackendServer.i(u, "uid")), "avatar", b.abs(BackendServer.s(u, "avatar")),
                    "nickname", BackendServer.s(u, "nickname"), "level", BackendServer.i(u, "level"), "amount", BackendServer.i(e, key)));
        }
        return list;
    }

}
