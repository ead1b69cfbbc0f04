package com.calrovel.live.room;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.layOut;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.activity.ModifyPasswordActivity;
import com.calrovel.live.room.dialog.HtmlGameDialog;
import com.calrovel.live.room.view.HtmlGameView;
import com.galmeto.base.dialog.NoSingleDogRankDialog;
import com.galmeto.base.env.WebUrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The H5 games: the game dialog's page, and the calls the page makes on the app. */
@RunWith(RobolectricTestRunner.class)
public class HtmlGameTest {

    private static WebView web(View game) {
        return (WebView) ((ViewGroup) game.findViewById(R.id.llWebViewRoot)).getChildAt(0);
    }

    /** The page's JS call name() on the bridge the view gave it as "appInterface". */
    private static void js(WebView web, String name) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("appInterface");
        java.lang.reflect.Method method = bridge.getClass().getMethod(name);
        method.setAccessible(true);
        method.invoke(bridge);
    }

    @Test
    public void dialogLoadsTheGamePageForTheAppAndTheGamesCloseCallDismissesIt() throws Exception {
        logIn("lan", "lan-1001");
        FragmentActivity activity = caller();
        String url = WebUrlConfig.INSTANCE.getSingleDogGameUrl();
        HtmlGameDialog dialog = new HtmlGameDialog(url);
        dialog.show(activity.getSupportFragmentManager(), "game");
        waitFor(dialog::isResumed);

        WebView web = web(dialog.requireView().findViewById(R.id.html_game));
        assertEquals(url + "&app=79", shadowOf(web).getLastLoadedUrl());

        js(web, "closeGame");
        waitFor(() -> !dialog.isAdded());
    }

    @Test
    public void pairsRankOpensTheDogRankingWithTheServersPlayersAndMyPlace() throws Exception {
        logIn("mo", "mo-1002");
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        HtmlGameView game = new HtmlGameView(activity, null);
        activity.addContentView(game, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));

        js(web(game), "pairsRank");
        NoSingleDogRankDialog[] rank = new NoSingleDogRankDialog[1];
        waitFor(() -> (rank[0] = (NoSingleDogRankDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(NoSingleDogRankDialog.class.getSimpleName())) != null && rank[0].isResumed());
        RecyclerView list = rank[0].requireView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        layOut(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View first = list.getChildAt(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("Kai", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("15000", ((TextView) first.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("我的排名 3 · 赢得 300", ((TextView) rank[0].requireView().findViewById(R.id.tv_my_rank)).getText().toString());
    }
}
