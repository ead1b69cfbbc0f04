/*
 * Tests AlbumActivity against the backend as user 1003. In the owner's album, edit mode shows
 * delete icons, a confirmed delete removes a photo, and the add tile uploads a gallery image. In
 * another user's album there is no edit button and no add tile. album() reads page 1 of a user's
 * media straight from AlbumReposity, so each expected count comes from the server's current state.
 */
package com.galmeto.base.activity;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.layOut;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.next;
import static com.galmeto.base.GalmetoDriver.value;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.galmeto.base.bean.AlbumModel;
import com.galmeto.base.service.AlbumReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /**
     * Returns page 1 of the user's media as the server holds it at the moment of the call.
     */
    private static List<AlbumModel> album(int uid) {
        return value(ReposityManager.getInstance().getReposity(AlbumReposity.class).getUserMedia(uid, 1));
    }

    @Test
    public void ownerDeletesAPhotoAfterConfirmingAndUploadsOneFromTheGallery() throws Exception {
        logIn("kai", "kai-1003");
        // as EditInfoFragemnt opens it: the own uid
        int photos = album(1003).size();
        // The own album is opened with the plain uid "1003"; the second test opens another user's
        // album with the zs_-prefixed id.
        AlbumActivity.Companion.startAlbum(caller(), "1003");
        AlbumActivity activity = next(AlbumActivity.class);
        RecyclerView grid = activity.findViewById(R.id.rv_album);
        waitFor(() -> grid.getAdapter().getItemCount() == photos + 1);   // the photos and the add tile

        // tv_edit switches the grid into edit mode and relabels itself to the cancel text.
        activity.findViewById(R.id.tv_edit).performClick();
        assertEquals("取消", ((TextView) activity.findViewById(R.id.tv_edit)).getText().toString());
        // RecyclerView creates child rows only after layout, so the window is laid out before
        // getChildAt is used.
        layOut(activity);
        View delete = grid.getChildAt(0).findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ShadowLooper.idleMainLooper();
        // Idling the looper lets the dialog's transaction commit so it can be found by tag. Only
        // its confirm button performs the delete.
        activity.getSupportFragmentManager().findFragmentByTag("PhotoDeleteDialog").requireView().findViewById(R.id.btnConfirm).performClick();
        // The grid shrinks to photos items, made of photos - 1 pictures plus the add tile, and the
        // server confirms the same drop.
        waitFor(() -> grid.getAdapter().getItemCount() == photos);
        assertEquals(photos - 1, album(1003).size());

        // the add tile: permissions first, then the gallery picker
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One image in the public Pictures directory gives the picker something to choose.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "beach.jpg"))) {
            out.write(new byte[]{1, 2, 3});
        }
        // After the delete, the add tile sits at index photos - 1. For example, with photos = 4,
        // three pictures occupy 0 to 2 and the tile sits at 3. Its first child takes the click.
        layOut(activity);
        ((android.view.ViewGroup) grid.getChildAt(photos - 1)).getChildAt(0).performClick();   // the add tile
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first list entry is chosen, then the positive button confirms the choice.
        picker.getListView().performItemClick(null, 0, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The upload brings the grid back to photos + 1 items, and on the server the new picture
        // is last.
        waitFor(() -> grid.getAdapter().getItemCount() == photos + 1);
        List<AlbumModel> after = album(1003);
        assertEquals(photos, after.size());
        assertTrue(after.get(photos - 1).getPath().endsWith("beach.jpg"));
        // The image loads asynchronously, so each round lays out again until the row's ImageView
        // has a drawable.
        waitFor(() -> {   // the photo as the server keeps it
            layOut(activity);
            return ((ImageView) grid.getChildAt(photos - 1).findViewById(R.id.iv_album)).getDrawable() != null;
        });
    }

    @Test
    public void anotherUsersAlbumHasNoEditAndNoAddTile() throws Exception {
        logIn("kai", "kai-1003");
        // The activity is opened with the zs_-prefixed id of user 1001, which the test expects it
        // to accept while staying open.
        AlbumActivity.Companion.startAlbum(caller(), "zs_1001");
        AlbumActivity activity = next(AlbumActivity.class);
        RecyclerView grid = activity.findViewById(R.id.rv_album);
        int photos = album(1001).size();
        // The photos > 0 check keeps an empty album from meeting the wait, so the wait would time
        // out instead.
        waitFor(() -> grid.getAdapter().getItemCount() == photos && photos > 0);   // lan's photos, no add tile
        assertEquals(View.GONE, activity.findViewById(R.id.tv_edit).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
