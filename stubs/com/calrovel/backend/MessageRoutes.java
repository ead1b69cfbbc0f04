// Part of the backend stand-in: the message screens' endpoints (system messages, the private chat's block and user actions) and the fan group pages they read.
package com.calrovel.backend;

import static com.calrovel.backend.BackendServer.i;
import static com.calrovel.backend.BackendServer.member;
import static com.calrovel.backend.BackendServer.obj;
import static com.calrovel.backend.BackendServer.objs;
import static com.calrovel.backend.BackendServer.s;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message endpoints. State: the seed's "systemMessages" (uid 0 = to everyone), who blocked
 * whom, and the contacts pushed in private chats. Some actions reach the other user through the IM
 * server, as the real server sends its notices.
 */
final class MessageRoutes {
    /** System messages per page; a shorter page is the last. */
    static final int SYSTEM_PAGE = 8;

    private MessageRoutes() {
    }

    static String im(int uid) {
        return BackendServer.IM_PREFIX + uid;
    }

    static void register(BackendServer b) {
        JsonObject state = new JsonObject();
        state.add("blocks", new JsonObject());                   // "uid>touid" -> 1
        state.add("contacts", new JsonObject());                 // "uid>touid" -> contact text

        // the caller's system messages, newest first
        b.routes.put("/message/system_list", r -> {
            int me = r.me();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject m : objs(b.db.get("systemMessages"))) {
                if (i(m, "uid") == 0 || i(m, "uid") == me) mine.add(m);
            }
            mine.sort((x, y) -> Long.compare(y.get("time").getAsLong(), x.get("time").getAsLong()));
            List<JsonObject> page = BackendServer.slice(mine, r.page("page"), SYSTEM_PAGE);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : page) {
                list.add(obj("id", i(m, "id"), "title", s(m, "title"), "content", s(m, "content"),
                        "time", m.get("time").getAsLong(), "url", s(m, "url")));
            }
            return obj("list", list);
        });

        // the other party as the private chat shows them: online on the IM, blocked by me, contact state, remark
        b.routes.put("/message/black_status", r -> {
            int me = r.num("uid");
            int other = r.num("touid");
            JsonObject u = b.user(other);
            String key = me + ">" + other;
            return obj("is_online", ImServer.get().isOnline(im(other)) ? 1 : 0,
                    "status", state.getAsJsonObject("blocks").has(key) ? 1 : 0,
                    "connect", state.getAsJsonObject("contacts").has(key) ? 1 : 0,
                    "ext_operate", i(b.user(me), "is_anchor"),
                    "desctxt", s(u, "sign"), "origin", s(u, "city"));
        });

        b.routes.put("/message/operate_black", r -> {
            int me = r.num("uid");
            if (me != r.me()) throw new BackendServer.Fail(403, "not your account");
            int other = r.num("touid");
            b.user(other);
            String key = me + ">" + other;
            boolean blocked = state.getAsJsonObject("blocks").has(key);
            switch (r.str("type")) {
                case "add":
                    if (blocked) throw new BackendServer.Fail(409, "already blocked");
                    state.getAsJsonObject("blocks").addProperty(key, 1);
                    break;
                case "cancel":
                    if (!blocked) throw new BackendServer.Fail(409, "not blocked");
                    state.getAsJsonObject("blocks").remove(key);
                    break;
                default:
                    throw new BackendServer.Fail(400, "type must be add or cancel");
            }
            return obj("status", blocked ? 0 : 1);
        });

        // 1 wake: the server tells the other user through the IM; 2 minor: recorded; 3: the contact to push.
        // The chat shows the answer's message, so each outcome is an answer with code 200 and its message.
        b.routes.put("/message/operate_user", r -> {
            int me = r.me();
            int other = r.num("touid");
            JsonObject u = b.user(other);
            switch (r.num("type")) {
                case 1:
                    ImServer.get().sendFromServer("admin", im(other), null, s(b.user(me), "nickname") + " 唤醒了你，快去回复Ta吧", null);
                    throw new BackendServer.Fail(200, "已唤醒" + s(u, "nickname"));
                case 2:
                    u.addProperty("minor", 1);
                    throw new BackendServer.Fail(200, "已标记为未成年");
                case 3:
                    String text = r.str("text").trim();
                    if (text.isEmpty()) throw new BackendServer.Fail(400, "the contact is empty");
                    state.getAsJsonObject("contacts").addProperty(me + ">" + other, text);
                    throw new BackendServer.Fail(200, "已提交，等待推送");
                default:
                    throw new BackendServer.Fail(400, "type must be 1, 2 or 3");
            }
        });

        // the home page's fan groups with what the list shows: anchor, name, my level and intimacy in it
        b.routes.put("/v1/q180/homeFansGroupPage", r -> {
            int uid = r.num("uid");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : objs(b.db.get("fansGroups"))) {
                JsonObject m = member(g, uid);
                if (i(g, "auid") != uid && m == null) continue;
                JsonObject anchor = b.brief(i(g, "auid"));
                int intimacy = m != null ? i(m, "intimacy") : 0;
                JsonObject v = obj("auid", i(g, "auid"), "avatar", s(anchor, "avatar"), "nickname", s(b.brief(uid), "nickname"),
                        "group_name", s(anchor, "nickname"), "fans_name", s(g, "fans_name"),
                        "fans_level", m != null ? BackendServer.fansLevel(m) : 0,
                        "assistance", intimacy % 100, "distance", 100 - intimacy % 100,
                        "continuity_day", m != null && LocalDate.now().toString().equals(s(m, "signed")) ? 1 : 0);
                list.add(i(g, "auid") == uid ? 0 : list.size(), v);
            }
            return obj("is_anchor", i(b.user(uid), "is_anchor"), "list", list);
        });

        // the anchor's fan group page: name, renames left, and the uploads grouped by upload day, each with its review
        // status (the seed's: 1 in review, 2 passed, 3 refused; a new upload is in review)
        b.routes.put("/fansGroup/manage", r -> {
            JsonObject g = b.group(r.me());
            Map<String, List<JsonObject>> byDay = new LinkedHashMap<>();
            List<JsonObject> media = objs(g.get("media"));
            for (int k = media.size() - 1; k >= 0; k--) {
                JsonObject m = media.get(k);
                String day = m.has("time") ? s(m, "time") : LocalDate.now().toString();
                byDay.computeIfAbsent(day, d -> new ArrayList<>()).add(obj("id", String.valueOf(i(m, "id")),
                        "type", String.valueOf(i(m, "type")), "status", m.has("status") ? s(m, "status") : "1",
                        "path", b.abs(s(m, "path")), "cover", b.abs(s(m, "cover"))));
            }
            List<JsonObject> groups = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : byDay.entrySet()) groups.add(obj("time", e.getKey(), "list", e.getValue()));
            JsonObject data = BackendServer.page(groups, r.page("page"), b.pageSize);
            data.addProperty("fans_name", s(g, "fans_name"));
            data.addProperty("update_num", i(g, "update_num"));
            return data;
        });
    }
}
