package com.calrovel.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.tab.TabAudioFragemnt;
import com.calrovel.live.outroom.tab.LiveListAudioAdapter;
import com.galmeto.base.bean.live.VoiceHostModel;
import com.calrovel.backend.ImServer;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hapi.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.been.im.MsgType;
import com.quararen.base.helper.RoomJoinOpt;
import com.quararen.living.RoomActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.IntSupplier;
import java.util.stream.Collectors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The voice room's tests as Mo (1002): his login, the rooms he opens, what they show and the server's answers. */
final class VoiceRoomDriver {

    private VoiceRoomDriver() {
    }

    /** Logs Mo in, with the microphone the room asks for on entering: the tabs the rooms open from. */
    static TabMenuActivity loginMo() throws IOException {
        return login("mo", "mo-1002", 1002);
    }

    /** Logs the seed's user in (after leaving what the test opened), as loginMo does. */
    static TabMenuActivity login(String account, String password, int uid) throws IOException {
        leave();
        AppDriver.startSignedOut();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppDriver.typeLogin(AppDriver.launch(), account, password);
        TabMenuActivity tabs = AppDriver.next(TabMenuActivity.class);
        AppDriver.waitFor(() -> ("zs_" + uid).equals(V2TIMManager.getInstance().getLoginUser()));
        return tabs;
    }

    /** Taps the room's row in the 语音房 tab: its screen, once the room's loads are in. */
    static RoomActivity tapInVoiceTab(TabMenuActivity tabs, String roomId) {
        tabs.showTab(2);
        TabAudioFragemnt voice = (TabAudioFragemnt) tabs.getSupportFragmentManager().findFragmentByTag("tab2");
        RecyclerView grid = voice.requireView().findViewById(R.id.recyclerview);
        LiveListAudioAdapter adapter = (LiveListAudioAdapter) grid.getAdapter();
        IntSupplier row = () -> adapter.getHeaderLayoutCount() + adapter.getData().stream().map(VoiceHostModel::getChat_room_id).collect(Collectors.toList()).indexOf(roomId);
        AppDriver.waitFor(() -> row.getAsInt() >= adapter.getHeaderLayoutCount());
        grid.scrollToPosition(row.getAsInt());
        // laid out at once: a row below the screen gets its view even when no frame comes to lay the grid out
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        AppDriver.waitFor(() -> grid.findViewHolderForAdapterPosition(row.getAsInt()) != null);
        grid.findViewHolderForAdapterPosition(row.getAsInt()).itemView.performClick();
        RoomActivity room = AppDriver.next(RoomActivity.class);
        AppDriver.waitFor(() -> room.roomVm.getRedPacketLiveData().getValue() != null);
        return room;
    }

    /** Closes the test's screens and the room. */
    static void leave() {
        AppDriver.closeAll();
        AudioRoomManager.INSTANCE.closeRoom();
    }

    /** Opens the room the way the lists do, once its name shows. */
    static RoomActivity open(TabMenuActivity tabs, String roomId, String name) {
        RoomJoinOpt.join(tabs, roomId);
        RoomActivity room = AppDriver.next(RoomActivity.class);
        AppDriver.waitFor(() -> name.equals(text(room.getMPresent(), R.id.main_tv)));
        // entered: the room's loads are in (the user's place first, the red packets last), so a tap's answer is not overwritten by theirs
        AppDriver.waitFor(() -> room.roomVm.getRedPacketLiveData().getValue() != null);
        return room;
    }

    /** The row of list whose text starts with startsWith, once it shows. */
    static View row(ViewGroup list, String startsWith) {
        AppDriver.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) if (((TextView) list.getChildAt(i)).getText().toString().startsWith(startsWith)) return true;
            return false;
        });
        for (int i = 0; i < list.getChildCount(); i++) if (((TextView) list.getChildAt(i)).getText().toString().startsWith(startsWith)) return list.getChildAt(i);
        throw new AssertionError(startsWith);
    }

    /** Leaves the room as the user does: close (the mini room shows), then the mini room's close, until the server has let the user out. */
    static void quit(TabMenuActivity tabs, View close, String roomId) {
        close.performClick();
        View bar = tabs.findViewById(R.id.miniRoom);
        AppDriver.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        tabs.findViewById(R.id.miniRoomClose).performClick();
        AppDriver.waitFor(() -> {
            try {
                return post(null, "/Room/heartbeat", "room_id", roomId).getAsJsonObject("data").get("user_status").getAsInt() == 3;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Delivers the finished screen's result to the room, as the system does. */
    static void result(RoomActivity room, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(room).receiveResult(new Intent(room, screen.getClass()), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog of cls the room shows, once the transactions pending (a dismiss before it) have run. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F shown(RoomActivity room, Class<F> cls) {
        ShadowLooper.idleMainLooper();
        AppDriver.waitFor(() -> room.getSupportFragmentManager().getFragments().stream().anyMatch(f -> cls.isInstance(f) && f.isResumed()));
        return (F) room.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get();
    }

    /** The server's answer, asked with token (null: the logged-in user's). */
    static JsonObject post(String token, String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(System.getProperty("calrovel.host") + path)
                .header("token", token != null ? token : UserInfoManager.INSTANCE.getLoginInfo().getToken()).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Sends a room message as the server does, from uid to the room's group. */
    static void serverSays(String roomId, int uid, MsgType type, String content) {
        ImServer.get().sendFromServer("zs_" + uid, null, "voice_" + roomId, "{\"userAction\":" + type.getValue()
                + ",\"msg\":{\"chatId\":\"" + roomId + "\",\"content\":\"" + content + "\",\"fromUserInfo\":{\"uid\":" + uid + ",\"nickname\":\"Lan\"}}}", null);
    }

    static String token(String account, String password) throws IOException {
        return post("", "/live/login", "account", account, "password", password).getAsJsonObject("data").get("token").getAsString();
    }
}
