/*
 * Drives the gift panel end to end against the server: logs in as kai, reads kai's coin balance
 * and the receiver's rose count through the repositories, sends ten roses through the dialog and
 * checks both sides moved by ten. The panel's send listener calls the room view model, whose buy
 * listener hands the server's answer back to the panel, and the panel then reports the sent
 * animation through afterSendGift. The test collects those reports in a list and waits on its
 * size. The combo button then repeats the send at another ten coins.
 */
package com.calrovel.live.room;

import static com.calrovel.live.room.LiveRoomViewsTest.lansRoom;
import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.value;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.room.dialog.GiftFragmentDialog;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.GiftWallModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.FollowFansReposity;
import com.galmeto.base.service.MineReposity;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {

    /**
     * Fetches the logged-in user's profile fresh from the server and parses its coin string, so
     * each call gives the balance at that moment; a non-numeric coin string throws
     * NumberFormatException.
     */
    private static int coins() {
        return Integer.parseInt(value(ReposityManager.getInstance().getReposity(MineReposity.class)
                .getUserInfo(UserInfoManager.INSTANCE.getUserId(), UserInfoManager.INSTANCE.getLoginInfo().getToken())).data.getCoin());
    }

    /**
     * Walks the first page of the given user's gift wall and returns the count of the entry named
     * Rose, or 0 when none is listed, so a receiver with no roses yet still gives a baseline.
     */
    private static int roses(String anchor) {
        for (GiftWallModel g : value(ReposityManager.getInstance().getReposity(FollowFansReposity.class).getGiftWallList(anchor, 1)).data) {
            if ("Rose".equals(g.getName())) return g.getNum();
        }
        return 0;
    }

    /**
     * Clicks the first row whose text starts with the prefix; each child is cast to TextView, so
     * any other child type throws ClassCastException, and no match fails the test with an
     * AssertionError.
     */
    private static void click(ViewGroup list, String startsWith) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = (TextView) list.getChildAt(i);
            if (item.getText().toString().startsWith(startsWith)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no " + startsWith);
    }

    @Test
    public void sendingTenRosesTakesTheCoinsAndGivesTheReceiverTheRosesAndTellsTheRoom() throws Exception {
        UserInfoManager.INSTANCE.logout();
        logIn("kai", "kai-1003");
        // Stores the freshly fetched profile in UserInfoManager before the panel is built.
        UserInfoManager.INSTANCE.updateUserInfo(value(ReposityManager.getInstance().getReposity(MineReposity.class)
                .getUserInfo(UserInfoManager.INSTANCE.getUserId(), UserInfoManager.INSTANCE.getLoginInfo().getToken())).data);
        // Baselines are taken before any send so the checks below compare differences, which holds
        // whatever earlier tests left on the shared server.
        int coinsBefore = coins();
        int rosesBefore = roses("1002");

        FragmentActivity activity = caller();
        LiveModel lan = lansRoom();
        GiftFragmentDialog gifts = new GiftFragmentDialog();
        List<GiftAnimationModel> sent = new ArrayList<>();
        // as BaseRoomLiveFragment: the room's view model buys the gift and hands the answer back to the panel
        LiveRoomViewModel room = new ViewModelProvider(activity, new ViewModelFactory(App.getInstance(), null))
                .get(LiveRoomViewModel.class);
        // This closes the loop: the view model's purchase answer goes back into the panel through
        // getBuygrabForResult together with the gift.
        room.setBuyGiftListener((gift, data) -> gifts.getBuygrabForResult(data, gift));
        gifts.setOnSendGiftListern(new GiftFragmentDialog.OnSendGiftListern() {
            @Override
            public void sendGift(String uid, boolean is_buygrab, GiftModel giftModel, String num, int totalPrice) {
                room.getBuygrab(uid, is_buygrab, giftModel, num, totalPrice);
            }

            @Override
            public void afterSendGift(Boolean isUse, GiftAnimationModel animationModel) {
                sent.add(animationModel);
            }

            @Override
            public void dismissGiftDialog() {
            }
        });
        // The room and receiver 1002 are set before the dialog is attached, so they are in place
        // when its view is built.
        gifts.setData(lan, "1002", "Mo", 0, new RoomInfoModel(), 0);   // to Mo, a member of Lan's room (addSenderGift)
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gifts).commitNow();
        View panel = gifts.requireView();
        ViewGroup list = panel.findViewById(R.id.giftListLayout);
        // The gift rows are filled asynchronously; waiting for four rows keeps the click below
        // from searching an empty list.
        waitFor(() -> list.getChildCount() == 4);

        click(list, "Rose");
        panel.findViewById(R.id.giftNum).performClick();   // 1 -> 10
        panel.findViewById(R.id.giftSend).performClick();
        // afterSendGift is reached only after the server's answer comes back to the panel, so a
        // first entry in sent marks the purchase as done.
        waitFor(() -> !sent.isEmpty());

        assertEquals("Rose", sent.get(0).getName());
        // getMutil carries the sent quantity as a string, here "10".
        assertEquals("10", sent.get(0).getData().getMutil());
        assertEquals(coinsBefore - 10, coins());
        assertEquals(rosesBefore + 10, roses("1002"));
        // With a baseline of, say, 500 coins, the balance label must read the prefix followed by
        // 490.
        assertEquals("余额：" + (coinsBefore - 10), ((TextView) panel.findViewById(R.id.giftBalance)).getText().toString());
        // a rose is a multi-click gift: the combo button sends the same again
        assertEquals(View.VISIBLE, panel.findViewById(R.id.giftCombo).getVisibility());
        panel.findViewById(R.id.giftCombo).performClick();
        // A second report marks the repeated send, after which the balance must be twenty below
        // the baseline.
        waitFor(() -> sent.size() == 2);
        assertEquals(coinsBefore - 20, coins());
    }
}
