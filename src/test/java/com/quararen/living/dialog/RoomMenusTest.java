/*
 * Robolectric tests for several small room dialogs and one popup. Each test shows its dialog,
 * waits until it is resumed and clicks views by id. Listener callbacks are recorded in a list so
 * that the outcome can be compared as a single string. ShadowLooper.idleMainLooper runs posted
 * work such as dismissals before isAdded or a fragment lookup is read. One case builds its own
 * ActivityController so it can recreate the activity without touching the shared screen.
 */
package com.quararen.living.dialog;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.R;
import com.hapi.happy_dialog.BaseDialogFragment;
import com.quararen.base.been.UserInfo;
import com.quararen.living.pk.PkOvertimeSureDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RoomMenusTest {

    @Test
    public void seatMenuOffersUnlockForALockedSeatAndTellsThePickedAction() {
        FragmentActivity screen = caller();
        List<Integer> heard = new ArrayList<>();
        UserInfo locked = new UserInfo();
        // A uid of -1 marks the seat as locked in this test, and the lock item must then read as
        // unlock (解锁麦位).
        locked.setUid(-1);
        MicOperateDialog menu = MicOperateDialog.Companion.newInstance(locked).setOnMicOperateClickListener(heard::add);
        menu.show(screen.getSupportFragmentManager());
        waitFor(menu::isResumed);
        assertEquals("解锁麦位", ((TextView) menu.requireView().findViewById(R.id.tv_lock)).getText().toString());
        // Clearing charm must reach the listener as action code 4 and dismiss the menu; idling the
        // looper lets the dismissal finish before isAdded is read.
        menu.requireView().findViewById(R.id.tv_clear_charm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[4]", heard.toString());
        assertFalse(menu.isAdded());
    }

    @Test
    public void seatMenuShowingWhenTheScreenIsMadeAgainClosesItself() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        MicOperateDialog menu = MicOperateDialog.Companion.newInstance(new UserInfo());
        menu.show(screen.get().getSupportFragmentManager());
        waitFor(menu::isResumed);
        // A recreate normally restores shown fragments, so finding nothing under the
        // MicOperateDialog tag shows the menu removed itself rather than being brought back.
        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("MicOperateDialog"));
    }

    @Test
    public void closedRoomLeavesAndOvertimeAcceptIsHeard() {
        FragmentActivity screen = caller();
        List<String> heard = new ArrayList<>();
        PkOvertimeSureDialog overtime = new PkOvertimeSureDialog();
        overtime.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
            @Override
            public void onDialogPositiveClick(@NonNull DialogFragment dialog, @NonNull Object any) {
                heard.add("accept");
            }

            @Override
            public void onDialogNegativeClick(@NonNull DialogFragment dialog, @NonNull Object any) {
                heard.add("refuse");
            }
        });
        // The overtime dialog is shown with showByAllowingStateLoss; tv_sure must reach only
        // onDialogPositiveClick, giving [accept] and no refuse.
        overtime.showByAllowingStateLoss(screen.getSupportFragmentManager());
        waitFor(overtime::isResumed);
        overtime.requireView().findViewById(R.id.tv_sure).performClick();
        assertEquals("[accept]", heard.toString());

        // The closed-room dialog gets an empty string, and clicking tv_leave must put the hosting
        // activity into finishing.
        RoomClosedDialog closed = new RoomClosedDialog("");
        closed.show(screen.getSupportFragmentManager());
        waitFor(closed::isResumed);
        closed.requireView().findViewById(R.id.tv_leave).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noticeShowsUnderItsAnchorAndOnJoiningClosesItself() {
        FragmentActivity screen = caller();
        TextView anchor = new TextView(screen);
        screen.setContentView(anchor);
        // No show call follows, so the constructor itself must show the popup under the anchor; an
        // empty notice falls back to the 暂无公告 placeholder.
        RoomNoticePopupWindow notice = new RoomNoticePopupWindow(screen, anchor, "", true);
        assertTrue(notice.isShowing());
        assertEquals("暂无公告", ((TextView) notice.getContentView().findViewById(R.id.tv_notice)).getText().toString());
        // Six seconds of main-looper time are idled, and the popup must have closed by then.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertFalse(notice.isShowing());
    }
}
