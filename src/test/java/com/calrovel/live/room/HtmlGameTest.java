/*
 * Checks the H5 game dialog: that it loads the game URL with the app parameter appended, that the
 * page's closeGame call through the JavaScript bridge dismisses it, and that once dismissed it is
 * not among the big group's chat room listeners. Both tests log in as lan, show the dialog on the
 * test activity and wait for it to resume before acting.
 */
package com.calrovel.live.room;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.R;
import com.calrovel.live.room.dialog.HtmlGameDialog;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.im.call.TCChatRoomListener;
import com.galmeto.imengine.ImEngine;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The H5 games: the game dialog's page, and the calls the page makes on the app. */
@RunWith(RobolectricTestRunner.class)
public class HtmlGameTest {

    /**
     * Returns the first child of the dialog's WebView container cast to WebView, so any other view
     * placed first would throw ClassCastException.
     */
    private static WebView web(View game) {
        return (WebView) ((ViewGroup) game.findViewById(R.id.llWebViewRoot)).getChildAt(0);
    }

    /** The page's JS call name() on the bridge the view gave it as "appInterface". */
    private static void js(WebView web, String name) throws Exception {
        // Robolectric's shadow keeps the objects given to addJavascriptInterface, so this is the
        // object the page reaches under the name appInterface.
        Object bridge = shadowOf(web).getJavascriptInterface("appInterface");
        // getMethod finds only public methods with no parameters, so name must be one of those;
        // setAccessible lets invoke reach it even when the bridge's class is not public.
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
        // The assertion expects exactly "&app=79" appended to the configured game URL.
        assertEquals(url + "&app=79", shadowOf(web).getLastLoadedUrl());

        js(web, "closeGame");
        // Dismissal does not finish within the call, so the test waits until the fragment is no
        // longer added.
        waitFor(() -> !dialog.isAdded());
    }

    @Test
    public void aClosedGameDialogNoLongerHearsTheBigGroup() throws Exception {
        logIn("lan", "lan-1001");
        HtmlGameDialog dialog = new HtmlGameDialog(WebUrlConfig.INSTANCE.getSingleDogGameUrl());
        dialog.show(caller().getSupportFragmentManager(), "game");
        waitFor(dialog::isResumed);
        dialog.dismiss();
        waitFor(() -> !dialog.isAdded());

        // a three-countries message to the game on the big group, as the IM hands it on
        String msg = Base64.encodeToString("{\"type\":\"normal_sanguo\"}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // Every listener still registered for the big group gets the message, so a dismissed
        // dialog that had stayed registered would receive it here.
        for (TCChatRoomListener l : ImEngine.getInstance().chatRoomListeners(EnvironmentConfig.IMSDK_BIGGROUDID)) {
            l.onReceiveRoomSystemMsg(msg, EnvironmentConfig.IMSDK_BIGGROUDID);
        }
        // After delivery the dialog itself must be absent from the big group's listener list.
        assertFalse(ImEngine.getInstance().chatRoomListeners(EnvironmentConfig.IMSDK_BIGGROUDID).contains(dialog));
    }
}
