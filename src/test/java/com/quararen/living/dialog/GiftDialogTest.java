/*
 * Tests GiftDialog against the backend's accounts through GalmetoDriver's caller, logIn, value and
 * waitFor helpers. open shows the sheet and records each lucky-animation or chest callback as a
 * line of text. It then switches to a tab, waits for the gift list and taps the named gift, and
 * can also pick the seat. The tests tap send and compare what the room heard and the diamond
 * balance before and after.
 */
package com.quararen.living.dialog;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.value;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.service.VoiceDialogReposity;
import com.quararen.base.been.GiftItemBean;
import com.quararen.base.been.OpenChestGiftBean;
import com.quararen.base.been.UserInfo;
import com.quararen.base.been.balance.DiamondsBean;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftDialogTest {

    static UserInfo user(int uid, String nickname) {
        UserInfo u = new UserInfo();
        u.setUid(uid);
        u.setNickname(nickname);
        return u;
    }

    /**
     * Reads the account's diamonds through VoiceDialogReposity, independent of what the dialog
     * displays.
     */
    static int balance(String uid) {
        return value(ReposityManager.getInstance().getReposity(VoiceDialogReposity.class).getBalance(uid)).getDiamonds();
    }

    /** Opens the sheet for host Mo and seat Yu; gift is picked on the tab, receivers as given. */
    static GiftDialog open(List<String> heard, int tab, String gift, boolean alsoSeat) {
        FragmentActivity screen = caller();
        GiftDialog dialog = new GiftDialog();
        dialog.setOnShowLuckAnim(new GiftDialog.OnShowLuckAnim() {
            @Override
            public void onShowLuckAnim(DiamondsBean bean, GiftItemBean g, int multi, String otherId, String otherName, UserInfoModel me) {
                // For example "Rocket x1 to 1002", one line per receiver.
                heard.add(g.getGiftName() + " x" + multi + " to " + otherId);
            }

            @Override
            public void onOpenChest(OpenChestGiftBean bean) {
                // Only the first reward is recorded, as in "chest Rose x1".
                heard.add("chest " + bean.getRewards().get(0).getName() + " x" + bean.getRewards().get(0).getNum());
            }
        });
        dialog.show(screen.getSupportFragmentManager());
        // Host 1002 Mo and a single seat 1004 Yu; setData runs after show but before the test
        // waits for the dialog to resume.
        dialog.setData(user(1002, "Mo"), Collections.singletonList(user(1004, "Yu")), null);
        waitFor(dialog::isResumed);
        dialog.requireView().findViewById(tab).performClick();
        RecyclerView gifts = dialog.requireView().findViewById(R.id.gift_rv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) gifts.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The adapter's click listener is called directly with no view, for each item of that
            // name; there is no break, so every match is clicked.
            if (((GiftItemBean) adapter.getData().get(i)).getGiftName().equals(gift)) adapter.getOnItemClickListener().onItemClick(adapter, null, i);
        }
        if (alsoSeat) {
            BaseQuickAdapter<?, ?> receivers = (BaseQuickAdapter<?, ?>) ((RecyclerView) dialog.requireView().findViewById(R.id.receiver_rv)).getAdapter();
            // Picking position 1 adds the seat; in the first test this makes the send reach both
            // 1002 and 1004.
            receivers.getOnItemClickListener().onItemClick(receivers, null, 1);
        }
        return dialog;
    }

    @Test
    public void sendingAGiftToTheHostAndASeatTakesTheCoinsAndTellsTheRoom() throws Exception {
        logIn("kai", "kai-1003");
        int before = balance("1003");
        List<String> heard = new ArrayList<>();
        GiftDialog dialog = open(heard, R.id.tv_tab_common, "Rocket", true);
        TextView shown = dialog.requireView().findViewById(R.id.tv_balance);
        // Waiting for the shown balance to match means the dialog has loaded the balance before
        // send is tapped.
        waitFor(() -> shown.getText().toString().equals("余额：" + before));

        dialog.requireView().findViewById(R.id.tv_send).performClick();
        waitFor(() -> heard.size() == 2);
        // Two receivers give two callbacks, and the two Rockets take 10000 in all from account
        // 1003.
        assertEquals("[Rocket x1 to 1002, Rocket x1 to 1004]", heard.toString());
        assertEquals("余额：" + (before - 10000), shown.getText().toString());
        assertEquals(before - 10000, balance("1003"));
    }

    @Test
    public void aChestHandsItsRewardsToTheRoom() throws Exception {
        logIn("kai", "kai-1003");
        List<String> heard = new ArrayList<>();
        GiftDialog dialog = open(heard, R.id.tv_tab_treasure, "Treasure chest", false);
        dialog.requireView().findViewById(R.id.tv_send).performClick();
        waitFor(() -> heard.size() == 2);
        // One line for the chest sent to the host and one for the reward it opened.
        assertEquals("[Treasure chest x1 to 1002, chest Rose x1]", heard.toString());
    }

    @Test
    public void withoutEnoughCoinsNothingIsSent() throws Exception {
        // Account yu does not have enough coins for a Rocket, so the send must be refused.
        logIn("yu", "yu-1004");
        int before = balance("1004");
        List<String> heard = new ArrayList<>();
        GiftDialog dialog = open(heard, R.id.tv_tab_common, "Rocket", false);
        dialog.requireView().findViewById(R.id.tv_send).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // Runs any work still queued after the toast, so the checks below see its final state: the
        // same toast, nothing heard, balance unchanged.
        ShadowLooper.idleMainLooper();
        assertEquals("not enough coins", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());
        assertEquals(before, balance("1004"));
    }
}
