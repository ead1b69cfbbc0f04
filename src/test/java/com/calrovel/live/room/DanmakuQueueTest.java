/*
 * Robolectric test of DanmuAnimView's lanes: danmaku queued on lane 2 play one after another, and
 * a lucky win shown on lane 1 is reported as a gift line and opens its room on tap. The showing
 * and shown helpers read a lane's content view, and shown records every content view added while
 * the main looper is idled.
 */
package com.calrovel.live.room;

import static com.galmeto.base.GalmetoDriver.caller;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.room.view.DanmuAnimView;
import com.calrovel.live.view.danmu.DanmuBase.DanmuOnClick;
import com.galmeto.base.bean.live.LiveModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DanmakuQueueTest {

    private static DanmakuEntity danmaku(String who, String msg) {
        DanmakuEntity entity = new DanmakuEntity();
        entity.setNickName(who);
        entity.setMsg(msg);
        return entity;
    }

    /** What a lane shows now (null when it is empty). */
    private static String showing(DanmuAnimView view, int lane) {
        // A lane is a child of the view by index; a lane with no content view returns null, which
        // shows up in the recorded list.
        TextView content = ((ViewGroup) view.getChildAt(lane)).findViewById(com.hipi.vm.R.id.content);
        return content == null ? null : content.getText().toString();
    }

    /** The danmaku a lane puts on screen, in turn, while they run for the time given. */
    private static List<String> shown(DanmuAnimView view, int lane, int seconds) {
        // The list holds what the lane shows at the start, each content view added while the
        // looper runs, and what it shows at the end, e.g. [first, mine, second, null] once
        // everything has finished.
        List<String> seen = new ArrayList<>();
        seen.add(showing(view, lane));
        ((ViewGroup) view.getChildAt(lane)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                seen.add(((TextView) child.findViewById(com.hipi.vm.R.id.content)).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Idling the main looper for the given seconds lets the lane's timed posts run, so all
        // queued danmaku play inside this call.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        seen.add(showing(view, lane));
        return seen;
    }

    @Test
    public void danmakuShowOneAtATimeInOrderAndTheUsersOwnGoesFirst() {
        FragmentActivity room = caller();
        // Built directly on the caller activity with no attribute set; initDanmu gives it the tap
        // callbacks that the last check records.
        DanmuAnimView danmu = new DanmuAnimView(room, null);
        List<String> taps = new ArrayList<>();
        danmu.initDanmu(new DanmuOnClick() {
            @Override
            public void onDanmuOnClick(LiveModel model) {
                taps.add("room " + model.getAvRoomId());
            }

            @Override
            public void danmuBuyVip() {
                taps.add("vip");
            }
        });
        List<GiftInfoMsgModel> lines = new ArrayList<>();
        danmu.setOnDanmuNotifyListener(lines::add);

        danmu.addQuanzhanDanmu(false, danmaku("Lan", "first"));
        danmu.addQuanzhanDanmu(false, danmaku("Mo", "second"));
        // The last argument set to true puts this one ahead of the queue: first is already
        // showing, so mine plays before second even though second was queued earlier.
        danmu.addQuanzhanDanmu(true, danmaku("Kai", "mine"));
        // Forty seconds is enough for all three to play, and the last entry null shows the lane
        // ends empty.
        assertEquals("[first, mine, second, null]", shown(danmu, 2, 40).toString());

        // a lucky win plays in its own lane, becomes a gift line, and a tap goes to its room
        AllWorldModel win = new AllWorldModel();
        win.setType(2);
        win.setNickname("Yu");
        win.setReal_uid("1004");
        AllWorldModel.ContentsBean contents = new AllWorldModel.ContentsBean();
        contents.setGrab("Little star");
        contents.setMutil("500");
        contents.setAnchor("Lan");
        contents.setAuid(1001);
        win.setContents(contents);
        danmu.addTopDanmu(false, win);
        // The lucky win plays at once on lane 1, with its text built from the gift and the
        // multiple.
        assertEquals("送出 Little star 中得 500 倍大奖", showing(danmu, 1));
        assertEquals("Yu", lines.get(0).getSenderName());
        assertEquals("500", lines.get(0).getMultiple());
        // Tapping lane 1 reports the room of the anchor uid set on the win, 1001.
        danmu.getChildAt(1).performClick();
        assertEquals("[room 1001]", taps.toString());
    }
}
