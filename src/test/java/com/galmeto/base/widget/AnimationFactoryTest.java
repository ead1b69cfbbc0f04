/*
 * Feeds gift animations to AnimationFactory over two fake slots and checks where each one lands. A
 * gift goes to a free slot, to the slot already playing the same sender's gift, or to a waiting
 * queue that merges repeats until a slot frees. Slot records every gift it gets and turns busy on
 * arrival, and only the test sets it free again. Each step idles the main looper for 100 ms so the
 * factory's posted work runs.
 */
package com.galmeto.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmeto.base.IgiftView;
import com.galmeto.base.bean.GiftAnimationModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnimationFactoryTest {

    /** A gift slot as a room has them: busy while it plays, playing the last gift it got. */
    static class Slot implements IgiftView {
        /**
         * Set on every arrival and cleared only by the test, so a slot never frees itself.
         */
        boolean busy;
        final List<GiftAnimationModel> got = new ArrayList<>();

        @Override
        public boolean isBusy() {
            return busy;
        }

        @Override
        public boolean isShowAnima(GiftAnimationModel m) {
            // Only the last gift received counts as playing, and a gift matches when both its
            // sender uid and its gift id agree.
            GiftAnimationModel playing = got.isEmpty() ? null : got.get(got.size() - 1);
            return playing != null && playing.getUid().equals(m.getUid()) && playing.getId().equals(m.getId());
        }

        @Override
        public void onNewAnimaArrive(GiftAnimationModel m) {
            got.add(m);
            busy = true;
        }

        @Override
        public void clear() {
            got.clear();
        }
    }

    /**
     * Every gift has otherUserId 1001, and mutil is stored as a string.
     */
    private static GiftAnimationModel gift(String uid, String id, int amount, String mutil) {
        GiftAnimationModel m = new GiftAnimationModel();
        m.setUid(uid);
        m.setOtherUserId("1001");
        m.setId(id);
        m.setName("gift" + id);
        m.setGiftAmount(amount);
        m.getData().setMutil(mutil);
        return m;
    }

    @Test
    public void aGiftGoesToTheSlotPlayingItOrWaitsMergedUntilASlotIsFree() {
        Slot first = new Slot();
        Slot second = new Slot();
        List<IgiftView> slots = new ArrayList<>();
        slots.add(first);
        slots.add(second);
        AnimationFactory factory = new AnimationFactory(slots);

        // Two different gifts arriving while both slots are free go one to each slot.
        factory.onNewAnimaArrive(gift("1003", "11", 1, "1"));
        factory.onNewAnimaArrive(gift("1004", "12", 1, "1"));
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, first.got.size());
        assertEquals(1, second.got.size());

        // the same gift again joins the slot already playing it
        factory.onNewAnimaArrive(gift("1003", "11", 5, "1"));
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, first.got.size());

        // a third gift finds both slots busy: it waits, and a repeat of it is merged into it
        factory.onNewAnimaArrive(gift("1002", "13", 2, "3"));
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        factory.onNewAnimaArrive(gift("1002", "13", 4, "2"));
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, second.got.size());

        // Freeing the second slot lets the factory hand it the waiting gift on the next looper
        // pass.
        second.busy = false;
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        GiftAnimationModel merged = second.got.get(1);
        assertEquals("13", merged.getId());
        // Amounts add, 2 + 4 = 6, and the mutil values add as numbers, 3 + 2 = 5.
        assertEquals(6, merged.getGiftAmount());
        assertEquals("5", merged.getData().getMutil());
        // Receiving the merged gift makes the slot busy again.
        assertTrue(second.busy);
    }
}
