/*
 * Checks that the MicroBeauty face-shape page reads its values from the static
 * BeautifyManager.beautyParams array and pushes them to the camera display. A fake CameraDisplay
 * records every setBeautyParam call into a map. The test checks the 17 items and their progress
 * after the fragment attaches, then changes the stored values and calls applyBeautyValues. After
 * that it checks what reached the display and the refreshed progress.
 */
package com.quararen.beautyui.page.adj;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.beautify.BeautifyManager;
import com.quararen.beautyui.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sensetime.senseme.com.effects.display.CameraDisplay;

@RunWith(RobolectricTestRunner.class)
public class MicroBeautyTest {

    @Test
    public void theFaceShapePageShowsTheStoredValuesAndAppliesTheCurrentOnesToTheDisplay() {
        // 0.357 shows as progress 35 on the first item: the value is scaled by 100 and the
        // fraction dropped (35.7 becomes 35), not rounded.
        BeautifyManager.beautyParams[16] = 0.357f;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MicroBeauty page = new MicroBeauty();
        Map<Integer, Float> display = new HashMap<>();
        // Keyed by parameter index, so a repeated index overwrites its entry and the later size
        // check counts distinct indices only.
        page.setCameraDisplay(new CameraDisplay() {
            @Override
            public void setBeautyParam(int index, float value) {
                display.put(index, value);
            }
        });
        // commitNow runs the transaction at once, so getView is available on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(17, ((RecyclerView) page.getView().findViewById(R.id.beauty_item_list)).getAdapter().getItemCount());
        assertEquals("瘦脸型", page.getMBeautyItem().get(0).getText());
        assertEquals(35, page.getMBeautyItem().get(0).getProgress());

        BeautifyManager.beautyParams[16] = 0.5f;
        BeautifyManager.beautyParams[27] = 0.25f;
        page.applyBeautyValues();
        // One distinct index per item: all 17 items reach the display, not just the two changed
        // ones.
        assertEquals(17, display.size());
        assertEquals(0.5f, display.get(16), 0.0001f);
        assertEquals(0.25f, display.get(27), 0.0001f);
        // The changed 0.5 becomes progress 50, so the page reflects the current stored value after
        // applyBeautyValues.
        assertEquals(50, page.getMBeautyItem().get(0).getProgress());
        assertEquals(View.GONE, page.getView().findViewById(R.id.beauty_item_seekbar).getVisibility());
    }
}
