/*
 * Robolectric tests build an eight-seat MicView in a plain activity, then check its seat views and
 * data after calls made the way the room makes them. setUp seats a user at index 0, puts
 * placeholders with uid 0 at indices 1 to 6 and uid -1 at index 7, and records every seat tap in
 * taps. name() runs a fixed 480×800 layout pass before it reads a seat's name text, so some tests
 * call it only to lay the view out. The tests check seat changes, the isFull() flag, emoji timing
 * on the main looper, and a PK's title, score and MVP marker.
 */
package com.quararen.living.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quararen.base.been.UserInfo;
import com.quararen.base.been.im.EmojiItemMsg;
import com.quararen.base.been.room.PkInfoBean;
import com.quararen.living.pk.PkManager;
import com.quararen.living.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The seats of a voice room: taking, changing and leaving a seat as the room's messages say. */
@RunWith(RobolectricTestRunner.class)
public class MicViewTest {
    private Activity activity;
    private MicView mics;
    /**
     * Each seat tap is stored as {the seat's UserInfo, its position}; only the first test reads
     * it.
     */
    private final List<Object[]> taps = new ArrayList<>();

    /**
     * The seat number is stored as the type, and callers subtract 1 to get the list index, so type
     * 3 lands at index 2.
     */
    private static UserInfo user(int uid, String nickname, int seat) {
        UserInfo u = new UserInfo();
        u.setUid(uid);
        u.setNickname(nickname);
        u.setType(seat);
        return u;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        mics = new MicView(activity);
        mics.setId(R.id.mic_rv);
        activity.setContentView(mics);
        ArrayList<UserInfo> seats = new ArrayList<>();
        seats.add(user(1001, "Lan", 1));
        for (int i = 2; i <= 7; i++) seats.add(user(0, "虚位以待", i));
        // The last seat holds uid -1, and the seat-button test expects it not to count as a free
        // seat.
        seats.add(user(-1, "", 8));
        mics.setData(seats);
        mics.setMicClickListener((view, userInfo, position) -> taps.add(new Object[]{userInfo, position}));
    }

    private String name(int seat) {
        // The view is measured and laid out before each read, then the name text is found in the
        // grandparent of the seat's mic view.
        mics.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mics.layout(0, 0, 480, 800);
        return ((TextView) ((View) mics.getMicView(seat).getParent().getParent()).findViewById(R.id.mic_name_tv)).getText().toString();
    }

    @Test
    public void aUserTakesASeatMovesAndLeavesAndTheSeatsShowIt() {
        UserInfo mo = user(1002, "Mo", 3);
        // UP_TO_MIC as the room applies it: off any seat held, onto seat type - 1
        mics.removeUser(mo);
        mics.updateMic(mo.getType() - 1, mo);
        assertEquals("Mo", name(2));
        // Lan at index 0 and Mo at index 2 are expected to give two entries.
        assertEquals(2, mics.getMicList().size());

        UserInfo moved = user(1002, "Mo", 6);
        // Status 2 is expected to show the mute icon on the new seat, index 5 (type 6 minus 1).
        moved.setStatus(2);
        // removeUser runs before updateMic, so index 2 is emptied before index 5 is filled, and
        // the next asserts check both seats.
        mics.removeUser(moved);
        mics.updateMic(moved.getType() - 1, moved);
        assertEquals("虚位以待", name(2));
        assertEquals("Mo", name(5));
        assertEquals(View.VISIBLE, ((View) mics.getMicView(5).getParent()).findViewById(R.id.mic_mute_iv).getVisibility());

        // a muted seat stays muted when its user leaves
        mics.removeUser(moved);
        assertEquals("虚位以待", name(5));
        assertEquals(2, mics.getData().get(5).getStatus());
        // Only Lan is left seated.
        assertEquals(1, mics.getMicList().size());

        ((View) mics.getMicView(7).getParent().getParent()).performClick();
        // Tapping the seat's grandparent view must hand the listener the same UserInfo instance
        // held at index 7, with position 7.
        assertSame(mics.getData().get(7), taps.get(0)[0]);
        assertEquals(7, taps.get(0)[1]);
    }

    @Test
    public void theSeatButtonTakesASeatOnlyWhileOneIsFreeAndALockedSeatIsNotFree() {
        // Six uid-0 seats are open at the start, and isFull() is expected to be true.
        assertTrue(mics.isFull());
        // Types 2 to 7 go to indices 1 to 6, so every uid-0 placeholder is taken and isFull()
        // should turn false, although index 7 still holds uid -1.
        for (int seat = 2; seat <= 7; seat++) mics.updateMic(seat - 1, user(1000 + seat, "U" + seat, seat));
        assertFalse(mics.isFull());
        // Freeing index 3 (type 4) is expected to make isFull() true again.
        mics.removeUser(user(1004, "U4", 4));
        assertTrue(mics.isFull());
    }

    @Test
    public void anEmojiRightAfterADiceOnTheSameSeatShowsItsFullTime() {
        // A layout pass runs first, so seat 0 has been laid out before any emoji is shown.
        name(0);
        EmojiItemMsg.EmojiBean dice = new EmojiItemMsg.EmojiBean();
        dice.setEmoji_id(1);
        dice.setEmoji_result(3);
        mics.showEmoji(0, dice);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);   // the dice's face shows
        EmojiItemMsg.EmojiBean smile = new EmojiItemMsg.EmojiBean();
        smile.setEmoji_id(2);
        mics.showEmoji(0, smile);
        // Two seconds after the smile starts, it must still be visible, so nothing left pending
        // from the dice may hide it early.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View emoji = ((View) mics.getMicView(0).getParent()).findViewById(R.id.mic_emoji_iv);
        assertEquals(View.VISIBLE, emoji.getVisibility());
    }

    @Test
    public void aPkShowsItsScoreThenItsResultAndMarksTheMvpsSeat() {
        PkManager pk = new PkManager();
        // The manager attaches to the MicView's parent, which is the activity's content frame
        // after setContentView.
        pk.attach(activity, (android.view.ViewGroup) mics.getParent());
        PkInfoBean info = new PkInfoBean();
        info.setRed_amount(30);
        info.setBlue_amount(50);
        pk.startPk(info);
        View row = mics.findViewById(R.id.mic_pk_title_tv);
        assertEquals("PK中", ((TextView) row).getText().toString());
        assertEquals("红 30 : 50 蓝", ((TextView) mics.findViewById(R.id.mic_pk_score_tv)).getText().toString());

        // The MVP is set on the class, not on pk, and uid 1001 is Lan at index 0, whose seat must
        // then show the MVP icon.
        PkManager.setMvpUid(1001);
        pk.startPunish(info);
        // Blue holds the higher amount (50 against red's 30), so the title names blue while the
        // punishment runs.
        assertEquals("蓝方胜利 惩罚中", ((TextView) row).getText().toString());
        name(0);
        assertEquals(View.VISIBLE, ((View) mics.getMicView(0).getParent()).findViewById(R.id.mic_mvp_iv).getVisibility());

        // resetPk is expected to hide the title row's parent and clear the MVP icon from seat 0.
        pk.resetPk();
        name(0);
        assertEquals(View.GONE, ((View) row.getParent()).getVisibility());
        assertEquals(View.GONE, ((View) mics.getMicView(0).getParent()).findViewById(R.id.mic_mvp_iv).getVisibility());
    }
}
