/*
 * Drives the viewer's live room under Robolectric through features reached from the bottom bar,
 * the top bar, the tools sheet and server pushes. Each check covers both the screen and what the
 * in-process ImServer or the coin balance records. Each test starts signed out and enters a room
 * through LiveRoomDriver helpers, then polls with AppDriver.waitFor because replies arrive
 * asynchronously. The test that enters Mo's room closes the app and then kicks Kai through the
 * backend, so the seeded viewer lists stay as other tests expect. The private click helper taps
 * list rows by their visible text.
 */
package com.calrovel.live;

import static com.calrovel.live.LiveRoomDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.backend.ImServer;
import com.calrovel.live.room.ViewerLiveActivity;
import com.calrovel.live.activity.PayActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.room.dialog.AnchorToolsDialog;
import com.calrovel.live.room.dialog.FirstChargeDialog;
import com.calrovel.live.room.dialog.EditMessageFragmentDialog;
import com.calrovel.live.room.dialog.NewMemberListFragmengDailog;
import com.calrovel.live.room.dialog.PersonalDataFragmentDailog;
import com.calrovel.live.room.dialog.ShareFragmentDialog;
import com.calrovel.live.room.fragment.ViewerRoomLiveFragment;
import com.calrovel.live.room.pk.PKControlFragment;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuQuanzhan;
import com.galmeto.base.dialog.RedBagDialog;
import com.galmeto.base.dialog.RedBagReceiveDialog;
import com.galmeto.imengine.ImEngine;
import com.google.gson.JsonObject;
import com.quararen.lib_multi_share.IcedShare;
import com.quararen.lib_multi_share.platform.wx.WxPlatform;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The live room's other jobs as Kai (1003) reaches them in Lan's room 1001: danmaku and whisper, first charge, report, red packets, members, share, PK, leaving. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so no test inherits a login or open screens from the previous
        // one.
        AppDriver.startSignedOut();
    }

    @After
    public void tearDown() {
        // Closes all open screens after each test, so the next setUp starts with nothing running.
        AppDriver.closeAll();
    }

    @Test
    public void aDanmakuIsBoughtAndFliesOverTheRoomAndAWhisperGoesToTheAnchor() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();
        // Balance before buying; the danmaku price is not fixed here, so only a strict decrease is
        // asserted later.
        int coins = coins();
        StringBuilder shownInLane = new StringBuilder();   // the danmaku lane's rows as they come (each flies off)
        ViewGroup lanes = room.requireView().findViewById(R.id.danmuAnimView);
        // The listeners go on every DanmakuQuanzhan lane before sending because rows are added and
        // then removed once they fly off, so reading the lanes afterwards could miss the text.
        for (int i = 0; i < lanes.getChildCount(); i++) {
            if (lanes.getChildAt(i) instanceof DanmakuQuanzhan) ((ViewGroup) lanes.getChildAt(i)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    // Records each row's text at the moment it is attached, the one point where it
                    // is sure to be present.
                    shownInLane.append(texts(child));
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
        }
        room.requireView().findViewById(R.id.bottomView).findViewById(R.id.bottomEdit).performClick();
        Fragment edit = shown(room, EditMessageFragmentDialog.class);
        assertEquals(View.VISIBLE, edit.requireView().findViewById(R.id.btnDanmu).getVisibility());
        // Switches the editor to danmaku mode before typing, so Send buys a danmaku instead of
        // posting a plain line.
        edit.requireView().findViewById(R.id.btnDanmu).performClick();
        ((EditText) edit.requireView().findViewById(R.id.editContent)).setText("fly high Lan");
        edit.requireView().findViewById(R.id.btnSend).performClick();
        AppDriver.waitFor(() -> shownInLane.toString().contains("fly high Lan"));
        assertTrue(coins() < coins);
        // Polls the server's group history for messages sent by zs_1003 and looks for the text
        // inside any custom payload; messages without one are skipped.
        AppDriver.waitFor(() -> ImServer.get().history("zs_1003", "group_1001", 5, Long.MAX_VALUE).stream()
                .anyMatch(m -> m.custom != null && m.custom.contains("fly high Lan")));

        // a whisper to the anchor: on Kai's chat line and to the group as one (whisper_cmd 1)
        room.requireView().findViewById(R.id.bottomView).findViewById(R.id.bottomEdit).performClick();
        Fragment whisper = shown(room, EditMessageFragmentDialog.class);
        View btnWhisper = whisper.requireView().findViewById(R.id.btnWhisper);
        assertEquals(View.VISIBLE, btnWhisper.getVisibility());
        // Turns on whisper mode; the same toggle is tapped again at the end of the test to leave
        // the editor in plain mode.
        btnWhisper.performClick();
        ((EditText) whisper.requireView().findViewById(R.id.editContent)).setText("psst Lan");
        whisper.requireView().findViewById(R.id.btnSend).performClick();
        AppDriver.waitFor(() -> chat(room).contains("psst Lan"));
        // The regex allows any run of backslashes and quotes around the colon because the payload
        // nests JSON as an escaped string. For example, whisper_cmd\":\"1 matches as well as plain
        // whisper_cmd":"1, and (?s) lets the dots cross newlines.
        AppDriver.waitFor(() -> ImServer.get().history("zs_1003", "group_1001", 5, Long.MAX_VALUE).stream()
                .anyMatch(m -> m.custom != null && m.custom.contains("psst Lan") && m.custom.matches("(?s).*whisper_cmd[\\\\\"]+:[\\\\\"]+1.*")));
        room.requireView().findViewById(R.id.bottomView).findViewById(R.id.bottomEdit).performClick();
        shown(room, EditMessageFragmentDialog.class).requireView().findViewById(R.id.btnWhisper).performClick();   // back to plain words
    }

    @Test
    public void theFirstChargeButtonOpensItsOfferWhoseBuyGoesToThePayPageUnpaid() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();
        int coins = coins();
        room.requireView().findViewById(R.id.bottomView).findViewById(R.id.bottomFirstCharge).performClick();
        FirstChargeDialog offer = shown(room, FirstChargeDialog.class);
        offer.requireView().findViewById(R.id.btnBuy).performClick();
        // The buy button must lead to PayActivity, where pressing pay leaves the status text
        // asserted next.
        PayActivity pay = AppDriver.next(PayActivity.class);
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("未支付", text(pay.getWindow().getDecorView(), R.id.pay_status_tv));
        // An equal balance shows that neither opening the offer nor pressing pay credited any
        // coins.
        assertEquals(coins, coins());
    }

    @Test
    public void theTopBarsReportSendsThePickedReasonAndSaysSo() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();
        room.requireView().findViewById(R.id.topView).findViewById(R.id.btnLiveReport).performClick();
        // The report reasons show in a plain Dialog rather than a fragment, so the list is read
        // from Robolectric's latest dialog.
        ListView reasons = ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialogList);
        // Row 1 must show the same entry as App.listReport index 1, so the reason picked is the
        // one expected.
        assertEquals(App.listReport.get(1), reasons.getAdapter().getItem(1));
        // performItemClick needs a row view, which is built from the adapter because nothing lays
        // out this list; position and id are both 1.
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        // The toast is matched by its exact text and polled because the report goes out
        // asynchronously.
        AppDriver.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRedPacketSentFromTheToolsComesBackToTheRightColumnAndIsClaimed() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();
        int coins = coins();
        room.requireView().findViewById(R.id.bottomView).findViewById(R.id.bottomTool).performClick();
        AnchorToolsDialog tools = shown(room, AnchorToolsDialog.class);
        // laidOut makes the tools recycler lay out its rows, so click can find the red-packet
        // entry by its label.
        click(laidOut(tools.requireView().findViewById(R.id.toolsRecycler)), "红包");
        RedBagDialog send = shown(room, RedBagDialog.class);
        EditText amount = send.requireView().findViewById(R.id.et_amount);
        // Waits for the dialog to fill its default amount before typing, so the value typed next
        // comes after it.
        AppDriver.waitFor(() -> amount.getText().length() > 0);
        send.requireView().findViewById(R.id.tv_watch).performClick();
        amount.setText("300");
        ((EditText) send.requireView().findViewById(R.id.et_number)).setText("5");
        send.requireView().findViewById(R.id.iv_send_red).performClick();
        // The send dialog detaches once the packet is accepted; only then is the 300-coin charge
        // checked.
        AppDriver.waitFor(() -> !send.isAdded());
        assertEquals(coins - 300, coins());

        // the server tells the room (90020): the right column offers the packet
        View bag = room.requireView().findViewById(R.id.cl_red_bag);
        AppDriver.waitFor(() -> bag.getVisibility() == View.VISIBLE);
        bag.performClick();
        RedBagReceiveDialog offer = shown(room, RedBagReceiveDialog.class);
        offer.requireView().findViewById(R.id.iv_send_red).performClick();
        AppDriver.waitFor(() -> chat(room).contains("抢到了红包"));
        // Net change after claiming: the 300 sent comes off, and the claim returns 60, leaving
        // coins - 240; 60 is 300 over the 5 shares.
        assertEquals(coins - 240, coins());
        // Once the packet is claimed, the right-column badge hides.
        assertEquals(View.GONE, bag.getVisibility());
    }

    @Test
    public void theTopBarsViewersListTheRoomsMembersAndOneOpensTheirCard() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();
        room.requireView().findViewById(R.id.topView).findViewById(R.id.btn_online).performClick();
        NewMemberListFragmengDailog members = shown(room, NewMemberListFragmengDailog.class);
        RecyclerView list = members.requireView().findViewById(R.id.x_recycler);
        // Rows are polled until Kai shows, since members load after the dialog opens.
        AppDriver.waitFor(() -> texts(laidOut(list)).contains("Kai"));
        click(list, "Kai");
        PersonalDataFragmentDailog card = shown(room, PersonalDataFragmentDailog.class);
        // contentEquals compares the CharSequence as it is, so a styled name works without
        // toString.
        AppDriver.waitFor(() -> "Kai".contentEquals(((TextView) card.requireView().findViewById(R.id.tvCardName)).getText()));
    }

    @Test
    public void theToolsShareGoesToWeChatAndTheRoomTellsOfIt() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();
        room.requireView().findViewById(R.id.bottomView).findViewById(R.id.bottomTool).performClick();
        AnchorToolsDialog tools = shown(room, AnchorToolsDialog.class);
        click(laidOut(tools.requireView().findViewById(R.id.toolsRecycler)), "分享");
        ShareFragmentDialog share = shown(room, ShareFragmentDialog.class);
        share.requireView().findViewById(R.id.shareWeiChat).performClick();
        Intent[] sent = new Intent[1];
        // Polls Robolectric's record of started activities; the one-element array carries the
        // intent out of the lambda, which cannot assign a local variable.
        AppDriver.waitFor(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The intent must target the WeChat package, and its extras must rebuild into a
        // SendMessageToWX.Req whose web page address ends with Lan's uid.
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        assertTrue(((WXWebpageObject) new SendMessageToWX.Req(sent[0].getExtras()).message.mediaObject).webpageUrl.endsWith("uid=1001"));

        // WeChat answers: the room says so on its chat line and to its group
        SendMessageToWX.Resp ok = new SendMessageToWX.Resp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        ((WxPlatform) IcedShare.getPlatform()).onResp(ok);
        AppDriver.waitFor(() -> chat(room).contains("分享了主播"));
        AppDriver.waitFor(() -> ImServer.get().history("zs_1003", "group_1001", 5, Long.MAX_VALUE).stream()
                .anyMatch(m -> m.custom != null && m.custom.contains("\"type\":266")));
    }

    @Test
    public void aPkStartFromTheServerShowsTheCountdownThenThePkBarAndLeavingTheRoomStopsItsMessages() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();
        // Builds a type 90006 push whose msgBody is the JSON string {"msg":{...}}, so the PK data
        // sits two levels down; the scores 12 and 7 are what the bar must show.
        JsonObject pk = new JsonObject();
        pk.addProperty("ruid", "1001");
        pk.addProperty("suid", "1002");
        pk.addProperty("rScore", 12);
        pk.addProperty("sScore", 7);
        pk.addProperty("pk_grab_time", 300);
        pk.addProperty("minContribution", "10");
        JsonObject body = new JsonObject();
        body.add("msg", pk);
        JsonObject custom = new JsonObject();
        custom.addProperty("type", 90006);
        custom.addProperty("msgBody", body.toString());
        // Sent from admin to room 1001 through the in-process server, so it reaches the room over
        // the same IM path as its other group messages.
        ImServer.get().sendFromServer("admin", null, "1001", null, custom.toString());
        // Waits for the PK fragment and for its view, since requireView throws before the view
        // exists.
        AppDriver.waitFor(() -> find(room, PKControlFragment.class) != null && find(room, PKControlFragment.class).getView() != null);
        View bar = find(room, PKControlFragment.class).requireView();
        // rScore goes with ruid 1001, this room's anchor, so 12 must show on the home side and
        // sScore 7 on the other.
        assertEquals("12", ((TextView) bar.findViewById(R.id.pkHomeScore)).getText().toString());
        assertEquals("7", ((TextView) bar.findViewById(R.id.pkOtherScore)).getText().toString());

        ViewerLiveActivity viewer = (ViewerLiveActivity) room.requireActivity();
        // closeRoom(true) must start finishing the activity; closeAll then takes it down before
        // the listener and membership checks.
        viewer.closeRoom(true);
        assertTrue(viewer.isFinishing());
        AppDriver.closeAll();
        // After leaving, the room fragment must not be among 1001's chat-room listeners, and
        // zs_1003 must be gone from the server's member set.
        assertFalse(ImEngine.getInstance().chatRoomListeners("1001").contains(room));
        assertFalse(ImServer.get().members("1001").contains("zs_1003"));
    }

    // ---- driving the room's lists ----

    /** Taps the list's row that shows the text. */
    private static void click(ViewGroup list, String text) {
        // Scans only the list's direct children, that is the rows attached now, and taps the first
        // whose text contains the string; rows scrolled out of a RecyclerView are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // With no match, the test fails and the message lists every attached row's text.
        throw new AssertionError(text + " not in " + texts(list));
    }

    @Test
    public void aRedPacketToWatchForOpensOnlyAfterItsTime() throws Exception {
        try {
            ViewerRoomLiveFragment room = openMosRoom();   // the seed's packet in Mo's room, opened after watching 15 s
            int coins = coins();
            View bag = room.requireView().findViewById(R.id.cl_red_bag);
            // Waits for the badge and its countdown text, so the packet has loaded before it is
            // tapped.
            AppDriver.waitFor(() -> bag.getVisibility() == View.VISIBLE && text(room.requireView(), R.id.tv_red_bag_time).length() > 0);
            bag.performClick();
            View grab = shown(room, RedBagReceiveDialog.class).requireView().findViewById(R.id.iv_send_red);
            grab.performClick();
            // String.valueOf turns a missing toast into "null", so the regex never meets a null.
            AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("再观看[0-9]+秒才能领取"));   // refused before its time
            assertEquals(coins, coins());

            Thread.sleep(15500);   // watched long enough
            // Sleep moves the wall clock, while idleFor advances Robolectric's paused main looper
            // by 16 s, past the 15 s, so delayed tasks on the main thread run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            grab.performClick();
            AppDriver.waitFor(() -> chat(room).contains("抢到了红包"));
            // The successful grab adds this packet's 100 coins.
            assertEquals(coins + 100, coins());
        } finally {   // Mo puts Kai out again: his room's viewers as seeded
            AppDriver.closeAll();
            // Runs after closeAll whether or not the test passed, so a failure still leaves Mo's
            // viewers as seeded.
            VoiceRoomDriver.post(VoiceRoomDriver.token("mo", "mo-1002"), "/live/roomKick", "rid", "1002", "uid", "1002", "tid", "1003");
        }
    }
}
