/*
 * Robolectric tests for the voice room's dialogs: password entry, the mic timer, the room
 * count-down, the chest rewards, the game prompt, the room ranking and the privilege pages. Each
 * test shows its dialog on caller()'s activity or on a fresh ActivityController. It drives the
 * dialog by clicking views by id or by calling an adapter's item-click listener, and records
 * callbacks in a list that is compared as a string. find() is used to reach the NumberPicker
 * inside the platform AlertDialog. Tests that need server data log in first and wait for the
 * adapter to fill before asserting.
 */
package com.quararen.living.dialog;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.quararen.base.been.OpenChestGiftBean;
import com.quararen.base.been.PrivilegeBean;
import com.quararen.base.been.UserInfo;
import com.quararen.base.been.room.RankingListModel;
import com.quararen.living.callback.LiveRoomListenerManager;
import com.quararen.living.callback.ShowUserCardListener;
import com.quararen.living.fragment.PrivilegeFragment;
import com.quararen.gift.OpenChestDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VoiceDialogsTest {

    /**
     * The root is tested before its children, so a matching root is returned itself; null means
     * the tree holds no view of that type.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void passwordDialogHandsOnTheTypedTextAndIgnoresBack() {
        FragmentActivity screen = caller();
        List<String> heard = new ArrayList<>();
        PasswordDialog dialog = new PasswordDialog(screen, new PasswordDialog.ClickListener() {
            @Override
            public void onConfirm(PasswordDialog d, String pwd) {
                heard.add("confirm " + pwd);
                d.dismiss();
            }

            @Override
            public void onCancel(PasswordDialog d) {
                heard.add("cancel");
            }
        });
        dialog.show();
        // Back is pressed directly, and the dialog must stay showing, so only the listener decides
        // when it closes.
        dialog.onBackPressed();
        assertTrue("back does not close it", dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.chat_password_et)).setText("123456");
        // tv_right confirms: the listener gets the typed text and dismisses the dialog itself,
        // which is why isShowing is false afterwards.
        dialog.findViewById(R.id.tv_right).performClick();
        assertEquals("[confirm 123456]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void micTimerSendsEachPickedSeatWithThePickedMinutesInSeconds() {
        FragmentActivity screen = caller();
        List<String> sent = new ArrayList<>();
        // 4 is the seat count given to the dialog, and it matches the four items asserted in the
        // seat list below.
        MicTimerDialog dialog = new MicTimerDialog(4, sent::add);
        dialog.show(screen.getSupportFragmentManager());
        waitFor(dialog::isResumed);
        View root = dialog.requireView();
        TextView sure = root.findViewById(R.id.sure_tv);
        // Confirming with no seat picked must neither call the listener nor close the dialog.
        sure.performClick();
        assertTrue("no seat picked: nothing sent, still open", sent.isEmpty() && dialog.isAdded());

        RecyclerView seats = root.findViewById(R.id.mic_rv);
        assertEquals(4, seats.getAdapter().getItemCount());
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) seats.getAdapter();
        // The clicks go through the adapter's listener with a null view and pick positions 0 and
        // 2. The sent JSON uses keys one higher than these positions, so they become "1" and "3".
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        adapter.getOnItemClickListener().onItemClick(adapter, null, 2);
        root.findViewById(R.id.timer_tv).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Setting the picker to value 4 must label the timer 5分钟 and send 300 seconds, which is 5
        // × 60, for each picked seat.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("5分钟", ((TextView) root.findViewById(R.id.timer_tv)).getText().toString());
        sure.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[{\"1\":300,\"3\":300}]", sent.toString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void micTimerShowsAgainWhenItsMinutesPickerIsCancelled() {
        MicTimerDialog dialog = new MicTimerDialog(4, json -> { });
        dialog.show(caller().getSupportFragmentManager());
        waitFor(dialog::isResumed);
        // Opening the minutes picker hides the timer dialog; cancelling the picker with the
        // negative button must show the timer dialog again once the looper runs.
        dialog.requireView().findViewById(R.id.timer_tv).performClick();
        assertFalse(dialog.getDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void roomCountTimeGivesThePickedSeatIndexAndSeconds() {
        FragmentActivity screen = caller();
        List<String> heard = new ArrayList<>();
        RoomCountTimeDialog dialog = new RoomCountTimeDialog();
        dialog.registerLister((pos, time) -> heard.add(pos + ":" + time));
        dialog.show(screen.getSupportFragmentManager());
        waitFor(dialog::isResumed);
        View root = dialog.requireView();
        // btnMic3 must be reported as index 2 and tv4Min as 240 seconds. tvCancel is clicked
        // before confirm and must leave btnMic1 unselected, yet confirm still delivers 2:240.
        root.findViewById(R.id.btnMic3).performClick();
        root.findViewById(R.id.tvGoTime).performClick();
        root.findViewById(R.id.tv4Min).performClick();
        root.findViewById(R.id.tvCancel).performClick();
        assertFalse(root.findViewById(R.id.btnMic1).isSelected());
        root.findViewById(R.id.tvConfirm).performClick();
        assertEquals("[2:240]", heard.toString());
    }

    @Test
    public void openChestListsTheRewardsAndHintsAtSlidingOnlyPastThree() {
        FragmentActivity screen = caller();
        // The loop runs with 4 rewards and then 2, covering both sides of the rule that rl_slide
        // shows only when there are more than three rewards.
        for (int count : new int[]{4, 2}) {
            OpenChestGiftBean bean = new OpenChestGiftBean();
            List<OpenChestGiftBean.RewardsBean> rewards = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                OpenChestGiftBean.RewardsBean reward = new OpenChestGiftBean.RewardsBean();
                reward.setName("Rose " + i);
                reward.setNum(i);
                rewards.add(reward);
            }
            bean.setRewards(rewards);
            OpenChestDialog dialog = new OpenChestDialog(bean);
            dialog.show(screen.getSupportFragmentManager());
            waitFor(dialog::isResumed);
            RecyclerView list = dialog.requireView().findViewById(R.id.rv_list);
            assertEquals(count, list.getAdapter().getItemCount());
            assertEquals(count > 3 ? View.VISIBLE : View.GONE, dialog.requireView().findViewById(R.id.rl_slide).getVisibility());
            // The dialog is closed with iv_close; idling the looper lets the dismissal finish
            // before isAdded is read.
            dialog.requireView().findViewById(R.id.iv_close).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isAdded());
        }
    }

    @Test
    public void openChestMadeAgainWithItsScreenStillListsTheRewards() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        OpenChestGiftBean bean = new OpenChestGiftBean();
        // One reward is added through getRewards() before showing. After recreate, the restored
        // dialog, found under its class-name tag, must still list that reward.
        bean.getRewards().add(new OpenChestGiftBean.RewardsBean());
        new OpenChestDialog(bean).show(screen.get().getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        screen.recreate();
        ShadowLooper.idleMainLooper();
        OpenChestDialog dialog = (OpenChestDialog) screen.get().getSupportFragmentManager().findFragmentByTag("OpenChestDialog");
        waitFor(dialog::isResumed);
        assertEquals(1, ((RecyclerView) dialog.requireView().findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void openGameOpensOnTheButtonAndClosesItselfAfterThirtySeconds() {
        FragmentActivity screen = caller();
        List<String> heard = new ArrayList<>();
        // The first dialog's callback must run when its button is clicked, and that dialog must go
        // away. The second dialog gets a null callback and is left untouched until its time runs
        // out.
        OpenGameDialog open = new OpenGameDialog(() -> heard.add("open"));
        open.show(screen.getSupportFragmentManager());
        waitFor(open::isResumed);
        open.requireView().findViewById(R.id.iv_open_game).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[open]", heard.toString());
        assertFalse(open.isAdded());

        OpenGameDialog ignored = new OpenGameDialog(null);
        ignored.show(screen.getSupportFragmentManager(), "game");
        waitFor(ignored::isResumed);
        // 31 seconds of main-looper time passes the thirty-second limit, so the fragment tagged
        // game must be gone.
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("game"));
    }

    @Test
    public void roomRankShowsTheContributionAndCharmRanksAndATapShowsTheCard() throws Exception {
        logIn("yu", "yu-1004");
        FragmentActivity screen = caller();
        List<String> cards = new ArrayList<>();
        // Registering with the listener manager records every user card the room is asked to show,
        // as uid and nickname.
        ShowUserCardListener room = user -> cards.add(user.getUid() + " " + user.getNickname());
        LiveRoomListenerManager.INSTANCE.registerUserCardListener(room);
        // Both arguments are 1. The list starts with contribution ranks, and tv_charm must switch
        // it to charm ranks, which shows up as a different first entry.
        RoomRankDialog dialog = RoomRankDialog.Companion.newInstance(1, 1);
        dialog.show(screen.getSupportFragmentManager());
        waitFor(dialog::isResumed);
        RecyclerView list = dialog.requireView().findViewById(R.id.rank_rv);
        // At least two rows are needed because row 1 is tapped further down.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> ranks = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals("Kai", ((RankingListModel) ranks.getData().get(0)).getNickname());
        dialog.requireView().findViewById(R.id.tv_charm).performClick();
        waitFor(() -> !"Kai".equals(((RankingListModel) ranks.getData().get(0)).getNickname()));

        RankingListModel second = (RankingListModel) ranks.getData().get(1);
        // Tapping row 1 must hand that row's user to the card listener and close the sheet.
        ranks.getOnItemClickListener().onItemClick(ranks, null, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("[" + second.getUid() + " " + second.getNickname() + "]", cards.toString());
        assertFalse(dialog.isAdded());
        // Unregistering here keeps this recorder from hearing the card sent in the second part.
        LiveRoomListenerManager.INSTANCE.unregisterCardListener(room);

        // a sheet that went with its screen (the room closed under it) is told of no later card
        ActivityController<FragmentActivity> closing = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The second sheet is shown on an activity that is then finished and destroyed, and
        // showUserCard is called afterwards; the call returning without an exception is what this
        // part checks.
        RoomRankDialog gone = RoomRankDialog.Companion.newInstance(1, 1);
        gone.show(closing.get().getSupportFragmentManager());
        waitFor(gone::isResumed);
        closing.get().finish();
        closing.pause().stop().destroy();
        LiveRoomListenerManager.INSTANCE.showUserCard(new UserInfo());
    }

    @Test
    public void privilegeOpensOnTheAskedTabWithTheServersPrivileges() throws Exception {
        logIn("yu", "yu-1004");
        FragmentActivity screen = caller();
        // 1 is the tab to open on, so the ViewPager must sit at page 1. The child page with type
        // argument 1 must load two privileges from the server.
        PrivilegeDialog dialog = new PrivilegeDialog(1);
        dialog.show(screen.getSupportFragmentManager());
        waitFor(dialog::isResumed);
        androidx.viewpager.widget.ViewPager pages = dialog.requireView().findViewById(R.id.content_vp);
        assertEquals(1, pages.getCurrentItem());
        // The page fragment is chosen by its type argument instead of by its position in the
        // fragment list.
        PrivilegeFragment guard = (PrivilegeFragment) dialog.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("type") == 1).findFirst().get();
        RecyclerView list = guard.requireView().findViewById(R.id.privilege_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Guard medal", ((PrivilegeBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getName());
    }
}
