/*
 * Shows the goddess rule dialog to a logged-in user and checks that its rule text is rendered from
 * HTML. It checks that the history image opens the web dialog at the winners page with the user's
 * uid, and that the back image removes the rules dialog.
 */
package com.galmeto.base.dialog;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GoddessRuleDialogTest {

    @Test
    public void theRulesStayUntilTheBackImageAndTheHistoryOpensTheWinnersPage() throws Exception {
        logIn("yu", "yu-1004");
        FragmentActivity room = caller();
        GoddessRuleDialog rules = new GoddessRuleDialog();
        rules.show(room.getSupportFragmentManager(), "goddessRuleDialog");
        waitFor(rules::isResumed);
        String rule1 = ((TextView) rules.requireView().findViewById(R.id.tvRule1)).getText().toString();
        assertFalse(rule1, rule1.contains("<font"));   // the HTML is read, not shown

        rules.requireView().findViewById(R.id.ivRewardHistory).performClick();
        // Idling lets the web dialog's fragment transaction commit before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        Fragment web = room.getSupportFragmentManager().findFragmentByTag("webFragmentDialog");
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so the page address
        // can be checked without rendering.
        String url = shadowOf((WebView) web.requireView().findViewById(R.id.webView)).getLastLoadedUrl();
        // 1004 is the uid of the yu account logged in above.
        assertTrue(url, url.contains("/activity/fiveWinners?uid=1004"));

        rules.requireView().findViewById(R.id.ivBackImg).performClick();
        ShadowLooper.idleMainLooper();
        // A null lookup shows that the back image removed the rules dialog from the fragment
        // manager, not just hid it.
        assertEquals(null, room.getSupportFragmentManager().findFragmentByTag("goddessRuleDialog"));
    }
}
