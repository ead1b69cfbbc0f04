/*
 * Covers sending a red packet through RedBagDialog and opening it through RedBagReceiveDialog and
 * the state dialog that follows. openSend shows the send dialog and waits until its amount field
 * reads 100, and the tests then edit the fields and tap send. The flag from the send answer, read
 * from the view model's LiveData, is what each receive dialog asks the server about. A second open
 * of the same packet is refused with a toast. Further tests cover an emptied amount and a send
 * dialog rebuilt with its activity.
 */
package com.galmeto.base.dialog;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedBagDialogsTest {

    @Test
    public void aSentWatchPacketIsOpenedOnceForItsShareAndTheSecondTryIsRefused() throws Exception {
        logIn("kai", "kai-1003");
        FragmentActivity room = caller();
        RedBagDialog send = openSend(room);
        EditText amount = text(send, R.id.et_amount);
        // 5 is the packet count the dialog starts with, before any edit.
        assertEquals("5", text(send, R.id.et_number).getText().toString());
        // Choosing the watch condition changes the tips text to the viewers-only rule.
        send.requireView().findViewById(R.id.tv_watch).performClick();
        assertEquals("Only viewers in the room can open it", text(send, R.id.tv_condition_tips).getText().toString());
        // 300 coins split into 6 shares gives 50 each, the coin count the state dialog must show
        // below.
        amount.setText("300");
        text(send, R.id.et_number).setText("6");
        send.requireView().findViewById(R.id.iv_send_red).performClick();
        waitFor(() -> !send.isAdded());
        // The flag is read only after the dialog has closed, when the send answer is already in
        // the LiveData.
        String flag = send.getMViewModel().getSendRedPackageLiveData().getValue().data.getFlag();

        // as LiveRoomRightFragment.showRedBagReceiveDialog and setReceive do; kai watches Lan's room
        RedBagReceiveDialog offer = new RedBagReceiveDialog(2, 5000, false);
        List<Boolean> received = new ArrayList<>();
        offer.setFollowListener(new RedBagReceiveDialog.OnFollowListener() {
            @Override
            public void follow() {
            }

            @Override
            public void receive(boolean isSend) {
                received.add(isSend);
            }
        });
        offer.show(room.getSupportFragmentManager());
        waitFor(offer::isResumed);
        // With 5000 as the second argument the time field is visible; the second dialog below
        // passes 0 and the field is gone.
        assertEquals(View.VISIBLE, offer.requireView().findViewById(R.id.tv_time).getVisibility());
        // On success the listener gets receive(true), this dialog closes and the state dialog
        // opens.
        offer.getReceiveInfo(flag);
        waitFor(() -> !received.isEmpty());
        assertEquals(true, received.get(0));
        assertFalse(offer.isAdded());
        // The state dialog is looked up under the same tag that openSend uses for the send dialog.
        RedBagReceiveStateDialog state = (RedBagReceiveStateDialog) room.getSupportFragmentManager().findFragmentByTag("redBagDiaglog");
        waitFor(state::isResumed);
        assertEquals("50", ((TextView) text(state, R.id.tv_coin)).getText().toString());
        // A hidden tv_fail means the open succeeded.
        assertEquals(View.GONE, state.requireView().findViewById(R.id.tv_fail).getVisibility());

        RedBagReceiveDialog again = new RedBagReceiveDialog(2, 0, false);
        again.setFollowListener(new RedBagReceiveDialog.OnFollowListener() {
            @Override
            public void follow() {
            }

            @Override
            public void receive(boolean isSend) {
                received.add(isSend);
            }
        });
        again.show(room.getSupportFragmentManager());
        waitFor(again::isResumed);
        assertEquals(View.GONE, again.requireView().findViewById(R.id.tv_time).getVisibility());
        again.getReceiveInfo(flag);
        // The refusal is shown only as a toast, so the test waits for the toast text.
        waitFor(() -> "already opened".equals(ShadowToast.getTextOfLatestToast()));
        // No new receive callback was made, and the dialog stays open after the refusal.
        assertEquals(1, received.size());
        assertTrue(again.isAdded());
    }

    @Test
    public void sendingWithTheAmountClearedSendsNothingAndTheDialogStays() throws Exception {
        logIn("kai", "kai-1003");
        FragmentActivity room = caller();
        RedBagDialog send = openSend(room);
        // With an empty amount the send tap does nothing: the dialog stays and the send LiveData
        // never gets a value.
        text(send, R.id.et_amount).setText("");
        send.requireView().findViewById(R.id.iv_send_red).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(send.isAdded());
        assertNull(send.getMViewModel().getSendRedPackageLiveData().getValue());
    }

    @Test
    public void theSendDialogMadeAgainWithItsScreenStillSendsToTheAnchor() throws Exception {
        logIn("kai", "kai-1003");
        ActivityController<FragmentActivity> room = Robolectric.buildActivity(FragmentActivity.class).setup();
        openSend(room.get());
        // Recreating drops the old dialog instance. The restored one is found by tag, and its
        // amount is awaited at 100 again before the tap.
        room.recreate();
        ShadowLooper.idleMainLooper();
        RedBagDialog send = (RedBagDialog) room.get().getSupportFragmentManager().findFragmentByTag("redBagDiaglog");
        waitFor(() -> send.isResumed() && "100".equals(text(send, R.id.et_amount).getText().toString()));
        send.requireView().findViewById(R.id.iv_send_red).performClick();
        // The restored dialog closing after the tap shows it could still send.
        waitFor(() -> !send.isAdded());
    }

    /** The send dialog as BaseRoomLiveFragment.clickRedBag opens it, once the server's minimum amount is in. */
    private static RedBagDialog openSend(FragmentActivity room) {
        RedBagDialog send = new RedBagDialog(1001);
        // This tag must match the lookups in the recreate test and in the state-dialog check.
        send.show(room.getSupportFragmentManager(), "redBagDiaglog");
        waitFor(send::isResumed);
        waitFor(() -> "100".equals(text(send, R.id.et_amount).getText().toString()));
        return send;
    }

    /**
     * Bounded to TextView, so EditText fields come back typed without a cast at the call site.
     */
    private static <T extends TextView> T text(androidx.fragment.app.Fragment dialog, int id) {
        return dialog.requireView().findViewById(id);
    }
}
