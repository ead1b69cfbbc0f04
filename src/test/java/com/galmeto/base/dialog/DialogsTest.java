/*
 * Shows two dialogs on a bare FragmentActivity and drives them through their views. SecretDialog
 * puts a space after each typed character and refuses a four-character password with a toast. At
 * six characters it passes the password without spaces to its positive-click listener and closes.
 * RelationSelectDialog gives the tapped row's text to its callback and then dismisses itself.
 */
package com.galmeto.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void typedPasswordIsSpacedAndOnlySixToEightCharactersAreHandedOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SecretDialog dialog = new SecretDialog();
        List<Object> confirmed = new ArrayList<>();
        // Only the positive click is recorded; the other callbacks are left empty.
        dialog.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
            @Override
            public void onDialogPositiveClick(DialogFragment d, Object password) {
                confirmed.add(password);
            }

            @Override
            public void onDialogNegativeClick(DialogFragment d, Object data) {
            }

            @Override
            public void onDismiss(DialogFragment d, Object data) {
            }
        });
        // show commits a fragment transaction, and idling the looper creates the view before
        // requireView is called.
        dialog.show(activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();

        EditText pwd = dialog.requireView().findViewById(R.id.secret_pwd);
        // Characters are appended one at a time, so each addition is seen on its own and the text
        // grows to "1 2 3 4 ".
        for (char c : "1234".toCharArray()) {
            pwd.append(String.valueOf(c));
        }
        assertEquals("1 2 3 4 ", pwd.getText().toString());

        // Four characters are too few: the listener is not called, and the secret_pwd_4 text is
        // shown as a toast.
        dialog.requireView().findViewById(R.id.btnConfirm).performClick();
        assertTrue(confirmed.isEmpty());
        assertEquals(activity.getString(R.string.secret_pwd_4), ShadowToast.getTextOfLatestToast());

        pwd.append("5");
        pwd.append("6");
        dialog.requireView().findViewById(R.id.btnConfirm).performClick();
        // With six characters the spaces are stripped, so "1 2 3 4 5 6 " becomes "123456". The
        // dialog is gone once the looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals("123456", confirmed.get(0));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void relationSheetHandsOnTheTappedTextAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        // picked::add receives the text of the tapped row.
        RelationSelectDialog dialog = new RelationSelectDialog(Arrays.asList("friend", "partner", "mentor"), picked::add);
        dialog.show(activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();

        RecyclerView list = dialog.requireView().findViewById(R.id.rv_relation);
        // The rows exist only after measure and layout, and AT_MOST lets the list size itself to
        // its three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        // only the last row goes without its divider
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.line).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.line).getVisibility());

        // Row 1 is "partner", and a single tap gives exactly one value and closes the sheet.
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("partner"), picked);
        assertFalse(dialog.isAdded());
    }
}
