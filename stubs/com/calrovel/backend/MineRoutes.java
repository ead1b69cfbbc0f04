// Part of the backend stand-in: the mine tab's endpoints (profile card, verification, titles, seat frames, gift records, version, system messages).
package com.calrovel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.calrovel.backend.BackendServer.has;
import static com.calrovel.backend.BackendServer.i;
import static com.calrovel.backend.BackendServer.obj;
import static com.calrovel.backend.BackendServer.objs;
import static com.calrovel.backend.BackendServer.s;

/** The mine tab's endpoints; its state is the seed's "mine" object. */
final class MineRoutes {
    private MineRoutes() {
    }

    static void register(BackendServer b) {
        JsonObject mine = b.db.getAsJsonObject("mine");

        // the profile card: the profile, with counts, VIP progress, verification, the guest flag and an avatar in review
        BackendServer.Handler profile = b.routes.get("/q100/settingcenter");
        b.routes.put("/q100/settingcenter", r -> {
            JsonObject p = profile.handle(r).getAsJsonObject();
            int uid = i(p, "uid");
            JsonObject m = state(b, uid);
            int recharged = i(m, "recharged");
            String level = "1";
            int next = 0;
            for (JsonObject v : objs(mine.get("vipLevels"))) {
                if (i(v, "amount") <= recharged) level = s(v, "level");
                else if (next == 0) next = i(v, "amount");
            }
            p.addProperty("showid", String.valueOf(uid));
            p.addProperty("concern", String.valueOf(p.get("follow_num").getAsInt()));
            p.addProperty("fans", String.valueOf(p.get("fans_num").getAsInt()));
            p.addProperty("vip_level", level);
            p.addProperty("vip_consumption_amount", recharged);
            p.addProperty("vip_cumulative_amount", next == 0 ? recharged : next);
            p.addProperty("authstatus", i(m, "auth"));
            p.addProperty("authName", s(m, "authName"));
            p.addProperty("authstatus_live", i(m, "live_room"));
            p.addProperty("is_yyInvite", i(m, "invite"));
            p.addProperty("is_superInvite", i(m, "superInvite"));
            p.addProperty("is_tourist", tourist(b, uid));
            p.addProperty("avatarstatus", m.has("avatar_review") ? 1 : 0);
            return p;
        });

        // identity verification: the application goes into review (2)
        b.routes.put("/q100/cardRecognition", r -> {
            if (r.me() != r.num("uid")) throw new BackendServer.Fail(403, "you can only verify yourself");
            JsonObject m = state(b, r.me());
            if (i(m, "auth") == 1) throw new BackendServer.Fail(409, "already verified");
            if (i(m, "auth") == 2) throw new BackendServer.Fail(409, "your application is in review");
            String name = r.str("name").trim();
            if (name.isEmpty()) throw new BackendServer.Fail(400, "the name is empty");
            if (!r.str("cardId").matches("\\d{17}[\\dXx]")) throw new BackendServer.Fail(400, "not an ID card number");
            if (!r.str("cellphone").matches("1\\d{10}")) throw new BackendServer.Fail(400, "not a phone number");
            m.addProperty("auth", 2);
            m.addProperty("authName", name);
            return obj("authstatus", 2);
        });
        b.routes.put("/q100/getAuthInfo", r -> {
            JsonObject m = state(b, r.num("uid"));
            return obj("authstatus", i(m, "auth"), "name", s(m, "authName"));
        });

        // titles: the catalogue with what the user owns and wears
        b.routes.put("/q100/userLabelList", r -> {
            JsonObject m = state(b, r.num("uid"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : objs(mine.get("titles"))) {
                int id = i(t, "id");
                list.add(obj("id", id, "title", s(t, "name"), "avatar", b.abs(s(t, "image")),
                        "is_get", has(m.get("titles"), id) ? 1 : 0, "is_use", i(m, "title_use") == id ? 1 : 0));
            }
            return BackendServer.array(list);
        });
        b.routes.put("/q100/useLabel", r -> {
            if (r.me() != r.num("uid")) throw new BackendServer.Fail(403, "not your titles");
            JsonObject m = state(b, r.me());
            int lid = r.num("lid");
            if (!has(m.get("titles"), lid)) throw new BackendServer.Fail(403, "you don't have title " + lid);
            boolean cancel = r.num("is_cancel") == 1;
            if (cancel && i(m, "title_use") != lid) throw new BackendServer.Fail(409, "not wearing title " + lid);
            m.addProperty("title_use", cancel ? 0 : lid);
            return obj("lid", lid, "is_use", cancel ? 0 : 1);
        });

        // seat frames: the vip (kind 1) and activity (kind 2) avatar frames are type 1, the entry
        // effects (kind 3) type 2; one of each type is worn
        b.routes.put("/q100/seatFrameList", r -> {
            JsonObject m = state(b, r.num("uid"));
            String[] kinds = {"vip", "activity", "entry_effects"};
            JsonObject data = new JsonObject();
            for (int k = 1; k <= kinds.length; k++) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject f : objs(mine.get("seats"))) {
                    if (i(f, "kind") != k) continue;
                    int lid = i(f, "lid");
                    JsonElement used = m.getAsJsonObject("seat_use").get(String.valueOf(seatType(f)));
                    list.add(obj("lid", lid, "type", seatType(f), "title", s(f, "name"), "avatar", b.abs(s(f, "image")),
                            "is_get", has(m.get("seats"), lid) ? 1 : 0, "is_use", used != null && used.getAsInt() == lid ? 1 : 0));
                }
                data.add(kinds[k - 1], BackendServer.array(list));
            }
            return data;
        });
        b.routes.put("/q100/useSeatFrame", r -> {
            JsonObject m = state(b, r.me());
            int lid = r.num("lid");
            JsonObject frame = null;
            for (JsonObject f : objs(mine.get("seats"))) if (i(f, "lid") == lid) frame = f;
            if (frame == null) throw new BackendServer.Fail(404, "no seat frame " + lid);
            if (seatType(frame) != r.num("type")) throw new BackendServer.Fail(400, "seat frame " + lid + " is not of type " + r.num("type"));
            if (!has(m.get("seats"), lid)) throw new BackendServer.Fail(403, "you don't have seat frame " + lid);
            JsonObject use = m.getAsJsonObject("seat_use");
            String type = String.valueOf(seatType(frame));
            boolean cancel = r.num("is_cancel") == 1;
            if (cancel) {
                if (!use.has(type) || use.get(type).getAsInt() != lid) throw new BackendServer.Fail(409, "not wearing seat frame " + lid);
                use.remove(type);
            } else {
                use.addProperty(type, lid);
            }
            return obj("lid", lid, "is_use", cancel ? 0 : 1);
        });

