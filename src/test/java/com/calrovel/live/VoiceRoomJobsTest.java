/*
 * Drives the app's voice room under Robolectric, checking both what the room screen shows and what
 * the backend records. Each test opens a room from the logged-in tab screen, taps its buttons, and
 * compares the screen with replies from post and with group history in ImServer. Asynchronous
 * results are awaited with AppDriver.waitFor polling a condition rather than asserted at once. The
 * tabs field and the paid flag in Billing are shared per test: setUp logs in, and tearDown leaves
 * the room and clears the flag. Tests that change the seeded server state (seats, room membership,
 * room settings, unread messages) put it back in finally blocks or at their end, so later tests
 * see the seed again.
 */
package com.calrovel.live;

import static com.calrovel.live.VoiceRoomDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.backend.ImServer;
import com.calrovel.billing.Billing;
import com.calrovel.live.activity.ExamineActivity;
import com.calrovel.live.activity.IdentityAuthActivity;
import com.calrovel.live.activity.IdentityAuthPerActivity;
import com.calrovel.live.activity.PayActivity;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.base.dialog.EggyCollectionDialog;
import com.galmeto.base.dialog.VoiceInviteDialog;
import com.galmeto.base.dialog.WebBottomFragmentDialog2;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.widget.VoiceGiftShowView;
import com.google.gson.JsonObject;
import com.hapi.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.been.GiftItemBean;
import com.quararen.gift.OpenChestDialog;
import com.quararen.living.GuardActivity;
import com.quararen.base.been.im.MsgType;
import com.quararen.living.RoomActivity;
import com.quararen.living.adapter.WordListAdapter;
import com.quararen.living.GuardPageClickListener;
import com.quararen.living.RoomSettingActivity;
import com.quararen.living.RoomUsersActivity;
import com.quararen.living.SendRedPacketActivity;
import com.quararen.living.dialog.ChattingMoreOperateNewDialog;
import com.quararen.c2cmsg.MsgChatListDialog;
import com.quararen.living.dialog.GiftDialog;
import com.quararen.living.dialog.InputDialog;
import com.quararen.living.dialog.MusicDialog;
import com.quararen.living.dialog.RechargeDialog;
import com.quararen.living.dialog.RedPacketDialog;
import com.quararen.living.pk.PkSettingDialog;
import com.quararen.living.view.MicView;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/** The voice room's jobs through RoomActivity: gifts, red packets, the PK, music, and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomJobsTest {
    /**
     * The tab screen rooms are opened from; setUp fills it, and a test may replace it by logging
     * in as someone else.
     */
    private TabMenuActivity tabs;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts logged in as the uid 1002 account (IM id
        // zs_1002) unless it logs in again itself.
        tabs = loginMo();
    }

    @After
    public void tearDown() {
        // Leaves whatever room the test ended in, even when another account logged in during the
        // test.
        leave();
        // The pay test switches Billing to paid, and the flag is shared, so it is cleared here or
        // later pay checks would see a successful charge.
        Billing.setPaid(false);
    }

    @Test
    public void aPlainMembersFingerOnTheRoomsUsersEntryOpensTheOnlineUsers() throws Exception {
        // Replaces the default login with a plain member, so the room is seen without host rights.
        tabs = login("wen", "wen-1006", 1006);
        View screen = open(tabs, "9001", "Lan's tea house").getMPresent();
        // the enter-room answer has hidden the seat-task button a user with no orders to take has no use for
        AppDriver.waitFor(() -> screen.findViewById(R.id.iv_up_mic).getVisibility() == View.GONE);
        // Tapped through fingerOn rather than performClick, so the entry must also be visible, at
        // least finger-sized and inside the 480 px width.
        fingerOn(screen, screen.findViewById(R.id.user_list));
        row(AppDriver.next(RoomUsersActivity.class).findViewById(R.id.room_users_container), "Yu");   // a member online
    }

    /**
     * Reads the diamond balance of uid 1002 from the server's data.diamonds field, the same
     * account that sends the gifts and grabs the packets below.
     */
    private static int balance() throws IOException {
        // A null token means the call carries no user's login.
        return post(null, "/voice/balance", "uid", "1002").getAsJsonObject("data").get("diamonds").getAsInt();
    }

    @Test
    public void aUserPickedFromTheRoomsUsersGetsTheGiftTheServerTakesAndTheRoomShows() throws Exception {
        RoomActivity room = open(tabs, "9001", "Lan's tea house");
        View screen = room.getMPresent();
        // Taken before any gift, so the expected balances below are plain differences from it.
        int before = balance();
        screen.findViewById(R.id.user_list).performClick();
        RoomUsersActivity users = AppDriver.next(RoomUsersActivity.class);
        row(users.findViewById(R.id.room_users_container), "Yu").performClick();
        // Hands the picked user back from the users page to the room, which is what opens the gift
        // panel for that user.
        result(room, users);

        GiftDialog gifts = shown(room, GiftDialog.class);
        // The gift list is a BaseQuickAdapter of GiftItemBean rows, which pick reads and clicks
        // directly.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) gifts.requireView().findViewById(R.id.gift_rv)).getAdapter();
        pick(adapter, "Rose");
        gifts.requireView().findViewById(R.id.tv_send).performClick();
        // The condition cannot throw a checked IOException, so a failed balance request becomes an
        // AssertionError and fails the test instead of being retried.
        AppDriver.waitFor(() -> {
            try {
                // A Rose costs 10 diamonds, so a starting balance of 500 must drop to 490.
                return balance() == before - 10;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // The room has two gift show views; either one may carry the new gift, so both are
        // watched.
        VoiceGiftShowView a = screen.findViewById(R.id.giftShowA);
        VoiceGiftShowView b = screen.findViewById(R.id.giftShowB);
        AppDriver.waitFor(() -> a.getVisibility() == View.VISIBLE || b.getVisibility() == View.VISIBLE);
        // The message text is the first child of whichever view became visible, checked with A
        // first.
        String said = ((TextView) (a.getVisibility() == View.VISIBLE ? a : b).getChildAt(0)).getText().toString();
        assertTrue(said, said.startsWith("Mo 送 Yu"));

        // a chest from the panel's chest tab: the server takes its price and the room shows what it gave
        gifts.requireView().findViewById(R.id.tv_tab_treasure).performClick();
        // The same adapter is reused because the chest tab refills that list rather than creating
        // another.
        pick(adapter, "Treasure chest");
        gifts.requireView().findViewById(R.id.tv_send).performClick();
        AppDriver.waitFor(() -> {
            try {
                // The chest costs 100 on top of the Rose, so from 500 the balance must reach 390.
                return balance() == before - 10 - 100;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // the chest's result shows 4 s after the answer
        AppDriver.waitForLater(() -> room.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OpenChestDialog));
        RecyclerView rewards = shown(room, OpenChestDialog.class).requireView().findViewById(R.id.rv_list);
        // The rewards list fills after the dialog shows, so its count is awaited rather than read
        // at once.
        AppDriver.waitFor(() -> rewards.getAdapter().getItemCount() > 0);
        // the chat names what the chest gave, for the sender and, through the room's group, for the others
        RecyclerView list = screen.findViewById(R.id.word_list);
        // Exactly one chest line so far: the sender's own.
        AppDriver.waitFor(() -> chestLines(list) == 1);
        // Takes the last message in the history stream order (reduce keeps the second of each
        // pair) that zs_1002 sent with category 12 in the 9001 group, looking back at most 50
        // messages.
        String told = ImServer.get().history("zs_1002", "group_voice_9001", 50, Long.MAX_VALUE).stream()
                .filter(m -> "zs_1002".equals(m.from) && m.text.contains("\"category\":\"12\"")).reduce((x, y) -> y).get().text;
        // Replays that chest message as if zs_1003 sent it to the room, which tests the receiving
        // side of the same chat.
        ImServer.get().sendFromServer("zs_1003", null, "voice_9001", told, null);
        // The replayed message adds a second line, so the count must go from 1 to 2.
        AppDriver.waitFor(() -> chestLines(list) == 2);
    }

    /** The chat's chest lines that name the Rose the chest gave. */
    private static long chestLines(RecyclerView list) {
        // Forces a measure and layout of 1080 by 4000 px so the list binds its rows; only rows
        // that fit in that height are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        long n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView line = list.getChildAt(i).findViewById(R.id.name);
            // A row counts when its name view ends with the exact chest-opened wording, including
            // the single Rose given.
            if (line != null && line.getText().toString().endsWith("打开 Treasure chest 开出 1个Rose")) n++;
        }
        return n;
    }

    @Test
    public void theGiftButtonRightAfterEnteringOffersTheSeatsAndTheGiftIsToldToTheRoom() throws Exception {
        // Another account takes a seat in 9001 first, so the gift panel has a seated receiver
        // besides the host.
        String kai = token("kai", "kai-1003");
        post(kai, "/Room/upMic", "room_id", "9001", "seat", "-1");
        try {
            RoomActivity room = open(tabs, "9001", "Lan's tea house");
            View screen = room.getMPresent();
            // The chat adapter is read directly so gift lines can be counted from its messages
            // instead of from laid-out rows.
            WordListAdapter words = (WordListAdapter) ((RecyclerView) screen.findViewById(R.id.word_list)).getAdapter();
            // The word list becomes visible only after the room has entered, and the count before
            // the gift must be taken after that.
            AppDriver.waitFor(() -> screen.findViewById(R.id.word_list).getVisibility() == View.VISIBLE);
            long before = gifts(words);
            screen.findViewById(R.id.send_gift_btn).performClick();
            GiftDialog gifts = shown(room, GiftDialog.class);
            RecyclerView receivers = gifts.requireView().findViewById(R.id.receiver_rv);
            // The receivers are the host and the one seated user, hence 2.
            assertEquals(2, receivers.getAdapter().getItemCount());   // Lan, the host, and Kai on his seat
            pick((BaseQuickAdapter<?, ?>) ((RecyclerView) gifts.requireView().findViewById(R.id.gift_rv)).getAdapter(), "Rose");
            gifts.requireView().findViewById(R.id.tv_send).performClick();

            // the sender's chat shows the gift, its 礼物 tab too, and the room's group has it
            AppDriver.waitFor(() -> gifts(words) == before + 1);
            ((ViewGroup) screen.findViewById(R.id.word_selet_view)).getChildAt(2).performClick();
            assertEquals(words.getMessages().size(), gifts(words));
            ((ViewGroup) screen.findViewById(R.id.word_selet_view)).getChildAt(0).performClick();
            String told = ImServer.get().history("zs_1002", "group_voice_9001", 50, Long.MAX_VALUE).stream()
                    .filter(m -> "zs_1002".equals(m.from) && m.text.contains("\"userAction\":" + MsgType.GIFT.getValue())).findFirst().get().text;
            assertTrue(told, told.contains("Rose"));

            // another member of the room shows the gift as the group brings it
            ImServer.get().sendFromServer("zs_1003", null, "voice_9001", told, null);
            // One line from the sender's own send and one from the replay.
            AppDriver.waitFor(() -> gifts(words) == before + 2);
        } finally {
            // Runs even when an assertion fails, so the seat in 9001 is empty again for later
            // tests.
            post(kai, "/Room/downMic", "room_id", "9001");
        }
    }

    /** The gift lines the chat list shows. */
    private static long gifts(WordListAdapter words) {
        // Counts messages by action code, so gift lines are counted whatever their text.
        return words.getMessages().stream().filter(m -> m.getAction() == MsgType.GIFT.getValue()).count();
    }

    /** Picks the gift named name in the panel's list. */
    private static void pick(BaseQuickAdapter<?, ?> adapter, String name) {
        // The gift list loads after the panel shows; clicking before it has rows would find
        // nothing to pick.
        AppDriver.waitFor(() -> adapter.getItemCount() > 0);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Calls the adapter's item listener with a null view, as a tap on that row would, for
            // each row whose name matches; every row is cast to GiftItemBean.
            if (((GiftItemBean) adapter.getData().get(i)).getGiftName().equals(name)) adapter.getOnItemClickListener().onItemClick(adapter, null, i);
        }
    }

    @Test
    public void theRoomShowsItsRedPacketsOneIsGrabbedAndOneSent() throws Exception {
        RoomActivity room = open(tabs, "9001", "Lan's tea house");
        View screen = room.getMPresent();
        // with no packet in the room yet, its send button shows and opens the send page
        View sendButton = screen.findViewById(R.id.red_packet_btn);
        // The button must be shown before fingerOn, which asserts that it is visible.
        AppDriver.waitFor(sendButton::isShown);
        fingerOn(screen, sendButton);
        // Only checks that the page opens, then closes it so the room is in front again.
        AppDriver.next(SendRedPacketActivity.class).finish();
        // A packet of 50 diamonds in one share from another account, so the whole 50 goes to
        // whoever grabs it.
        post(token("kai", "kai-1003"), "/voice4/sendRedPacket", "room_id", "9001", "diamonds", "50", "count", "1", "say_text", "hi");
        // The room's packet count shows the new packet once the room learns of it.
        AppDriver.waitFor(() -> "1个".equals(text(screen, R.id.red_packet_num_tv)));
        // Taken after the other account's packet, so only the grab and the send below change it.
        int before = balance();

        fingerOn(screen, screen.findViewById(R.id.red_packet_layout));
        RedPacketDialog packet = shown(room, RedPacketDialog.class);
        packet.requireView().findViewById(R.id.red_packet_open_btn).performClick();
        AppDriver.waitFor(() -> text(packet.requireView(), R.id.red_packet_result_tv).equals("抢到50钻石"));
        // With a single share the grab adds all 50: from 500 to 550.
        assertEquals(before + 50, balance());

        screen.findViewById(R.id.red_packet_btn).performClick();
        SendRedPacketActivity send = AppDriver.next(SendRedPacketActivity.class);
        ((EditText) send.findViewById(R.id.red_packet_diamonds_et)).setText("100");
        ((EditText) send.findViewById(R.id.red_packet_count_et)).setText("2");
        send.findViewById(R.id.red_packet_send_btn).performClick();
        AppDriver.waitFor(send::isFinishing);
        // Sending 100 in two shares takes 100 from the sender at once: 500 + 50 - 100 = 450.
        assertEquals(before + 50 - 100, balance());
        AppDriver.waitFor(() -> "2个".equals(text(screen, R.id.red_packet_num_tv)));
    }

    @Test
    public void theHostsPkStartsScoresTheSeatsGiftsAndEndsWithItsPunishmentOnTheSeats() throws Exception {
        String yu = token("yu", "yu-1004");
        // Another account joins 9002 and takes a seat so the host's PK has a seat to score.
        post(yu, "/Room/joinRoom", "room_id", "9002");
        // The seat number comes back in data.type; seats are numbered from 1.
        int seat = post(yu, "/Room/upMic", "room_id", "9002", "seat", "-1").getAsJsonObject("data").get("type").getAsInt();
        try {
            RoomActivity room = open(tabs, "9002", "Mo's song corner");
            View screen = room.getMPresent();
            screen.findViewById(R.id.more_btn).performClick();
            // The PK is reached through the more menu's PK entry.
            shown(room, ChattingMoreOperateNewDialog.class).requireView().findViewById(R.id.more_pk).performClick();
            PkSettingDialog pk = shown(room, PkSettingDialog.class);
            pk.requireView().findViewById(R.id.pk_start_btn).performClick();
            MicView seats = screen.findViewById(R.id.mic_rv);
            // The seats' title shows the running text once the start has been applied.
            AppDriver.waitFor(() -> room.getString(R.string.pk_running).equals(text(seats, R.id.mic_pk_title_tv)));
            // the server's answer to the start makes Mo the PK's starter, who alone may end it
            AppDriver.waitFor(() -> !room.getString(R.string.voice_more_pk_none).equals(text(pk.requireView(), R.id.pk_status_tv)));

            // Sends two of gift 11 straight through the server to the seated uid 1004, outside the
            // app's panel.
            post(null, "/voice/sendGift", "uid", "1002", "room_id", "9002", "to", "1004", "giftId", "11", "num", "2");
            // Seats 1 to 4 score for red and the rest for blue; seat 3 gives red, seat 6 blue.
            boolean red = seat <= 4;
            // The score string takes red then blue: seat 3 gives (20, 0), seat 6 gives (0, 20).
            String score = room.getString(R.string.mic_pk_score, red ? 20 : 0, red ? 0 : 20);
            AppDriver.waitFor(() -> score.equals(text(seats, R.id.mic_pk_score_tv)));
            // the seat's charm follows the server's
            long charm = post(null, "/Room/micList", "room_id", "9002").getAsJsonArray("data").get(seat - 1).getAsJsonObject().get("mike").getAsLong();
            assertTrue(charm >= 20);
            // The seats view holds its grid as its first child.
            RecyclerView grid = (RecyclerView) seats.getChildAt(0);
            // The seat's row may not be bound yet, so the holder is looked up again on each poll
            // until it exists and shows the same charm.
            AppDriver.waitFor(() -> grid.findViewHolderForAdapterPosition(seat - 1) != null
                    && String.valueOf(charm).equals(text(grid.findViewHolderForAdapterPosition(seat - 1).itemView, R.id.mic_charm_tv)));

            // the host ends the PK and closes the sheet before its answer is shown: the result and the punishment show on the seats, and no error
            pk.requireView().findViewById(R.id.pk_end_btn).performClick();
            long deadline = System.currentTimeMillis() + 10000;
            // Polls pkInfo until pk_status is no longer 1, failing after 10 s, so the end is known
            // on the server before the sheet is closed.
            while (post(null, "/voiceMore/pkInfo", "room_id", "9002").getAsJsonObject("data").get("pk_status").getAsInt() == 1) {
                assertTrue("timed out", System.currentTimeMillis() < deadline);
            }
            pk.dismiss();
            // Applies the dismissal now, so the sheet is gone before the room handles the end
            // answer.
            room.getSupportFragmentManager().executePendingTransactions();
            // The winner follows the same side as the score: red for seats 1 to 4.
            String result = room.getString(red ? R.string.pk_red_wins : R.string.pk_blue_wins);
            AppDriver.waitFor(() -> (result + room.getString(R.string.pk_punishing)).equals(text(seats, R.id.mic_pk_title_tv)));
            // Closing the sheet early must not surface the cancellation text as a toast.
            assertFalse(ShadowToast.showedToast("Job was cancelled"));
            // the punishment's time (the seed's 5 s) runs out, and entering again shows the PK where it stands
            AppDriver.waitFor(() -> (result + room.getString(R.string.pk_punish_end)).equals(text(seats, R.id.mic_pk_title_tv)));
            // Closes the audio room before finishing the page so the second open enters afresh.
            AudioRoomManager.INSTANCE.closeRoom();
            room.finish();
            View again = open(tabs, "9002", "Mo's song corner").getMPresent();
            // The finished room is still used only for its strings; the check reads the new room's
            // seats.
            AppDriver.waitFor(() -> (result + room.getString(R.string.pk_punish_end)).equals(text(again.findViewById(R.id.mic_rv), R.id.mic_pk_title_tv)));
        } finally {
            // Yu leaves 9002 even when an assertion fails, freeing the seat and membership for
            // later tests.
            post(yu, "/Room/quitRoom", "room_id", "9002");
        }
    }

    @Test
    public void theHostsMusicPlaysFromTheListAndTheIconClosesIt() throws Exception {
        RoomActivity room = open(tabs, "9002", "Mo's song corner");
        View screen = room.getMPresent();
        // The music list is read from the app's external music directory, so the song is written
        // there.
        File dir = room.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File song = new File(dir, "Moon river.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            // Three bytes are enough, since the file is never decoded.
            out.write(new byte[]{1, 2, 3});
        }
        // Tells Robolectric's media player that this path plays for 60000 ms with no preparing
        // delay, so the player can open the fake file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));

        screen.findViewById(R.id.more_btn).performClick();
        shown(room, ChattingMoreOperateNewDialog.class).requireView().findViewById(R.id.more_music).performClick();
        // The row is found by the song's name without the .mp3 ending.
        row(shown(room, MusicDialog.class).requireView().findViewById(R.id.music_list_container), "Moon river").performClick();
        View icon = screen.findViewById(R.id.music_iv);
        // The room's music icon shows once the song is playing.
        AppDriver.waitFor(() -> icon.getVisibility() == View.VISIBLE);

        fingerOn(screen, icon);
        // The finger on the icon opens a plain dialog whose close item stops the music.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close_music).performClick();
        // Checked at once, with no wait: the close hides the icon in the same click.
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void aRoomWithTheEggGameShowsTheEggAndItOpensTheCollection() throws Exception {
        RoomActivity room = open(tabs, "9002", "Mo's song corner");   // blind box type 1 in the seed
        View egg = room.getMPresent().findViewById(R.id.btnEggy);
        // the room's extras are in (its goddess price with them)
        AppDriver.waitFor(() -> "520".equals(text(room.getMPresent(), R.id.tvGoddessPrice)));
        assertEquals(View.VISIBLE, egg.getVisibility());
        egg.performClick();
        shown(room, EggyCollectionDialog.class);
    }

    @Test
    public void theRoomSettingsAreSavedOnTheServerAndTheRoomIsTold() throws Exception {
        RoomActivity room = open(tabs, "9002", "Mo's song corner");
        // the header's notice button, and the notice shown under it on entering
        assertEquals("公告", text(room.getMPresent(), R.id.notice_tv));
        // Kept so the test can later check that the entering popup was replaced rather than left
        // open.
        PopupWindow entered = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Sing along, take a seat", text(entered.getContentView(), R.id.tv_notice));
        room.getMPresent().findViewById(R.id.more_btn).performClick();
        shown(room, ChattingMoreOperateNewDialog.class).requireView().findViewById(R.id.more_setting).performClick();
        RoomSettingActivity setting = AppDriver.next(RoomSettingActivity.class);
        assertEquals("Mo's song corner", ((EditText) setting.findViewById(R.id.room_setting_name_et)).getText().toString());
        ((EditText) setting.findViewById(R.id.room_setting_name_et)).setText("Mo's karaoke");
        ((EditText) setting.findViewById(R.id.room_setting_note_et)).setText("Karaoke tonight");
        ((EditText) setting.findViewById(R.id.room_setting_password_et)).setText("123456");
        // Before saving, the host has no apply button; it appears only once a password is set.
        assertEquals(View.GONE, room.getMPresent().findViewById(R.id.apply_list_btn).getVisibility());
        setting.findViewById(R.id.room_setting_save_btn).performClick();
        AppDriver.waitFor(setting::isFinishing);
        try {
            // Joining again reads host_info back from the server, which proves the note was saved
            // there and not only on the screen.
            JsonObject host = post(null, "/Room/joinRoom", "room_id", "9002").getAsJsonObject("data").getAsJsonObject("joinChatBean").getAsJsonObject("host_info");
            assertEquals("Karaoke tonight", host.get("note").getAsString());

            // Passes the settings page's result back to the room, which is what makes the room
            // tell its group.
            result(room, setting);
            AppDriver.waitFor(() -> ImServer.get().history("zs_1002", "group_voice_9002", 20, Long.MAX_VALUE).stream()
                    .anyMatch(m -> "zs_1002".equals(m.from) && m.text != null && m.text.contains("\"userAction\":" + com.quararen.base.been.im.MsgType.UPDATE_CHAT_INFO.getValue())));
            // the host's own header: the saved name at once, and the new notice in place of the old
            AppDriver.waitFor(() -> "Mo's karaoke".equals(text(room.getMPresent(), R.id.main_tv)));
            // The latest popup must be the new notice, so the old one was closed and a fresh one
            // opened.
            PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertEquals("Karaoke tonight", text(notice.getContentView(), R.id.tv_notice));
            assertTrue(notice.isShowing());
            assertFalse(entered.isShowing());
            // the password turns the room's mode (way) to 1: the host's apply button shows
            AppDriver.waitFor(() -> room.getMPresent().findViewById(R.id.apply_list_btn).getVisibility() == View.VISIBLE);
        } finally {
            // Restores the seeded name, notice and empty password, so later tests open the room as
            // seeded.
            post(null, "/voice4/roomSetting", "room_id", "9002", "room_name", "Mo's song corner", "note", "Sing along, take a seat", "password", "");
        }
    }

    @Test
    public void anAnchorTakingOrdersGetsTheWaitingOrderAndSeesItInTheRoom() throws Exception {
        RoomActivity room = open(tabs, "9001", "Lan's tea house");
        View screen = room.getMPresent();
        // The order block shows only after the room has entered.
        AppDriver.waitFor(() -> screen.findViewById(R.id.cl_diversion).getVisibility() == View.VISIBLE);
        assertEquals("点击接单", text(screen, R.id.tv_diversion));
        screen.findViewById(R.id.iv_diversion).performClick();
        // The remaining count text shows that the server took the order request.
        AppDriver.waitFor(() -> "今日可接4次".equals(text(screen, R.id.tv_diversion_nub)));
        assertEquals("接单中", text(screen, R.id.tv_diversion));

        // entered again, the order not finished yet is one tap away
        AudioRoomManager.INSTANCE.closeRoom();
        room.finish();
        RoomActivity again = open(tabs, "9001", "Lan's tea house");
        // Waits for the re-entered room's order state before tapping, so the tap finds the open
        // order.
        AppDriver.waitFor(() -> "今日可接4次".equals(text(again.getMPresent(), R.id.tv_diversion_nub)));
        again.getMPresent().findViewById(R.id.iv_diversion).performClick();
        // The unfinished order shows in an invite dialog rather than starting a new request.
        VoiceInviteDialog order = shown(again, VoiceInviteDialog.class);
        assertEquals("想找人聊聊天", text(order.requireView(), R.id.tvContent));
        assertEquals("陪聊", text(order.requireView(), R.id.tvRelationship));
    }

    @Test
    public void theRoomOpensTheGuardIdentityAndPayPages() throws Exception {
        RoomActivity room = open(tabs, "9001", "Lan's tea house");
        View screen = room.getMPresent();
        // The guard page is opened through the shared click listener's instance, the same one the
        // room's guard entry uses.
        GuardPageClickListener.INSTANCE.onClick(screen);
        GuardActivity guard = AppDriver.next(GuardActivity.class);
        // The top guard row is found by its rank prefix.
        assertEquals("1. Kai 贡献13140", ((TextView) row(guard.findViewById(R.id.guard_container), "1.")).getText().toString());

        // the room's view of the user is in (Mo hosts 9002: asked for the check) before it is changed here
        AppDriver.waitFor(() -> com.quararen.base.helper.UserInfoManager.INSTANCE.getUserInfo().getCertification() == 1);
        // Status 1 sends the attention tip to the examine page; status 0 later sends it to
        // identity authentication.
        com.quararen.base.helper.UserInfoManager.INSTANCE.getUserInfo().setIdentify_status(1);
        screen.findViewById(R.id.attention_tip_iv).performClick();
        ExamineActivity examine = AppDriver.next(ExamineActivity.class);
        AppDriver.waitFor(() -> "已认证".equals(text(examine.getWindow().getDecorView(), R.id.examine_status_tv)));
        com.quararen.base.helper.UserInfoManager.INSTANCE.getUserInfo().setIdentify_status(0);
        screen.findViewById(R.id.attention_tip_iv).performClick();
        AppDriver.next(IdentityAuthActivity.class);
        screen.findViewById(R.id.guard_anchor_tv).performClick();
        AppDriver.next(IdentityAuthPerActivity.class);

        // The recharge sheet is shown directly rather than through a room button.
        RechargeDialog recharge = new RechargeDialog();
        recharge.show(room.getSupportFragmentManager());
        AppDriver.waitFor(recharge::isResumed);
        // The sheet's web view exposes a JavaScript bridge named JsObjectFromAndroid;
        // Robolectric's shadow returns the object registered under that name.
        Object bridge = shadowOf((android.webkit.WebView) recharge.requireView().findViewById(R.id.web_view)).getJavascriptInterface("JsObjectFromAndroid");
        Method pay = bridge.getClass().getMethod("startPayActivity");
        // setAccessible lets the call work even when the bridge's class is not public.
        pay.setAccessible(true);
        pay.invoke(bridge);
        PayActivity page = AppDriver.next(PayActivity.class);
        page.findViewById(R.id.pay_btn).performClick();
        assertEquals("未支付", text(page.getWindow().getDecorView(), R.id.pay_status_tv));
        // With Billing unpaid the page reports failure and returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        // Switching the shared flag makes the second press succeed; tearDown switches it back.
        Billing.setPaid(true);
        page.findViewById(R.id.pay_btn).performClick();
        assertEquals("支付成功", text(page.getWindow().getDecorView(), R.id.pay_status_tv));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void aPrivateMessageShowsTheRoomsMessagesDotAndTheMessagesButtonHidesItUntilTheNext() throws Exception {
        // Enters 9002 through the voice tab rather than open.
        View screen = tapInVoiceTab(tabs, "9002").getMPresent();
        View dot = screen.findViewById(R.id.msg_notice);
        assertEquals(View.GONE, dot.getVisibility());
        // A one-to-one message from zs_1003 to zs_1002, with no group.
        ImServer.get().sendFromServer("zs_1003", "zs_1002", null, "hi again", null);
        // The dot counts as shown only when it is visible and has its background.
        AppDriver.waitFor(() -> dot.getVisibility() == View.VISIBLE && dot.getBackground() != null);   // the red dot
        screen.findViewById(R.id.msg_btn).performClick();
        // Runs the main looper one second ahead so the click's posted work, and anything delayed
        // within that second, has run before the dot is checked.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, dot.getVisibility());
        // Marks the conversation read on the server so its unread count does not carry over into
        // later tests.
        ImServer.get().markRead("zs_1002", "c2c_zs_1003");
    }

    @Test
    public void theStationsButtonsOpenTheHostsGiftsTheInputNoticeMessagesUsersAndRedPacketAndCloseToTheMiniRoom() throws Exception {
        // 9005 opens as a station, whose buttons differ from an ordinary room's.
        RoomActivity room = tapInVoiceTab(tabs, "9005");
        View screen = room.getMPresent();
        screen.findViewById(R.id.station_send_gift_btn).performClick();
        shown(room, GiftDialog.class).dismiss();
        screen.findViewById(R.id.station_word_chat_btn).performClick();
        shown(room, InputDialog.class).dismiss();
        screen.findViewById(R.id.station_more_btn).performClick();   // the station has no more menu
        // Runs posted work so a menu, if the tap had opened one, would already be in the fragment
        // manager.
        ShadowLooper.idleMainLooper();
        assertFalse(room.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ChattingMoreOperateNewDialog));
        screen.findViewById(R.id.station_notice_tv).performClick();
        // The notice dialog may show after the click returns, so it is awaited before its text is
        // read.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // hasText searches the whole dialog window, since the notice's view id is not used.
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The station is on air"));
        ShadowDialog.getLatestDialog().dismiss();

        // a private message shows the station's notice, the messages button opens them and clears it until the next
        View notice = screen.findViewById(R.id.station_msg_notice);
        assertEquals(View.GONE, notice.getVisibility());
        ImServer.get().sendFromServer("zs_1003", "zs_1002", null, "hi Mo", null);
        AppDriver.waitFor(() -> notice.getVisibility() == View.VISIBLE && notice.getBackground() != null);
        screen.findViewById(R.id.station_msg_btn).performClick();
        shown(room, MsgChatListDialog.class).dismiss();
        // Same one-second advance as in the room test, so the clear has run before the check.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, notice.getVisibility());
        // Clears the unread state on the server for later tests.
        ImServer.get().markRead("zs_1002", "c2c_zs_1003");

        screen.findViewById(R.id.chatting_station_title_layout).performClick();
        // The title opens the users page; it is closed at once so the room is in front again.
        AppDriver.next(RoomUsersActivity.class).finish();
        // a packet sent in the station shows its count and time, and a finger on them opens it
        screen.findViewById(R.id.station_red_packet_btn).performClick();
        SendRedPacketActivity send = AppDriver.next(SendRedPacketActivity.class);
        ((EditText) send.findViewById(R.id.red_packet_diamonds_et)).setText("10");
        ((EditText) send.findViewById(R.id.red_packet_count_et)).setText("1");
        send.findViewById(R.id.red_packet_send_btn).performClick();
        // Waits until the station shows the packet count and a time ending in s.
        AppDriver.waitFor(() -> "1个".equals(text(screen, R.id.red_packet_num_tv)) && text(screen, R.id.red_packet_time_tv).endsWith("s"));
        fingerOn(screen, screen.findViewById(R.id.red_packet_layout));
        shown(room, RedPacketDialog.class).dismiss();

        // The close button leads to the mini room, and quit then leaves it.
        quit(tabs, screen.findViewById(R.id.station_close_btn), "9005");   // to the mini room, then out
    }

    /** A finger on the middle of a shown, finger-sized view of the room (laid out at 480 px), through the room's root. */
    private static void fingerOn(View screen, View target) {
        // The target's rectangle in the root's coordinates, the same space the tap is made in.
        Rect at = LiveRoomDriver.onScreen(screen, target);
        float dp = screen.getResources().getDisplayMetrics().density;
        // Fails unless the target is shown, at least 32 dp on each side (32 px at density 1.0, 64
        // px at 2.0) and ends within the 480 px width, so a button a finger could not reach fails
        // the test.
        assertTrue(target.isShown() && at.width() >= 32 * dp && at.height() >= 32 * dp && at.right <= 480);
        LiveRoomDriver.tapAt(screen, at);
        ShadowLooper.idleMainLooper();   // the view's click is posted on the finger's lift
    }

    /**
     * Depth-first search of a view tree for any TextView whose text contains the given string; a
     * match in any descendant returns true.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void aUserWhoNeverChargedIsOfferedTheFirstChargeAndAnAnchorsOnMicIconOpensItsReward() throws Exception {
        // Mo, an anchor who has charged: no 首充, and his on-mic icon opens the daily on-mic reward
        RoomActivity room = open(tabs, "9002", "Mo's song corner");
        // The enter-room answer must be in before checking the first-charge icon, since a check
        // made earlier could see it hidden for a different reason.
        AppDriver.waitFor(() -> room.roomVm.getEnterRoom().getValue() != null);
        assertEquals(View.GONE, room.getMPresent().findViewById(R.id.iv_first_charge).getVisibility());
        room.getMPresent().findViewById(R.id.iv_up_mic).performClick();
        // The on-mic icon opens a web sheet titled with the daily reward and loading the anchor
        // task page.
        assertTrue(webPage(room, "每日上麦奖励").contains("/h5/anchorTask"));
        // Leaves before logging out, so the next account starts outside any room.
        leave();

        // Rin never charged (nor entered a room today): entering opens the first-charge page, and the room's 首充 icon opens it again
        UserInfoManager.INSTANCE.logout();
        // Logs out of both the app's user store and the IM SDK, so the new login is not mixed with
        // the old account.
        V2TIMManager.getInstance().logout(null);
        AppDriver.typeLogin(AppDriver.launch(), "rin", "rin-2902");
        TabMenuActivity rin = AppDriver.next(TabMenuActivity.class);
        // Waits until the IM SDK reports the new account before entering, so room messages go to
        // that account.
        AppDriver.waitFor(() -> "zs_2902".equals(V2TIMManager.getInstance().getLoginUser()));
        RoomActivity lan = open(rin, "9001", "Lan's tea house");
        // Entering as a user who has never charged opens the first-charge sheet by itself.
        assertTrue(webPage(lan, "首充").contains("/h5/firstRecharge"));
        shown(lan, WebBottomFragmentDialog2.class).dismiss();
        // Applies the dismissal now, so the next check finds only the sheet opened by the icon.
        lan.getSupportFragmentManager().executePendingTransactions();
        View icon = lan.getMPresent().findViewById(R.id.iv_first_charge);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        assertTrue(webPage(lan, "首充").contains("/h5/firstRecharge"));
    }

    /** The url the room's web sheet loads, once it shows with title. */
    private static String webPage(RoomActivity room, String title) {
        // Awaits the sheet, asserts its title, then returns the URL its web view last loaded
        // according to Robolectric.
        WebBottomFragmentDialog2 web = shown(room, WebBottomFragmentDialog2.class);
        assertEquals(title, text(web.requireView(), R.id.tvTitle));
        return shadowOf((android.webkit.WebView) web.requireView().findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
