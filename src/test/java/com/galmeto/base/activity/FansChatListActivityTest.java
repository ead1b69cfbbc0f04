/*
 * Follows the fan-group list of user 1003 through to the screens it links to: the row contents,
 * the management web page in a bottom sheet, the secret space with its picture and video tabs, the
 * video player and the photo viewer. Each screen is reached by a click, and GalmetoDriver.next
 * builds the activity the app started from the recorded intent. Rows are read only after layOut
 * gives each RecyclerView a size.
 */
package com.galmeto.base.activity;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.layOut;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.next;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.live.R;
import com.calrovel.backend.BackendServer;
import com.galmeto.base.bean.ImgWatchWrap;

import xyz.doikki.videoplayer.player.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FansChatListActivityTest {

    @Test
    public void fanGroupsOpenTheirManagementPageAndTheSecretSpaceWithItsPhotosAndVideos() throws Exception {
        logIn("kai", "kai-1003");
        // as MineFragment opens it
        FansChatListActivity.Companion.startFansChatList(caller());
        FansChatListActivity list = next(FansChatListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);   // kai is a fan of Lan and of Mo
        layOut(list);
        View lan = rows.getChildAt(0);
        assertEquals("Lan", ((TextView) lan.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Lanterns", ((TextView) lan.findViewById(R.id.tv_fan_group_name)).getText().toString());
        // The level label is the fan-group level 3 placed after a fixed prefix.
        assertEquals("粉丝团等级：3", ((TextView) lan.findViewById(R.id.tv_level)).getText().toString());

        // The click opens the WebBottomFragmentDialog2 sheet. Once the looper commits it, the
        // WebView's last loaded URL shows the logged-in uid 1003 and the row's agentId 1001.
        lan.findViewById(R.id.tv_add_time).performClick();
        ShadowLooper.idleMainLooper();
        Fragment web = list.getSupportFragmentManager().findFragmentByTag("WebBottomFragmentDialog2");
        String url = shadowOf((WebView) web.requireView().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("/activity2023/fansList?uid=1003&agentId=1001"));

        lan.findViewById(R.id.iv_space).performClick();
        SecretSpaceActivity space = next(SecretSpaceActivity.class);
        RecyclerView pictures = space.findViewById(R.id.recyclerviewPicture);
        RecyclerView videos = space.findViewById(R.id.recyclerviewVideo);
        // Both tabs load from the server, and each must hold exactly one item before the test goes
        // on.
        waitFor(() -> pictures.getAdapter().getItemCount() == 1 && videos.getAdapter().getItemCount() == 1);
        // tv_video hides the picture tab layout and shows the video one.
        space.findViewById(R.id.tv_video).performClick();
        assertEquals(View.GONE, space.findViewById(R.id.srTabLayoutPicture).getVisibility());
        assertEquals(View.VISIBLE, space.findViewById(R.id.srTabLayoutVideo).getVisibility());

        layOut(space);
        // the device's decoder, as Robolectric's media player stands in for it: a 5 s video
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BackendServer.start() + "/static/fans/2.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        videos.getChildAt(0).performClick();
        VideoPlayActivity player = next(VideoPlayActivity.class);
        VideoView video = player.findViewById(R.id.videoView);
        // Playback starts asynchronously once the player activity is set up.
        waitFor(video::isPlaying);
        // Pressing back finishes the player activity.
        player.onBackPressed();
        assertTrue(player.isFinishing());

        space.findViewById(R.id.tv_album).performClick();
        // The layout is redone after the tab switch so the picture row exists before it is
        // clicked.
        layOut(space);
        pictures.getChildAt(0).performClick();
        PhotoListActivity photos = next(PhotoListActivity.class);
        ViewPager pager = photos.findViewById(R.id.vp_pager);
        // The viewer receives only the tapped space's single picture.
        assertEquals(1, pager.getAdapter().getCount());
        ImgWatchWrap shown = photos.getImgs().get(0);
        assertTrue(shown.getThumbnail().endsWith("/static/fans/1.jpg"));
    }
}
