/*
 * Robolectric tests of the home screen's lists against the backend, each test starting signed out
 * and closing its activities afterwards. The tests cover several flows: the hot tab's live rooms
 * and a locked room opened with its password, the voice tab's label filter and banners, the gift
 * broadcast list, and a blacklisted user refused from the hot, follow and chat lists. Each test
 * logs in through the launcher and finds fragments by the tab tags the activity registers. It then
 * polls with AppDriver.waitFor until the server's asynchronous answers show in the views. The
 * helpers turn adapter data into id strings, so a whole list's order is checked in one assertion.
 */
package com.calrovel.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.tab.LiveListAudioAdapter;
import com.calrovel.live.outroom.tab.LiveListRmAdapter;
import com.calrovel.live.outroom.tab.BroadCastActivity;
import com.calrovel.live.outroom.tab.TabAudioFragemnt;
import com.calrovel.live.outroom.tab.TabChatFragemnt;
import com.calrovel.live.outroom.tab.TabHotFragemnt;
import com.calrovel.live.room.ViewerLiveActivity;
import com.calrovel.live.utils.SearchUtils;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.live.VoiceHostModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startSignedOut();
    }

    @After
    public void tearDown() {
        AppDriver.closeAll();
    }

    /**
     * Later assertions depend on this user, such as the viewer count of room 1002 rising to 1 and
     * the browse history.
     */
    private TabMenuActivity loginAsLan() {
        AppDriver.typeLogin(AppDriver.launch(), "lan", "lan-1001");
        return AppDriver.next(TabMenuActivity.class);
    }

    /**
     * Writes each room as roomId:watchCount, so that order and viewer counts are checked together,
     * e.g. "[1001:1, 1002:0, 1004:0]".
     */
    private static List<String> rooms(List<LiveModel> list) {
        List<String> ids = new ArrayList<>();
        for (LiveModel m : list) ids.add(m.getAvRoomId() + ":" + m.getWatchCount());
        return ids;
    }

    /**
     * Voice rooms are compared by their chat room id alone.
     */
    private static List<String> voiceRooms(List<VoiceHostModel> list) {
        List<String> ids = new ArrayList<>();
        for (VoiceHostModel m : list) ids.add(m.getChat_room_id());
        return ids;
    }

    @Test
    public void hotTabListsTheRoomsAndALockedRoomOpensWithItsPassword() throws Exception {
        TabMenuActivity tabs = loginAsLan();
        TabHotFragemnt hot = LiveRoomDriver.hotTab(tabs);
        RecyclerView head = hot.requireView().findViewById(R.id.headRecycler);
        LiveListRmAdapter adapter = (LiveListRmAdapter) head.getAdapter();
        // live rooms first: Lan's room (1 viewer), then Mo's locked room, then Yu's
        AppDriver.waitFor(() -> adapter.getData().size() == 3 && head.getChildCount() == 3);
        assertEquals("[1001:1, 1002:0, 1004:0]", rooms(adapter.getData()).toString());
        RecyclerView banner = hot.requireView().findViewById(R.id.ivBanner);   // its image from the server
        // Waits for the first banner's image, so that the screenshot includes it.
        AppDriver.waitFor(() -> banner.getChildCount() > 0 && ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        AppDriver.screenshot(tabs, "TabMenuActivity-home");

        // Row 1 is the locked room 1002, so the tap opens the password dialog instead of the room.
        head.getChildAt(1).performClick();
        LiveRoomDriver.unlock(hot, "6688");

        // The viewer gets the tapped room and the whole hot list of 3 rooms, and the tapped room
        // id goes to the front of the browse history.
        ViewerLiveActivity viewer = AppDriver.next(ViewerLiveActivity.class);
        assertEquals("1002", viewer.getLiveModel().getAvRoomId());
        assertEquals(3, viewer.getLiveList().size());
        assertEquals("1002", SearchUtils.getBrowse(tabs).get(0));

        // the server now counts Lan among Mo's viewers, and a pull to refresh shows it
        assertTrue(((SmartRefreshLayout) hot.requireView().findViewById(R.id.srTabLayout)).autoRefresh());
        // Before the refresh, room 1002 read "1002:0"; after it, the list must hold "1002:1".
        AppDriver.waitFor(() -> rooms(adapter.getData()).contains("1002:1"));
    }

    @Test
    public void voiceTabFiltersByLabelAndItsBannerOpensMyCollection() throws Exception {
        TabMenuActivity tabs = loginAsLan();
        // Index 2 is the voice tab, whose fragment is registered under the tag "tab2".
        tabs.showTab(2);
        TabAudioFragemnt voice = (TabAudioFragemnt) tabs.getSupportFragmentManager().findFragmentByTag("tab2");
        RecyclerView grid = voice.requireView().findViewById(R.id.recyclerview);
        LiveListAudioAdapter adapter = (LiveListAudioAdapter) grid.getAdapter();
        // hot: the open rooms (the station too), most listeners first; the party rooms (in the grid's header), open or not
        AppDriver.waitFor(() -> adapter.getData().size() == 4 && voice.requireView().findViewById(R.id.rvPartyRoom) != null);
        RecyclerView party = voice.requireView().findViewById(R.id.rvPartyRoom);
        AppDriver.waitFor(() -> party.getAdapter().getItemCount() == 2);
        // The 4 open rooms, most listeners first.
        assertEquals("[9001, 9002, 9004, 9005]", voiceRooms(adapter.getData()).toString());
        AppDriver.screenshot(tabs, "TabMenuActivity-voice");

        TextView sing = voice.requireView().findViewById(R.id.ivLabelSing);
        sing.performClick();
        // Tapping the label reloads the grid from the server with only room 9002, and the label
        // stays selected.
        AppDriver.waitFor(() -> voiceRooms(adapter.getData()).toString().equals("[9002]"));
        assertTrue(sing.isSelected());

        // the banners: my collection, the gift broadcast, the ranks
        RecyclerView banners = voice.requireView().findViewById(R.id.rv_banner);
        AppDriver.waitFor(() -> banners.getAdapter().getItemCount() == 3 && banners.getChildCount() > 0);
        // The first banner opens the collection, a list of 2 rooms shown with its title bar.
        banners.getChildAt(0).performClick();
        FragmentTransparentActivtiy host = AppDriver.next(FragmentTransparentActivtiy.class);
        RecyclerView collected = host.findViewById(R.id.commonRecycler);
        // The adapter can still be null while the host activity loads, so it is checked before its
        // count.
        AppDriver.waitFor(() -> collected.getAdapter() != null && collected.getAdapter().getItemCount() == 2);
        assertEquals("[9002, 9004]", voiceRooms(((LiveListAudioAdapter) collected.getAdapter()).getData()).toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.rlTitle).getVisibility());
    }

    @Test
    public void voiceBannersBroadcastShowsTheGiftLinesNewestFirst() throws Exception {
        TabMenuActivity tabs = loginAsLan();
        tabs.showTab(2);
        TabAudioFragemnt voice = (TabAudioFragemnt) tabs.getSupportFragmentManager().findFragmentByTag("tab2");
        // getView() is checked first because requireView() throws while the fragment has no view
        // yet.
        AppDriver.waitFor(() -> voice.getView() != null && voice.requireView().findViewById(R.id.rv_banner) != null);
        RecyclerView banners = voice.requireView().findViewById(R.id.rv_banner);
        AppDriver.waitFor(() -> banners.getAdapter() != null && banners.getChildCount() > 1);
        // The second banner opens the gift broadcast.
        banners.getChildAt(1).performClick();
        BroadCastActivity broadcast = AppDriver.next(BroadCastActivity.class);
        AppDriver.waitFor(() -> broadcast.findViewById(R.id.commonRecycler) != null && broadcast.findViewById(R.id.commonRecycler).isShown());
        RecyclerView lines = broadcast.findViewById(R.id.commonRecycler);
        AppDriver.waitFor(() -> lines.getAdapter().getItemCount() == 2);
        // The list is measured and laid out at 480 by 700 px so that it creates its rows as
        // children; getChildAt(0) is then the first, newest line.
        lines.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        lines.layout(0, 0, 480, 700);
        assertEquals("Yu", ((TextView) lines.getChildAt(0).findViewById(R.id.tvSendName)).getText().toString());
        assertEquals("x99", ((TextView) lines.getChildAt(0).findViewById(R.id.tvGiftNum)).getText().toString());
    }

    @Test
    public void aUserOnARoomsBlacklistIsRefusedFromEachList() throws Exception {
        // Yu is on the blacklist of Mo's room (1002, locked with 6688); she follows Mo for the follow tab
        VoiceRoomDriver.post(VoiceRoomDriver.token("yu", "yu-1004"), "/q100/follow", "uid", "1004", "followuid", "1002", "type", "1");
        // The follow made just above is for this test only; the finally block undoes it with type
        // 2, so other tests see the seeded follows.
        try {
            AppDriver.typeLogin(AppDriver.launch(), "yu", "yu-1004");
            TabMenuActivity tabs = AppDriver.next(TabMenuActivity.class);
            TabHotFragemnt hot = LiveRoomDriver.hotTab(tabs);
            // The hot list's parent is the recommend fragment, kept here so that its chat-list
            // button can be reached later.
            Fragment recommend = hot.requireParentFragment();
            RecyclerView head = hot.requireView().findViewById(R.id.headRecycler);
            AppDriver.waitFor(() -> head.getChildCount() == 3);
            head.getChildAt(1).performClick();
            LiveRoomDriver.unlock(hot, "6688");
            // Entering the right password on a room whose blacklist includes this user still gets
            // a refusal dialog, and no room opens.
            assertRefused();

            // Tab 0 lists the followed anchors; the follow made above puts room 1002 there.
            tabs.showTab(0);
            Fragment follow = tabs.getSupportFragmentManager().findFragmentByTag("tab0");
            RecyclerView followed = follow.requireView().findViewById(R.id.recyclerview);
            roomOf(followed, "Mo").performClick();
            LiveRoomDriver.unlock(follow, "6688");
            assertRefused();

            tabs.showTab(1);
            recommend.requireView().findViewById(R.id.btnChatList).performClick();
            // The chat fragment replaces the hot list in flContent, so the test waits for the
            // replacement before using it.
            AppDriver.waitFor(() -> recommend.getChildFragmentManager().findFragmentById(R.id.flContent) instanceof TabChatFragemnt);
            TabChatFragemnt chat = (TabChatFragemnt) recommend.getChildFragmentManager().findFragmentById(R.id.flContent);
            AppDriver.waitFor(() -> chat.getView() != null);
            RecyclerView games = chat.requireView().findViewById(R.id.recyclerview);
            roomOf(games, "Mo").performClick();
            LiveRoomDriver.unlock(chat, "6688");
            // From the chat list, the refusal comes as a toast with the same message instead of a
            // dialog, and tabs starts no activity.
            AppDriver.waitFor(() -> "您已经被该房间列入黑名单了!".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(tabs).getNextStartedActivity());
        } finally {
            VoiceRoomDriver.post(VoiceRoomDriver.token("yu", "yu-1004"), "/q100/follow", "uid", "1004", "followuid", "1002", "type", "2");
        }
    }

    /** The list's row of the anchor's room, once it shows. */
    private static View roomOf(RecyclerView list, String anchor) {
        // A one-element array, because a lambda cannot assign a local variable. The row is chosen
        // by its texts containing the anchor followed by '|', so the name must end one of the
        // row's text views.
        View[] row = new View[1];
        AppDriver.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (LiveRoomDriver.texts(list.getChildAt(i)).contains(anchor + "|")) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** The list shows 禁止进入 with its message, and the room does not open. */
    private static void assertRefused() {
        // The dialog only appears after the server answers the password, so this waits until it is
        // showing and has its message view.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("您已经被该房间列入黑名单了!", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // Dismissing it makes the dialog stale for the next call: that call waits for a showing
        // dialog, so it cannot pass on this one.
        refused.dismiss();
        // getNextStartedActivity also takes the Intent off the queue, so a null result here means
        // the room did not open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
