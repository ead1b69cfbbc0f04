package com.calrovel.live;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.tab.TabHotFragemnt;
import com.calrovel.live.room.ViewerLiveActivity;
import com.calrovel.live.room.fragment.ViewerRoomLiveFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.MineReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/** What the live room's tests read off the room and the server. */
final class LiveRoomDriver {

    private LiveRoomDriver() {
    }

    /** Logs Kai in and taps Lan's room in the hot tab: the room screen with its fragment shown. */
    static ViewerRoomLiveFragment openLansRoom() {
        return openRoom(0);
    }

    /** Logs Kai in and taps the hot tab's room in that row (0 Lan's, 2 Yu's): the room screen with its fragment shown. */
    static ViewerRoomLiveFragment openRoom(int row) {
        return openRoom("kai", "kai-1003", row);
    }

    /** Logs Kai in and taps Mo's room in the hot tab, locked with 6688. */
    static ViewerRoomLiveFragment openMosRoom() {
        return openRoom("kai", "kai-1003", 1, "6688");
    }

    static ViewerRoomLiveFragment openRoom(String account, String password, int row) {
        return openRoom(account, password, row, null);
    }

    /** Logs the user in and taps the hot tab's room in that row, typing its password (when locked). */
    private static ViewerRoomLiveFragment openRoom(String account, String password, int row, String secret) {
        AppDriver.typeLogin(AppDriver.launch(), account, password);
        TabHotFragemnt hot = hotTab(AppDriver.next(TabMenuActivity.class));
        RecyclerView head = hot.requireView().findViewById(R.id.headRecycler);
        AppDriver.waitFor(() -> head.getChildCount() == 3);
        head.getChildAt(row).performClick();
        if (secret != null) unlock(hot, secret);
        ViewerLiveActivity viewer = AppDriver.next(ViewerLiveActivity.class);
        AppDriver.waitFor(() -> viewer.getRoomFragment() != null && viewer.getRoomFragment().getView() != null
                && viewer.getRoomFragment().roomInfoModel != null);
        return viewer.getRoomFragment();
    }

    /** The home tab's hot list, once it is there. */
    static TabHotFragemnt hotTab(TabMenuActivity tabs) {
        Fragment recommend = tabs.getSupportFragmentManager().findFragmentByTag("tab1");
        AppDriver.waitFor(() -> recommend.getChildFragmentManager().getFragments().size() > 0);
        return (TabHotFragemnt) recommend.getChildFragmentManager().getFragments().get(0);
    }

    /** Types the locked room's password into the list's dialog. */
    static void unlock(Fragment list, String secret) {
        AppDriver.waitFor(() -> list.getChildFragmentManager().findFragmentByTag("dialog") != null
                && list.getChildFragmentManager().findFragmentByTag("dialog").getView() != null);
        View dialog = list.getChildFragmentManager().findFragmentByTag("dialog").requireView();
        ((android.widget.EditText) dialog.findViewById(R.id.secret_pwd)).setText(secret);
        dialog.findViewById(R.id.btnConfirm).performClick();
    }

    /** The call's answer, once it comes; a failed call fails the test. */
    static <T> T value(Observable<T> call) {
        List<T> got = new ArrayList<>();
        List<Throwable> failed = new ArrayList<>();
        call.subscribe(got::add, failed::add);
        AppDriver.waitFor(() -> !got.isEmpty() || !failed.isEmpty());
        assertTrue(failed.toString(), failed.isEmpty());
        return got.get(0);
    }

    /** Kai's (1003) coins on the server. */
    static int coins() {
        return Integer.parseInt(value(ReposityManager.getInstance().getReposity(MineReposity.class)
                .getUserInfo(1003, UserInfoManager.INSTANCE.getLoginInfo().getToken())).data.getCoin());
    }

    /** The fragment of that class in the room, its activity or its children, once resumed. */
    static <T extends Fragment> T shown(ViewerRoomLiveFragment room, Class<T> type) {
        AppDriver.waitFor(() -> find(room, type) != null && find(room, type).isResumed());
        return find(room, type);
    }

    static <T extends Fragment> T find(ViewerRoomLiveFragment room, Class<T> type) {
        return find(room.requireActivity().getSupportFragmentManager(), type);
    }

    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts the room's chat line shows. */
    static String chat(Fragment room) {
        return texts(laidOut(room.requireView().findViewById(R.id.chatLineList)));
    }

    /** The view laid out as on a 480 px wide screen. */
    static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        return view;
    }

    /**
     * Taps the view where the room (laid out at 480 px) shows it: the view drawn on top at its
     * centre must be that view, and the touch goes in through the room's root.
     */
    static void tapOnScreen(View room, View target) {
        Rect at = onScreen(room, target);
        assertSame(target, topAt(room, at.centerX(), at.centerY()));
        tapAt(room, at);
    }

    /** Where the room, laid out at 480 px, shows the view, in the room's coordinates. */
    static Rect onScreen(View room, View target) {
        laidOut(room);
        Rect at = new Rect(0, 0, target.getWidth(), target.getHeight());
        ((ViewGroup) room).offsetDescendantRectToMyCoords(target, at);
        return at;
    }

    /** A finger down and up on the centre of at, in through the room's root. */
    static void tapAt(View room, Rect at) {
        long now = SystemClock.uptimeMillis();
        room.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        room.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
    }

    /** The deepest shown view at (x, y) of the view's own coordinates, the last drawn child first. */
    private static View topAt(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int px = x + group.getScrollX();
            int py = y + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && px >= child.getLeft() && px < child.getRight()
                        && py >= child.getTop() && py < child.getBottom()) {
                    return topAt(child, px - child.getLeft(), py - child.getTop());
                }
            }
        }
        return view;
    }

    /** The visible texts in the view, each followed by '|'. */
    static String texts(View view) {
        StringBuilder into = new StringBuilder();
        texts(view, into);
        return into.toString();
    }

    private static void texts(View view, StringBuilder into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) into.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
