/*
 * Checks the PK panel as seen by a viewer entering room 1001 mid-PK. The fragment is told to load
 * the entry data and given the two sides before it is attached, then loads the current scores from
 * the server; after that the test feeds it a timer value, a progress message and a punishment
 * message, the last two parsed from JSON in the shape the room receives. Each step is checked on
 * the rendered texts and the progress bar.
 */
package com.calrovel.live.room;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.R;
import com.calrovel.live.room.pk.PKControlFragment;
import com.galmeto.base.bean.pk.PKProgressBean;
import com.galmeto.base.bean.pk.PKPunishBean;
import com.galmeto.base.helper.UserInfoManager;
import com.quararen.json.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PKControlTest {

    /**
     * Reads the text of the TextView with that id under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aViewerComingInSeesThePkThenItsProgressAndThePunishmentWithThisRoomsRank() throws Exception {
        UserInfoManager.INSTANCE.logout();
        logIn("kai", "kai-1003");
        FragmentActivity activity = caller();
        PKControlFragment pk = new PKControlFragment();
        // as BaseRoomLiveFragment.showPKControlFragment in Lan's room (1001), Mo (1002) the other side
        pk.requestPKEnterRoomData();
        // Room 1001 is passed as the home side and 1002 as the other side, matching the suid and
        // ruid in the messages below.
        pk.setData(0, false, "1001", null, 0, 0, 0, 0, "1002");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pk).commitNow();
        View root = pk.requireView();
        // The entry data arrives asynchronously, so the home score is awaited before the other
        // texts are read.
        waitFor(() -> text(root, R.id.pkHomeScore).equals("120"));   // the seed's PK: Lan 120, Mo 80
        assertEquals("80", text(root, R.id.pkOtherScore));
        assertEquals("最低贡献 100", text(root, R.id.pkMin));

        pk.setPKTime(95);
        // 95 seconds are shown as minutes and seconds, 01:35.
        assertEquals("PK 01:35", text(root, R.id.pkTime));
        // suid 1001 is the home room and ruid 1002 the other, so sScore 300 goes to the home side
        // and rScore 100 to the other.
        pk.setPkProgressData(JsonUtil.fromJson("{\"msg\":{\"ruid\":\"1002\",\"suid\":\"1001\",\"rScore\":100,\"sScore\":300}}", PKProgressBean.class));
        assertEquals("300", text(root, R.id.pkHomeScore));
        assertEquals("100", text(root, R.id.pkOtherScore));
        // The progress is the home share of the total: 300 of 400 gives 75.
        assertEquals(75, ((ProgressBar) root.findViewById(R.id.pkProgress)).getProgress());
        // The punishment line stays hidden until punishment data arrives.
        assertEquals(View.GONE, root.findViewById(R.id.pkPunish).getVisibility());

        pk.setPKPunishData(JsonUtil.fromJson("{\"msg\":{\"result\":{\"suid\":\"1001\",\"ruid\":\"1002\",\"sMatchRank\":2,\"rMatchRank\":7}}}", PKPunishBean.class));
        // The line uses sMatchRank 2, the rank tied to suid 1001, not rMatchRank 7.
        assertEquals("惩罚时间 胜 · 排名 2", text(root, R.id.pkPunish));
    }
}
