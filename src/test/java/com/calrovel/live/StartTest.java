/*
 * Robolectric tests of the start flow, all run from a signed-out state. One test logs in from the
 * launcher to the tabs and waits for the IM login and the voice big-group join. One checks that
 * empty fields and a rejected password keep the user on the launcher with a toast. Another has a
 * second device log in to the same account, which takes the IM session over; the user answers the
 * dialog and lands back on the launcher signed out. The last checks the permission screen's
 * per-permission state and its request.
 */
package com.calrovel.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.widget.TextView;
import com.calrovel.live.outroom.start.PermissionCheckActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import com.calrovel.backend.ImServer;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.start.StartActivity;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.LoginReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.tencent.imsdk.v2.V2TIMManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startSignedOut();
    }

    @Test
    public void launcherLogsInAndReachesTheTabsWithTheImLoggedIn() {
        StartActivity start = AppDriver.launch();
        AppDriver.typeLogin(start, "lan", "lan-1001");

        TabMenuActivity tabs = AppDriver.next(TabMenuActivity.class);
        // The IM user id is "zs_" followed by this uid, which the waits below rely on.
        assertEquals(1001, UserInfoManager.INSTANCE.getUserId());
        assertTrue(start.isFinishing());
        // The IM login runs asynchronously after the tabs open, so it is polled rather than
        // asserted.
        AppDriver.waitFor(() -> "zs_1001".equals(V2TIMManager.getInstance().getLoginUser()));
        // TimLoginCallback joins the voice rooms' big group once the IM login succeeds
        AppDriver.waitFor(() -> ImServer.get().members(EnvironmentConfig.IMSDK_VOICE_BIGGROUDID).contains("zs_1001"));
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordShowTheirMessageAndStay() {
        StartActivity start = AppDriver.launch();
        // Empty fields are rejected before any request, so their toast is checked at once without
        // waiting.
        AppDriver.typeLogin(start, "", "lan-1001");
        assertEquals(start.getString(R.string.login_account_empty), ShadowToast.getTextOfLatestToast());
        AppDriver.typeLogin(start, "lan", "");
        assertEquals(start.getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());

        // A wrong password is only refused by the server, so the test waits for that toast.
        AppDriver.typeLogin(start, "lan", "wrong");
        AppDriver.waitFor(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfoManager.INSTANCE.hasLogin());
        // No screen was started, so the launcher stays in front.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loggedOutByAnotherDeviceTheUserLeavesTheTabsForTheLauncher() {
        AppDriver.typeLogin(AppDriver.launch(), "kai", "kai-1003");
        AppDriver.next(TabMenuActivity.class);
        AppDriver.waitFor(() -> "zs_1003".equals(V2TIMManager.getInstance().getLoginUser()));

        // the same account logs in on another device, which takes the IM login over
        LoginModel[] other = new LoginModel[1];
        // Logs in through the repository as a second device to get a fresh signature for the same
        // account.
        ReposityManager.getInstance().getReposity(LoginReposity.class).login("kai", "kai-1003").subscribe(m -> other[0] = m);
        AppDriver.waitFor(() -> other[0] != null);
        // A return of 0 means the IM login succeeded. That login takes over the app's IM session
        // and triggers the dialog.
        assertEquals(0, ImServer.get().login("zs_1003", other[0].getSig(), () -> { }));
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the one that signs the user out. Idling the main looper then runs
        // the work it posted.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        AppDriver.next(StartActivity.class);
        assertFalse(UserInfoManager.INSTANCE.hasLogin());
        // Both the app login and the IM login are cleared.
        assertNull(V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void permissionCheckShowsEachStateAndAsksForAMissingOne() {
        // setup() drives the screen through create, start and resume, so the state texts are
        // already filled in.
        ActivityController<PermissionCheckActivity> controller = Robolectric.buildActivity(PermissionCheckActivity.class).setup();
        PermissionCheckActivity screen = controller.get();
        TextView camera = screen.findViewById(R.id.tvCamera);
        assertEquals(screen.getString(R.string.permission_denied), camera.getText().toString());

        camera.performClick();
        // Tapping a denied entry requests that permission, here camera, first in the request.
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Pausing and resuming makes the screen read the permission state again after the grant.
        controller.pause().resume();
        assertEquals(screen.getString(R.string.permission_granted), camera.getText().toString());
        // Only camera was granted, so storage still reads denied.
        assertEquals(screen.getString(R.string.permission_denied), ((TextView) screen.findViewById(R.id.tvStorage)).getText().toString());
    }
}
