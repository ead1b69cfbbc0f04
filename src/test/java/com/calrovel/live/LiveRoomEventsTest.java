/*
 * Robolectric tests of the live room's server-pushed features as user 1003 meets them. Most tests
 * enter room 1001 from the hot list, and a few enter room 1004. Server messages reach the room in
 * two ways: system() pushes a Base64 JSON {type, msgBody} onto the IM big group, and
 * ImServer.sendFromServer sends custom messages to a user or to a room's group. The room's own
 * server calls are checked through LiveRoomDriver.value and coins(). Tests that enter room 1004
 * kick user 1003 out of it in finally, and every test ends with AppDriver.closeAll.
 */
package com.calrovel.live;

import static com.calrovel.live.LiveRoomDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.backend.ImServer;
import com.calrovel.live.room.ViewerLiveActivity;
import com.calrovel.live.room.dialog.GoddessCardDialog;
import com.calrovel.live.room.dialog.PKTopRaceTipsDialog;
import com.calrovel.live.room.dialog.redenvelope.RedEnvelopeDialog;
import com.calrovel.live.room.dialog.WebBottomFragmentDialog;
import com.calrovel.live.room.dialog.WebFullFragmentDialog;
import com.calrovel.live.room.dialog.pick.PickGoddessDialog;
import com.calrovel.live.room.dialog.pick.PickGoddessRewardDialog;
import com.calrovel.live.room.dialog.raider.RaiderAwardDialogFragment;
import com.calrovel.live.room.dialog.raider.RaiderStartDialogFragment;
import com.calrovel.live.room.fragment.ViewerRoomLiveFragment;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuLuckGift;
import com.galmeto.base.dialog.EggyHammerTipDialog;
import com.galmeto.base.dialog.RaiderAnimationDialog;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.service.LiveRoomReposity;
import com.google.gson.JsonObject;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The live room's server-driven events as Kai (1003) meets them in Lan's room 1001: the goddess, pollen, free gift, fan club, raider, bottom entries. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomEventsTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startSignedOut();
    }

    /** The room is left, so its late answers do not reach the next test's login. */
    @After
    public void tearDown() {
        AppDriver.closeAll();
    }

    @Test
    public void aGoddessPickedFromTheTopBarWinsAndTheServersGoddessMessagesShowInTheRoom() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();
        // The pick button sits in the top bar; shown() waits until the pick dialog is resumed.
        room.requireView().findViewById(R.id.topView).findViewById(R.id.ivPickGoddess).performClick();
        PickGoddessDialog pick = shown(room, PickGoddessDialog.class);
        TextView third = pick.requireView().findViewById(R.id.tvPickGoddess3);
        // The option can only be picked once its text has loaded from the server.
        AppDriver.waitFor(() -> third.getText().length() > 0);
        third.performClick();
        // The pick is confirmed when the option's text gains the suffix that marks it as this
        // user's choice.
        AppDriver.waitFor(() -> third.getText().toString().endsWith("（我的选择）"));
        long deadline = System.currentTimeMillis() + 8000;   // the seed's rounds last 5 s
        // Polls the server every 200 ms until isPickAward reports is_pick non-zero for 1003, and
        // fails after 8 s; a 5 s round leaves 3 s of slack.
        while (value(ReposityManager.getInstance().getReposity(LiveRoomReposity.class).isPickAward("1003")).data.getIs_pick() == 0) {
            assertTrue("the round was not drawn", System.currentTimeMillis() < deadline);
            Thread.sleep(200);
        }

        // the server tells everyone the round is drawn: the room asks, and offers Kai his reward
        system("normal_pickGoddessAward", "{\"goddess\":3}");
        // The reward dialog appears because 1003 picked goddess 3, the one the pushed award names.
        PickGoddessRewardDialog reward = shown(room, PickGoddessRewardDialog.class);
        assertTrue(text(reward.requireView(), R.id.tvPickRewardTip).startsWith("你Pick的女神当选了"));

        // a goddess lottery plays her animation over the room
        system("normal_GoddessLottery", "{\"nickname\":\"Mo\",\"svga\":\"\"}");
        // The svga field is empty; only the text view naming the winner is checked.
        View goddess = room.requireView().findViewById(R.id.svgaGoddessText);
        AppDriver.waitFor(() -> goddess.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) goddess).getText().toString().contains("Mo"));

        // Mo invites Kai to open the goddess card; agreeing opens the card page for Mo's invitation
        JsonObject invite = new JsonObject();
        invite.addProperty("type", 70001);
        // msgBody is a JSON string nested inside the JSON; its uid 1002 becomes the inviteID of
        // the page that opens.
        invite.addProperty("msgBody", "{\"uid\":\"1002\",\"nickname\":\"Mo\"}");
        // Sent one-to-one from zs_1002 to zs_1003; IM user ids carry the zs_ prefix.
        ImServer.get().sendFromServer("zs_1002", "zs_1003", null, null, invite.toString());
        GoddessCardDialog card = shown(room, GoddessCardDialog.class);
        assertEquals("Mo 邀请你开通女神卡", text(card.requireView(), R.id.tvTipContent));
        card.requireView().findViewById(R.id.tvTipSure).performClick();
        WebFullFragmentDialog page = shown(room, WebFullFragmentDialog.class);
        String url = shadowOf((WebView) page.requireView().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("/activity/cardBoost") && url.contains("inviteID=1002"));
        // The card closes after the user agrees, so that shown() below finds the second
        // invitation's dialog and not this one.
        AppDriver.waitFor(() -> !card.isAdded());
        // a second invitation Kai refuses: the server tells Mo (70003)
        ImServer.get().sendFromServer("zs_1002", "zs_1003", null, null, invite.toString());
        shown(room, GoddessCardDialog.class).requireView().findViewById(R.id.tvTipCancel).performClick();
        // Scans the last 5 messages of conversation c2c_zs_1003 in zs_1002's history for a custom
        // body holding 70003.
        AppDriver.waitFor(() -> ImServer.get().history("zs_1002", "c2c_zs_1003", 5, Long.MAX_VALUE).stream()
                .anyMatch(m -> m.custom != null && m.custom.contains("70003")));
        ImServer.get().markRead("zs_1002", "c2c_zs_1003");   // Mo's messages tab, as other tests read it
        ImServer.get().markRead("zs_1003", "c2c_zs_1002");

        // Kai leaves without claiming: coming back the room offers the reward again; he takes it
        AppDriver.closeAll();
        // The coins are read after leaving and before the claim, so the difference below measures
        // the claim alone.
        int coins = coins();
        room = openLansRoom();
        reward = shown(room, PickGoddessRewardDialog.class);
        reward.requireView().findViewById(R.id.tvPickRewardGet).performClick();
        PickGoddessRewardDialog claimed = reward;
        AppDriver.waitFor(() -> !claimed.isAdded());
        // The claim adds 100 coins on the server, e.g. 250 becomes 350.
        assertEquals(coins + 100, coins());
    }

    @Test
    public void theRightColumnsFreeGiftGoesToTheHostAndAFansCheckInAndAJoiningAreToldToTheRoom() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();
        View right = room.requireView().findViewById(R.id.contentBannarFrame);
        // The free-gift panel must show with 3 uses left; one send must bring it to 2.
        AppDriver.waitFor(() -> right.findViewById(R.id.llFreeGift) != null
                && right.findViewById(R.id.llFreeGift).getVisibility() == View.VISIBLE && "剩余3次".equals(text(right, R.id.tvTips)));
        right.findViewById(R.id.ivSendFreeGift).performClick();
        AppDriver.waitFor(() -> "剩余2次".equals(text(right, R.id.tvTips)));
        AppDriver.waitFor(() -> texts(room.requireView().findViewById(R.id.giftAnimView)).contains("Little star"));
        // The gift message has to reach room group 1001 on the IM server, not only the local
        // animation.
        AppDriver.waitFor(() -> ImServer.get().history("zs_1003", "group_1001", 5, Long.MAX_VALUE).stream()
                .anyMatch(m -> m.custom != null && m.custom.contains("Little star")));

        // Kai, of Lan's fan group, checks in from the top bar: the server tells the room his rank
        View top = room.requireView().findViewById(R.id.topView);
        View check = top.findViewById(R.id.tvFansCheck);
        assertEquals(1, room.roomInfoModel.getSign_rank());   // the room offers it (the button shows for 5 s)
        check.performClick();
        // Once tapped, the check-in button hides and the right column shows the success line with
        // rank 1.
        AppDriver.waitFor(() -> check.getVisibility() == View.GONE);
        View checked = right.findViewById(R.id.lfFansCheck);
        AppDriver.waitFor(() -> checked.getVisibility() == View.VISIBLE);
        assertEquals("打卡成功，今日第1名哦～", text(checked, R.id.tvFansCheck2));

        // Yu joins the fan group (90012): the room says so
        JsonObject joined = new JsonObject();
        joined.addProperty("type", 90012);
        // The nested msg object names the joiner; the chat line is built from its nickname.
        joined.addProperty("msgBody", "{\"msg\":{\"nickname\":\"Yu\",\"fans_name\":\"Lanterns\",\"num\":3}}");
        // Sent from admin to group 1001, the room's id, not to a single user.
        ImServer.get().sendFromServer("admin", null, "1001", null, joined.toString());
        AppDriver.waitFor(() -> chat(room).contains("Yu成功加入了粉丝团"));
    }

    @Test
    public void theServersRaiderWordsShowPollenIsCollectedAndFloatsAndTheBottomEntriesOpenTheirPages() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();
        // The start and end events are each pushed on the big group and open their dialogs in
        // turn; the top bar's raider icon then opens the award dialog.
        system("normal_lostRaidersStart", "{}");
        shown(room, RaiderStartDialogFragment.class);
        system("normal_lostRaidersEnd", "{}");
        shown(room, RaiderAnimationDialog.class);
        room.requireView().findViewById(R.id.topView).findViewById(R.id.ivRaider).performClick();
        shown(room, RaiderAwardDialogFragment.class);

        // Kai, of Lan's fan group, collects the pollen waiting for him: the server's count and the room show it
        View pollenNum = room.requireView().findViewById(R.id.llPollenNum);
        // The pollen counter shows on entry because pollen is waiting for this user.
        assertEquals(View.VISIBLE, pollenNum.getVisibility());
        pollenNum.performClick();
        AppDriver.waitFor(() -> chat(room).contains("领取了5点花粉"));
        AppDriver.waitForLater(() -> pollenNum.getVisibility() == View.GONE);   // when the pollen's run of 1 s is over
        // After the claim, the server's pollen count for 1003 in room 1001 is "0".
        assertEquals("0", value(ReposityManager.getInstance().getReposity(LiveRoomReposity.class).getRoomInfo("1003", "1001")).data.getPollen_num());
        AppDriver.waitFor(() -> ImServer.get().history("zs_1003", "group_1001", 5, Long.MAX_VALUE).stream()
                .anyMatch(m -> m.custom != null && m.custom.contains("领取了5点花粉")));

        // pollen for the fan group (40002) sets the pollen going again; Yu's collected pollen (279) floats by
        JsonObject pollen = new JsonObject();
        pollen.addProperty("type", 40002);
        // Type 40002 gives the fan group 5 pollen again, so the counter must show once more.
        pollen.addProperty("msgBody", "{\"uid\":\"1001\",\"pollen\":\"5\"}");
        ImServer.get().sendFromServer("admin", null, "1001", null, pollen.toString());
        AppDriver.waitFor(() -> room.requireView().findViewById(R.id.llPollenNum).getVisibility() == View.VISIBLE);
        StringBuilder floated = new StringBuilder();   // the float line's banners as they come (each slides off)
        ((ViewGroup) room.requireView().findViewById(R.id.blFloat)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                floated.append(texts(child));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        JsonObject collected = new JsonObject();
        collected.addProperty("type", 279);
        collected.addProperty("msgBody", "{\"userAction\":279,\"userId\":\"1004\",\"nickName\":\"Yu\",\"normal_Msg\":\"领取了5点花粉\"}");
        // Sent as from zs_1004 to group 1001, so the room shows it as Yu's action.
        ImServer.get().sendFromServer("zs_1004", null, "1001", null, collected.toString());
        AppDriver.waitFor(() -> floated.toString().contains("Yu领取了5点花粉"));

        View bottom = room.requireView().findViewById(R.id.bottomView);
        // Each bottom entry opens the bottom web dialog; page() returns the URL it loaded and
        // closes it before the next tap.
        bottom.findViewById(R.id.bottomTodayReward).performClick();
        assertTrue(page(room).contains("/body/userVipLevelShow?uid=1003"));
        bottom.findViewById(R.id.bottomGoddessCard).performClick();
        assertTrue(page(room).contains("/activity/recharge?uid=1003"));
    }

    @Test
    public void theRightColumnsBannerShowsTheRoomsBannersAndATapOpensItsPage() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();
        ViewGroup banner = room.requireView().findViewById(R.id.contentBannarFrame).findViewById(R.id.id_viewpager);
        // Laid out at 480 px so the pager creates its page views; the test then waits until the
        // first page's image has loaded.
        AppDriver.waitFor(() -> laidOut(banner).getChildCount() > 0 && ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        banner.getChildAt(0).performClick();
        assertTrue(page(room).contains("/activity/goddess?uid=1003"));
    }

    /** The url the room's bottom web dialog loads; the dialog is then closed. */
    private static String page(ViewerRoomLiveFragment room) {
        WebBottomFragmentDialog dialog = shown(room, WebBottomFragmentDialog.class);
        String[] url = new String[1];
        // The assignment inside the condition keeps the last loaded URL, which stays null until
        // the WebView has loaded a page.
        AppDriver.waitFor(() -> (url[0] = shadowOf((WebView) dialog.requireView().findViewById(R.id.webView)).getLastLoadedUrl()) != null);
        dialog.dismiss();
        // Waits until the dialog is gone, so the next shown() call cannot return this one.
        AppDriver.waitFor(() -> find(room, WebBottomFragmentDialog.class) == null);
        return url[0];
    }

    // ---- the server's messages ----

    /** A system message of the server on the big group, as the IM carries it (Base64 of {type, msgBody}). */
    private static void system(String type, String body) {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.addProperty("msgBody", body);
        // The big group's id comes from EnvironmentConfig; NO_WRAP keeps the Base64 text on one
        // line.
        ImServer.get().pushGroupData(EnvironmentConfig.IMSDK_BIGGROUDID,
                Base64.encodeToString(data.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    @Test
    public void aLuckyWinsDanmakuTakesTheViewerToItsAnchorsRoomOnATap() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();
        try {
            // contents name the anchor with auid 1004, the room the tap leads to.
            system("normal_luckGrab", "{\"nickname\":\"Mo\",\"real_uid\":\"1002\",\"contents\":{\"grab\":\"Little star\",\"mutil\":\"500\",\"anchor\":\"Yu\",\"auid\":1004}}");
            // Child 1 of the danmaku view is taken as the lucky-gift item; the test waits until it
            // holds an entity before tapping.
            DanmakuLuckGift luck = (DanmakuLuckGift) ((ViewGroup) room.requireView().findViewById(R.id.danmuAnimView)).getChildAt(1);
            AppDriver.waitFor(() -> luck.mEntity != null);
            luck.performClick();
            AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // Confirming switches rooms, so the next viewer opened is for room 1004.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals("1004", AppDriver.next(ViewerLiveActivity.class).getLiveModel().getAvRoomId());
        } finally {   // Yu puts Kai out again: her room's viewers as seeded
            AppDriver.closeAll();
            VoiceRoomDriver.post(VoiceRoomDriver.token("yu", "yu-1004"), "/live/roomKick", "rid", "1004", "uid", "1004", "tid", "1003");
        }
    }

    @Test
    public void theRoomsPkRaceShowsItsBarCountingDownAndATapTellsItsTips() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();   // the seed's race runs in Lan's room
        View top = room.requireView().findViewById(R.id.topView);
        // The race bar shows in the top bar once the room has loaded the race.
        AppDriver.waitFor(() -> top.findViewById(R.id.flPKRace).getVisibility() == View.VISIBLE);
        TextView time = top.findViewById(R.id.tvPKRaceTime);
        AppDriver.waitFor(() -> time.getText().length() > 0);
        String before = time.getText().toString();
        // Advances the main looper's clock by 2 s so that the countdown ticks, which must change
        // its text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(before, time.getText().toString());
        top.findViewById(R.id.flPKRace).performClick();
        PKTopRaceTipsDialog tips = shown(room, PKTopRaceTipsDialog.class);
        // Tapping the bar shows the tips dialog with the race's text.
        assertEquals("PK排位赛进行中：前三名的主播得女神奖励", text(tips.requireView(), R.id.tvPkTipsContent));
    }

    @Test
    public void aRoomsGoddessEnvelopeShowsItsSecondsAndOpensOnATap() throws Exception {
        ViewerRoomLiveFragment room = openRoom(2);   // Yu's room: the seed's envelope, 20 s from entering
        try {
            View envelope = room.requireView().findViewById(R.id.flRedEnvelope);
            // The envelope becomes visible in room 1004 once the room has its envelope.
            AppDriver.waitFor(() -> envelope.getVisibility() == View.VISIBLE);
            envelope.performClick();
            shown(room, RedEnvelopeDialog.class).requireView().findViewById(R.id.btnOpenRedEnvelope).performClick();
            // Opening it posts a win line for this user to the chat, and the envelope hides.
            AppDriver.waitFor(() -> chat(room).contains("恭喜Kai获得女神垂青"));
            assertEquals(View.GONE, envelope.getVisibility());
        } finally {   // Yu puts Kai out again: her room's viewers as seeded
            AppDriver.closeAll();
            VoiceRoomDriver.post(VoiceRoomDriver.token("yu", "yu-1004"), "/live/roomKick", "rid", "1004", "uid", "1004", "tid", "1003");
        }
    }

    @Test
    public void aHammerSentToTheUserIsToldOnEntering() throws Exception {
        ViewerRoomLiveFragment room = openRoom(2);   // the seed sent Kai a hammer in Yu's room
        try {
            // Only checks that the hammer tip dialog is shown on entry; the finally block still
            // kicks the user if the check fails.
            shown(room, EggyHammerTipDialog.class);
        } finally {
            AppDriver.closeAll();
            VoiceRoomDriver.post(VoiceRoomDriver.token("yu", "yu-1004"), "/live/roomKick", "rid", "1004", "uid", "1004", "tid", "1003");
        }
    }
}
