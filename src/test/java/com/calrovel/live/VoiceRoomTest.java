/*
 * Robolectric tests that drive voice rooms from the logged-in tab screen: joining through
 * AudioRoomManager, taking and leaving seats, group chat through ImServer, swiping to the next
 * room, the mini room bar and the station layout. Each test starts from the tabs activity that
 * setUp gets from loginMo and ends with leave in tearDown, so a test that switches users calls
 * leave itself first. View models come from a provider scoped to that tabs activity. Results are
 * checked on screen and by posting to the room endpoints (heartbeat, micList, joinRoom, homepage),
 * and asynchronous outcomes are awaited with AppDriver.waitFor conditions.
 */
package com.calrovel.live;

import static com.calrovel.live.VoiceRoomDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;

import com.calrovel.backend.ImServer;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.google.gson.JsonObject;
import com.hapi.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.been.ChatRoomInfo;
import com.quararen.base.been.im.MsgBean;
import com.quararen.base.been.im.MsgType;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.im.been.ActionMsgBean;
import com.quararen.living.ChannelVm;
import com.quararen.living.RoomActivity;
import com.quararen.living.RoomVm;
import com.quararen.living.adapter.WordListAdapter;
import com.quararen.living.dialog.InputDialog;
import com.quararen.living.view.MicForStationView;
import com.quararen.living.view.MicView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomTest {
    /**
     * The tab screen activity shared by a test: vm() scopes its view models to it, and the mini
     * room bar and its close button are looked up in it.
     */
    private TabMenuActivity tabs;

    @Before
    public void setUp() throws Exception {
        // A fresh login before every test; the seat and follow checks below expect this user's uid
        // to be 1002.
        tabs = loginMo();
    }

    @After
    public void tearDown() {
        // Runs after every test, including the ones that already called leave themselves.
        leave();
    }

    /**
     * ViewModelProvider.get hands back the instance already in the activity's store when there is
     * one, so repeated calls in a test share one RoomVm or ChannelVm; the factory gets the
     * Robolectric application and a null second argument.
     */
    private <T extends androidx.lifecycle.ViewModel> T vm(Class<T> cls) {
        return new ViewModelProvider(tabs, new ViewModelFactory(RuntimeEnvironment.getApplication(), null)).get(cls);
    }

    /**
     * Joins through AudioRoomManager and waits until the room info LiveData holds this exact
     * object (reference equality), so the join for this room has been handled; callers then read
     * fields the join filled in on that same object, such as getJoinChatBean.
     */
    private static ChatRoomInfo enter(RoomVm vm, String roomId) {
        ChatRoomInfo room = new ChatRoomInfo();
        room.setRoom_id(roomId);
        AudioRoomManager.INSTANCE.joinRoom(room);
        AppDriver.waitFor(() -> vm.getRoomInfo().getValue() == room);
        return room;
    }

    @Test
    public void leavingTheRoomShowsTheMiniRoomOverTheTabsAndClosingItLeavesTheRoom() throws IOException {
        RoomVm roomVm = vm(RoomVm.class);
        ChatRoomInfo room = enter(roomVm, "9001");
        // The host name and note are read from the object passed to joinRoom, which the join
        // filled in.
        assertEquals("Lan's tea house", room.getJoinChatBean().getHost_info().getName());
        assertEquals("Tea and songs every night at nine", room.getJoinChatBean().getHost_info().getNote());
        assertEquals("Lan", roomVm.getHouseOwnerInfoLiveData().getValue().getNickname());
        // The room's IM group is named "voice_" plus the room id, so this shows the user joined
        // the group for room 9001.
        assertTrue(ImServer.get().members("voice_9001").contains("zs_1002"));

        AudioRoomManager.INSTANCE.minWindow();
        View bar = tabs.findViewById(R.id.miniRoom);
        // minWindow's effect on the tab screen is asynchronous, so the bar is awaited before its
        // name is read.
        AppDriver.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("Lan's tea house", ((TextView) tabs.findViewById(R.id.miniRoomName)).getText().toString());

        tabs.findViewById(R.id.miniRoomClose).performClick();
        // Closing takes effect at once: the hidden bar and the cleared session are asserted
        // without waiting.
        assertEquals(View.GONE, bar.getVisibility());
        assertNull(AudioRoomManager.INSTANCE.getRoomSession());
        // the server let the user out: the heartbeat finds them gone (3)
        AppDriver.waitFor(() -> {
            try {
                // The lambda cannot throw IOException, so a failed request becomes an
                // AssertionError and fails the test.
                return post(null, "/Room/heartbeat", "room_id", "9001").getAsJsonObject("data").get("user_status").getAsInt() == 3;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void takingASeatPutsTheUserOnItOnTheServerAndTellsTheRoom() throws IOException {
        RoomVm roomVm = vm(RoomVm.class);
        enter(roomVm, "9002");
        // The seat is not chosen here with -1; it is read back from the UP_TO_MIC action message
        // that the switch produces.
        roomVm.switchMic(tabs, -1, false);
        AppDriver.waitFor(() -> roomVm.getActionMsgLiveData().getValue() != null);

        MsgBean up = (MsgBean) roomVm.getActionMsgLiveData().getValue();
        assertEquals(MsgType.UP_TO_MIC.getValue(), up.getUserAction());
        assertEquals(1002, up.getMsg().getFromUserInfo().getUid());
        // The seat number travels in the sender's type field and is 1-based: the server's micList
        // index is seat - 1, so seat 3 is element 2.
        int seat = up.getMsg().getFromUserInfo().getType();
        assertEquals(seat, AudioRoomManager.INSTANCE.getMicPosition());
        JsonObject onSeat = post(null, "/Room/micList", "room_id", "9002").getAsJsonArray("data").get(seat - 1).getAsJsonObject();
        assertEquals(1002, onSeat.get("uid").getAsInt());

        // leaving the seat frees it on the server
        roomVm.switchMic(tabs, 0, false);
        // Position 0 means no seat; afterwards the server slot the user held reports uid 0.
        AppDriver.waitFor(() -> AudioRoomManager.INSTANCE.getMicPosition() == 0);
        assertEquals(0, post(null, "/Room/micList", "room_id", "9002").getAsJsonArray("data").get(seat - 1).getAsJsonObject().get("uid").getAsInt());
    }

    @Test
    public void leavingTheSeatLeavesTheUsersOwnRecordOnNoSeat() {
        RoomVm roomVm = vm(RoomVm.class);
        ChatRoomInfo room = enter(roomVm, "9002");
        roomVm.switchMic(tabs, -1, false);
        // room is the object enter returned, and its own-info record is updated in place: type
        // turns non-zero once a seat is taken.
        AppDriver.waitFor(() -> room.getOwnInfo().getType() != 0);
        roomVm.switchMic(tabs, 0, false);
        AppDriver.waitFor(() -> AudioRoomManager.INSTANCE.getMicPosition() == 0);
        // After leaving the seat the record goes back to 0 instead of keeping the old seat number.
        assertEquals(0, room.getOwnInfo().getType());
    }

    @Test
    public void aRoomWithAPasswordAsksForItAndLetsTheUserInWithIt() {
        RoomVm roomVm = vm(RoomVm.class);
        ChatRoomInfo room = new ChatRoomInfo();
        room.setRoom_id("9004");
        AudioRoomManager.INSTANCE.joinRoom(room);
        // Waits on the session LiveData rather than on room info, because without the password
        // room info stays null, as the next line asserts.
        AppDriver.waitFor(() -> roomVm.getRoomSessionLiveData().getValue() == room);
        assertNull(roomVm.getRoomInfo().getValue());

        room.setPassword("123456");
        // Setting the password and dispatching the same object again is what completes the join,
        // after which room info holds it.
        AudioRoomManager.INSTANCE.disPatchChangeRoom(room);
        AppDriver.waitFor(() -> roomVm.getRoomInfo().getValue() == room);
        assertEquals("Members only", room.getJoinChatBean().getHost_info().getNote());
    }

    @Test
    public void aMessageFromAnotherMemberOfTheRoomReachesTheRoomButNotTheUsersOwnEcho() {
        RoomVm roomVm = vm(RoomVm.class);
        ChannelVm channelVm = vm(ChannelVm.class);
        List<ActionMsgBean> shown = new ArrayList<>();
        // Collects, in order, every action message the channel passes to its listener.
        channelVm.setListener(shown::add);
        enter(roomVm, "9001");

        // Injects a text message as member 1003 into group voice_9001; its chatId matches the room
        // and its userAction is the TEXT_MSG code.
        ImServer.get().sendFromServer("zs_1003", null, "voice_9001",
                "{\"userAction\":" + MsgType.TEXT_MSG.getValue() + ",\"msg\":{\"chatId\":\"9001\",\"content\":\"hello\",\"fromUserInfo\":{\"uid\":1003,\"nickname\":\"Kai\"}}}", null);
        AppDriver.waitFor(() -> !shown.isEmpty());
        MsgBean text = (MsgBean) shown.get(0);
        assertEquals("hello", text.getMsg().getContent());
        assertEquals("Kai", text.getMsg().getFromUserInfo().getNickname());

        // the user's own message goes to the group but does not come back as someone else's
        channelVm.sendMsg(text);
        // The delay LiveData being set is taken as the sign that the send finished; the list still
        // holding one entry shows the user's own send did not come back through the listener.
        AppDriver.waitFor(() -> channelVm.getDelayLiveData().getValue() != null);
        assertEquals(1, shown.size());
    }

    @Test
    public void swipingUpGoesToTheNextRoomWithItsSeatsAndChat() {
        RoomActivity room = open(tabs, "9001", "Lan's tea house");
        // At least two sessions are needed so that there is a next room to swipe to.
        AppDriver.waitFor(() -> room.getRoomSessions().size() > 1);
        ChatRoomInfo next = room.getRoomSessions().get(1);
        // The pager is the first child of the first child of the content view; changing that
        // nesting breaks these casts.
        RecyclerView pager = (RecyclerView) ((ViewGroup) ((ViewGroup) room.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // A drag from 80% of the pager's height up to 20%: ten moves 10 ms apart, each 6% higher
        // (at 0.74h, 0.68h … 0.20h), then the release at t + 110 ms.
        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f, y = pager.getHeight() * 0.8f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - i * pager.getHeight() * 0.06f, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y - pager.getHeight() * 0.6f, 0));

        // The view of the page now showing; the checks below read the next room's title, seats and
        // chat from it.
        View screen = room.getMPresent();
        // The name check is guarded against null because the next room's name is only filled in
        // once that room has loaded.
        AppDriver.waitForLater(() -> AudioRoomManager.INSTANCE.getRoomSession() == next && next.getRoom_name() != null
                && next.getRoom_name().equals(text(screen, R.id.main_tv)));
        assertEquals(View.VISIBLE, screen.getVisibility());
        MicView seats = screen.findViewById(R.id.mic_rv);
        // The next room's page is expected to show all eight seats and its chat list.
        AppDriver.waitFor(() -> seats.getVisibility() == View.VISIBLE && seats.getData().size() == 8
                && screen.findViewById(R.id.word_list).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aGuestsLineInTheRoomCarriesTheGuestFlagForTheOthers() throws IOException {
        // Gus, the seed's guest, says a line in Lan's room and leaves
        leave();
        // Starts signed out and grants RECORD_AUDIO before logging in as the guest and entering
        // the room.
        AppDriver.startSignedOut();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        AppDriver.typeLogin(AppDriver.launch(), "gus", "gus-2901");
        RoomActivity room = open(AppDriver.next(TabMenuActivity.class), "9001", "Lan's tea house");
        room.getMPresent().findViewById(R.id.word_chat_btn).performClick();
        // The InputDialog the chat button opens; the line is typed into it and sent.
        InputDialog input = shown(room, InputDialog.class);
        ((EditText) input.requireView().findViewById(R.id.input_et)).setText("hi from Gus");
        input.requireView().findViewById(R.id.send_tv).performClick();
        // Leaves before the second login, so the first user is out of the room when the next one
        // enters.
        leave();

        // Mo comes in: the room's chat shows Gus's line with the guest flag
        RoomActivity mo = open(loginMo(), "9001", "Lan's tea house");
        // Read as the logged-in user: the guest's line has to come in with the room's chat.
        RecyclerView list = mo.getMPresent().findViewById(R.id.word_list);
        WordListAdapter words = (WordListAdapter) list.getAdapter();
        // A one-element array lets the lambda store the index it finds; the assignment inside the
        // condition keeps the last result.
        int[] at = {-1};
        AppDriver.waitFor(() -> (at[0] = indexOf(words, "hi from Gus")) >= 0);
        // Nothing lays the list out during the test, so it is scrolled to the row and then
        // measured and laid out at 480×4000; without a layout findViewHolderForAdapterPosition
        // returns null for the row.
        list.scrollToPosition(at[0]);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // tourists_iv is the row's guest mark, visible for a line sent by a guest.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(at[0]).itemView.findViewById(R.id.tourists_iv).getVisibility());
    }

    /**
     * Returns the first adapter index whose MsgBean has exactly this content, or -1; entries of
     * other types are skipped, and equals is called on the argument so a message with null content
     * does not throw.
     */
    private static int indexOf(WordListAdapter words, String content) {
        for (int i = 0; i < words.getMessages().size(); i++) {
            Object m = words.getMessages().get(i);
            if (m instanceof MsgBean && content.equals(((MsgBean) m).getMsg().getContent())) return i;
        }
        return -1;
    }

    @Test
    public void aRoomTappedInTheVoiceTabOpensWithItsSeatsTakesASeatAndLeavesToTheMiniRoom() throws IOException {
        // Said before the room opens, so the line predates the user's entry and has to reach the
        // chat as earlier history.
        serverSays("9001", 1001, MsgType.TEXT_MSG, "tea is ready");
        RoomActivity room = tapInVoiceTab(tabs, "9001");
        View screen = room.getMPresent();
        AppDriver.waitFor(() -> "Lan's tea house".equals(((TextView) screen.findViewById(R.id.main_tv)).getText().toString()));
        // the top bar's host, id, online count and follow button, and the room's name, notice and delay, read apart on a 480 px screen
        AppDriver.waitFor(() -> !text(screen, R.id.follow_btn).isEmpty() && !text(screen, R.id.delay_tv).isEmpty());
        // The follow and delay texts are awaited first because an empty view can have zero width
        // and then fail apart.
        AppDriver.screenshot(room, "RoomActivity-common");
        apart(screen, R.id.host_name_tv, R.id.room_id, R.id.chat_online_num, R.id.follow_btn);
        apart(screen, R.id.main_tv, R.id.notice_tv, R.id.delay_tv);
        MicView seats = screen.findViewById(R.id.mic_rv);
        // The seat count comes from the server, so the check follows the seeded room rather than a
        // fixed number.
        int seatCount = post(null, "/Room/micList", "room_id", "9001").getAsJsonArray("data").size();
        AppDriver.waitFor(() -> seats.getData().size() == seatCount);

        // the room's chat shows, with what was said before the user came in
        WordListAdapter words = (WordListAdapter) ((RecyclerView) screen.findViewById(R.id.word_list)).getAdapter();
        // Both conditions are needed: the list visible and the earlier line present among the
        // adapter's messages.
        AppDriver.waitFor(() -> screen.findViewById(R.id.word_list).getVisibility() == View.VISIBLE
                && words.getMessages().stream().anyMatch(m -> m instanceof MsgBean && "tea is ready".equals(((MsgBean) m).getMsg().getContent())));

        // the bottom bar's controls each show a colour of their own
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        // Each background must be a GradientDrawable or the cast throws; its default colour is
        // collected, and five distinct values mean no two of the five controls share one (two
        // alike would give four).
        for (int id : new int[] {R.id.word_chat_btn, R.id.mic_go_btn, R.id.msg_btn, R.id.send_gift_btn, R.id.more_btn})
            colours.add(((android.graphics.drawable.GradientDrawable) screen.findViewById(id).getBackground()).getColor().getDefaultColor());
        assertEquals(5, colours.size());

        // the seat button takes a free seat, on the server and on the screen
        screen.findViewById(R.id.mic_go_btn).performClick();
        // The seat button picks the seat itself, so the test only waits for any position above 0
        // and then reads which one.
        AppDriver.waitFor(() -> AudioRoomManager.INSTANCE.getMicPosition() > 0);
        int seat = AudioRoomManager.INSTANCE.getMicPosition();
        assertEquals(1002, post(null, "/Room/micList", "room_id", "9001").getAsJsonArray("data").get(seat - 1).getAsJsonObject().get("uid").getAsInt());
        // The seat view's data uses the same 1-based to 0-based index as the server list.
        AppDriver.waitFor(() -> seats.getData().get(seat - 1).getUid() == 1002);

        // a message typed in the room's input shows in its word list
        screen.findViewById(R.id.word_chat_btn).performClick();
        // The dialog appears asynchronously, so the wait is for an InputDialog that already has a
        // view before it is looked up.
        AppDriver.waitFor(() -> room.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InputDialog && f.getView() != null));
        InputDialog input = (InputDialog) room.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof InputDialog).findFirst().get();
        ((EditText) input.requireView().findViewById(R.id.input_et)).setText("hello everyone");
        input.requireView().findViewById(R.id.send_tv).performClick();
        AppDriver.waitFor(() -> words.getMessages().stream().anyMatch(m -> m instanceof MsgBean && "hello everyone".equals(((MsgBean) m).getMsg().getContent())));

        // leaving keeps the room as the mini room over the tabs (once its screen has drawn the room list's pages)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The looper is idled for a second first, as the comment above says, so the room screen
        // has drawn the room list's pages before back is pressed.
        room.onBackPressed();
        View bar = tabs.findViewById(R.id.miniRoom);
        AppDriver.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("Lan's tea house", ((TextView) tabs.findViewById(R.id.miniRoomName)).getText().toString());

        // back in from the mini room: the same room, the user still on the seat and the chat as the group has it
        bar.performClick();
        // The activity the bar tap starts; it must show the same room, the same seat and the sent
        // line.
        RoomActivity again = AppDriver.next(RoomActivity.class);
        View back = again.getMPresent();
        AppDriver.waitFor(() -> "Lan's tea house".equals(((TextView) back.findViewById(R.id.main_tv)).getText().toString()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MicView seatsAgain = back.findViewById(R.id.mic_rv);
        // Both the seat count and the user's uid on their seat are awaited, since the seat list
        // refills after re-entry.
        AppDriver.waitFor(() -> seatsAgain.getData().size() == seatCount && seatsAgain.getData().get(seat - 1).getUid() == 1002);
        assertEquals(seat, AudioRoomManager.INSTANCE.getMicPosition());
        WordListAdapter wordsAgain = (WordListAdapter) ((RecyclerView) back.findViewById(R.id.word_list)).getAdapter();
        AppDriver.waitFor(() -> wordsAgain.getMessages().stream().anyMatch(m -> m instanceof MsgBean && "hello everyone".equals(((MsgBean) m).getMsg().getContent())));

        // left again, the mini room's close leaves the room: the seat is free on the server
        again.onBackPressed();
        // The second back press shows the bar again before its close is tapped.
        AppDriver.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        tabs.findViewById(R.id.miniRoomClose).performClick();
        assertNull(AudioRoomManager.INSTANCE.getRoomSession());
        AppDriver.waitFor(() -> {
            try {
                // Checks that the slot no longer holds 1002 rather than that it holds 0.
                return post(null, "/Room/micList", "room_id", "9001").getAsJsonArray("data").get(seat - 1).getAsJsonObject().get("uid").getAsInt() != 1002;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The views, laid out at 480 px, each show on the screen left to right with a gap between each and the next. */
    private static void apart(View screen, int... ids) {
        // end is the right edge of the previous view; starting at -1 lets the first view begin at
        // x = 0. A view at x 10 with width 100 sets end to 110, so the next must start at 111 or
        // more and end by 480.
        int end = -1;
        for (int id : ids) {
            View part = screen.findViewById(id);
            int[] at = new int[2];
            part.getLocationOnScreen(at);
            assertTrue(part.isShown() && at[0] > end && part.getWidth() > 0 && at[0] + part.getWidth() <= 480);
            end = at[0] + part.getWidth();
        }
    }

    @Test
    public void theStationTappedInTheVoiceTabShowsItsHeaderHostAndSeatsPagesOnlyStationsAndFollowsItsHost() throws IOException {
        // Room 9005 is a station, so the station views are checked in place of the common room's.
        RoomActivity room = tapInVoiceTab(tabs, "9005");
        View screen = room.getMPresent();
        AppDriver.waitFor(() -> "Tao's station".equals(text(screen, R.id.station_main_tv)));
        // the station's header, host row and seats in place of the common room's
        assertEquals(View.GONE, screen.findViewById(R.id.common_top_layout).getVisibility());
        // The station header, top bar, input bar and title row are all visible.
        for (int id : new int[]{R.id.station_toolbar, R.id.station_top_layout, R.id.station_input_layout, R.id.chatting_station_title_layout}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        TextView roomId = screen.findViewById(R.id.station_room_id);
        // The label uses a full-width colon before the number.
        assertEquals("ID：8888", roomId.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable.
        assertNotNull(roomId.getCompoundDrawables()[0]);   // the good number's icon
        // The host info is taken from the server's joinRoom answer, so the online count on screen
        // is compared with the server's own figure.
        JsonObject host = post(null, "/Room/joinRoom", "room_id", "9005").getAsJsonObject("data").getAsJsonObject("joinChatBean").getAsJsonObject("host_info");
        assertTrue(text(screen, R.id.station_chat_online_num).contains(host.get("online_int").getAsString()));
        assertEquals("守护主播", text(screen, R.id.guard_anchor_tv));   // Mo is no guard of Tao's
        assertTrue(text(screen, R.id.power_tv).startsWith("能量："));
        AppDriver.waitFor(() -> ((ImageView) screen.findViewById(R.id.guard_star_header_iv)).getDrawable() != null);
        AppDriver.waitFor(() -> ((ImageView) screen.findViewById(R.id.label_iv)).getDrawable() != null);
        MicForStationView seats = screen.findViewById(R.id.station_mic_rv);
        int seatCount = post(null, "/Room/micList", "room_id", "9005").getAsJsonArray("data").size();
        AppDriver.waitFor(() -> seats.getVisibility() == View.VISIBLE && seats.getData().size() == seatCount);
        // laid out on a 480 px screen: the station's own controls, and not the common room's twins beside them
        AppDriver.screenshot(room, "RoomActivity-station");
        // isShown is false for a view or for any hidden ancestor, so these common-room twins must
        // not be on screen at all.
        for (int id : new int[]{R.id.notice_tv, R.id.host_seat_iv, R.id.mic_status, R.id.apply_list_btn, R.id.iv_up_mic, R.id.music_iv}) assertFalse(screen.findViewById(id).isShown());
        for (int id : new int[]{R.id.station_notice_tv, R.id.station_red_packet_btn}) assertTrue(screen.findViewById(id).isShown());
        // the header's id, online count, follow button, power line, guard and contributors lie on the screen, apart
        apart(screen, R.id.station_room_id, R.id.station_chat_online_num, R.id.station_follow_btn);
        apart(screen, R.id.hour_rank_tv, R.id.power_tv, R.id.guard_star_layout, R.id.guard_anchor_tv, R.id.rv_contribute_users);

        // the rooms to page through are the stations only
        AppDriver.waitFor(() -> room.roomVm.getRoomListLiveData().getValue() != null);
        // Every room in the list LiveData has room_type 2, which the comment above calls stations.
        assertTrue(room.roomVm.getRoomListLiveData().getValue().getList().stream().allMatch(r -> r.getRoom_type() == 2));
        // The sessions to page through may also hold 9005 itself, whatever its type.
        assertTrue(room.getRoomSessions().stream().allMatch(r -> r.getRoom_id().equals("9005") || r.getRoom_type() == 2));

        // 关注 follows the host and hides
        TextView follow = screen.findViewById(R.id.station_follow_btn);
        assertEquals("关注", follow.getText().toString());
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        AppDriver.waitFor(() -> follow.getVisibility() == View.GONE);
        // The homepage answer for uid 1002 and muid 1005 reports is_follow 1 once the click has
        // gone through.
        assertEquals(1, post(null, "/q100/homepage", "uid", "1002", "muid", "1005").getAsJsonObject("data").get("is_follow").getAsInt());
        // Leaves through the station's own close button.
        quit(tabs, screen.findViewById(R.id.station_close_btn), "9005");
    }
}
