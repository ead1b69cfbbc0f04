/*
 * Robolectric tests that log in through the app and then drive the message tab, one-to-one chat
 * pages, the system message list, fan group chat rooms and the fan group manage page. Each test
 * starts signed out, logs in with login(), acts through views by setting text and clicking, and
 * then checks two things: what the adapters hold, and what ImServer records through history,
 * conversations and members. The helpers find a tab row by its bare peer id, send a line through
 * etInput and btnSend, and scan a chat adapter for a text. Some tests measure and lay out a
 * RecyclerView at 480x800 so that its rows exist as child views.
 */
package com.calrovel.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calrovel.backend.ImServer;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.room.chat.ChatRoomActivity;
import com.calrovel.live.room.chat.FansChatListFragment;
import com.quararen.base.been.ConversationBean;
import com.quararen.base.been.MessageBean;
import com.quararen.c2cmsg.MsgChatListFragment;
import com.quararen.c2cmsg.SystemMessageActivity;
import com.quararen.c2cmsg.chatroom.ChatAdapter;
import com.quararen.c2cmsg.chatroom.MsgC2cChatActivity;
import com.quararen.refresh.SmartRecyclerView;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import java.util.List;
import org.junit.Before;
import com.quararen.c2cmsg.chat.C2CChatActivity2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** The message tab, private chats, system messages and fan group chats, over the IM and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() throws Exception {
        // Every test begins from the signed-out state, so login() can always type credentials into
        // the page that launch() opens.
        AppDriver.startSignedOut();
    }

    /** Logs in and returns the tabs once the IM is logged in. */
    private static TabMenuActivity login(String account, String password, String imId) {
        AppDriver.typeLogin(AppDriver.launch(), account, password);
        TabMenuActivity tabs = AppDriver.next(TabMenuActivity.class);
        // The app account and the IM id differ: account "lan" logs the IM in as "zs_1001". The tab
        // is only used once V2TIMManager reports that id as the logged-in user.
        AppDriver.waitFor(() -> imId.equals(V2TIMManager.getInstance().getLoginUser()));
        // Index 3 is the message tab, and messageTab() looks up its fragment under the tag "tab3".
        tabs.showTab(3);
        return tabs;
    }

    /** The user's one-to-one conversations on the server. */
    private static int chats(String user) {
        // Only conversation ids that begin with "c2c_" are counted, so a group conversation such
        // as "group_1001_fans" does not raise the total.
        return (int) ImServer.get().conversations(user).stream().filter(c -> c.id.startsWith("c2c_")).count();
    }

    private static MsgChatListFragment messageTab(TabMenuActivity tabs) {
        // The fragment exists under "tab3" only after showTab(3), which login() calls. Otherwise
        // findFragmentByTag gives null and the helpers below fail on it.
        return (MsgChatListFragment) tabs.getSupportFragmentManager().findFragmentByTag("tab3");
    }

    private static ConversationBean row(MsgChatListFragment list, String peer) {
        // Peers here are bare ids such as "1002", not IM ids such as "zs_1002". The scan returns
        // the first matching bean, or null while the row has not arrived, which is what the
        // waitFor conditions poll on.
        for (ConversationBean bean : list.provideAdapter().getData()) {
            if (peer.equals(bean.getPeer())) return bean;
        }
        return null;
    }

    private static void send(View chat, String text) {
        ((EditText) chat.findViewById(R.id.etInput)).setText(text);
        // The text has to be in etInput before the click, because the send button reads the field
        // at that moment.
        chat.findViewById(R.id.btnSend).performClick();
    }

    private static boolean shows(View chat, String text) {
        // Only messages with a text element are compared. Any message whose getTextElem() is null
        // is passed over.
        ChatAdapter adapter = (ChatAdapter) ((RecyclerView) chat.findViewById(R.id.rvMessages)).getAdapter();
        for (V2TIMMessage m : adapter.getData()) {
            if (m.getTextElem() != null && text.equals(m.getTextElem().getText())) return true;
        }
        return false;
    }

    @Test
    public void aMessageSentInAPrivateChatShowsInTheChatAndInTheMessageTab() throws Exception {
        TabMenuActivity tabs = login("lan", "lan-1001", "zs_1001");
        MsgChatListFragment list = messageTab(tabs);
        // the route OpenChatAction takes opens the chat page
        tabs.getOpenChatAction().invoke("1002", "Mo");
        // AppDriver.next picks up the chat page that invoke() just started.
        MsgC2cChatActivity chat = AppDriver.next(MsgC2cChatActivity.class);
        View root = chat.findViewById(R.id.contentFrame);
        // The chat's input frame appears inside contentFrame only after the page starts, so
        // sending waits until flInput can be found.
        AppDriver.waitFor(() -> root.findViewById(R.id.flInput) != null);

        // The nanoTime suffix keeps the text unique, so a matching line already in the history
        // cannot satisfy the checks below.
        String text = "hello Mo " + System.nanoTime();
        send(root, text);
        AppDriver.waitFor(() -> shows(root, text));
        AppDriver.screenshot(chat, "MsgC2cChatActivity");
        // This reads Mo's side (zs_1002) of the conversation with Lan (c2c_zs_1001). With a limit
        // of 1, the only entry returned must be the line just sent.
        assertEquals(text, ImServer.get().history("zs_1002", "c2c_zs_1001", 1, 0).get(0).text);
        AppDriver.waitFor(() -> row(list, "1002") != null && text.equals(row(list, "1002").getLastMsg()));
        // The row's last message is the user's own, and its unread count must be 0.
        assertEquals(0, row(list, "1002").getUnread());
        AppDriver.screenshot(tabs, "TabMenuActivity-messages");
    }

    @Test
    public void aMessageTheServerSendsArrivesInTheTabAndAnOpenChat() {
        TabMenuActivity tabs = login("mo", "mo-1002", "zs_1002");
        MsgChatListFragment list = messageTab(tabs);
        // The arguments are sender, receiver and group. A null group with receiver zs_1002 makes
        // this a private message from Kai.
        ImServer.get().sendFromServer("zs_1003", "zs_1002", null, "are you live tonight?", null);
        AppDriver.waitFor(() -> row(list, "1003") != null && "are you live tonight?".equals(row(list, "1003").getLastMsg()));
        // No chat with Kai is open when the message arrives, so the row counts it as 1 unread.
        assertEquals(1, row(list, "1003").getUnread());
        // the IM knows every account's name, logged in this run or not
        assertEquals("Kai", row(list, "1003").getNickname());

        tabs.getOpenChatAction().invoke("1003", "Kai");
        View chat = AppDriver.next(MsgC2cChatActivity.class).findViewById(R.id.contentFrame);
        // The chat loads the earlier message when it opens. The wait covers both the list view
        // appearing and that message being in its adapter.
        AppDriver.waitFor(() -> chat.findViewById(R.id.rvMessages) != null && shows(chat, "are you live tonight?"));
        // This second message arrives while the chat is open. The last check requires it to leave
        // the row at 0 unread.
        ImServer.get().sendFromServer("zs_1003", "zs_1002", null, "see you at nine", null);
        AppDriver.waitFor(() -> shows(chat, "see you at nine"));
        // the open chat reads what arrives, so the tab's row has nothing unread
        AppDriver.waitFor(() -> row(list, "1003") != null && "see you at nine".equals(row(list, "1003").getLastMsg()) && row(list, "1003").getUnread() == 0);
    }

    @Test
    public void theConversationListPagesByNextSeqAndADeletedConversationLeavesIt() {
        TabMenuActivity tabs = login("yu", "yu-1004", "zs_1004");
        MsgChatListFragment list = messageTab(tabs);
        // Twelve senders, zs_90 to zs_911, each send one line. zs_911, sent last, is the newest,
        // and its row has the peer "911".
        for (int k = 0; k < 12; k++) {
            ImServer.get().sendFromServer("zs_9" + k, "zs_1004", null, "hi " + k, null);
        }
        // the tab lists one-to-one chats only (a room Yu entered before leaves her a group conversation)
        int all = chats("zs_1004");
        // the newest first, ten to a page: the first sender's row comes with the next page
        AppDriver.waitFor(() -> row(list, "911") != null && list.provideAdapter().getData().size() == 10);
        // With ten to a page, the first page holds senders 92 to 911. The oldest two, 90 and 91,
        // are not in it.
        assertEquals(null, row(list, "90"));
        SmartRecyclerView recycler = list.getSmartRecycler();
        // autoLoadMore() returns true once it has started loading the next page.
        assertTrue(recycler.getRefreshLayout().autoLoadMore());
        // all can include conversations from earlier tests, so two pages hold at most 20 rows. For
        // example, with all = 12, the wait ends at 12 rows.
        AppDriver.waitFor(() -> list.provideAdapter().getData().size() == Math.min(20, all));
        assertEquals("hi 0", row(list, "90").getLastMsg());

        // a long press on the newest row offers the delete
        RecyclerView rv = recycler.getRecyclerView();
        // Without measure and layout the RecyclerView has no child views, and getChildAt(0), the
        // newest row (911), would be null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(0).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with item 0, the delete entry.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        AppDriver.waitFor(() -> row(list, "911") == null);
        // The delete also reaches the server: the count of one-to-one conversations drops by
        // exactly one.
        assertEquals(all - 1, chats("zs_1004"));
        // a new message brings the conversation back with that message only
        ImServer.get().sendFromServer("zs_911", "zs_1004", null, "still there?", null);
        AppDriver.waitFor(() -> row(list, "911") != null);
        // The reopened conversation holds only "still there?". The earlier "hi 11" is gone, so a
        // limit of 10 still returns size 1.
        assertEquals(1, ImServer.get().history("zs_1004", "c2c_zs_911", 10, 0).size());
    }

    @Test
    public void systemMessagesOpenByRouteAndPageByEight() throws Exception {
        TabMenuActivity tabs = login("lan", "lan-1001", "zs_1001");
        // The page is opened through its ARouter path "/c2cmsg/system", not by naming the activity
        // class.
        ARouter.getInstance().build("/c2cmsg/system").navigation(tabs);
        SystemMessageActivity page = AppDriver.next(SystemMessageActivity.class);
        RecyclerView list = page.findViewById(R.id.smartRecycler);
        // The first page holds 8 messages.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 8);
        AppDriver.screenshot(page, "SystemMessageActivity");
        assertEquals("提现到账", ((MessageBean.ListBean) ((com.quararen.c2cmsg.MessageAdapter) list.getAdapter()).getData().get(0)).getTitle());
        // onLoadMore() is called directly. The next page adds 3, which brings the adapter to 11.
        page.onLoadMore();
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void chat2OpensFromASystemMessagesLinkAndALineSentThereReachesMoAndItsCloseButtonClosesIt() {
        TabMenuActivity tabs = login("kai", "kai-1003", "zs_1003");
        ARouter.getInstance().build("/c2cmsg/system").navigation(tabs);
        RecyclerView list = AppDriver.next(SystemMessageActivity.class).findViewById(R.id.smartRecycler);
        // The list has child views only once it has been laid out with data, so the first row can
        // then be clicked.
        AppDriver.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();   // Kai's newest, linked to /c2cmsg/chat2?chatId=1002&username=Mo
        C2CChatActivity2 chat = AppDriver.next(C2CChatActivity2.class);
        // Chat2 shows its input only after it starts, so the test waits for btnSend before reading
        // the title or sending.
        AppDriver.waitFor(() -> chat.findViewById(R.id.btnSend) != null);
        assertEquals("Mo", ((android.widget.TextView) chat.findViewById(R.id.tvTitle)).getText().toString());
        String text = "hi Mo " + System.nanoTime();
        send(chat.findViewById(R.id.contentFrame), text);
        // findFirst().orElse(null) turns an empty history into null, so the condition stays false
        // instead of throwing until Mo has the line.
        AppDriver.waitFor(() -> text.equals(ImServer.get().history("zs_1002", "c2c_zs_1003", 1, 0).stream().map(m -> m.text).findFirst().orElse(null)));
        chat.findViewById(R.id.ivClose).performClick();
        // The close button only finishes the page. It is destroyed only once AppDriver.closeAll()
        // has run.
        assertTrue(chat.isFinishing());
        AppDriver.closeAll();
        assertTrue(chat.isDestroyed());
    }

    /** The user's fan groups (FansChatListFragment, which has no host in the app: a bare one), laid out once their two rows are in. */
    private static RecyclerView fanGroups() {
        // A plain FragmentActivity is set up as the host, because no screen in the app holds
        // FansChatListFragment.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FansChatListFragment groups = new FansChatListFragment();
        // commitNow() attaches the fragment at once, so requireView() on the next line already has
        // its view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, groups).commitNow();
        RecyclerView rv = groups.requireView().findViewById(R.id.commonRecycler);
        // The logged-in user must have exactly two fan groups before the list is laid out.
        AppDriver.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    @Test
    public void aFanOpensTheFanGroupChatRoomAndAMessageSentShowsThere() throws Exception {
        login("kai", "kai-1003", "zs_1003");
        RecyclerView rv = fanGroups();
        // Row 0 is Lan's group. Its btnGoChat opens the chat room.
        rv.getChildAt(0).findViewById(R.id.btnGoChat).performClick();

        ChatRoomActivity room = AppDriver.next(ChatRoomActivity.class);
        assertEquals("Lan粉丝群", ((android.widget.TextView) room.findViewById(R.id.tvGroupTitle)).getText().toString());
        View chat = room.findViewById(R.id.frame_base_content);
        // The test waits until the server lists zs_1003 as a member of "1001_fans" before sending
        // into the group.
        AppDriver.waitFor(() -> ImServer.get().members("1001_fans").contains("zs_1003"));
        String text = "hello fans " + System.nanoTime();
        send(chat, text);
        AppDriver.waitFor(() -> shows(chat, text));
        AppDriver.screenshot(room, "ChatRoomActivity");
        // The group's conversation id is "group_" followed by the group id "1001_fans". Its newest
        // entry must be the line Kai sent.
        List<ImServer.Message> history = ImServer.get().history("zs_1003", "group_1001_fans", 1, 0);
        assertEquals(text, history.get(0).text);
        // isShown() is false, so no banned notice appears for Kai.
        assertFalse(chat.findViewById(R.id.tvBanned).isShown());
        // With the receiver null and the group "1001_fans", Yu posts into the group instead of
        // writing to one user.
        ImServer.get().sendFromServer("zs_1004", null, "1001_fans", "hi from Yu", null);
        AppDriver.waitFor(() -> shows(chat, "hi from Yu"));
        // Every copy of Yu's line in the adapter must carry the nickname "Yu".
        for (V2TIMMessage m : ((ChatAdapter) ((RecyclerView) chat.findViewById(R.id.rvMessages)).getAdapter()).getData()) {
            if (m.getTextElem() != null && "hi from Yu".equals(m.getTextElem().getText())) assertEquals("Yu", m.getNickName());
        }
    }

    @Test
    public void anExpiredFanCardIsAskedToRenewAndACurrentOneEnters() throws Exception {
        login("yu", "yu-1004", "zs_1004");
        RecyclerView rv = fanGroups();
        // Moonlight's card ran out: the renewal offer, whose 立即开通 opens the fan-card page
        rv.getChildAt(1).findViewById(R.id.btnGoChat).performClick();
        // The renewal offer is a platform AlertDialog, found through Robolectric's record of the
        // latest one shown.
        AppDriver.waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog offer = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("your fan card for Moonlight expired on 2024-01-31",
                org.robolectric.Shadows.shadowOf(offer).getMessage().toString());
        // The positive button opens the fan-card purchase. It shows as a fragment tagged
        // "payFansChatWebDialog" in the host that fanGroups() built, which rv.getContext()
        // returns.
        offer.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> ((FragmentActivity) rv.getContext()).getSupportFragmentManager().findFragmentByTag("payFansChatWebDialog") != null);

        // Row 0 is Yu's current card for Lan's group. Its button enters the room directly, with no
        // offer.
        rv.getChildAt(0).findViewById(R.id.btnGoChat).performClick();
        ChatRoomActivity room = AppDriver.next(ChatRoomActivity.class);
        assertEquals("Lan粉丝群", ((android.widget.TextView) room.findViewById(R.id.tvGroupTitle)).getText().toString());
    }

    @Test
    public void theAnchorRenamesTheFanGroupOnItsManagePage() {
        // The tabs serve only as the Intent's context. The manage page is built straight through
        // Robolectric.
        FragmentTransparentActivtiy page = managePage(login("mo", "mo-1002", "zs_1002"));
        android.widget.TextView name = page.findViewById(R.id.tv_fans_name);
        AppDriver.waitFor(() -> "Moonlight".equals(name.getText().toString()));
        // Tapping rl_fan_group shows the rename field etFansChatName.
        page.findViewById(R.id.rl_fan_group).performClick();
        ((EditText) page.findViewById(R.id.etFansChatName)).setText("Moon");
        page.findViewById(R.id.tv_preserve).performClick();
        // The shown name changes from "Moonlight" to "Moon" after tv_preserve is tapped.
        AppDriver.waitFor(() -> "Moon".equals(name.getText().toString()));
        assertTrue(page.findViewById(R.id.cl_modify).isShown());
    }

    @Test
    public void theAnchorsFanGroupUploadsShowTheVideoMarkAndADeleteButton() {
        FragmentTransparentActivtiy page = managePage(login("lan", "lan-1001", "zs_1001"));
        RecyclerView days = page.findViewById(R.id.recyclerview);
        // The test waits for at least one day before laying out, because the nested upload lists
        // belong to day rows.
        AppDriver.waitFor(() -> days.getAdapter().getItemCount() > 0);
        com.galmeto.base.GalmetoDriver.layOut(page);
        // Each day row holds its own rv_list of uploads, and the first day must have at least one
        // upload laid out.
        RecyclerView uploads = days.getChildAt(0).findViewById(R.id.rv_list);
        assertTrue(uploads.getChildCount() > 0);
        for (int i = 0; i < uploads.getChildCount(); i++) {
            android.widget.TextView delete = uploads.getChildAt(i).findViewById(R.id.tv_delete);
            assertEquals("删除", delete.getText().toString());
            assertTrue(delete.getWidth() > 0 && delete.hasOnClickListeners());
            android.widget.ImageView play = uploads.getChildAt(i).findViewById(R.id.iv_play);
            // A play mark that is not visible passes. A visible one must have a drawable loaded.
            assertTrue(play.getVisibility() != View.VISIBLE || play.getDrawable() != null);
        }
    }

    /** The anchor's fan group manage page, opened from the tabs. */
    private static FragmentTransparentActivtiy managePage(TabMenuActivity tabs) {
        // The FRAGMENTNAME extra names the fragment that FragmentTransparentActivtiy hosts.
        android.content.Intent intent = new android.content.Intent(tabs, FragmentTransparentActivtiy.class)
                .putExtra("FRAGMENTNAME", "FansChatManageFragment");
        return Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup().get();
    }
}
