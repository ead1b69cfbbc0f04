/*
 * Drives the viewer's live room under Robolectric as the home tab opens it. It covers the top
 * bar's host details and follow button, chat in both directions, gifts and their charges, a
 * guest's gift gate, the web game bridges, the rank badge, entry notices, a room without takings
 * and the card page. Each test starts signed out, opens a room, acts on views directly, then polls
 * with AppDriver.waitFor. Results are checked against the in-process ImServer and repository data
 * as well as the screen. Several tests undo a room entry in a finally block with a /live/roomKick
 * post, so the seeded viewer lists hold for the next test. The private helpers find shown text,
 * count Rose entries on a gift wall and read the URL of the room's full-screen page.
 */
package com.calrovel.live;

import static com.calrovel.live.LiveRoomDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.backend.ImServer;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.room.ViewerLiveActivity;
import com.calrovel.live.room.dialog.EditMessageFragmentDialog;
import com.calrovel.live.room.dialog.GiftFragmentDialog;
import com.calrovel.live.room.dialog.RoomRankDialog;
import com.calrovel.live.room.dialog.WebFullFragmentDialog;
import com.calrovel.live.room.fragment.ViewerRoomLiveFragment;
import com.galmeto.base.bean.GiftWallModel;
import com.galmeto.base.dialog.NoSingleDogRankDialog;
import com.galmeto.base.dialog.TouristBindingDialog;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.FollowFansReposity;
import com.galmeto.base.service.MineReposity;
import com.google.gson.JsonObject;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The viewer's live room as the home tab opens it: Kai (1003) in Lan's room 1001. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Before
    public void setUp() throws Exception {
        // Every test begins with no user signed in and nothing open.
        AppDriver.startSignedOut();
    }

    @After
    public void tearDown() {
        // Tears down all screens so no room from this test stays open into the next.
        AppDriver.closeAll();
    }

    @Test
    public void theHotTabOpensTheRoomWithTheServersHostAndAFollowThereIsKept() throws Exception {
        // Signs in through the launch screen, so the repository call below runs under Kai's login.
        AppDriver.typeLogin(AppDriver.launch(), "kai", "kai-1003");
        AppDriver.next(TabMenuActivity.class);
        // Kai follows Lan (seed); he stops, so the room offers the follow button
        value(ReposityManager.getInstance().getReposity(FollowFansReposity.class).setFollow("1003", "1001", "2", ""));
        // Logs out again, so the room is then opened from a signed-out state like in the other
        // tests.
        UserInfoManager.INSTANCE.logout();

        ViewerRoomLiveFragment room = openLansRoom();
        View top = room.requireView().findViewById(R.id.topView);
        // The top bar must show the anchor's name and id as the server holds them.
        assertEquals("Lan", text(top, R.id.adminUserName));
        assertEquals("ID1001", text(top, R.id.hostId));
        assertEquals(View.VISIBLE, top.findViewById(R.id.btnFollow).getVisibility());
        // Saves a screenshot of the room; it asserts nothing.
        AppDriver.screenshot(room.requireActivity(), "ViewerLiveActivity");

        top.findViewById(R.id.btnFollow).performClick();
        // The button hides once the follow succeeds, and the server must then report is_follow 1
        // from 1003 toward 1001.
        AppDriver.waitFor(() -> top.findViewById(R.id.btnFollow).getVisibility() == View.GONE);
        assertEquals(1, value(ReposityManager.getInstance().getReposity(FollowFansReposity.class)
                .getHomePageInfo("1003", "1001", "0")).data.getIs_follow());
        // The chat text is the assertion message, so a failure prints what the chat held.
        assertTrue(chat(room), chat(room).contains("关注了主播"));
    }

    @Test
    public void whatIsSaidInTheRoomReachesTheChatAndAGiftToMoIsPaidAndShown() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();

        // Kai's words: on his chat line and to the room's group
        room.requireView().findViewById(R.id.bottomView).findViewById(R.id.bottomEdit).performClick();
        // Waits until the editor is resumed, not merely added, so its view exists before the
        // lookups.
        AppDriver.waitFor(() -> room.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof EditMessageFragmentDialog && f.isResumed()));
        Fragment edit = room.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EditMessageFragmentDialog).findFirst().get();
        ((EditText) edit.requireView().findViewById(R.id.editContent)).setText("good evening Lan");
        edit.requireView().findViewById(R.id.btnSend).performClick();
        AppDriver.waitFor(() -> chat(room).contains("good evening Lan"));
        assertTrue(ImServer.get().history("zs_1003", "group_1001", 5, Long.MAX_VALUE).stream()
                .anyMatch(m -> m.custom != null && m.custom.contains("good evening Lan")));

        // Yu's words in the group come in through RoomMessageProcess
        JsonObject said = new JsonObject();
        said.addProperty("uid", "1004");
        said.addProperty("nickname", "Yu");
        said.addProperty("normal_Msg", "hi Kai");
        JsonObject line = new JsonObject();
        line.addProperty("userAction", 260);
        line.addProperty("userId", "1004");
        line.addProperty("nickName", "Yu");
        line.addProperty("normal_Msg", "hi Kai");
        line.addProperty("msg", said.toString());
        JsonObject custom = new JsonObject();
        custom.addProperty("type", 260);
        custom.addProperty("msgBody", line.toString());
        // Pushes the message into group 1001 as if zs_1004 had sent it.
        ImServer.get().sendFromServer("zs_1004", null, "1001", "", custom.toString());
        AppDriver.waitFor(() -> chat(room).contains("hi Kai"));

        // a gift to Mo from the panel, its send button tapped where it shows: Kai pays, Mo's wall has it, the room animates it
        int coins = Integer.parseInt(value(ReposityManager.getInstance().getReposity(MineReposity.class)
                .getUserInfo(1003, UserInfoManager.INSTANCE.getLoginInfo().getToken())).data.getCoin());
        // Opens the gift panel aimed at Mo (1002) directly, not through the bottom bar.
        room.addSenderGift("1002", "Mo");
        // The panel is looked up by its tag "gift" and is usable only once its view exists.
        AppDriver.waitFor(() -> room.getChildFragmentManager().findFragmentByTag("gift") != null
                && room.getChildFragmentManager().findFragmentByTag("gift").getView() != null);
        GiftFragmentDialog gifts = (GiftFragmentDialog) room.getChildFragmentManager().findFragmentByTag("gift");
        ViewGroup list = gifts.requireView().findViewById(R.id.giftListLayout);
        AppDriver.waitFor(() -> list.getChildCount() > 0);
        // Taps each row starting with Rose; rows are cast to TextView, so every row must be one.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().startsWith("Rose")) list.getChildAt(i).performClick();
        }
        // Mo's Rose count on his gift wall, the baseline for the +1 below.
        int roses = roses();
        assertEquals("女神之吻：520 / 1314 / 3344 / 5200", text(gifts.requireView(), R.id.giftKissPrice));   // Lan's room's kiss prices
        assertEquals(View.VISIBLE, gifts.requireView().findViewById(R.id.giftKissPrice).getVisibility());
        tapOnScreen(room.requireView(), gifts.requireView().findViewById(R.id.giftSend));
        // The count must rise by one and Kai's balance must drop by one coin.
        AppDriver.waitFor(() -> roses() == roses + 1);
        assertEquals(coins - 1, Integer.parseInt(value(ReposityManager.getInstance().getReposity(MineReposity.class)
                .getUserInfo(1003, UserInfoManager.INSTANCE.getLoginInfo().getToken())).data.getCoin()));
        // The gift must appear in the animation view, in the laid-out gift info line and on the
        // chat.
        AppDriver.waitFor(() -> texts(room.requireView().findViewById(R.id.giftAnimView)).contains("Rose"));
        assertTrue(texts(laidOut(room.requireView().findViewById(R.id.giftInfoChatLineView))).contains("Rose"));
        AppDriver.waitFor(() -> chat(room).contains("Rose"));
    }

    @Test
    public void aGuestsGiftAsksToBindAndBuysNothingAndItsLinesCarryTheGuestFlag() throws Exception {
        try {
            // The last argument picks the seeded room; it is 0 here for Lan's room and 2 elsewhere
            // for Yu's.
            ViewerRoomLiveFragment room = openRoom("gus", "gus-2901", 0);   // the seed's guest in Lan's room
            room.requireView().findViewById(R.id.bottomView).findViewById(R.id.bottomEdit).performClick();
            EditMessageFragmentDialog edit = shown(room, EditMessageFragmentDialog.class);
            ((EditText) edit.requireView().findViewById(R.id.editContent)).setText("hello from Gus");
            edit.requireView().findViewById(R.id.btnSend).performClick();
            AppDriver.waitFor(() -> chat(room).contains("hello from Gus"));
            // Keeps the guest's exact custom payload so it can be replayed into Kai's session
            // later.
            String said = ImServer.get().history("zs_2901", "group_1001", 5, Long.MAX_VALUE).stream()
                    .filter(m -> m.custom != null && m.custom.contains("hello from Gus")).findFirst().get().custom;

            int coins = Integer.parseInt(value(ReposityManager.getInstance().getReposity(MineReposity.class)
                    .getUserInfo(2901, UserInfoManager.INSTANCE.getLoginInfo().getToken())).data.getCoin());
            // Lan's wall, not Mo's, because the bottom-bar panel gives to the room's anchor.
            int roses = roses("1001");
            room.requireView().findViewById(R.id.bottomView).findViewById(R.id.bottomGift).performClick();
            GiftFragmentDialog gifts = shown(room, GiftFragmentDialog.class);
            ViewGroup list = gifts.requireView().findViewById(R.id.giftListLayout);
            AppDriver.waitFor(() -> list.getChildCount() > 0);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((TextView) list.getChildAt(i)).getText().toString().startsWith("Rose")) list.getChildAt(i).performClick();
            }
            tapOnScreen(room.requireView(), gifts.requireView().findViewById(R.id.giftSend));
            // Instead of paying, the send opens the binding prompt; the wall and balance must stay
            // as they were.
            TouristBindingDialog bind = shown(room, TouristBindingDialog.class);
            assertEquals(roses, roses("1001"));
            assertEquals(coins, Integer.parseInt(value(ReposityManager.getInstance().getReposity(MineReposity.class)
                    .getUserInfo(2901, UserInfoManager.INSTANCE.getLoginInfo().getToken())).data.getCoin()));
            bind.requireView().findViewById(R.id.tvTouristBindingGo).performClick();   // 去登录绑定: to the login screen
            // The prompt must lead to StartActivity with the guest signed out.
            AppDriver.next(com.calrovel.live.outroom.start.StartActivity.class);
            assertTrue(!UserInfoManager.INSTANCE.hasLogin());
            AppDriver.closeAll();

            // Kai in the room gets the guest's line with the guest flag before the name
            ViewerRoomLiveFragment kais = openLansRoom();
            // Replays the saved payload into group 1001, so Kai's room receives it as a line from
            // zs_2901.
            ImServer.get().sendFromServer("zs_2901", null, "1001", "", said);
            AppDriver.waitFor(() -> chat(kais).contains("hello from Gus"));
            // findText returns the shown TextView; its text is cast to Spanned so the ImageSpans
            // can be read.
            TextView line = (TextView) findText(laidOut(kais.requireView().findViewById(R.id.chatLineList)), "hello from Gus");
            // Decodes the guest flag asset itself, so Bitmap.sameAs can compare its size, config
            // and pixels with what the line shows.
            android.graphics.Bitmap flag = android.graphics.BitmapFactory.decodeStream(kais.requireContext().getAssets().open("chatting_tourists_flag.png"));
            android.text.style.ImageSpan[] images = ((android.text.Spanned) line.getText()).getSpans(0, line.length(), android.text.style.ImageSpan.class);
            // Passes if any ImageSpan holds a BitmapDrawable whose bitmap is identical to the
            // asset.
            assertTrue(java.util.Arrays.stream(images).anyMatch(s -> s.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    && ((android.graphics.drawable.BitmapDrawable) s.getDrawable()).getBitmap().sameAs(flag)));
        } finally {   // Kai, a manager, puts Gus out again: the room's viewers as seeded
            // Posted with Kai's token once the test ends, pass or fail.
            VoiceRoomDriver.post(VoiceRoomDriver.token("kai", "kai-1003"), "/live/roomKick", "rid", "1001", "uid", "1003", "tid", "2901");
        }
    }

    /** The shown text view whose text contains this. */
    private static View findText(View root, String part) {
        // Depth-first, parent before children: a shown matching TextView returns at once,
        // otherwise children are searched in order and the first hit wins; null when nothing
        // matches.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(part)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int roses() {
        // Defaults to Mo's uid 1002.
        return roses("1002");
    }

    private static int roses(String uid) {
        // Reads only page 1 of the wall and returns the first Rose entry's count; a missing entry
        // gives 0, the same as none received.
        for (GiftWallModel g : value(ReposityManager.getInstance().getReposity(FollowFansReposity.class).getGiftWallList(uid, 1)).data) {
            if ("Rose".equals(g.getName())) return g.getNum();
        }
        return 0;
    }

    @Test
    public void theRoomsGamePageOpensTheDogRankingOverTheRoom() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();
        WebView web = (WebView) ((ViewGroup) room.requireView().findViewById(R.id.htmlGameView)
                .findViewById(R.id.llWebViewRoot)).getChildAt(0);
        // Takes the JavaScript bridge the page registered as appInterface and calls pairsRank
        // reflectively, as a page script would.
        Object bridge = shadowOf(web).getJavascriptInterface("appInterface");
        java.lang.reflect.Method pairsRank = bridge.getClass().getMethod("pairsRank");
        // setAccessible lets the reflective call through even if the bridge class is not public.
        pairsRank.setAccessible(true);
        pairsRank.invoke(bridge);
        NoSingleDogRankDialog[] rank = new NoSingleDogRankDialog[1];
        // The rank dialog is on the activity's fragment manager, tagged with its simple class
        // name, not on the room's child manager.
        AppDriver.waitFor(() -> (rank[0] = (NoSingleDogRankDialog) room.requireActivity().getSupportFragmentManager()
                .findFragmentByTag(NoSingleDogRankDialog.class.getSimpleName())) != null && rank[0].isResumed());
        RecyclerView list = rank[0].requireView().findViewById(R.id.recyclerview);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Waits for three rows; the first tv_name in the laid-out list, the top row, must be Kai.
        View first = laidOut(list).findViewById(R.id.tv_name);
        assertEquals("Kai", ((TextView) first).getText().toString());
    }

    @Test
    public void theGuardSheetAndTheGamePageGoByTheRoomsAnchor() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();
        assertEquals("1001", ((ViewerLiveActivity) room.requireActivity()).getLiveModel().getAvRoomId());   // its anchor's uid
        View coin = room.requireView().findViewById(R.id.topView).findViewById(R.id.tvLuckGiftCoin);
        coin.performClick();   // the badge first stands for the guards
        RoomRankDialog guards = shown(room, RoomRankDialog.class);
        assertEquals("守护榜", text(guards.requireView(), R.id.tvRoomRankTitle));
        RecyclerView list = guards.requireView().findViewById(R.id.rvRoomRank);
        // Kai must be among the laid-out rows, and Yu is checked in the same rows without another
        // layout pass.
        AppDriver.waitFor(() -> texts(laidOut(list)).contains("Kai") && texts(list).contains("Yu"));
        guards.dismiss();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));   // the badge has flipped to the luck side (3 s on)
        coin.performClick();
        RoomRankDialog luck = shown(room, RoomRankDialog.class);
        assertEquals("幸运榜", text(luck.requireView(), R.id.tvRoomRankTitle));
        RecyclerView lucky = luck.requireView().findViewById(R.id.rvRoomRank);
        AppDriver.waitFor(() -> texts(laidOut(lucky)).contains("Kai"));
        luck.dismiss();

        // the bee game's page is told Lan's id, and gets it with the user's info
        room.requireView().findViewById(R.id.bottomView).findViewById(R.id.bottomBee).performClick();
        WebView web = (WebView) ((ViewGroup) room.requireView().findViewById(R.id.htmlGameView)
                .findViewById(R.id.llWebViewRoot)).getChildAt(0);
        // The last URL loaded into the game WebView must be the script call carrying 1001.
        assertEquals("javascript:refreshAnchorID({\"anchorID\":\"1001\"})", shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("appInterface");
        java.lang.reflect.Method userInfo = bridge.getClass().getMethod("userInfo");
        userInfo.setAccessible(true);
        // The reflectively called userInfo must return JSON that includes the same anchor id.
        assertTrue(((String) userInfo.invoke(bridge)).contains("\"anchorID\":\"1001\""));
    }

    @Test
    public void aSecondUserEnteringIsToldOnTheChatLineAndCounted() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();
        View online = room.requireView().findViewById(R.id.topView).findViewById(R.id.btn_online);
        String mo = VoiceRoomDriver.token("mo", "mo-1002");   // Yu is on the room's blacklist
        try {
            // Mo enters through the backend API, so the room learns of it only from its server
            // messages.
            VoiceRoomDriver.post(mo, "/live/enterroom", "rid", "1001", "uid", "1002", "secret", "");
            AppDriver.waitFor(() -> chat(room).contains("Mo") && chat(room).contains("进入了直播间"));
            AppDriver.waitFor(() -> "2".contentEquals(((TextView) online).getText()));   // Kai and Mo
        } finally {   // Kai, a manager, puts Mo out again: the room's viewers as seeded
            VoiceRoomDriver.post(null, "/live/roomKick", "rid", "1001", "uid", "1003", "tid", "1002");
        }
    }

    @Test
    public void aRoomWithoutTakingsOpens() throws Exception {
        ViewerRoomLiveFragment room = openRoom(2);   // Yu's room: the seed has no liveStats for it
        try {
            assertEquals("Yu", text(room.requireView().findViewById(R.id.topView), R.id.adminUserName));
            // With no stats for the room, the takings field must read 0.
            assertEquals("0", text(room.requireView().findViewById(R.id.topView), R.id.tvTodayReward));
        } finally {   // Yu puts Kai out again: her room's viewers as seeded
            AppDriver.closeAll();
            VoiceRoomDriver.post(VoiceRoomDriver.token("yu", "yu-1004"), "/live/roomKick", "rid", "1004", "uid", "1004", "tid", "1003");
        }
    }

    @Test
    public void theSingleDogIconShowsInARoomWithTheGameAndOpensIt() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();   // the seed has the game on in Lan's room
        View top = room.requireView().findViewById(R.id.topView);
        // Opens the top bar's extra icons, where the dog icon sits.
        top.findViewById(R.id.ivTopMore).performClick();
        View dog = top.findViewById(R.id.ivSingleDog);
        assertEquals(View.VISIBLE, dog.getVisibility());
        // The game view stays hidden at first and must only show once its page has loaded.
        assertEquals(View.GONE, room.requireView().findViewById(R.id.htmlGameView).getVisibility());
        dog.performClick();
        WebView web = (WebView) ((ViewGroup) room.requireView().findViewById(R.id.htmlGameView)
                .findViewById(R.id.llWebViewRoot)).getChildAt(0);
        assertEquals("javascript:refreshAnchorID({\"anchorID\":\"1001\"})", shadowOf(web).getLastLoadedUrl());   // the game is told Lan's id
        // Robolectric loads no page, so onPageFinished is called by hand with the game's address
        // to let the room show the view.
        shadowOf(web).getWebViewClient().onPageFinished(web, WebUrlConfig.INSTANCE.getSingleDogGameUrl());   // its page loads
        assertEquals(View.VISIBLE, room.requireView().findViewById(R.id.htmlGameView).getVisibility());
    }

    @Test
    public void theCardHolderGetsTheRewardPageAndTheMembersGiftsAndOthersThePurchasePage() throws Exception {
        ViewerRoomLiveFragment room = openLansRoom();   // Kai holds the goddess card (seed)
        room.requireView().findViewById(R.id.topView).findViewById(R.id.ivBaiSheng).performClick();
        AppDriver.waitFor(() -> pageShown(room).contains("/activity/recharge"));
        room.addSenderGift("1002", "Mo");
        AppDriver.waitFor(() -> room.getChildFragmentManager().findFragmentByTag("gift") != null
                && room.getChildFragmentManager().findFragmentByTag("gift").getView() != null);
        View gifts = room.getChildFragmentManager().findFragmentByTag("gift").requireView().findViewById(R.id.giftListLayout);
        // Polls until the panel for Mo lists the card's member gift.
        AppDriver.waitFor(() -> texts(gifts).contains("Card crown"));
        AppDriver.closeAll();

        // Starts signed out again, so Lan can sign in and open Yu's room.
        AppDriver.startSignedOut();
        ViewerRoomLiveFragment lans = openRoom("lan", "lan-1001", 2);   // Lan, without the card, in Yu's room
        try {
            lans.requireView().findViewById(R.id.topView).findViewById(R.id.ivBaiSheng).performClick();
            AppDriver.waitFor(() -> pageShown(lans).contains("/activity/cardBoost"));
        } finally {   // Yu puts Lan out again: her room's viewers as seeded
            AppDriver.closeAll();
            VoiceRoomDriver.post(VoiceRoomDriver.token("yu", "yu-1004"), "/live/roomKick", "rid", "1004", "uid", "1004", "tid", "1001");
        }
    }

    /** The address of the page the room shows over itself (WebFullFragmentDialog), or "". */
    private static String pageShown(ViewerRoomLiveFragment room) {
        WebFullFragmentDialog page = find(room, WebFullFragmentDialog.class);
        // Returns "" rather than null when there is no dialog, view or loaded URL, so callers can
        // poll with contains directly.
        if (page == null || page.getView() == null) return "";
        String url = shadowOf((WebView) page.requireView().findViewById(R.id.webView)).getLastLoadedUrl();
        return url == null ? "" : url;
    }
}