        // gift records: type 1 received, 2 sent; newest first
        b.routes.put("/q100/giftDetail", r -> {
            int me = r.me();
            int type = BackendServer.type12(r);
            List<JsonObject> gifts = objs(mine.get("gifts"));
            gifts.sort(Comparator.comparingInt((JsonObject g) -> i(g, "time")).reversed());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : gifts) {
                if (i(g, type == 1 ? "to" : "from") != me) continue;
                JsonObject other = b.brief(i(g, type == 1 ? "from" : "to"));
                list.add(obj("avatar", s(other, "avatar"), "nickname", s(other, "nickname"), "showid", String.valueOf(i(other, "uid")),
                        "grab_name", s(g, "grab_name"), "num", String.valueOf(i(g, "num")), "price", String.valueOf(i(g, "num") * i(g, "price")),
                        "time", format.format(new Date(i(g, "time") * 1000L))));
            }
            return BackendServer.page(list, r.page("page"), b.pageSize);
        });

        // a new password for the caller, given the old one
        b.routes.put("/live/modifyPassword", r -> {
            JsonObject u = b.user(r.me());
            if (!s(u, "password").equals(r.str("old_password"))) throw new BackendServer.Fail(401, "wrong password");
            String password = r.str("new_password");
            if (password.length() < 6) throw new BackendServer.Fail(400, "at least 6 characters");
            u.addProperty("password", password);
            return obj("uid", i(u, "uid"));
        });

        // the session also gives the profile's birthday (age)
        BackendServer.Handler login = b.routes.get("/live/login");
        b.routes.put("/live/login", r -> {
            JsonObject data = login.handle(r).getAsJsonObject();
            data.add("age", b.user(i(data, "uid")).get("age"));
            return data;
        });

        // the profile editor's view: tag names, photos, one voice sign, what waits for review, and the star sign of a
        // y-m-d birthday
        BackendServer.Handler multInfo = b.routes.get("/q100/getMultInfo");
        b.routes.put("/q100/getMultInfo", r -> {
            JsonObject data = multInfo.handle(r).getAsJsonObject();
            int uid = i(data, "uid");
            JsonArray names = new JsonArray();
            for (JsonElement t : data.getAsJsonArray("tags")) {
                if (i(t.getAsJsonObject(), "checked") == 1) names.add(t.getAsJsonObject().get("name"));
            }
            data.add("interest_tag", names);
            data.add("photo_list", data.get("photos"));
            JsonArray signs = data.getAsJsonArray("yy_sign");
            data.addProperty("yy_sign", signs.size() > 0 ? signs.get(0).getAsString() : "");
            data.addProperty("yy_sign_media_id", signs.size() > 0 ? "yy" + uid : "");
            data.addProperty("yy_sign_seconds", signs.size() > 0 ? i(state(b, uid), "yy_sign_seconds") : 0);
            data.addProperty("constellation", constellation(s(data, "age")));
            data.addProperty("nickname_status", state(b, uid).has("nickname_review") ? 1 : 0);
            data.addProperty("avatarstatus", state(b, uid).has("avatar_review") ? 1 : 0);
            return data;
        });
        // type 3 is the voice sign ("yy<uid>"); other types are the media's
        BackendServer.Handler deleteMedia = b.routes.get("/media/deleteUserMedia");
        b.routes.put("/media/deleteUserMedia", r -> {
            if (r.num("type") != 3) return deleteMedia.handle(r);
            JsonObject u = b.user(r.me());
            if (!r.str("ids").equals("yy" + r.me()) || u.getAsJsonArray("yy_sign").size() == 0) {
                throw new BackendServer.Fail(404, "no voice sign " + r.str("ids"));
            }
            u.add("yy_sign", new JsonArray());
            return obj("ids", r.str("ids"), "left", 0);
        });
        // type 3 is a new voice sign, its name its seconds; other types are the media's
        BackendServer.Handler uploadMedia = b.routes.get("/media/uploadUserMedia");
        b.routes.put("/media/uploadUserMedia", r -> {
            if (r.num("type") != 3) return uploadMedia.handle(r);
            JsonObject u = b.user(r.me());
            if (r.uploads.isEmpty()) throw new BackendServer.Fail(400, "no recording");
            if (r.num("name") <= 0) throw new BackendServer.Fail(400, "the recording is too short");
            JsonArray signs = new JsonArray();
            signs.add("/static/voice/" + r.me() + "-" + (++b.seq) + "-" + r.uploads.get(0).filename);
            b.files.put(signs.get(0).getAsString(), r.uploads.get(0).bytes);
            u.add("yy_sign", signs);
            state(b, r.me()).addProperty("yy_sign_seconds", r.num("name"));
            return obj("ids", "yy" + r.me());
        });
        // what a user tells of the app (意见反馈), kept with the sender
        b.routes.put("/app/feedback", r -> {
            if (r.str("content").trim().isEmpty()) throw new BackendServer.Fail(400, "feedback is empty");
            if (!b.db.has("feedback")) b.db.add("feedback", new JsonArray());
            b.db.getAsJsonArray("feedback").add(obj("uid", r.me(), "content", r.str("content"), "contact", r.str("contact")));
            return obj("feedback", b.db.getAsJsonArray("feedback").size());
        });
        // a new avatar, in place at once
        b.routes.put("/q100/uploadAvatar", r -> {
            JsonObject u = b.user(r.me());
            BackendServer.Upload file = null;
            for (BackendServer.Upload up : r.uploads) if ("avatar".equals(up.field)) file = up;
            if (file == null || file.bytes.length == 0) throw new BackendServer.Fail(400, "no picture");
            u.addProperty("avatar", "/static/avatar/" + r.me() + "-" + (++b.seq) + "-" + file.filename);
            b.files.put(s(u, "avatar"), file.bytes);
            return obj("uid", r.me(), "avatar", b.abs(s(u, "avatar")), "avatarstatus", 0);
        });

        // a room's blacklist (type 1) and mute list (type 2), kept by the anchor
        b.routes.put("/live/roomManageList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement uid : manageList(b, r)) list.add(b.brief(uid.getAsInt()));
            return BackendServer.array(list);
        });
        b.routes.put("/live/roomManageRemove", r -> {
            if (r.me() != r.num("auid")) throw new BackendServer.Fail(403, "only the anchor manages the room");
            JsonArray list = manageList(b, r);
            if (!has(list, r.num("uid"))) throw new BackendServer.Fail(404, "user " + r.num("uid") + " is not on the list");
            JsonObject owner = b.db.getAsJsonObject("mine").getAsJsonObject("roomManage").getAsJsonObject(r.str("auid"));
            BackendServer.remove(owner, r.num("type") == 1 ? "black" : "mute", r.num("uid"));
            return obj("uid", r.num("uid"), "type", r.num("type"));
        });

        // the newest version for the app's channel
        b.routes.put("/app/getVersion", r -> {
            JsonObject v = mine.getAsJsonObject("version");
            r.str("channel");
            return obj("version_code", i(v, "code"), "version_name", s(v, "name"), "url", b.abs(s(v, "url")),
                    "content", s(v, "content"), "is_force", i(v, "force"));
        });

        // system messages (1) and announcements (2), newest first
        b.routes.put("/q100/sysPageInfo", r -> {
            r.me();
            int type = BackendServer.type12(r);
            List<JsonObject> messages = objs(mine.get("officeMessages"));
            messages.sort(Comparator.comparingInt((JsonObject msg) -> i(msg, "time")).reversed());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject msg : messages) {
                if (i(msg, "type") != type) continue;
                list.add(obj("id", i(msg, "id"), "title", s(msg, "title"), "contents", s(msg, "content"),
                        "time", format.format(new Date(i(msg, "time") * 1000L))));
            }
            return BackendServer.array(BackendServer.slice(list, r.page("page"), b.pageSize));
        });
    }

    /** The star sign of a "y-m-d" birthday, "" for anything else. */
    static String constellation(String birthday) {
        String[] parts = birthday.split("-");
        if (parts.length != 3) return "";
        int month;
        int day;
        try {
            month = Integer.parseInt(parts[1]);
            day = Integer.parseInt(parts[2]);
        } catch (NumberFormatException e) {
            return "";
        }
        String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        if (month < 1 || month > 12) return "";
        return day < starts[month - 1] ? signs[month - 1] : signs[month];
    }

    static JsonArray manageList(BackendServer b, BackendServer.Req r) {
        int type = BackendServer.type12(r);
        b.room(r.num("auid"));
        JsonObject lists = b.db.getAsJsonObject("mine").getAsJsonObject("roomManage").getAsJsonObject(String.valueOf(r.num("auid")));
        if (lists == null) return new JsonArray();
        return lists.getAsJsonArray(type == 1 ? "black" : "mute");
    }

    static int seatType(JsonObject frame) {
        return i(frame, "kind") == 3 ? 2 : 1;
    }

    /** 1 for a guest account (the seed's mine.users "tourist"), else 0. */
    static int tourist(BackendServer b, int uid) {
        JsonObject m = state(b, uid);
        return m.has("tourist") ? i(m, "tourist") : 0;
    }

    static JsonObject state(BackendServer b, int uid) {
        b.user(uid);
        JsonObject m = b.db.getAsJsonObject("mine").getAsJsonObject("users").getAsJsonObject(String.valueOf(uid));
        if (m == null) throw new BackendServer.Fail(404, "no user " + uid);
        return m;
    }
}
