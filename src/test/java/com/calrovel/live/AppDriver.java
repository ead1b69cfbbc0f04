package com.calrovel.live;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.animation.AnimationHandler;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.View;
import android.widget.EditText;
import com.calrovel.backend.BackendServer;
import com.calrovel.live.outroom.start.StartActivity;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.widget.LoadingDialog;
import com.tencent.imsdk.v2.V2TIMManager;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as its host does: the backend stand-in, the launcher, and the screens it opens. */
final class AppDriver {
    /** The screens this driver opened in the running test. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private AppDriver() {
    }

    /** Starts the backend stand-in (once) and points the app at it. */
    static void startBackend() throws IOException {
        opened.clear();
        paceAnimations();
        System.setProperty("calrovel.host", BackendServer.start());
    }

    /**
     * Animation frames come every 16 ms of the main looper's clock, as a display's would, and only
     * when the clock moves: the live room's endless badge flip then leaves ShadowLooper.idle() an
     * end (Robolectric's own frames move the clock on at each frame, so it never had one).
     */
    private static void paceAnimations() {
        Handler main = new Handler(Looper.getMainLooper());
        AnimationHandler.getInstance().setProvider(new AnimationHandler.AnimationFrameCallbackProvider() {
            @Override
            public void postFrameCallback(Choreographer.FrameCallback callback) {
                main.postDelayed(() -> callback.doFrame(SystemClock.uptimeNanos()), 16);
            }

            @Override
            public void postCommitCallback(Runnable runnable) {
                main.post(runnable);
            }

            @Override
            public long getFrameTime() {
                return SystemClock.uptimeMillis();
            }

            @Override
            public long getFrameDelay() {
                return 16;
            }

            @Override
            public void setFrameDelay(long delay) {
            }
        });
    }

    /** Starts the backend stand-in with no one signed in, to the app or to the IM. */
    static void startSignedOut() throws IOException {
        startBackend();
        UserInfoManager.INSTANCE.logout();
        V2TIMManager.getInstance().logout(null);
    }

    /**
     * Leaves the screens the test opened (finished, then paused, stopped and destroyed): their
     * room listeners and late answers then reach no view of a later test, nor does the shared
     * loading dialog.
     */
    static void closeAll() {
        LoadingDialog.getInstance().cancelLoadingDialog();   // shown over a screen, it goes with it
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).get().finish();
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    static StartActivity launch() {
        return open(Robolectric.buildActivity(StartActivity.class).setup());
    }

    static void typeLogin(Activity start, String account, String password) {
        ((EditText) start.findViewById(R.id.etAccount)).setText(account);
        ((EditText) start.findViewById(R.id.etPassword)).setText(password);
        start.findViewById(R.id.btnLogin).performClick();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * As waitFor, with the main looper's clock moved on 100 ms each time round: for what the app
     * does after a delay or an animation.
     */
    static void waitForLater(BooleanSupplier condition) {
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** The activity that the app started next, created and resumed as the system would. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A next(Class<A> expected) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertTrue(started[0].getComponent().getClassName(), started[0].getComponent().getClassName().equals(expected.getName()));
        return open(Robolectric.buildActivity(expected, started[0]).setup());
    }

    private static <A extends Activity> A open(ActivityController<A> controller) {
        opened.add(controller);
        return controller.get();
    }

    /** Draws the activity's window at 480x800 into target/screens/<name>.png. */
    static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
