/*
 * Exercises live-room widgets under Robolectric. It covers the big-gift queue in
 * NewSceneAnimation, deleting a downloaded song from MusicLibItemAdapter, and the voice-changer
 * choice made by TuningStudioItemClickListener. The gift tests queue models built by gift()
 * through initShowBiggift, read the shared App.giftList as the queue, and move playback on by
 * idling the main looper. waitFor spins the looper until the SVGA view reports that it is
 * animating.
 */
package com.calrovel.live.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.room.adapter.MusicLibItemAdapter;
import com.calrovel.live.room.dialog.TuningStudioItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmeto.base.bean.ItemEntity;
import com.galmeto.base.manage.TXAudioManager;
import com.quararen.base.been.MusicBean;
import com.quararen.living.music.MusicManager;
import com.galmeto.base.bean.GiftAnimationModel;
import com.hapi.player.video.transparent.TranspVideoPlayer;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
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
        // A file has to exist behind the .svga URL; the second test shows that a missing file is
        // skipped.
        File svga = File.createTempFile("rocket", ".svga");
        Files.write(svga.toPath(), new byte[]{1, 2, 3});
        SVGAImageView svgaView = new SVGAImageView(app);
        TranspVideoPlayer player = new TranspVideoPlayer(app);
        TextView banner = new TextView(app);
        RelativeLayout frame = new RelativeLayout(app);
        NewSceneAnimation scene = new NewSceneAnimation(app);

        // The playing gift stays in App.giftList while it animates, so after both calls the list
        // holds 2.
        scene.initShowBiggift("host", svgaView, player, banner, gift("火箭", svga.toURI().toString()), frame, app);
        scene.initShowBiggift("host", svgaView, player, banner, gift("城堡", "file:///gifts/castle.mp4"), frame, app);
        // The view starts animating only after queued work on the main looper has run.
        waitFor(svgaView::isAnimating);
        assertTrue(banner.getText().toString(), banner.getText().toString().contains("火箭"));
        assertEquals(2, App.giftList.size());

        // the svga stand-in never ends, so the 15 s timeout moves on to the video, which ends at once
        ShadowLooper.idleMainLooper(15, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(banner.getText().toString(), banner.getText().toString().contains("城堡"));
        // Both gifts have now left the queue, the first through the timeout and the second when
        // its video finished.
        assertEquals(0, App.giftList.size());
    }

    @Test
    public void aGiftWhoseSvgaFailsMovesOnToTheNextAndAVideoAfterStoppingStillEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File svga = File.createTempFile("rocket", ".svga");
        Files.write(svga.toPath(), new byte[]{1, 2, 3});
        SVGAImageView svgaView = new SVGAImageView(app);
        TranspVideoPlayer player = new TranspVideoPlayer(app);
        TextView banner = new TextView(app);
        RelativeLayout frame = new RelativeLayout(app);
        NewSceneAnimation scene = new NewSceneAnimation(app);

        // the first gift's file is missing: the next one plays at once
        scene.initShowBiggift("host", svgaView, player, banner, gift("城堡", new File(svga.getParent(), "missing.svga").toURI().toString()), frame, app);
        scene.initShowBiggift("host", svgaView, player, banner, gift("火箭", svga.toURI().toString()), frame, app);
        waitFor(svgaView::isAnimating);
        assertTrue(banner.getText().toString(), banner.getText().toString().contains("火箭"));
        // Stopping the SVGA here checks that later gifts still play through.
        scene.stopSvga();

        // after stopping, a video gift still ends and leaves the queue
        scene.initShowBiggift("host", svgaView, player, banner, gift("城堡", "file:///gifts/castle.mp4"), frame, app);
        // A single pass of the looper lets the video end, which empties App.giftList.
        ShadowLooper.idleMainLooper();
        assertEquals(0, App.giftList.size());
    }

    @Test
    public void deletingADownloadedSongRemovesItsFileAndItsRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MusicManager.getInstance().release(); // no song left playing by another test
        // The file is named after musicId 7, since the delete button is expected to remove 7.mp3
        // from the app's external music directory.
        File song = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "7.mp3");
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        MusicBean bean = new MusicBean();
        bean.setId(1);
        bean.setName("晴天");
        bean.setMusicId(7);
        ArrayList<MusicBean> list = new ArrayList<>();
        list.add(bean);
        MusicLibItemAdapter adapter = new MusicLibItemAdapter(list);
        // The adapter creates its row in a bare FrameLayout parent with view type 0.
        MusicLibItemAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 0);
        // The position label counts from 1, so row 0 shows "1".
        assertEquals("1", ((TextView) holder.itemView.findViewById(R.id.tv_position)).getText().toString());

        // One click removes both the file and the list entry, so the item count drops from 1 to 0.
        holder.itemView.findViewById(R.id.delete_btn).performClick();
        assertFalse(song.exists());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void aTuningTapSelectsTheItemAndSetsItsVoiceChanger() {
        ArrayList<ItemEntity> items = new ArrayList<>();
        // Creates items of types 0, 10 and 20, with only the first one selected.
        for (int type = 0; type < 3; type++) {
            ItemEntity item = new ItemEntity();
            item.setType(type * 10);
            item.setSelect(type == 0);
            items.add(item);
        }
        // The adapter draws nothing; the listener works on the items list it was given, not on the
        // adapter's views.
        BaseQuickAdapter<ItemEntity, BaseViewHolder> adapter = new BaseQuickAdapter<ItemEntity, BaseViewHolder>(0, items) {
            @Override
            protected void convert(BaseViewHolder helper, ItemEntity item) {
            }
        };
        // Taps position 2 with a null view, which the listener does not need.
        new TuningStudioItemClickListener(items).onItemClick(adapter, null, 2);
        assertFalse(items.get(0).isSelect());
        assertTrue(items.get(2).isSelect());
        // The voice changer held by TXAudioManager takes the tapped item's type, 20.
        assertEquals(20, TXAudioManager.getVoiceChangerType());
    }

    /**
     * Sets only the name, which appears on the banner, and the animation URL, which decides what
     * plays.
     */
    private static GiftAnimationModel gift(String name, String animation) {
        GiftAnimationModel model = new GiftAnimationModel();
        model.setName(name);
        model.setAnimation(animation);
        return model;
    }

    /**
     * Runs the main looper until the condition holds and fails once 10 s of wall time have passed.
     * Unlike GalmetoDriver.waitFor, it does not sleep between rounds.
     */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
        }
    }
}
