/*
 * Checks the room's top bar, chat list and free gift panel against the seeded server. lansRoom,
 * also used by GiftPanelTest, finds room 1001 in the hot list. The first test fills the top bar
 * from that room, feeds the member list from the room view model into the bar, and adds two chat
 * lines whose rendered rows and click callback it checks. The second asks the free gift view model
 * for the day's offer, hands it to the right-hand fragment and sends until the remaining count
 * reaches zero.
 */
package com.calrovel.live.room;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.value;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.room.view.ChatLineView;
import com.calrovel.live.room.view.LiveRoomTopView;
import com.calrovel.live.fragment.LiveRoomRightFragment;
import com.calrovel.live.room.viewmodel.FreeGiftViewModel;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.galmeto.base.bean.GetFreeGrabModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.MineReposity;
import com.galmeto.base.service.TabReposity;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomViewsTest {

    /** Lan's room from the hot list, as BaseRoomLiveFragment fills its top bar and chat. */
    static LiveModel lansRoom() {
        // Fetches the first 20 rooms of the rm list and returns the one whose room id is 1001; a
        // list without it fails the test with an AssertionError.
        for (LiveModel room : value(ReposityManager.getInstance().getReposity(TabReposity.class)
                .getLiveList(UserInfoManager.INSTANCE.getUserIdtoString(), "rm", "20", "0", "1")).data) {
            if ("1001".equals(room.getAvRoomId())) return room;
        }
        throw new AssertionError("no room 1001");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theTopBarShowsTheRoomAndItsMembersAndTheChatShowsWhatIsSaid() throws Exception {
        UserInfoManager.INSTANCE.logout();
        logIn("kai", "kai-1003");
        UserInfoManager.INSTANCE.updateUserInfo(value(ReposityManager.getInstance().getReposity(MineReposity.class)
                .getUserInfo(UserInfoManager.INSTANCE.getUserId(), UserInfoManager.INSTANCE.getLoginInfo().getToken())).data);
        FragmentActivity room = caller();
        LiveRoomTopView top = new LiveRoomTopView(room, null);
        ChatLineView chat = new ChatLineView(room, null);
        room.setContentView(top);
        // The chat view is added at 480 by 400, the same size its list is measured at below.
        room.addContentView(chat, new android.view.ViewGroup.LayoutParams(480, 400));

        // The bar texts are asserted right after initData, so they are expected to be set within
        // that call.
        top.initData(false, lansRoom(), false);
        assertEquals("Lan", text(top, R.id.adminUserName));
        assertEquals("ID1001", text(top, R.id.hostId));
        assertEquals("5.6万", text(top, R.id.tvMyDiamond));
        assertEquals("1200", text(top, R.id.tvLuckGiftCoin));
        assertEquals("888", text(top, R.id.tvTodayReward));
        assertEquals(View.VISIBLE, top.findViewById(R.id.btnFollow).getVisibility());

        LiveRoomViewModel vm = new ViewModelProvider(room, new ViewModelFactory(App.getInstance(), null)).get(LiveRoomViewModel.class);
        // The observer forwards each member answer to the bar, turning the presence of
        // invitestatus into the boolean argument.
        vm.getRoomMemberLiveData().observe(room, online -> top.notifyMemberList(online.data, online.count,
                online.realCount, online.invitecount, online.invitestatus != null));
        vm.getRoomMember("1001", "1", "0");
        // The online count reading 1 marks the member answer as applied, after which isUserInRoom
        // finds kai's id 1003.
        waitFor(() -> "1".equals(text(top, R.id.btn_online)));
        assertEquals(true, top.isUserInRoom("1003"));

        List<String> asked = new ArrayList<>();
        chat.setOnChatLineChangeListener(new ChatLineView.OnChatLineChangeListener() {
            @Override
            public void openPersionDialog(String uid) {
                asked.add("card " + uid);
            }

            @Override
            public void getOnLineList() {
                asked.add("online");
            }

            @Override
            public void sendWelcomeMsg(String msg) {
                asked.add(msg);
            }
        });
        // buildMsgModle adds a line from the logged-in user, so the first row must show kai's name
        // before the given text.
        chat.buildMsgModle(266, "关注了主播", "");
        ChatLineModel left = new ChatLineModel();
        chat.setChatLine(left.setRoomAnnounceModel("Kai成功加入了粉丝团", 1), "");
        RecyclerView list = chat.findViewById(R.id.chatLineList);
        // A RecyclerView creates its child views only on layout, so measuring and laying it out at
        // 480 by 400 makes getChildAt return the two rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        assertEquals(2, list.getAdapter().getItemCount());
        String said = text(list.getChildAt(0), R.id.tv_content_msg_img);
        assertTrue(said, said.contains("Kai") && said.endsWith("关注了主播"));
        assertEquals("Kai成功加入了粉丝团", text(list.getChildAt(1), R.id.strAnnounce));
        // Clicking the first row's text asks for that speaker's card, recorded as card 1003, and
        // no other callback fires.
        list.getChildAt(0).findViewById(R.id.tv_content_msg_img).performClick();
        assertEquals("[card 1003]", asked.toString());
    }

    @Test
    public void theFreeGiftIsSentUntilTheDaysAreUsedUp() throws Exception {
        UserInfoManager.INSTANCE.logout();
        logIn("mo", "mo-1002");
        UserInfoManager.INSTANCE.updateUserInfo(value(ReposityManager.getInstance().getReposity(MineReposity.class)
                .getUserInfo(UserInfoManager.INSTANCE.getUserId(), UserInfoManager.INSTANCE.getLoginInfo().getToken())).data);
        FragmentActivity room = caller();
        LiveRoomRightFragment right = new LiveRoomRightFragment();
        // The fragment is added synchronously under its tag so requireView works once
        // initFreeGiftData has run.
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, right, "ViewpageFragment").commitNow();
        List<GiftAnimationModel> sent = new ArrayList<>();
        right.setOnLiveRoomRightListener(new LiveRoomRightFragment.OnLiveRoomRightListener() {
            @Override
            public void afterSendFreeGift(Boolean code, GiftAnimationModel giftAnimationModel) {
                sent.add(giftAnimationModel);
            }

            @Override
            public void afterOpenRedEnvelope(String id) {
            }

            @Override
            public void onGoRoom(String agentId) {
            }

            @Override
            public void follow() {
            }

            @Override
            public void receive(boolean isSuccess) {
            }
        });
        // as BaseRoomLiveFragment.getFreeGift and initFreeGiftFragment do
        FreeGiftViewModel offer = new ViewModelProvider(room, new ViewModelFactory(App.getInstance(), null)).get(FreeGiftViewModel.class);
        offer.iscanbuyfreegrab();
        // The offer arrives asynchronously in LiveData; waiting for a non-null value keeps data
        // from being read before it lands.
        waitFor(() -> offer.getFreeGrabLiveData().getValue() != null);
        GetFreeGrabModel free = offer.getFreeGrabLiveData().getValue().data;
        // The seed offers three sends, which gives the counts in the labels checked below.
        assertEquals(3, free.getNum_remain());
        right.initFreeGiftData(free, lansRoom(), true);
        View view = right.requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.llFreeGift).getVisibility());
        assertEquals("剩余3次", text(view, R.id.tvTips));
        assertEquals("X1", text(view, R.id.tvCount));

        View send = view.findViewById(R.id.ivSendFreeGift);
        send.performClick();
        // Each send lowers the shown remaining count by one, here from 3 to 2.
        waitFor(() -> "剩余2次".equals(text(view, R.id.tvTips)));
        assertEquals(free.getName(), sent.get(0).getName());
        // The receiver is the anchor of the LiveModel passed in, user 1001.
        assertEquals("1001", sent.get(0).getOtherUserId());
        send.performClick();
        waitFor(() -> "剩余1次".equals(text(view, R.id.tvTips)));
        send.performClick();
        // the day's gifts are used up: the server is asked again and offers no more
        waitFor(() -> sent.size() == 4);
        assertEquals(null, sent.get(3));
        assertEquals("剩余0次", text(view, R.id.tvTips));
        // At zero remaining the send button is disabled.
        assertEquals(false, send.isEnabled());
        offer.iscanbuyfreegrab();
        // A fresh query must show the server no longer allows giving.
        waitFor(() -> !offer.getFreeGrabLiveData().getValue().data.isIscangive());
    }
}
