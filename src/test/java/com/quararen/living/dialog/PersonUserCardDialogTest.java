/*
 * Robolectric tests for the user card dialog. card() builds a UserInfo that holds only a uid, with
 * a blank nickname and avatar, then shows the dialog on the activity from caller() and waits until
 * it is resumed, so any name, city or follow state read later has to come from the dialog's own
 * loading. text() reads a TextView inside the dialog by id. One test opens another user's card and
 * checks the loaded fields and the follow toggle against the repository; the other opens the card
 * for the uid that test queries as the viewer.
 */
package com.quararen.living.dialog;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.value;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.R;
import com.galmeto.base.service.FollowFansReposity;
import com.quararen.base.been.UserInfo;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonUserCardDialogTest {

    static PersonUserCardDialog card(FragmentActivity screen, int uid) {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setNickname("");
        user.setAvatar("");
        PersonUserCardDialog dialog = new PersonUserCardDialog(user, screen);
        dialog.show(screen.getSupportFragmentManager());
        // Showing goes through the fragment manager, so the view does not exist at once;
        // requireView throws until it does, which is why every helper caller waits for resume
        // first.
        waitFor(dialog::isResumed);
        return dialog;
    }

    static String text(PersonUserCardDialog dialog, int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersCardAndFollowChangesIt() throws Exception {
        logIn("mo", "mo-1002");
        PersonUserCardDialog dialog = card(caller(), 1001);
        // The nickname starts blank, so this wait passes only after the card has filled it from
        // its load; the asserts below depend on that load having finished.
        waitFor(() -> text(dialog, R.id.strName).equals("Lan"));
        assertEquals("城市：Hangzhou", text(dialog, R.id.tvCity));
        assertEquals("ID:1001", text(dialog, R.id.strUserid));
        assertEquals("+关注", text(dialog, R.id.btnFollow));

        // The click must flip the label to 已关注, and the repository's home-page info, queried with
        // 1002 as viewer and 1001 as target, must then report is_follow as 1.
        dialog.requireView().findViewById(R.id.btnFollow).performClick();
        waitFor(() -> text(dialog, R.id.btnFollow).equals("已关注"));
        FollowFansReposity follows = ReposityManager.getInstance().getReposity(FollowFansReposity.class);
        assertEquals(1, value(follows.getHomePageInfo("1002", "1001", "0")).data.getIs_follow());
    }

    @Test
    public void ownCardOffersNoFollowOnlyTheHomePage() throws Exception {
        logIn("mo", "mo-1002");
        // 1002 is the uid the other test passes as the viewer, so this is the logged-in user's own
        // card.
        PersonUserCardDialog dialog = card(caller(), 1002);
        // This waits on the home-page button, not on the follow button, because the follow button
        // is expected to end up GONE.
        waitFor(() -> dialog.requireView().findViewById(R.id.btnHomePageBig).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.btnFollow).getVisibility());
        assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.btnHomePageBig).getVisibility());
    }
}
