/*
 * Starts FragmentTransparentActivtiy with extras that name GuardianRankingFragment and carry the
 * anchor id, and waits for two guard rows. It then lays the activity out so the rows exist as
 * child views, and checks the title and each row's rank, name and contribution in order.
 */
package com.galmeto.base.fragment.guard;

import static com.galmeto.base.GalmetoDriver.layOut;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuardianRankingControlFragmentTest {

    @Test
    public void theGuardianRankingListsTheAnchorsGuardsByContribution() throws Exception {
        logIn("kai", "kai-1003");
        // The extras name the fragment to host and carry 1001, the anchor whose guards are listed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTransparentActivtiy.class)
                .putExtra("FRAGMENTNAME", "GuardianRankingFragment").putExtra("fragmentData", "1001");
        FragmentTransparentActivtiy host = Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup().get();
        RecyclerView rows = host.findViewById(R.id.commonRecycler);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Rows only become children of the RecyclerView after a layout pass, so getChildAt would
        // return null before this.
        layOut(host);
        assertEquals("守护榜", ((TextView) host.findViewById(R.id.tvTitle)).getText().toString());
        View first = rows.getChildAt(0);
        View second = rows.getChildAt(1);
        // Rank follows contribution: 13140 comes first and 5200 second.
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("Kai", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("贡献 13140", ((TextView) first.findViewById(R.id.tv_contribution)).getText().toString());
        assertEquals("2", ((TextView) second.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("Yu", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("贡献 5200", ((TextView) second.findViewById(R.id.tv_contribution)).getText().toString());
    }
}
