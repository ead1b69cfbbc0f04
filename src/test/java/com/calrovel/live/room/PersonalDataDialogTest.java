/*
 * Checks a viewer's card as the anchor lan of room 1001 opens it on kai (1003): the card loads
 * kai's data from the server, and its follow, mute and @ buttons act on the server and on the room
 * through the listeners the test records. The server's follow flag and the room's list of type 2
 * are read before and after each click, and each toggle is clicked twice so the shared server ends
 * as it began. The @ button closes the card and hands kai's model to atSomeone.
 */
package com.calrovel.live.room;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.value;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.R;
import com.calrovel.live.room.dialog.PersonalDataFragmentDailog;
import com.galmeto.base.bean.ManageUserModel;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.FollowFansReposity;
import com.galmeto.base.service.MineReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataDialogTest {

    /**
     * Fetches user 1003's home page info fresh on each call, so follow state and fan count are
     * read after every change.
     */
    private static UserInfoModel kai() {
        return value(ReposityManager.getInstance().getReposity(FollowFansReposity.class).getHomePageInfo("1001", "1003", "1")).data;
    }

    /**
     * Lists room 1001's managed users of type 2 and reports whether uid 1003 is among them; the
     * test reads this list as the mute list.
     */
    private static boolean kaiMuted() {
        for (ManageUserModel m : value(ReposityManager.getInstance().getReposity(MineReposity.class).roomManageList("1001", 2)).data) {
            if (m.getUid() == 1003) return true;
        }
        return false;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theAnchorOpensAViewersCardWithTheServersDataAndFollowsMutesAndAtsThem() throws Exception {
        UserInfoManager.INSTANCE.logout();
        logIn("lan", "lan-1001");
        // Baselines let the test pass whatever state the shared server is in.
        UserInfoModel before = kai();
        boolean mutedBefore = kaiMuted();

        FragmentActivity room = caller();
        List<String> heard = new ArrayList<>();
        List<UinfoModel> at = new ArrayList<>();
        PersonalDataFragmentDailog card = new PersonalDataFragmentDailog();
        // as BaseRoomLiveFragment.showPersonalInfo: Lan, the anchor of room 1001, opens Kai's card
        card.show(room.getSupportFragmentManager());
        card.setOnDialogNoSpeekListener(new PersonalDataFragmentDailog.PersonalClickMoreNOSpeek() {
            @Override
            public void atSomeone(UinfoModel model) {
                at.add(model);
            }

            @Override
            public void showPrivate(UinfoModel model) {
            }

            @Override
            public void addSenderGift(String uid, String name) {
            }

            @Override
            public void setNoSpeek(String isBoo) {
                heard.add("noSpeek " + isBoo);
            }

            @Override
            public void removeMember(String accountId) {
            }

            @Override
            public void addFollowListener() {
            }

            @Override
            public void addCancelListener() {
            }
        });
        card.showInfo("1003", "1001", false);
        card.setRoomId("1001");
        card.setAtSomeoneListern(() -> heard.add("at"));
        waitFor(() -> card.getView() != null && text(card.getView(), R.id.tvCardName).equals("Kai"));
        View view = card.requireView();
        assertEquals("Lv.20", text(view, R.id.tvCardLevel));
        assertEquals("ID:1003", text(view, R.id.tvCardId));
        assertEquals("粉丝：" + before.getFans_num() + "　关注：" + before.getFollow_num(), text(view, R.id.tvCardFans));
        // The expected label follows the server's is_follow: 1 gives the followed text, anything
        // else the follow prompt.
        String followText = before.getIs_follow() == 1 ? "已关注" : "+关注";
        assertEquals(followText, text(view, R.id.btnCardFollow));

        // follow (or unfollow): the server's answer, reloaded, turns the button
        view.findViewById(R.id.btnCardFollow).performClick();
        // The label changes only once the server's answer has been reloaded, so waiting on it
        // orders the server checks after the follow.
        waitFor(() -> !text(view, R.id.btnCardFollow).equals(followText));
        // is_follow flips between 0 and 1, so 1 minus the old value is the new one.
        assertEquals(1 - before.getIs_follow(), kai().getIs_follow());
        // Only the fan count is re-read from the server; kai's follow count must stay at its
        // baseline.
        assertEquals("粉丝：" + kai().getFans_num() + "　关注：" + before.getFollow_num(), text(view, R.id.tvCardFans));

        // the anchor's row: mute goes to the room's mute list and to the room
        waitFor(() -> view.findViewById(R.id.llCardManage).getVisibility() == View.VISIBLE);
        assertEquals(mutedBefore ? "解除禁言" : "禁言", text(view, R.id.btnCardNoSpeak));
        view.findViewById(R.id.btnCardNoSpeak).performClick();
        waitFor(() -> !heard.isEmpty());
        // setNoSpeek receives "1" when muting and "0" when unmuting.
        assertEquals("noSpeek " + (mutedBefore ? "0" : "1"), heard.get(0));
        assertEquals(!mutedBefore, kaiMuted());

        // both again put the server back as it was (the other tests share it)
        view.findViewById(R.id.btnCardFollow).performClick();
        waitFor(() -> text(view, R.id.btnCardFollow).equals(followText));
        view.findViewById(R.id.btnCardNoSpeak).performClick();
        // The second setNoSpeek report marks the mute toggle back as done before the server is
        // checked.
        waitFor(() -> heard.size() == 2);
        assertEquals(before.getIs_follow(), kai().getIs_follow());
        assertEquals(mutedBefore, kaiMuted());

        // @ closes the card and hands Kai to the room's input
        view.findViewById(R.id.btnCardAt).performClick();
        waitFor(() -> !card.isAdded());
        // atSomeone receives kai's model with show id 1003, the nickname and type someone.
        assertEquals("1003", at.get(0).getShowId());
        assertEquals("Kai", at.get(0).getNickname());
        assertEquals("someone", at.get(0).getType());
        // The at listener's entry comes third, after the two mute reports.
        assertEquals("at", heard.get(2));
        assertFalse(card.isAdded());
    }
}
