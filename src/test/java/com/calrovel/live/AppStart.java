/*
 * Runs the app once under Robolectric to walk through its screens, not to test them. It starts the
 * backend, takes the first user from the seed file, logs in through the launcher screen and waits
 * until the IM SDK also reports a logged-in user. It screenshots each screen it reaches. The
 * start.screen system property can then open one more screen: a value starting with '/' is treated
 * as an ARouter path, and any other non-empty value as a fully qualified activity class name.
 */
package com.calrovel.live;

import android.app.Activity;
import android.content.Intent;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.start.StartActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMManager;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (tools/start.sh), not a test: Robolectric boots the manifest's Application and
 * launcher with the backend stand-in running, logs in with the seed's first account, and saves a
 * screenshot of each screen it reaches under target/screens/. -Dstart.screen names a further
 * screen to open after login: an activity class or an ARouter path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver.startBackend();
        // Takes users[0] of the seed file; its account and password fields are the credentials
        // typed into the login form.
        JsonObject user = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/com/calrovel/backend/seed.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("users").get(0).getAsJsonObject();

        StartActivity start = AppDriver.launch();
        shot(start);
        AppDriver.typeLogin(start, user.get("account").getAsString(), user.get("password").getAsString());
        TabMenuActivity tabs = AppDriver.next(TabMenuActivity.class);
        // Reaching the tab screen is not enough for the screenshot: it waits until the IM SDK has
        // a login user as well.
        AppDriver.waitFor(() -> V2TIMManager.getInstance().getLoginUser() != null);
        shot(tabs);

        // With the property unset, this is the empty string and no further screen is opened;
        // surrounding spaces are trimmed first.
        String screen = System.getProperty("start.screen", "").trim();
        if (screen.startsWith("/")) {
            ARouter.getInstance().build(screen).navigation(tabs);
            // The router may start the activity from the application context or from tabs, so the
            // application's queue is read first and the activity's queue second; Robolectric
            // records the Intent rather than launching it, so the activity is built by hand.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(tabs).getNextStartedActivity();
            }
            shot(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
        } else if (!screen.isEmpty()) {
            shot(Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class),
                    new Intent(tabs, Class.forName(screen))).setup().get());
        }
    }

    /**
     * Names the file after the activity's simple class name and prints the full class name with
     * the file path to stdout.
     */
    private static void shot(Activity activity) throws Exception {
        File file = AppDriver.screenshot(activity, activity.getClass().getSimpleName());
        System.out.println("screen: " + activity.getClass().getName() + " -> " + file.getPath());
    }
}
