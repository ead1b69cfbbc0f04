package com.galmeto.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calrovel.backend.BackendServer;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.LoginReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The backend stand-in, a logged-in user and the screens the app starts, for the galmeto tests. */
public final class GalmetoDriver {
    private GalmetoDriver() {
    }

    /** Starts the backend (once), points the app at it and logs in as the app does. */
    public static void logIn(String account, String password) throws Exception {
        System.setProperty("calrovel.host", BackendServer.start());
        UserInfoManager.INSTANCE.saveLoginInfo(value(ReposityManager.getInstance().getReposity(LoginReposity.class).login(account, password)));
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The one value of a call, delivered on the main looper. */
    public static <T> T value(Observable<T> call) {
        List<T> out = new ArrayList<>();
        Throwable[] error = new Throwable[1];
        call.subscribe(out::add, e -> error[0] = e);
        waitFor(() -> !out.isEmpty() || error[0] != null);
        if (error[0] != null) throw new AssertionError(error[0]);
        return out.get(0);
    }

    /** A screen of the app's, as the caller that starts the one under test. */
    public static androidx.fragment.app.FragmentActivity caller() {
        return Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
    }

    /** The activity that the app started next, created and resumed as the system would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A next(Class<A> expected) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", started);
        assertTrue(started.getComponent().getClassName(), started.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    /** Lays the window out at 480x800, so that list rows exist. */
    public static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
