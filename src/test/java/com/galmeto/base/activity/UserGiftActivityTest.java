package com.galmeto.base.activity;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.layOut;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.next;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserGiftActivityTest {

    @Test
    public void theGiftWallShowsTheUsersGiftsMostReceivedFirst() throws Exception {
        logIn("kai", "kai-1003");
        UserGiftActivity.Companion.startUserGift(caller(), "1001");
        UserGiftActivity wall = next(UserGiftActivity.class);
        assertEquals("礼物墙", wall.getTitle().toString());
        RecyclerView grid = wall.findViewById(R.id.recyclerGiftWall);
        waitFor(() -> grid.getAdapter().getItemCount() >= 2);
        layOut(wall);
        assertEquals("Rose", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("x99", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_gift_num)).getText().toString());
        // the voice room's gift tests may send Lan more Rockets; the order is what counts
        assertEquals("Rocket", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_gift_name)).getText().toString());
    }
}
