/*
 * Opens the goddess reward dialog in a logged-in room and reads today's pool. It then buys a
 * rocket through LiveRoomViewModel and reopens the dialog, expecting the pool to have grown by a
 * tenth of the price and the second goddess's id to be shown.
 */
package com.galmeto.base.dialog;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.calrovel.live.R;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.galmeto.base.bean.GiftModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoddessRewardDialogTest {

    /**
     * Calls requireView, so it throws until the dialog has a view; callers check getView() first.
     */
    private static String text(GoddessRewardDialog dialog, int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }

    private static GoddessRewardDialog open(FragmentActivity room) {
        GoddessRewardDialog dialog = new GoddessRewardDialog();
        dialog.show(room.getSupportFragmentManager(), "goddessRewardDialog");
        // getView() is tested first because text() needs a view, and the dialog is returned only
        // once both the pool and the adore fields are non-empty.
        waitFor(() -> dialog.getView() != null && !text(dialog, R.id.tvTodayReward).isEmpty() && !text(dialog, R.id.tvMyAdore).isEmpty());
        return dialog;
    }

    @Test
    public void theRewardShowsTheGoddessesByTheirGuardsAndAGiftRaisesThePool() throws Exception {
        logIn("lan", "lan-1001");
        FragmentActivity room = caller();
        GoddessRewardDialog dialog = open(room);
        assertEquals("ID:1001", text(dialog, R.id.tvUserID1));
        // 18340 is shown rounded to one decimal of ten thousands, as 1.8万.
        assertEquals("1.8万", text(dialog, R.id.tvMyAdore));   // Lan's guards gave 18340
        int pool = Integer.parseInt(text(dialog, R.id.tvTodayReward));
        // The dialog is dismissed so open() can show a fresh one under the same tag.
        dialog.dismiss();

        // Lan sends Mo a rocket (500 coins) in Mo's room: a tenth of it joins the pool
        LiveRoomViewModel vm = new ViewModelProvider(room).get(LiveRoomViewModel.class);
        int[] sent = {0};
        // The listener stores the remaining coins from the purchase answer, and the wait below
        // ends once a positive value is stored.
        vm.setBuyGiftListener((gift, data) -> sent[0] = Integer.parseInt(data.getRemainCoins()));
        GiftModel rocket = new GiftModel();
        rocket.setId("12");
        vm.getBuygrab("1002", true, rocket, "1", 500);
        waitFor(() -> sent[0] > 0);

        dialog = open(room);
        // 500 / 10 = 50 is added to the pool that was read before the gift.
        assertEquals(String.valueOf(pool + 50), text(dialog, R.id.tvTodayReward));
        assertEquals("ID:1002", text(dialog, R.id.tvUserID2));
    }
}
