/*
 * Opens the gift wall of user 1001 as user 1003 and compares it with the list the repository
 * returns at the same moment. Other tests may send gifts to 1001, so no count is fixed. The number
 * of rows must equal gifts.size(), and the first two rows must show "x" plus the num of the first
 * two entries, in the server's order.
 */
package com.galmeto.base.activity;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.layOut;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.next;
import static com.galmeto.base.GalmetoDriver.value;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.galmeto.base.bean.GiftWallModel;
import com.galmeto.base.service.FollowFansReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import java.util.List;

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
        // the wall as the server has it now (gift tests run before may have added to Lan's)
        List<GiftWallModel> gifts = value(ReposityManager.getInstance().getReposity(FollowFansReposity.class).getGiftWallList("1001", 1)).data;
        // Waiting for the exact size ensures the adapter holds the whole first page before any
        // rows are read.
        waitFor(() -> grid.getAdapter().getItemCount() == gifts.size());
        layOut(wall);
        // The first row's name is fixed as Rose, which the test expects to stay the most received
        // gift.
        assertEquals("Rose", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("x" + gifts.get(0).getNum(), ((TextView) grid.getChildAt(0).findViewById(R.id.tv_gift_num)).getText().toString());
        // Counts are shown as "x" followed by the number, so 5 becomes "x5".
        assertEquals("x" + gifts.get(1).getNum(), ((TextView) grid.getChildAt(1).findViewById(R.id.tv_gift_num)).getText().toString());
    }
}
