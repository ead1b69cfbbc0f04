/*
 * Drives the fan-group, reward-record and voice-invite dialogs inside a Robolectric activity.
 * Every test logs in through GalmetoDriver, shows a dialog and checks what it shows once the
 * server's answers are in. The first test opens the group dialog and lays its window out so the
 * member rows exist. It then switches to the reward panel and opens the reward log as a child
 * fragment. The second test answers a voice invite and then confirms through DialogReposity that a
 * second answer is refused, and the third recreates the host activity and checks that both invite
 * dialogs are gone.
 */
package com.galmeto.base.dialog;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.galmeto.base.service.DialogReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.renovace2.RenovaceException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FanGroupDialogsTest {

    @Test
    public void theAnchorsFanGroupListsItsMembersAndItsRewardLog() throws Exception {
        logIn("lan", "lan-1001");
        FragmentActivity room = caller();
        FanGroupDialog group = new FanGroupDialog();
        group.show(room.getSupportFragmentManager());
        waitFor(group::isResumed);
        RecyclerView members = view(group, R.id.recyclerview);
        // Rows are read only once the adapter holds both members; reading earlier would find an
        // empty list.
        waitFor(() -> members.getAdapter().getItemCount() == 2);
        assertEquals("Lanterns", ((TextView) view(group, R.id.tv_name)).getText().toString());
        // Without a measure and layout pass the RecyclerView has no size and no child views, so
        // getChildAt(0) below would return null. A width of exactly 480 and a height of at most
        // 800 leave room for the rows.
        group.getDialog().getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        group.getDialog().getWindow().getDecorView().layout(0, 0, 480, 800);
        View first = members.getChildAt(0);
        assertEquals("Kai", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("3", ((TextView) first.findViewById(R.id.tv_fans_level)).getText().toString());
        assertEquals("Lv.20", ((TextView) first.findViewById(R.id.tv_user_level)).getText().toString());

        // Tapping the reward tab must show the reward panel (nv_parent) and hide the tab layout.
        view(group, R.id.tv_reward).performClick();
        assertEquals(View.VISIBLE, view(group, R.id.nv_parent).getVisibility());
        assertEquals(View.GONE, view(group, R.id.srTabLayout).getVisibility());

        view(group, R.id.tv_recod).performClick();
        // The record dialog is added through the group's child fragment manager, and idling the
        // main looper lets that transaction run before the lookup by tag.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        RewardRecordDialog log = (RewardRecordDialog) group.getChildFragmentManager().findFragmentByTag("RewardRecordDialog");
        // isResumed() is checked first, so the view lookup on the right of && only runs once the
        // dialog has a view; requireView would throw before that.
        waitFor(() -> log.isResumed() && ((RecyclerView) view(log, R.id.recyclerview)).getAdapter().getItemCount() == 2);
        // The first record's nickname is read from the view model's LiveData value, which needs no
        // layout pass of the record dialog.
        assertEquals("Yu", log.getViewModel().getAwardLogLiveData().getValue().data.getList().get(0).getNickname());
    }

    @Test
    public void goingToChatOpensTheChatAndAnswersTheInviteOnce() throws Exception {
        logIn("lan", "lan-1001");
        FragmentActivity room = caller();
        // as BaseRoomLiveFragment.onReceivePushUser builds it
        VoiceInviteDialog invite = new VoiceInviteDialog("1003", "Kai", 30, "Play a duet", "1001", "friend");
        // Each go-chat call adds "uid nickname", so the list shows both what was passed and how
        // many times.
        List<String> chats = new ArrayList<>();
        // The go-chat callback is a Kotlin function type, so the Java lambda has to return
        // Unit.INSTANCE.
        invite.setGoChat((uid, nickname) -> {
            chats.add(uid + " " + nickname);
            return kotlin.Unit.INSTANCE;
        });
        invite.show(room.getSupportFragmentManager());
        waitFor(invite::isResumed);
        // The invite is not cancelable, so back presses and outside touches do not dismiss it.
        assertFalse(invite.isCancelable());
        // 30 and "friend" are the age and relationship passed to the constructor above.
        assertEquals("30", ((TextView) view(invite, R.id.tvAge)).getText().toString());
        assertEquals("friend", ((TextView) view(invite, R.id.tvRelationship)).getText().toString());

        view(invite, R.id.btnGoChat).performClick();
        // The dialog removes itself after the tap, and the callback list is checked only after
        // that has happened.
        waitFor(() -> !invite.isAdded());
        assertEquals("1003 Kai", chats.get(0));
        // the server has the go-chat answer: a second one is refused
        DialogReposity dialogs = ReposityManager.getInstance().getReposity(DialogReposity.class);
        // A one-cell array lets the error lambda store the refusal. The condition subscribes while
        // no error has been captured and holds once one arrives.
        Throwable[] refused = new Throwable[1];
        waitFor(() -> {
            if (refused[0] == null) dialogs.receiveUser(1003, 1001, 2).subscribe(v -> { }, e -> refused[0] = e);
            return refused[0] != null;
        });
        // 409 is the same code ServiceRoundTripTest expects for a repeated receiveUser call.
        assertEquals(409, ((RenovaceException) refused[0]).getCode());
    }

    @Test
    public void invitesShowingWhenTheScreenIsMadeAgainCloseThemselves() throws Exception {
        logIn("lan", "lan-1001");
        // An ActivityController is used instead of caller() so the test can call recreate() on the
        // activity.
        ActivityController<FragmentActivity> room = Robolectric.buildActivity(FragmentActivity.class).setup();
        // as BaseRoomLiveFragment.onReceivePushUser and onReceiveAnchorPushUser show them
        VoiceInviteDialog invite = new VoiceInviteDialog("1003", "Kai", 30, "Play a duet", "1001", "friend");
        invite.show(room.get().getSupportFragmentManager());
        VoiceInviteUserDialog inviteUser = new VoiceInviteUserDialog("Kai", "", "Come and chat", "1001", "1003");
        inviteUser.show(room.get().getSupportFragmentManager());
        waitFor(() -> invite.isResumed() && inviteUser.isResumed());

        // The fragment manager restores added fragments when an activity is recreated. Finding
        // neither tag once the looper is idle therefore shows that both dialogs removed
        // themselves.
        room.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(room.get().getSupportFragmentManager().findFragmentByTag("VoiceInviteDialog"));
        assertNull(room.get().getSupportFragmentManager().findFragmentByTag("VoiceInviteUserDialog"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(androidx.fragment.app.Fragment dialog, int id) {
        return (T) dialog.requireView().findViewById(id);
    }
}
