/*
 * Robolectric tests that log a seeded user in, open the voice tab's ranking button and read the
 * charm page's top three places. After the tap, the tests look up the RankingListControlFragment
 * inside the transparent host screen and take its first child page. They then switch between the
 * day, week and month tabs. After each switch they poll until the three places show the expected
 * names and scores, because each ranking loads asynchronously. setUp resets every test to a
 * signed-out start.
 */
package com.calrovel.live;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.rank.RankingListControlFragment;
import com.calrovel.live.outroom.tab.TabAudioFragemnt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startSignedOut();
    }

    /**
     * Joins each place as "name score;" in rank order. An empty place adds " ;" because both of
     * its views are blank, so a day with two scorers ends in "; ;".
     */
    private static String podium(View page) {
        StringBuilder s = new StringBuilder();
        // Each row pairs the name view and the score view of one place, ranked first to third.
        int[][] ids = {{R.id.tvAudioRankName1, R.id.tvScore1}, {R.id.tvAudioRankName2, R.id.tvScore2},
                {R.id.tvAudioRankName3, R.id.tvScore3}};
        for (int[] id : ids) {
            s.append(((TextView) page.findViewById(id[0])).getText()).append(' ')
                    .append(((TextView) page.findViewById(id[1])).getText()).append(';');
        }
        return s.toString();
    }

    @Test
    public void voiceTabRankButtonShowsTheCharmListByDayWeekAndMonth() throws Exception {
        AppDriver.typeLogin(AppDriver.launch(), "lan", "lan-1001");
        TabMenuActivity tabs = AppDriver.next(TabMenuActivity.class);
        tabs.showTab(2);
        // The voice tab is found by the tag "tab2", after showTab(2) has put it on screen.
        TabAudioFragemnt voice = (TabAudioFragemnt) tabs.getSupportFragmentManager().findFragmentByTag("tab2");
        voice.requireView().findViewById(R.id.imageView2).performClick();
        FragmentTransparentActivtiy host = AppDriver.next(FragmentTransparentActivtiy.class);
        // The loop keeps the last ranking control among the host's fragments. If there is none,
        // control stays null and the next lookup throws.
        RankingListControlFragment control = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankingListControlFragment) control = (RankingListControlFragment) f;
        }
        // page 0 is the charm list (posi 1), asked for by day first: only two users scored today
        View charm = control.getChildFragmentManager().getFragments().get(0).requireView();
        // The polling is needed because the day ranking arrives after the page shows. Only two
        // users have a score today, so the third place stays empty.
        AppDriver.waitFor(() -> podium(charm).equals("Lan 魅力值：520;Mo 魅力值：90; ;"));
        AppDriver.screenshot(host, "FragmentTransparentActivtiy-rank");

        // Switching to week loads a different order and adds a third scorer.
        TextView week = charm.findViewById(R.id.tvTabWeek);
        week.performClick();
        AppDriver.waitFor(() -> podium(charm).equals("Mo 魅力值：4100;Lan 魅力值：3300;Yu 魅力值：60;"));
        // The underline follows the chosen tab: week's line shows and today's is hidden.
        assertEquals(View.VISIBLE, charm.findViewById(R.id.lineWeek).getVisibility());
        assertEquals(View.GONE, charm.findViewById(R.id.lineToday).getVisibility());

        charm.findViewById(R.id.tvTabMonth).performClick();
        AppDriver.waitFor(() -> podium(charm).equals("Lan 魅力值：12800;Mo 魅力值：9000;Yu 魅力值：700;"));
    }

    @Test
    public void aDayWithTwoScorersAfterTheWeekLeavesTheThirdPlaceEmpty() throws Exception {
        AppDriver.typeLogin(AppDriver.launch(), "lan", "lan-1001");
        TabMenuActivity tabs = AppDriver.next(TabMenuActivity.class);
        tabs.showTab(2);
        ((TabAudioFragemnt) tabs.getSupportFragmentManager().findFragmentByTag("tab2")).requireView().findViewById(R.id.imageView2).performClick();
        FragmentTransparentActivtiy host = AppDriver.next(FragmentTransparentActivtiy.class);
        // findFirst().get() throws NoSuchElementException if the host holds no ranking control.
        Fragment control = host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RankingListControlFragment).findFirst().get();
        View charm = control.getChildFragmentManager().getFragments().get(0).requireView();
        AppDriver.waitFor(() -> podium(charm).equals("Lan 魅力值：520;Mo 魅力值：90; ;"));
        charm.findViewById(R.id.tvTabWeek).performClick();
        AppDriver.waitFor(() -> podium(charm).equals("Mo 魅力值：4100;Lan 魅力值：3300;Yu 魅力值：60;"));
        charm.findViewById(R.id.tvTabDay).performClick();
        AppDriver.waitFor(() -> podium(charm).equals("Lan 魅力值：520;Mo 魅力值：90; ;"));
    }
}
