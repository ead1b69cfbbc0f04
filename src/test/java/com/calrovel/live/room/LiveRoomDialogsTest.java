/*
 * Exercises four room dialogs against the server under Robolectric: the goddess pick with its
 * reward claim, the winners list, the egg hammer tip and the tourist binding prompt. The pick test
 * logs in as mo, picks, polls the repository until the server has drawn the round, then drives the
 * room view model and the reward dialog and checks that the balance rose by 100 and the pick was
 * cleared. The other tests build a dialog from local data or a view, click its button and wait
 * until it is no longer added.
 */
package com.calrovel.live.room;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.value;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.outroom.start.StartActivity;
import com.calrovel.live.room.dialog.pick.PickGoddessDialog;
import com.calrovel.live.room.dialog.pick.PickGoddessRewardDialog;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.galmeto.base.bean.PickGoddessRewardModel;
import com.galmeto.base.bean.SportWinningModel;
import com.galmeto.base.dialog.EggyHammerTipDialog;
import com.galmeto.base.dialog.TouristBindingDialog;
import com.galmeto.base.dialog.WinningRankDialog;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.LiveRoomReposity;
import com.galmeto.base.service.MineReposity;
import com.galmeto.base.utils.JsonUtil;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live room's goddess pick, bee winners, egg hammer and tourist dialogs, as BaseRoomLiveFragment opens them. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomDialogsTest {

    /**
     * Fetches the profile fresh and parses its coin string, so each call reads the balance at that
     * moment.
     */
    private static int coins() {
        return Integer.parseInt(value(ReposityManager.getInstance().getReposity(MineReposity.class)
                .getUserInfo(UserInfoManager.INSTANCE.getUserId(), UserInfoManager.INSTANCE.getLoginInfo().getToken())).data.getCoin());
    }

    /**
     * Reads the text of the TextView with that id under root; a missing id throws
     * NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theRoundsOnlyPickWinsAndItsRewardIsClaimedOnce() throws Exception {
        UserInfoManager.INSTANCE.logout();
        logIn("mo", "mo-1002");
        int coinsBefore = coins();
        FragmentActivity activity = caller();

        PickGoddessDialog pick = new PickGoddessDialog();
        pick.show(activity.getSupportFragmentManager());
        // The option label is filled after the pick data arrives, so the wait covers both the view
        // existing and the label text.
        waitFor(() -> pick.getView() != null && text(pick.getView(), R.id.tvPickGoddess2).startsWith("幸运女神"));
        assertEquals("幸运女神 · 0人已选", text(pick.getView(), R.id.tvPickGoddess2));
        pick.getView().findViewById(R.id.tvPickGoddess2).performClick();
        // The server's answer marks the label as the user's choice, and the count moves from 0 to
        // 1.
        waitFor(() -> text(pick.getView(), R.id.tvPickGoddess2).endsWith("（我的选择）"));
        assertEquals("幸运女神 · 1人已选（我的选择）", text(pick.getView(), R.id.tvPickGoddess2));
        // After the pick the other option is disabled.
        assertFalse(pick.getView().findViewById(R.id.tvPickGoddess1).isEnabled());

        // as the room does on normal_pickGoddessAward: ask the server, and show the reward when the pick won
        LiveRoomViewModel room = new ViewModelProvider(activity, new ViewModelFactory(App.getInstance(), null)).get(LiveRoomViewModel.class);
        List<PickGoddessRewardModel> won = new ArrayList<>();
        // Only answers with code 200 and is_pick 1 are kept, so an answer for a round not yet
        // drawn adds nothing to won.
        room.getPickAwardLiveData().observe(activity, answer -> {
            if (answer.code == 200 && answer.data.getIs_pick() == 1) won.add(answer.data);
        });
        long deadline = System.currentTimeMillis() + 8000;   // the seed's rounds last 5 s
        // Polls the repository every 200 ms until the server reports is_pick other than 0, failing
        // once the 8 second deadline has passed.
        while (value(ReposityManager.getInstance().getReposity(LiveRoomReposity.class).isPickAward("1002")).data.getIs_pick() == 0) {
            assertTrue("the round was not drawn", System.currentTimeMillis() < deadline);
            Thread.sleep(200);
        }
        // The view model asks only after the server has drawn the round, so its answer is a
        // winning one.
        room.isPickAward();
        waitFor(() -> !won.isEmpty());
        // Exactly one answer is expected, so a repeated post of the result would fail here.
        assertEquals(1, won.size());

        PickGoddessRewardDialog reward = new PickGoddessRewardDialog();
        reward.setData(won.get(0));
        reward.show(activity.getSupportFragmentManager(), "pickGoddessReward");
        waitFor(() -> reward.getView() != null);
        // The tip is matched by pattern because the seconds count is not fixed; the message
        // argument shows the actual text on failure.
        assertTrue(text(reward.getView(), R.id.tvPickRewardTip), text(reward.getView(), R.id.tvPickRewardTip)
                .matches("你Pick的女神当选了！请在 \\d+ 秒内领取奖励"));
        reward.getView().findViewById(R.id.tvPickRewardGet).performClick();
        waitFor(() -> !reward.isAdded());
        // Claiming pays 100 coins, and afterwards is_pick reads 0 again, so a second claim has
        // nothing to take.
        assertEquals(coinsBefore + 100, coins());
        assertEquals(0, value(ReposityManager.getInstance().getReposity(LiveRoomReposity.class)
                .isPickAward("1002")).data.getIs_pick());
    }

    @Test
    public void theBeeWinnersAreListedInTheMessagesOrder() {
        FragmentActivity activity = caller();
        // The winners come from a JSON string shaped like the room message, with the list in
        // payout order.
        SportWinningModel winners = JsonUtil.getInstance().fromJson(
                "{\"uid\":\"1003\",\"nickname\":\"Kai\",\"coin\":\"500\",\"list\":[{\"nickname\":\"Kai\",\"coin\":\"500\"},{\"nickname\":\"Mo\",\"coin\":\"80\"}]}",
                SportWinningModel.class);
        WinningRankDialog dialog = new WinningRankDialog(winners);
        dialog.show(activity.getSupportFragmentManager());
        waitFor(() -> dialog.getView() != null);
        ViewGroup rows = dialog.getView().findViewById(R.id.llWinningRank);
        // One row per list entry, numbered from 1 in list order.
        assertEquals(2, rows.getChildCount());
        assertEquals("1. Kai +500金币", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("2. Mo +80金币", ((TextView) rows.getChildAt(1)).getText().toString());
        dialog.getView().findViewById(R.id.tvWinningRankClose).performClick();
        waitFor(() -> !dialog.isAdded());
    }

    @Test
    public void theHammerFliesToTheEggButtonAndTheTipCloses() {
        FragmentActivity activity = caller();
        View eggButton = new View(activity);
        // The egg button is a 40 by 40 view placed in the activity and given to the tip as the
        // hammer's end view.
        activity.addContentView(eggButton, new ViewGroup.LayoutParams(40, 40));
        EggyHammerTipDialog tip = new EggyHammerTipDialog();
        tip.setEndView(eggButton);
        tip.show(activity.getSupportFragmentManager(), "eggyHammerTipDialog");
        waitFor(() -> tip.getView() != null);
        View hammer = tip.getView().findViewById(R.id.ivEggyHammer);
        tip.getView().findViewById(R.id.tvEggyHammerOk).performClick();
        // Advancing the looper by 600 ms runs the animation far enough that the hammer has moved
        // on at least one axis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(hammer.getTranslationX() != 0 || hammer.getTranslationY() != 0);
        // The dialog must then leave the fragment manager after the click.
        waitFor(() -> !tip.isAdded());
    }

    @Test
    public void aTouristGoingOnIsLoggedOutToTheLoginScreen() throws Exception {
        UserInfoManager.INSTANCE.logout();
        logIn("kai", "kai-1003");
        FragmentActivity activity = caller();
        TouristBindingDialog dialog = TouristBindingDialog.newInstance();
        dialog.show(activity.getSupportFragmentManager(), "touristBindingDialog");
        waitFor(() -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.tvTouristBindingGo).performClick();
        waitFor(() -> !dialog.isAdded());
        // Going on logs the user out, and the next activity the application was asked to start
        // must be StartActivity.
        assertFalse(UserInfoManager.INSTANCE.hasLogin());
        // getNextStartedActivity takes the recorded intent off the queue, so a second call would
        // not return it again.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
    }
}
