/*
 * Opens the green-mode tip with a listener that records which buttons fire. It waits for the
 * protocol text to replace the initial content, then taps agree and checks for exactly one
 * positive click and that the dialog has left the fragment manager.
 */
package com.galmeto.base.dialog;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GreenTipDialogTest {

    @Test
    public void showsTheServersProtocolAndAgreeTellsTheListener() throws Exception {
        logIn("yu", "yu-1004");
        FragmentActivity screen = caller();
        List<String> heard = new ArrayList<>();
        GreenTipDialog tip = new GreenTipDialog();
        // Each button callback appends a word, so the list keeps both which callbacks fired and
        // their order. onDismiss adds nothing, so dismissal does not show in the list.
        tip.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
            @Override
            public void onDialogPositiveClick(@NonNull DialogFragment dialog, @NonNull Object any) {
                heard.add("agree");
            }

            @Override
            public void onDialogNegativeClick(@NonNull DialogFragment dialog, @NonNull Object any) {
                heard.add("reject");
            }

            @Override
            public void onDismiss(@NonNull DialogFragment dialog, @NonNull Object any) {
            }
        });
        tip.show(screen.getSupportFragmentManager(), "green");
        waitFor(tip::isResumed);
        TextView content = tip.requireView().findViewById(R.id.tvContent);
        // The text arrives after the dialog resumes. The startsWith check ends the wait, and the
        // equality below checks the whole sentence.
        waitFor(() -> content.getText().toString().startsWith("Green mode"));
        assertEquals("Green mode is on: rooms show only clean content.", content.getText().toString());

        tip.requireView().findViewById(R.id.tvAgree).performClick();
        // Idling runs the dismissal transaction before the tag lookup.
        ShadowLooper.idleMainLooper();
        // A single "agree" shows the positive callback fired once and the negative one never did.
        assertEquals(Collections.singletonList("agree"), heard);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("green"));
    }
}
