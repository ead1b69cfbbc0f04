/*
 * Robolectric tests that drive a voice room's RoomActivity and check each outcome three ways: on
 * the screen, against the server's HTTP endpoints reached through post, and in the room group's
 * message history kept by ImServer. Each test starts from the tabs returned by loginMo in setUp,
 * with Mo as uid 1002 and IM user zs_1002, and calls leave in tearDown. Tests that switch user
 * store the new tabs in the shared field, so later open and quit calls go through that user's
 * tabs. Seed state that a test changes, such as seats, passwords, room names and room membership,
 * is put back in finally blocks or through kaiBackIn, so that later tests see the seed as it was.
 */
package com.calrovel.live;

import static com.calrovel.live.VoiceRoomDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.backend.ImServer;
import com.calrovel.live.activity.IdentityAuthActivity;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.start.StartActivity;
import com.galmeto.base.activity.AlbumActivity;
import com.galmeto.base.activity.UserDetailActivity;
import com.galmeto.base.activity.UserGiftActivity;
import com.galmeto.base.dialog.WebFullFragmentDialog2;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.JsonObject;
import com.hapi.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.been.im.MsgBean;
import com.quararen.base.been.im.MsgType;
import com.quararen.living.RoomActivity;
import com.quararen.living.RoomUsersActivity;
import com.quararen.living.dialog.GiftDialog;
import com.quararen.living.dialog.MicOperateDialog;
import com.quararen.living.dialog.PersonUserCardDialog;
import com.quararen.living.dialog.InputDialog;
import com.quararen.living.dialog.ApplyListDialog;
import com.quararen.living.dialog.RoomRankDialog;
import com.quararen.base.been.room.RankingListModel;
import com.quararen.emoji.EmojiDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quararen.living.dialog.PrivilegeDialog;
import com.quararen.living.view.BaseMicView;
import com.quararen.living.view.MicForStationView;
import com.quararen.living.view.MicView;
import com.tencent.imsdk.v2.V2TIMManager;
import org.libpag.PAGView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The voice room's seats, ranks, collecting and the room's messages from the server, through RoomActivity. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomEventsTest {
    /**
     * The tabs the rooms are opened from. setUp fills it, and loginAs or a direct login call
     * replaces it when a test changes user, so every later open, tapInVoiceTab or quit call uses
     * the current user's tabs.
     */
    private TabMenuActivity tabs;

    /**
     * Every test starts logged in as Mo. tearDown's leave runs even when a test fails, so the next
     * test does not start inside a room.
     */
    @Before
    public void setUp() throws Exception {
        tabs = loginMo();
    }

    @After
    public void tearDown() {
        leave();
    }

    /**
     * Reads the uid on the zero-based seat index from the server's /Room/micList, sent with a null
     * token. Tests compare the result with the same values the on-screen seat data uses: -1 for a
     * locked seat, 0 for a free one, otherwise the sitter's uid, such as 1004. An index past the
     * end of the data array throws rather than returning a value.
     */
    private static int seatUid(String roomId, int index) throws IOException {
        return post(null, "/Room/micList", "room_id", roomId).getAsJsonArray("data").get(index).getAsJsonObject().get("uid").getAsInt();
    }

    /** Taps seat index of the room's seats. */
    private static void tapSeat(BaseMicView seats, int index) {
        // The seat view's first child is the RecyclerView that holds one holder per seat, in the
        // same order as the seat data.
        RecyclerView grid = (RecyclerView) seats.getChildAt(0);
        // a seat taps with the user it was last drawn with, so the seats' changes are drawn first
        AppDriver.waitFor(() -> !grid.hasPendingAdapterUpdates() && grid.findViewHolderForAdapterPosition(index) != null);
        // This is safe only after the wait above, which makes sure the holder exists and reflects
        // the latest data; otherwise findViewHolderForAdapterPosition could return null or a stale
        // seat.
        grid.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** The more menu of the card of the user on seat index. */
    private static ListView cardMenu(RoomActivity room, MicView seats, int index) {
        // Opens the user card by tapping the seat, then waits for the card's more button to become
        // visible before clicking it, because tapping a hidden button would open no menu.
        tapSeat(seats, index);
        View more = shown(room, PersonUserCardDialog.class).requireView().findViewById(R.id.btnMore_click);
        AppDriver.waitFor(() -> more.getVisibility() == View.VISIBLE);
        more.performClick();
        // The menu opens as an AlertDialog. Its ListView items are the action labels, which
        // callers search by text so they do not depend on the menu's order.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Whether the room's group got a message of type from uid (in the group's stored history). */
    private static boolean told(String roomId, MsgType type, String from) {
        // Searches up to 50 stored messages of group "group_voice_" + roomId, read as zs_1002,
        // with Long.MAX_VALUE as the bound so the newest messages are included. A message counts
        // when its sender matches and its raw JSON holds the exact substring "userAction":
        // followed by the type's value with no space, so LOCK_MIC from zs_1002 in 9002 needs that
        // text in the message body. Messages with null text are skipped.
        return ImServer.get().history("zs_1002", "group_voice_" + roomId, 50, Long.MAX_VALUE).stream()
                .anyMatch(m -> from.equals(m.from) && m.text != null && m.text.contains("\"userAction\":" + type.getValue()));
    }

    @Test
    public void theHostLocksAndUnlocksAFreeSeatAndKicksAUserOffTheirs() throws Exception {
        // Yu (uid 1004) joins and takes any seat through the server; the test then works as host
        // Mo on Mo's room 9002.
        String yu = token("yu", "yu-1004");
        post(yu, "/Room/joinRoom", "room_id", "9002");
        // Seat -1 lets the server choose. The reply's data.type is a one-based seat number, so
        // subtracting 1 gives the index used for both the seat data and seatUid; for example, type
        // 3 gives index 2.
        int yuSeat = post(yu, "/Room/upMic", "room_id", "9002", "seat", "-1").getAsJsonObject("data").get("type").getAsInt() - 1;
        try {
            RoomActivity room = open(tabs, "9002", "Mo's song corner");
            MicView seats = room.getMPresent().findViewById(R.id.mic_rv);
            // Waits for all 8 seats to load and for Yu to show on the seat the server reported, so
            // the later seat taps hit the right users.
            AppDriver.waitFor(() -> seats.getData().size() == 8 && seats.getData().get(yuSeat).getUid() == 1004);
            // Picks the last seat, or the one before it if Yu sat on the last. This relies on the
            // seed leaving both of those seats empty apart from Yu.
            int free = yuSeat == 7 ? 6 : 7;

            // Locking a free seat: the on-screen data, the server and the group must all agree.
            // The seat becomes -1 in both places, and a LOCK_MIC message from the host reaches the
            // group.
            tapSeat(seats, free);
            shown(room, MicOperateDialog.class).requireView().findViewById(R.id.tv_lock).performClick();
            AppDriver.waitFor(() -> seats.getData().get(free).getUid() == -1);
            assertEquals(-1, seatUid("9002", free));
            AppDriver.waitFor(() -> told("9002", MsgType.LOCK_MIC, "zs_1002"));

            // Tapping a locked seat opens the same operation dialog, but its lock button now reads
            // "解锁麦位". Clicking it returns the seat to 0, meaning free, on screen and on the
            // server.
            tapSeat(seats, free);
            MicOperateDialog unlock = shown(room, MicOperateDialog.class);
            assertEquals("解锁麦位", text(unlock.requireView(), R.id.tv_lock));
            unlock.requireView().findViewById(R.id.tv_lock).performClick();
            AppDriver.waitFor(() -> seats.getData().get(free).getUid() == 0);
            assertEquals(0, seatUid("9002", free));

            // the host kicks Yu out from Yu's card: off the seat on the server, on the screen and in the group
            ListView items = cardMenu(room, seats, yuSeat);
            // Finds the position of the "踢出" label by its text rather than by a fixed index.
            int kick = -1;
            for (int i = 0; i < items.getCount(); i++) if ("踢出".equals(items.getItemAtPosition(i))) kick = i;
            shadowOf(items).performItemClick(kick);
            // The wait only asks that the seat no longer show 1004; the server check that follows
            // requires the seat to be exactly 0.
            AppDriver.waitFor(() -> seats.getData().get(yuSeat).getUid() != 1004);
            assertEquals(0, seatUid("9002", yuSeat));
            // The group's kick message is stored with "admin" as its sender, not the host's
            // zs_1002, so told is asked about "admin".
            AppDriver.waitFor(() -> told("9002", MsgType.KICK_OUT, "admin"));
        } finally {
            // In the finally block, so Yu leaves room 9002 even when an assertion above fails and
            // the next test finds the seed's occupants.
            post(yu, "/Room/quitRoom", "room_id", "9002");
        }
    }

    @Test
    public void theHostBringsAUserOfTheRoomOntoAFreeSeatAndTheirCardInThisRoomShowsThemOnIt() throws Exception {
        // Kai listens in 9001 and 9002 in the seed
        String kai = token("kai", "kai-1003");
        try {
            RoomActivity room = open(tabs, "9002", "Mo's song corner");
            MicView seats = room.getMPresent().findViewById(R.id.mic_rv);
            AppDriver.waitFor(() -> seats.getData().size() == 8);
            // Uses the server's view of the last seat: if it reads 0 (free) the test takes it,
            // otherwise the one before it.
            int free = seatUid("9002", 7) == 0 ? 7 : 6;

            tapSeat(seats, free);
            // The invite button on a free seat's dialog opens RoomUsersActivity. The test taps
            // Kai's row there, and the room then receives the users screen's result through the
            // driver's result call.
            shown(room, MicOperateDialog.class).requireView().findViewById(R.id.tv_invite).performClick();
            RoomUsersActivity users = AppDriver.next(RoomUsersActivity.class);
            row(users.findViewById(R.id.room_users_container), "Kai").performClick();
            result(room, users);
            // Kai (1003) must appear on the chosen seat on screen, on the server and, through an
            // INVITE_TO_MIC message from the host, in the group.
            AppDriver.waitFor(() -> seats.getData().get(free).getUid() == 1003);
            assertEquals(1003, seatUid("9002", free));
            AppDriver.waitFor(() -> told("9002", MsgType.INVITE_TO_MIC, "zs_1002"));

            // The card of the seated user shows the menu for someone already on a seat: "下麦" is
            // offered and "抱麦" is not. The collected labels go into the assertion message so a
            // failure shows the whole menu.
            ListView items = cardMenu(room, seats, free);
            List<Object> menu = new ArrayList<>();
            for (int i = 0; i < items.getCount(); i++) menu.add(items.getItemAtPosition(i));
            assertTrue(menu.toString(), menu.contains("下麦") && !menu.contains("抱麦"));
        } finally {
            // Only downMic, because Kai's seed membership of 9002 must remain.
            post(kai, "/Room/downMic", "room_id", "9002");
        }
    }

    @Test
    public void theServersRoomMessagesUpdateTheNoticeTheChatAndTheGuards() throws Exception {
        RoomActivity room = open(tabs, "9001", "Lan's tea house");
        View screen = room.getMPresent();
        String lan = token("lan", "lan-1001");
        // Renames room 9001 as its host Lan (uid 1001) while keeping the note and an empty
        // password. serverSays then sends UPDATE_CHAT_INFO with empty text, and the title must
        // follow the server's saved setting.
        post(lan, "/voice4/roomSetting", "room_id", "9001", "room_name", "Lan's night tea", "note", "Tea and songs every night at nine", "password", "");
        try {
            serverSays("9001", 1001, MsgType.UPDATE_CHAT_INFO, "");
            AppDriver.waitFor(() -> "Lan's night tea".equals(text(screen, R.id.main_tv)));
        } finally {
            // Puts back the seed name whether or not the wait succeeded, using the same note and
            // empty password.
            post(lan, "/voice4/roomSetting", "room_id", "9001", "room_name", "Lan's tea house", "note", "Tea and songs every night at nine", "password", "");
        }

        // The chat list's adapter. Its getMessages returns the list filtered by the selected tab,
        // which the tab checks below depend on.
        com.quararen.living.adapter.WordListAdapter words = (com.quararen.living.adapter.WordListAdapter) ((RecyclerView) screen.findViewById(R.id.word_list)).getAdapter();
        serverSays("9001", 1001, MsgType.TEXT_MSG, "hello");
        AppDriver.waitFor(() -> words.getMessages().stream().anyMatch(m -> "hello".equals(((MsgBean) m).getMsg().getContent())));
        // A ROOM_COLLECT event from the server also becomes a chat line, matched by its action
        // value.
        serverSays("9001", 1001, MsgType.ROOM_COLLECT, "");
        AppDriver.waitFor(() -> words.getMessages().stream().anyMatch(m -> m.getAction() == MsgType.ROOM_COLLECT.getValue()));
        // the chat tab shows only the chat, and 全部 every message again
        int all = words.getMessages().size();
        ViewGroup chatTabs = screen.findViewById(R.id.word_selet_view);
        chatTabs.getChildAt(1).performClick();
        assertTrue(words.getMessages().size() < all && words.getMessages().stream().allMatch(m -> m.getAction() == MsgType.TEXT_MSG.getValue() || m.getAction() == MsgType.EMOJI.getValue()));
        chatTabs.getChildAt(0).performClick();
        assertEquals(all, words.getMessages().size());

        // CLEAR_CHAT leaves a single line, the clearing message itself with its text. Pressing the
        // all tab again still shows 1, so the cleared messages are not brought back from a backing
        // list.
        serverSays("9001", 1001, MsgType.CLEAR_CHAT, "清空了公屏");
        AppDriver.waitFor(() -> words.getMessages().size() == 1 && "清空了公屏".equals(((MsgBean) words.getMessages().get(0)).getMsg().getContent()));
        chatTabs.getChildAt(0).performClick();
        assertEquals(1, words.getMessages().size());

        // the server closing the chat closes the open input
        screen.findViewById(R.id.word_chat_btn).performClick();
        // The chat button opens the InputDialog; the server's CLOSE_CHAT must remove it, which is
        // checked through isAdded turning false.
        InputDialog input = shown(room, InputDialog.class);
        serverSays("9001", 1001, MsgType.CLOSE_CHAT, "关闭了公屏");
        AppDriver.waitFor(() -> !input.isAdded());
    }

    /** Logs Mo out and account in: the tabs the rooms open from. */
    private void loginAs(String account, String password, int uid) {
        // Ends both the app session and the IM login (with a null callback) before launching
        // StartActivity, so the new login does not reuse Mo's state.
        UserInfoManager.INSTANCE.logout();
        V2TIMManager.getInstance().logout(null);
        StartActivity start = AppDriver.launch();
        AppDriver.typeLogin(start, account, password);
        tabs = AppDriver.next(TabMenuActivity.class);
        // Completes only once the IM SDK reports "zs_" + uid as logged in; for uid 1003 that is
        // "zs_1003". Messages sent before then would not come from the new user.
        AppDriver.waitFor(() -> ("zs_" + uid).equals(V2TIMManager.getInstance().getLoginUser()));
    }

    /** Kai listens in 9001 and 9002 in the seed: back in after leaving. */
    private static void kaiBackIn(String roomId) throws IOException {
        // Leaves the room on the client, then polls the server's heartbeat until user_status reads
        // 3 before rejoining, so the join is not overtaken by a leave that is still being
        // processed. The IOException is rethrown as an AssertionError because the wait's lambda
        // cannot throw checked exceptions.
        AudioRoomManager.INSTANCE.closeRoom();
        AppDriver.waitFor(() -> {
            try {
                return post(null, "/Room/heartbeat", "room_id", roomId).getAsJsonObject("data").get("user_status").getAsInt() == 3;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // Rejoins with a null token, restoring the seed membership that later tests expect.
        post(null, "/Room/joinRoom", "room_id", roomId);
    }

    @Test
    public void aGuardOfTheHostSeesTheGuardCountRiseWhenTheServerTellsOfANewGuard() throws Exception {
        // As Kai in Lan's room: uid 1004 becoming a guard is announced twice with SPECIAL_MSG, and
        // the count on screen must rise by exactly one.
        loginAs("kai", "kai-1003", 1003);
        View screen = open(tabs, "9001", "Lan's tea house").getMPresent();

        serverSays("9001", 1004, MsgType.SPECIAL_MSG, "守护了主播，Ta将获得守护的专属勋章和礼物");
        AppDriver.waitFor(() -> text(screen, R.id.guard_anchor_tv).endsWith("人守护"));
        // The count is read from the first text that ends in "人守护". For example, "5人守护" parses to
        // 5, so the next message must show "6人守护".
        int count = Integer.parseInt(text(screen, R.id.guard_anchor_tv).replace("人守护", ""));
        serverSays("9001", 1004, MsgType.SPECIAL_MSG, "守护了主播，Ta将获得守护的专属勋章和礼物");
        AppDriver.waitFor(() -> ((count + 1) + "人守护").equals(text(screen, R.id.guard_anchor_tv)));
        // Kai closed and rejoined 9001 so the seed membership stays the same for later tests.
        kaiBackIn("9001");
    }

    @Test
    public void membersInTheRoomFollowAPasswordTheHostSetsWithoutBeingAskedForIt() throws Exception {
        // Kai is already inside 9002 when Mo sets a password, so the room's update must reach him
        // as a member.
        tabs = login("kai", "kai-1003", 1003);
        tapInVoiceTab(tabs, "9002");
        String mo = token("mo", "mo-1002");
        try {
            // Mo saves a password in 房间设置 and his room tells the group
            post(mo, "/voice4/roomSetting", "room_id", "9002", "room_name", "Mo's song corner", "note", "Sing along, take a seat", "password", "123456");
            serverSays("9002", 1002, MsgType.UPDATE_CHAT_INFO, "");
            // Kai, in the room, follows its new mode (1: seats by invitation) and is asked nothing
            AppDriver.waitFor(() -> AudioRoomManager.INSTANCE.getChatMode() == 1);
            assertNotEquals("请输入房间密码", ShadowToast.getTextOfLatestToast());
            // a user entering afresh is asked for it
            assertEquals(1002, post(token("yu", "yu-1004"), "/Room/joinRoom", "room_id", "9002").get("code").getAsInt());
        } finally {
            // Clears the password and puts Kai back in 9002 even if the checks fail.
            post(mo, "/voice4/roomSetting", "room_id", "9002", "room_name", "Mo's song corner", "note", "Sing along, take a seat", "password", "");
            kaiBackIn("9002");
        }
    }

    @Test
    public void aUserWearingAnEntryEffectEntersAndTheRoomPlaysIt() throws Exception {
        loginAs("kai", "kai-1003", 1003);   // Kai wears the Dragon entry in the seed
        // the room plays an effect from its file in the app's cache, which no code here downloads: the device has it
        File pag = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "dragon_entry.pag");
        pag.getParentFile().mkdirs();
        pag.createNewFile();
        // Only messages sent from this moment on count, so an entrance message left from an
        // earlier test cannot satisfy the wait.
        long since = System.currentTimeMillis();
        View screen = open(tabs, "9001", "Lan's tea house").getMPresent();
        // the room's group is told of the entrance with its effect
        String[] told = new String[1];
        AppDriver.waitFor(() -> ImServer.get().history("zs_1003", "group_voice_9001", 20, Long.MAX_VALUE).stream()
                .filter(m -> "zs_1003".equals(m.from) && m.time >= since && m.text.contains("\"userAction\":" + MsgType.ENTER_ROOM_EFFECT.getValue()))
                .findFirst().map(m -> told[0] = m.text).isPresent());
        // another member's screen plays it as the group brings it
        ImServer.get().sendFromServer("zs_1004", null, "voice_9001", told[0], null);
        // The effect player is the second child of the gift layer; the test passes when its
        // composition path equals the cache file.
        PAGView effect = (PAGView) ((ViewGroup) screen.findViewById(R.id.gift_view)).getChildAt(1);
        AppDriver.waitFor(() -> effect.getComposition() != null && pag.getAbsolutePath().equals(effect.getComposition().path()));
        kaiBackIn("9001");
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aHostWithoutTheIdentityCheckSeesItsTipAndItOpensTheCheck() throws Exception {
        loginAs("yu", "yu-1004", 1004);
        RoomActivity room = open(tabs, "9004", "Yu's quiet room");
        View screen = room.getMPresent();
        View tip = screen.findViewById(R.id.attention_tip_iv);
        // waitForLater is used here because the tip appears only after a delay.
        AppDriver.waitForLater(() -> tip.getVisibility() == View.VISIBLE);
        // after the gift sheet opens and closes, a finger-sized tip on the 480 × 800 screen, and a
        // finger on its centre (through the room's effect layer) opens the check
        screen.findViewById(R.id.send_gift_btn).performClick();
        shown(room, GiftDialog.class).dismiss();
        ShadowLooper.idleMainLooper();
        int[] tipAt = new int[2], screenAt = new int[2];
        tip.getLocationInWindow(tipAt);
        screen.getLocationInWindow(screenAt);
        // The tip's bounds in the screen's coordinates: its size, shifted by the difference
        // between the two window positions.
        Rect at = new Rect(0, 0, tip.getWidth(), tip.getHeight());
        at.offset(tipAt[0] - screenAt[0], tipAt[1] - screenAt[1]);
        float dp = screen.getResources().getDisplayMetrics().density;
        // The tip must be at least 48 dp each way, for example 96 px at density 2, and lie
        // vertically within the screen. The rectangle is printed if the check fails.
        assertTrue(at.toString(), at.width() >= 48 * dp && at.height() >= 48 * dp && at.top >= 0 && at.bottom <= screen.getHeight());
        // Taps the centre of those bounds on the screen, so any layer drawn over the tip (such as
        // the effect layer) would take the tap instead; the identity check activity must open.
        LiveRoomDriver.tapAt(screen, at);
        AppDriver.next(IdentityAuthActivity.class);
    }

    @Test
    public void theRoomIsCollectedAndUncollectedAndItsRankOpensWithTheServersList() throws Exception {
        RoomActivity room = open(tabs, "9001", "Lan's tea house");
        View screen = room.getMPresent();
        TextView collect = screen.findViewById(R.id.follow_btn);
        // The starting state is read from the server, so the test works whichever way the seed
        // left it. Two clicks flip the label one way and back, and afterwards the server's
        // is_follow must be back to its starting value.
        boolean was = post(null, "/Room/roomUser", "room_id", "9001").getAsJsonObject("data").get("is_follow").getAsInt() == 1;
        collect.performClick();
        AppDriver.waitFor(() -> (was ? "收藏" : "已收藏").equals(collect.getText().toString()));
        collect.performClick();
        AppDriver.waitFor(() -> (was ? "已收藏" : "收藏").equals(collect.getText().toString()));
        assertEquals(was ? 1 : 0, post(null, "/Room/roomUser", "room_id", "9001").getAsJsonObject("data").get("is_follow").getAsInt());
        // Collecting also posts a ROOM_COLLECT message from Mo to the group.
        AppDriver.waitFor(() -> told("9001", MsgType.ROOM_COLLECT, "zs_1002"));

        screen.findViewById(R.id.rank_ll).performClick();
        RoomRankDialog rank = shown(room, RoomRankDialog.class);
        RecyclerView list = rank.requireView().findViewById(R.id.rank_rv);
        // Waits for at least two rows from the server, then expects the seed's top entry, Kai, in
        // the first row.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        assertEquals("Kai", ((RankingListModel) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getNickname());
    }

    @Test
    public void anEmojiThrownFromTheUsersSeatShowsOnThatSeat() {
        RoomActivity room = open(tabs, "9001", "Lan's tea house");
        View screen = room.getMPresent();
        MicView seats = screen.findViewById(R.id.mic_rv);
        AppDriver.waitFor(() -> seats.getData().size() == 8);
        // Mo takes a seat with the seat button. getMicPosition is one-based, with 0 meaning no
        // seat, so the seat index is the position minus 1.
        screen.findViewById(R.id.mic_go_btn).performClick();
        AppDriver.waitFor(() -> AudioRoomManager.INSTANCE.getMicPosition() > 0);
        int seat = AudioRoomManager.INSTANCE.getMicPosition() - 1;
        AppDriver.waitFor(() -> seats.getData().get(seat).getUid() == 1002);

        screen.findViewById(R.id.emoji_btn).performClick();
        shown(room, EmojiDialog.class).requireView().findViewById(R.id.emoji_coin).performClick();
        // After the coin emoji is thrown, the emoji image on Mo's own seat holder must show, and
        // an EMOJI message from Mo must reach the group.
        RecyclerView grid = (RecyclerView) seats.getChildAt(0);
        AppDriver.waitFor(() -> grid.findViewHolderForAdapterPosition(seat) != null
                && grid.findViewHolderForAdapterPosition(seat).itemView.findViewById(R.id.mic_emoji_iv).getVisibility() == View.VISIBLE);
        AppDriver.waitFor(() -> told("9001", MsgType.EMOJI, "zs_1002"));
    }

    @Test
    public void aFullServiceGiftBroadcastShowsItsBannerInTheRoom() {
        RoomActivity room = open(tabs, "9001", "Lan's tea house");
        ViewGroup lane = room.getMPresent().findViewById(R.id.gift_fv);
        // A hand-built FULL_SERVICE_GIFT body sent through the room's group. The banner joins the
        // sender's nickname, "送给", the receiver's nickname, the count with "个" and the gift name,
        // so this data gives "Lan 送给 Mo 2个 Rose".
        ImServer.get().sendFromServer("zs_1001", null, "voice_9001", "{\"userAction\":" + MsgType.FULL_SERVICE_GIFT.getValue()
                + ",\"msg\":{\"chatId\":\"9001\",\"fromUserInfo\":{\"uid\":1001,\"nickname\":\"Lan\"},\"toUserInfo\":{\"uid\":1002,\"nickname\":\"Mo\"},"
                + "\"giftBean\":{\"giftId\":11,\"giftName\":\"Rose\",\"giftNum\":\"2\"}}}", null);
        // Exactly one banner must appear, so a duplicate display would also fail.
        AppDriver.waitFor(() -> lane.getChildCount() == 1);
        assertEquals("Lan 送给 Mo 2个 Rose", text(lane.getChildAt(0), R.id.content_tv));
    }

    @Test
    public void aGiftSentInTheRoomPutsItOnTheHourListItsBannerShowsAndOpensTheHourRank() throws Exception {
        // Kai's gift to Mo in 9002 places the room on the hour list. The server's pink text must
        // start with "小时榜第", and the room's banner must show that same text followed by " >".
        post(token("kai", "kai-1003"), "/voice/sendGift", "uid", "1003", "room_id", "9002", "to", "1002", "giftId", "11", "num", "1");
        JsonObject hour = post(null, "/Room/hourRank", "room_id", "9002").getAsJsonObject("data");
        assertTrue(hour.get("pink").getAsString(), hour.get("pink").getAsString().startsWith("小时榜第"));
        RoomActivity room = open(tabs, "9002", "Mo's song corner");
        TextView banner = room.getMPresent().findViewById(R.id.hour_rank_tv);
        AppDriver.waitFor(() -> (hour.get("pink").getAsString() + " >").equals(banner.getText().toString()));
        // it reads as the power line beside it does
        TextView power = room.getMPresent().findViewById(R.id.power_tv);
        // The banner must use the same colour and text size as the power line next to it.
        assertTrue(banner.getCurrentTextColor() == power.getCurrentTextColor() && banner.getTextSize() == power.getTextSize());

        banner.performClick();
        // Tapping the banner opens the rank dialog, which must load at least two rows.
        RoomRankDialog rank = shown(room, RoomRankDialog.class);
        RecyclerView list = rank.requireView().findViewById(R.id.rank_rv);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void anApplicantShowsInTheHostsApplyListAndIsAgreedOntoASeat() throws Exception {
        String kai = token("kai", "kai-1003");
        post(kai, "/Room/joinRoom", "room_id", "9002");
        try {
            RoomActivity room = open(tabs, "9002", "Mo's song corner");
            View screen = room.getMPresent();
            MicView seats = screen.findViewById(R.id.mic_rv);
            AppDriver.waitFor(() -> seats.getData().size() == 8);
            // the list closed before its answer came shows nothing
            screen.findViewById(R.id.apply_list_btn).performClick();
            int toasts = ShadowToast.shownToastCount();
            room.getSupportFragmentManager().executePendingTransactions();
            ((ApplyListDialog) room.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ApplyListDialog).findFirst().get()).dismiss();
            room.getSupportFragmentManager().executePendingTransactions();
            ShadowLooper.idleMainLooper();
            assertEquals(toasts, ShadowToast.shownToastCount());
            View marker = screen.findViewById(R.id.apply_notice);
            // The applicant marker starts hidden. Kai applies on the server, and APPLY_MIC from
            // 1003 must show the marker.
            assertEquals(View.GONE, marker.getVisibility());
            post(kai, "/Room/applyMic", "room_id", "9002");
            serverSays("9002", 1003, MsgType.APPLY_MIC, "申请上麦");
            // the host sees the applicant's marker, a shape of its own
            AppDriver.waitFor(() -> marker.getVisibility() == View.VISIBLE);
            // A positive intrinsic width means the marker has a sized drawable of its own; a plain
            // colour drawable reports -1.
            assertTrue(marker.getBackground().getIntrinsicWidth() > 0);

            screen.findViewById(R.id.apply_list_btn).performClick();
            // Opening the list hides the marker at once, before any row loads.
            assertEquals(View.GONE, marker.getVisibility());
            ViewGroup list = shown(room, ApplyListDialog.class).requireView().findViewById(R.id.apply_list_container);
            AppDriver.waitFor(() -> list.getChildCount() == 1);
            assertEquals("Kai", text(list.getChildAt(0), R.id.apply_name_tv));
            list.getChildAt(0).findViewById(R.id.apply_agree_btn).performClick();
            // Agreeing seats Kai. The loop finds his seat index on screen, and the server must
            // agree on the same index.
            AppDriver.waitFor(() -> seats.getData().stream().anyMatch(u -> u.getUid() == 1003));
            int seat = -1;
            for (int i = 0; i < 8; i++) if (seats.getData().get(i).getUid() == 1003) seat = i;
            assertEquals(1003, seatUid("9002", seat));
        } finally {
            // Kai listens in 9002 in the seed: only off the seat
            post(kai, "/Room/downMic", "room_id", "9002");
        }
    }

    @Test
    public void theHostsCardOpensTheirPageWithTheGiftWallAndTheAlbum() throws Exception {
        RoomActivity room = open(tabs, "9001", "Lan's tea house");
        room.getMPresent().findViewById(R.id.host_icon_iv).performClick();
        PersonUserCardDialog card = shown(room, PersonUserCardDialog.class);
        View home = card.requireView().findViewById(R.id.btnHomePage);
        // The home page button is clicked only after the options row is visible, that is, once the
        // card has loaded the user.
        AppDriver.waitFor(() -> card.requireView().findViewById(R.id.llOptions).getVisibility() == View.VISIBLE);
        home.performClick();
        UserDetailActivity page = AppDriver.next(UserDetailActivity.class);
        // The album's expected size comes from the server's media list for uid 1001, type 1. The
        // gift wall is expected to hold the seed's two gifts, with Rose first.
        int photos = post(null, "/media/getUserMedia", "ouid", "1001", "type", "1").getAsJsonArray("data").size();
        RecyclerView wall = page.findViewById(R.id.rvDetailGiftWall);
        RecyclerView album = page.findViewById(R.id.rvDetailAlbum);
        AppDriver.waitFor(() -> wall.getAdapter().getItemCount() == 2 && album.getAdapter().getItemCount() == photos);
        assertEquals("Rose", ((UserDetailActivity.GiftWallAdapter) wall.getAdapter()).getData().get(0).getName());

        // The same page also opens the full gift wall, which must list the same two gifts.
        page.findViewById(R.id.tvDetailGiftWall).performClick();
        UserGiftActivity gifts = AppDriver.next(UserGiftActivity.class);
        RecyclerView whole = gifts.findViewById(R.id.recyclerGiftWall);
        AppDriver.waitFor(() -> whole.getAdapter().getItemCount() == 2);

        page.findViewById(R.id.tvDetailAlbum).performClick();
        AlbumActivity lans = AppDriver.next(AlbumActivity.class);
        RecyclerView shown = lans.findViewById(R.id.rv_album);
        // another user's album: the photos, no add tile, no edit
        AppDriver.waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == photos);
        assertEquals(View.GONE, lans.findViewById(R.id.tv_edit).getVisibility());
    }

    @Test
    public void theStationsSeatsGoByRightsTheNoblesSeatGuardsSeatsThePrivilegesForOthersAndTheApplicantsForItsHostWhoSeatsOne() throws IOException {
        // Mo, neither noble nor guard: the seat button and a seat offer the privileges
        RoomActivity room = tapInVoiceTab(tabs, "9005");
        // Room 9005 is a station room, and each user here finds a different chat mode: 4 for Mo, 2
        // for Xia and 3 for Wen. Each wait makes sure the room has applied the mode before a
        // button is pressed.
        AppDriver.waitFor(() -> AudioRoomManager.INSTANCE.getChatMode() == 4);
        assertTrue(room.getMPresent().findViewById(R.id.station_mic_go_btn).isShown());
        room.getMPresent().findViewById(R.id.station_mic_go_btn).performClick();
        shown(room, PrivilegeDialog.class).dismiss();
        tapSeat(room.getMPresent().findViewById(R.id.station_mic_rv), 1);
        shown(room, PrivilegeDialog.class);
        // Neither the seat button nor a seat tap seated Mo; both showed the privilege dialog, so
        // his position stays 0.
        assertEquals(0, AudioRoomManager.INSTANCE.getMicPosition());
        quit(tabs, room.getMPresent().findViewById(R.id.station_close_btn), "9005");

        // Xia, a noble: the seat button takes the noble's seat, the first
        tabs = login("xia", "xia-1007", 1007);
        room = tapInVoiceTab(tabs, "9005");
        AppDriver.waitFor(() -> AudioRoomManager.INSTANCE.getChatMode() == 2);
        room.getMPresent().findViewById(R.id.station_mic_go_btn).performClick();
        // The noble's seat is position 1, which is index 0 on the server.
        AppDriver.waitFor(() -> AudioRoomManager.INSTANCE.getMicPosition() == 1);
        assertEquals(1007, seatUid("9005", 0));
        // her microphone button mutes her seat
        room.getMPresent().findViewById(R.id.station_mic_status).performClick();
        AppDriver.waitFor(() -> {
            try {
                // Muting is checked on the server, where status 2 on seat index 0 marks the muted
                // seat.
                return post(null, "/Room/micList", "room_id", "9005").getAsJsonArray("data").get(0).getAsJsonObject().get("status").getAsInt() == 2;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // and the seat button takes her off it, once she confirms
        room.getMPresent().findViewById(R.id.station_mic_go_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> AudioRoomManager.INSTANCE.getMicPosition() == 0);
        quit(tabs, room.getMPresent().findViewById(R.id.station_close_btn), "9005");

        // Wen, Tao's guard: a guard's seat; the noble's seat is not his
        tabs = login("wen", "wen-1006", 1006);
        RoomActivity guarded = tapInVoiceTab(tabs, "9005");
        AppDriver.waitFor(() -> AudioRoomManager.INSTANCE.getChatMode() == 3);
        MicForStationView seats = guarded.getMPresent().findViewById(R.id.station_mic_rv);
        // A tap on the noble's seat shows Wen the privilege dialog, while the seat button puts him
        // on a later seat, at position greater than 1.
        tapSeat(seats, 0);
        shown(guarded, PrivilegeDialog.class).dismiss();
        guarded.getMPresent().findViewById(R.id.station_mic_go_btn).performClick();
        AppDriver.waitFor(() -> AudioRoomManager.INSTANCE.getMicPosition() > 1);
        assertEquals(1006, seatUid("9005", AudioRoomManager.INSTANCE.getMicPosition() - 1));
        quit(tabs, guarded.getMPresent().findViewById(R.id.station_close_btn), "9005");

        // Tao, the host: his seat button opens the applicants (Zhi, his manager, applied)
        post(token("zhi", "zhi-1008"), "/Room/applyMic", "room_id", "9005");
        tabs = login("tao", "tao-1005", 1005);
        RoomActivity host = tapInVoiceTab(tabs, "9005");
        host.getMPresent().findViewById(R.id.station_mic_go_btn).performClick();
        View applicants = shown(host, ApplyListDialog.class).requireView().findViewById(R.id.apply_list_container);
        AppDriver.waitFor(() -> ((ViewGroup) applicants).getChildCount() == 1);
        assertEquals("Zhi", ((TextView) applicants.findViewById(R.id.apply_name_tv)).getText().toString());
        // 同意 seats Zhi, and the host sees him on his seat
        applicants.findViewById(R.id.apply_agree_btn).performClick();
        MicForStationView stationSeats = host.getMPresent().findViewById(R.id.station_mic_rv);
        AppDriver.waitFor(() -> stationSeats.getData().stream().anyMatch(u -> u.getUid() == 1008));
        // Zhi leaves at once so the seed's seats stay as they were for later tests.
        post(token("zhi", "zhi-1008"), "/Room/downMic", "room_id", "9005");
        // and his time on air runs
        TextView onAir = host.getMPresent().findViewById(R.id.live_time_tv);
        String at = onAir.getText().toString();
        // The on-air time must change over time and stay visible.
        AppDriver.waitForLater(() -> !onAir.getText().toString().equals(at));
        assertTrue(onAir.isShown());
        quit(tabs, host.getMPresent().findViewById(R.id.station_close_btn), "9005");
    }

    @Test
    public void theRoomsHallPkShowsItsScoreAndTimeThenItsResultAndATapOpensItsPage() throws Exception {
        RoomActivity room = open(tabs, "9002", "Mo's song corner");
        View screen = room.getMPresent();
        View panel = screen.findViewById(R.id.ll_pk);
        AppDriver.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // a round with time left to score in (the seed's rounds: 8 s, then the result for 4 s)
        long deadline = System.currentTimeMillis() + 15000;
        JsonObject pk;
        while ((pk = post(null, "/Room/enterRoom", "room_id", "9002").getAsJsonObject("data").getAsJsonObject("roomPkInfo"))
                .get("status").getAsInt() != 1 || pk.get("end_time").getAsInt() < 4) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
        // A gift to 1003 in 9002 scores for Mo's room, which the panel shows as the leading red
        // side.
        post(null, "/voice/sendGift", "uid", "1002", "room_id", "9002", "to", "1003", "giftId", "11", "num", "1");
        // Mo's room, the red side, leads: its bar, the running title and the countdown
        AppDriver.waitFor(() -> color(screen, R.id.iv_pk_progress) == color(room, R.drawable.pk_pb_red));
        assertEquals(color(room, R.drawable.pk_title_con_img), color(screen, R.id.iv_pk_state));
        assertTrue(text(screen, R.id.tv_office_pk_time).startsWith("倒计时："));
        // the round's end shows the result: Mo's room won
        AppDriver.waitFor(() -> color(screen, R.id.iv_pk_state) == color(room, R.drawable.pk_title_win_img));
        panel.performClick();
        WebFullFragmentDialog2 page = shown(room, WebFullFragmentDialog2.class);
        assertTrue(shadowOf((android.webkit.WebView) page.requireView().findViewById(R.id.webView)).getLastLoadedUrl().contains("/activity/pk2022"));
    }

    @Test
    public void theHallPksNextRoundKeepsItsPanelUpFromItsStart() throws Exception {
        RoomActivity room = open(tabs, "9002", "Mo's song corner");
        View screen = room.getMPresent();
        View panel = screen.findViewById(R.id.ll_pk);
        // The running title's colour, used to tell a running round from a result.
        int running = color(room, R.drawable.pk_title_con_img);
        AppDriver.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        AppDriver.waitFor(() -> color(screen, R.id.iv_pk_state) == running);
        // the result (4 s in the seed), told within 250 ms of its start: the next round is told 3.75 s later at the soonest
        AppDriver.waitFor(() -> color(screen, R.id.iv_pk_state) != running);
        // Once the result shows, the looper is moved 3.75 s ahead, the earliest the comment above
        // allows the next round to be announced. The panel must then show a running round again.
        ShadowLooper.idleMainLooper(3750, java.util.concurrent.TimeUnit.MILLISECONDS);
        AppDriver.waitFor(() -> panel.getVisibility() == View.VISIBLE && color(screen, R.id.iv_pk_state) == running);
        // One more second must not hide the panel, which shows a new round keeps it up from its
        // start.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    /** The colour of the view's placeholder background. */
    private static int color(View root, int id) {
        // Throws ClassCastException if the view's background is not a GradientDrawable. The colour
        // compared is the default of its colour state list.
        return ((GradientDrawable) root.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    /**
     * The same colour, read from a drawable resource loaded through the room rather than from a
     * view, so the two can be compared.
     */
    private static int color(RoomActivity room, int drawable) {
        return ((GradientDrawable) room.getDrawable(drawable)).getColor().getDefaultColor();
    }
}
