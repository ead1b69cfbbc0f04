/*
 * Checks that the SVGA entrance player shows queued VIP entrances one after another and that
 * clearing the queue drops the rest. Three entrance JSON payloads are loaded at once,
 * Robolectric's paused main looper is advanced so the first entry's display time runs out, and the
 * shared text view is read after each step. clearList then hides the view, and a further long idle
 * shows that nothing queued comes back.
 */
package com.calrovel.live.room;

import static com.galmeto.base.GalmetoDriver.caller;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.R;
import com.calrovel.live.fragment.SVGAEntrancePlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntranceQueueTest {

    @Test
    public void vipEntrancesPlayOneAtATimeInTheOrderTheyCame() {
        FragmentActivity activity = caller();
        SVGAEntrancePlayer player = new SVGAEntrancePlayer();
        // commitNow attaches the fragment synchronously, so requireView on the next line already
        // has a view to search.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, player).commitNow();
        TextView name = player.requireView().findViewById(R.id.svgaEntranceText);

        player.loadAnimation("{\"nickname\":\"Kai\",\"whichEffect\":1}", 0);
        player.loadAnimation("{\"nickname\":\"Yu\",\"whichEffect\":2}", 3);
        player.loadAnimation("{\"nickname\":\"Mo\",\"whichEffect\":1}", 0);
        // Only the first of the three loads is shown right away; the other two wait behind it in
        // the order they were loaded.
        assertEquals("Kai 进入直播间", name.getText().toString());

        // Advancing the main looper by 3000 ms lets the first entry's delayed work run, which
        // brings up the second load, not the third.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("Yu 进入直播间", name.getText().toString());
        // The second load carried effect 2 and 3 as its second argument, and the test expects its
        // name drawn in the gift_selected color.
        assertEquals(ContextCompat.getColor(activity, R.color.gift_selected), name.getCurrentTextColor());   // a good number

        player.clearList();   // leaving the room drops Mo's
        assertEquals(View.GONE, name.getVisibility());
        // The 6000 ms idle is long enough for two more 3000 ms turns, so a view still GONE
        // afterwards shows Mo's entry was dropped, not just delayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(View.GONE, name.getVisibility());
    }
}
