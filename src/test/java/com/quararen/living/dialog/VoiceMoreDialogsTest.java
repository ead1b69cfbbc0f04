/*
 * Robolectric tests that drive the red packet, PK, mic-apply and more-menu dialogs against a
 * running server, then read the server's state back to check the effect. post() sends a form POST
 * to the host named by the calrovel.host system property, with the logged-in user's token as a
 * header, and parses the JSON body, so it has to follow logIn. inRoom() puts a room with the given
 * id into AudioRoomManager's session, and leave() clears it after each test. The server tests
 * follow one order: log in, enter the room, show the dialog, click, wait for the UI, then post to
 * verify.
 */
package com.quararen.living.dialog;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hapi.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.been.ChatRoomInfo;
import com.quararen.base.been.im.RedPacketBean;
import com.galmeto.base.helper.UserInfoManager;
import com.quararen.living.pk.PkSettingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceMoreDialogsTest {

    /** The server's answer, asked as the logged-in user. */
    static JsonObject post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // Fields must come as name, value pairs: "room_id", "9004" adds room_id=9004, and an odd
        // count throws when reading the missing value.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(System.getProperty("calrovel.host") + path)
                .header("token", UserInfoManager.INSTANCE.getLoginInfo().getToken()).post(form.build()).build();
        // try-with-resources closes the response, and the body is read fully as a string before
        // that happens.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    static void inRoom(String roomId) {
        ChatRoomInfo room = new ChatRoomInfo();
        room.setRoom_id(roomId);
        AudioRoomManager.INSTANCE.setRoomSession(room);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @After
    public void leave() {
        // Clearing the session after every test keeps one test's room from carrying over into the
        // next.
        AudioRoomManager.INSTANCE.setRoomSession(null);
    }

    @Test
    public void openingARedPacketPaysAShareAndLeavesItOffTheList() throws Exception {
        logIn("mo", "mo-1002");
        inRoom("9004");
        // Diamonds are read before opening so the gain can be checked as a difference; with 500
        // before, the balance must be 600 after the 100-diamond grab.
        int before = post("/voice/balance", "uid", "1002").getAsJsonObject("data").get("diamonds").getAsInt();
        JsonObject packets = post("/voiceMore/redPackets", "room_id", "9004").getAsJsonObject("data");
        // Room 9004 must start with exactly one packet, and its JSON becomes the RedPacketBean
        // handed to the dialog.
        assertEquals(1, packets.getAsJsonArray("collections").size());
        RedPacketBean bean = new Gson().fromJson(packets.getAsJsonArray("collections").get(0), RedPacketBean.class);
        List<String> heard = new ArrayList<>();
        // The dialog is built with true as its second argument, and in that case the follow button
        // is asserted GONE.
        RedPacketDialog dialog = new RedPacketDialog(bean, true, new RedPacketDialog.RedPacketCallback() {
            public void onSendRedPacket() { heard.add("send"); }
            public void onOpen() { heard.add("open"); }
            public void onFollow() { heard.add("follow"); }
            public void dismiss() { heard.add("dismiss"); }
        });
        FragmentActivity screen = caller();
        dialog.show(screen.getSupportFragmentManager());
        waitFor(dialog::isResumed);
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.red_packet_follow_btn).getVisibility());

        dialog.requireView().findViewById(R.id.red_packet_open_btn).performClick();
        waitFor(() -> text(dialog.requireView(), R.id.red_packet_result_tv).equals("抢到100钻石"));
        assertEquals("[open]", heard.toString());
        assertEquals(before + 100, post("/voice/balance", "uid", "1002").getAsJsonObject("data").get("diamonds").getAsInt());
        // The opened packet must no longer appear in the room's packet list.
        assertEquals(0, post("/voiceMore/redPackets", "room_id", "9004").getAsJsonObject("data").getAsJsonArray("collections").size());
    }

    @Test
    public void pkSettingStartsAndEndsTheRoomsPk() throws Exception {
        logIn("yu", "yu-1004");
        inRoom("9004");
        PkSettingDialog dialog = new PkSettingDialog();
        dialog.show(caller().getSupportFragmentManager());
        waitFor(dialog::isResumed);

        // Starting must show a status that begins with PK进行中, and the server must record status 1
        // with uid 1004 as the starter.
        dialog.requireView().findViewById(R.id.pk_start_btn).performClick();
        waitFor(() -> text(dialog.requireView(), R.id.pk_status_tv).startsWith("PK进行中"));
        JsonObject pk = post("/voiceMore/pkInfo", "room_id", "9004").getAsJsonObject("data");
        assertEquals(1, pk.get("pk_status").getAsInt());
        assertEquals(1004, pk.get("pk_start_uid").getAsInt());

        // Ending resets the label to 未开始PK, while the server's status moves on to 2 rather than
        // back to 0.
        dialog.requireView().findViewById(R.id.pk_end_btn).performClick();
        waitFor(() -> text(dialog.requireView(), R.id.pk_status_tv).equals("未开始PK"));
        // its punishment follows
        assertEquals(2, post("/voiceMore/pkInfo", "room_id", "9004").getAsJsonObject("data").get("pk_status").getAsInt());
    }

    @Test
    public void hostAgreesToAnApplicantWhoTakesAFreeSeat() throws Exception {
        logIn("kai", "kai-1003");
        // The applicant applies before the host logs in, because post() sends whichever token is
        // logged in at the moment.
        post("/Room/applyMic", "room_id", "9004");
        logIn("yu", "yu-1004");
        inRoom("9004");
        ApplyListDialog dialog = new ApplyListDialog();
        dialog.show(caller().getSupportFragmentManager());
        waitFor(dialog::isResumed);
        ViewGroup list = dialog.requireView().findViewById(R.id.apply_list_container);
        // The container holds one row view per applicant, and each row has its own name and agree
        // views.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Kai", text(list.getChildAt(0), R.id.apply_name_tv));

        list.getChildAt(0).findViewById(R.id.apply_agree_btn).performClick();
        waitFor(() -> list.getChildCount() == 0);
        // After the agree click, uid 1003 must be the first entry in the room's mic list, and the
        // apply list must be empty.
        assertEquals(1003, post("/Room/micList", "room_id", "9004").getAsJsonArray("data").get(0).getAsJsonObject().get("uid").getAsInt());
        assertEquals(0, post("/voiceMore/applyList", "room_id", "9004").getAsJsonArray("data").size());
    }

    @Test
    public void moreMenuHandsTheChosenToolOnAndCloses() {
        List<Integer> heard = new ArrayList<>();
        // The menu is built with true, for which more_setting_dot must be visible; the listener
        // receives the tool code of the clicked item.
        ChattingMoreOperateNewDialog dialog = new ChattingMoreOperateNewDialog(true, heard::add);
        dialog.show(caller().getSupportFragmentManager());
        waitFor(dialog::isResumed);
        assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.more_setting_dot).getVisibility());

        dialog.requireView().findViewById(R.id.more_pk).performClick();
        // The dialog closes after the click, so the test waits until it is no longer added before
        // reading the tool code.
        waitFor(() -> !dialog.isAdded());
        assertEquals("[" + ChattingMoreOperateNewDialog.TOOL_PK + "]", heard.toString());
        assertFalse(dialog.isResumed());
    }
}
