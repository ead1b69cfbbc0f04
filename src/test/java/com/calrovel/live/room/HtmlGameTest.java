package com.calrovel.live.room;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.R;
import com.calrovel.live.room.dialog.HtmlGameDialog;
import com.galmeto.base.env.WebUrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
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
}
