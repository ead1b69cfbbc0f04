/*
 * Robolectric test of the recharge dialog's web view. After logging in and showing the dialog, it
 * checks that the last loaded URL is the environment's web_main base plus the unlock route. It
 * then takes the JsObjectFromAndroid bridge from the ShadowWebView and calls getToken by
 * reflection. The WebViewClient's onPageStarted is driven first with an outside URL and then with
 * the unlock URL, and getToken must answer null for the outside page and the login token for the
 * app's page.
 */
package com.quararen.living.dialog;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.calrovel.live.R;
import com.galmeto.base.helper.UserInfoManager;
import com.quararen.base.config.EnvironmentConfig;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class RechargeDialogTest {

    @Test
    public void loadsTheUnlockPageAndGivesTheTokenOnlyToTheAppsOwnSite() throws Exception {
        logIn("yu", "yu-1004");
        RechargeDialog dialog = new RechargeDialog();
        dialog.show(caller().getSupportFragmentManager());
        waitFor(dialog::isResumed);
        WebView web = dialog.requireView().findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        String main = EnvironmentConfig.getInstance().getEnvConfig().getWeb_main();
        assertEquals(main + "/#/apph5/unlock", shadow.getLastLoadedUrl());

        Object bridge = shadow.getJavascriptInterface("JsObjectFromAndroid");
        Method getToken = bridge.getClass().getMethod("getToken", String.class);
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        getToken.setAccessible(true);
        // Order matters here: the bridge's answer is checked right after each onPageStarted, so
        // the outside page has to be started and checked before the app URL is started again.
        shadow.getWebViewClient().onPageStarted(web, "https://elsewhere.example/pay", null);
        assertNull(getToken.invoke(bridge, ""));
        shadow.getWebViewClient().onPageStarted(web, main + "/#/apph5/unlock", null);
        assertEquals(UserInfoManager.INSTANCE.getLoginInfo().getToken(), getToken.invoke(bridge, ""));
    }
}
