package com.calrovel.live.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.application.App;
import com.galmeto.base.bean.GiftAnimationModel;
import com.hapi.player.video.transparent.TranspVideoPlayer;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LiveWidgetsTest {

    @Test
    public void bigGiftsPlayInTurnTheNextAfterTheTimeoutOrTheVideosEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File svga = File.createTempFile("rocket", ".svga");
        Files.write(svga.toPath(), new byte[]{1, 2, 3});
        SVGAImageView svgaView = new SVGAImageView(app);
        TranspVideoPlayer player = new TranspVideoPlayer(app);
        TextView banner = new TextView(app);
        RelativeLayout frame = new RelativeLayout(app);
        NewSceneAnimation scene = new NewSceneAnimation(app);

        scene.initShowBiggift("host", svgaView, player, banner, gift("火箭", svga.toURI().toString()), frame, app);
        scene.initShowBiggift("host", svgaView, player, banner, gift("城堡", "file:///gifts/castle.mp4"), frame, app);
        waitFor(svgaView::isAnimating);
        assertTrue(banner.getText().toString(), banner.getText().toString().contains("火箭"));
        assertEquals(2, App.giftList.size());

        // the svga stand-in never ends, so the 15 s timeout moves on to the video, which ends at once
        ShadowLooper.idleMainLooper(15, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(banner.getText().toString(), banner.getText().toString().contains("城堡"));
        assertEquals(0, App.giftList.size());
    }

    private static GiftAnimationModel gift(String name, String animation) {
        GiftAnimationModel model = new GiftAnimationModel();
        model.setName(name);
        model.setAnimation(animation);
        return model;
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
        }
    }
}
