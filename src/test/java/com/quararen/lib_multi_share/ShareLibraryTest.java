/*
 * Tests the sharing library's WeChat sign-in steps and its QQ picture share. The WeChat tests
 * start a local backend and point wx.api.host at its WeChat routes. IcedShare.share then makes
 * WeChat the current platform. Each test runs the access-token, refresh or profile step with a
 * BaseListener from recorder, polling with await for the answers. One test aims the steps at a
 * closed port to see request failures reach the listener. The QQ test checks the size limit in
 * buildShareBundle.
 */
package com.quararen.lib_multi_share;

import static com.galmeto.base.GalmetoDriver.caller;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.calrovel.backend.BackendServer;
import com.calrovel.backend.WxRoutes;
import com.quararen.lib_multi_share.content.ShareContextPic;
import com.quararen.lib_multi_share.platform.qq.QQShareHelper;
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo;
import com.quararen.lib_multi_share.platform.wx.WxLoginAccessTokenLambda;
import com.quararen.lib_multi_share.platform.wx.WxLoginHelper;
import com.quararen.lib_multi_share.platform.wx.WxLoginOauthUserInfoLambda;
import com.quararen.lib_multi_share.platform.wx.WxLoginRefreshAccessTokenLambda;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareLibraryTest {

    @Test
    public void weChatSignInTradesACodeOnceForTheUsersProfileAndARefreshGivesANewToken() throws Exception {
        String backend = BackendServer.start();
        System.setProperty("wx.api.host", WxRoutes.url());
        // WeChat is the current platform, as after a WeChat share
        IcedShare.share(caller(), new IcedShareEntity(PlatformType.WEIXIN), new ShareListener());
        // Concurrent lists: the listener writes them while the test thread polls them in await.
        List<AuthUserInfo> users = new CopyOnWriteArrayList<>();
        List<String> errors = new CopyOnWriteArrayList<>();
        BaseListener listener = recorder(users, errors);

        // A fresh code is traded for a token and then the profile, so one call yields exactly one
        // AuthUserInfo.
        new WxLoginAccessTokenLambda("wxcode-mu", listener).invoke();
        await(() -> users.size() == 1);
        assertEquals("Mu", users.get(0).getNickname());
        assertEquals("o-mu-1002", users.get(0).getOpenId());
        assertEquals(backend + "/static/avatar/1002.jpg", users.get(0).getHeadImgUrl());

        // a spent code: WeChat's error answer reaches the listener as an error, with no profile
        new WxLoginAccessTokenLambda("wxcode-mu", listener).invoke();
        await(() -> errors.size() == 1);
        assertEquals("code been used", errors.get(0));
        assertEquals(1, users.size());

        // Gets tokens for the code wxcode-lan straight from the fake WeChat endpoint, outside the
        // library, just to obtain a valid refresh token for the next step.
        JSONObject tokens = new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(WxRoutes.url()
                + "/sns/oauth2/access_token?appid=wx5c2b0a91d3e4f678&secret=calrovel-wx-secret&code=wxcode-lan&grant_type=authorization_code")
                .build()).execute().body().string());
        new WxLoginRefreshAccessTokenLambda(tokens.getString("refresh_token"), listener).invoke();
        await(() -> users.size() == 2);
        assertEquals("Lan", users.get(1).getNickname());
        // The refresh step issues a new access token, unlike the one from the code exchange, and
        // then fetches Lan's profile with it.
        assertNotEquals(tokens.getString("access_token"), users.get(1).getAccessToken());
    }

    @Test
    public void weChatErrorAnswersToARefreshOrAProfileReachTheListenerAsErrors() throws Exception {
        BackendServer.start();
        System.setProperty("wx.api.host", WxRoutes.url());
        IcedShare.share(caller(), new IcedShareEntity(PlatformType.WEIXIN), new ShareListener());
        List<AuthUserInfo> users = new CopyOnWriteArrayList<>();
        List<String> errors = new CopyOnWriteArrayList<>();
        BaseListener listener = recorder(users, errors);

        // An unknown refresh token makes WeChat answer with an error body, which the refresh step
        // passes on as the listener's error text.
        new WxLoginRefreshAccessTokenLambda("wxr-unknown", listener).invoke();
        await(() -> errors.size() == 1);
        assertEquals("invalid refresh_token", errors.get(0));

        // The profile step with an unknown access token also fails through onError, not by adding
        // a profile.
        new WxLoginOauthUserInfoLambda("wxa-unknown", "o-mu-1002", listener).invoke();
        await(() -> errors.size() == 2);
        assertEquals("invalid credential, access_token is invalid or not latest", errors.get(1));
        assertTrue(users.isEmpty());
    }

    @Test
    public void aSignInStepWhoseRequestFailsTellsTheListener() throws Exception {
        BackendServer.start();
        IcedShare.share(caller(), new IcedShareEntity(PlatformType.WEIXIN), new ShareListener());
        List<String> errors = new CopyOnWriteArrayList<>();
        BaseListener listener = recorder(new CopyOnWriteArrayList<>(), errors);
        int closed;
        // Binding port 0 takes a free port from the system. Closing it straight away leaves a port
        // where nothing listens, so connections are refused rather than left waiting.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("wx.api.host", "http://127.0.0.1:" + closed);   // no network: nothing answers
        try {
            new WxLoginAccessTokenLambda("wxcode-lan", listener).invoke();
            // Three separate entry points each report their own failed request, which is why the
            // wait is for exactly three errors.
            WxLoginHelper.INSTANCE.refreshAccessToken("wxr-any", listener);
            WxLoginHelper.INSTANCE.getOauthUserInfo("wxa-any", "o-lan-1001", listener);
            await(() -> errors.size() == 3);
        } finally {
            // Restored in finally so later tests in the same JVM reach the WeChat routes again
            // even if the wait times out.
            System.setProperty("wx.api.host", WxRoutes.url());
        }
    }

    @Test
    public void qqTakesAPictureBelow5Mb() throws Exception {
        List<String> errors = new ArrayList<>();
        ShareListener listener = new ShareListener() {
            @Override
            public void onError(String error) {
                errors.add(error);
            }
        };
        // Exactly 5 × 1024 × 1024 = 5,242,880 bytes is refused, and one byte less is accepted, so
        // the limit is strictly below 5 MB.
        File big = file(5 * 1024 * 1024);
        assertNull(QQShareHelper.INSTANCE.buildShareBundle(new ShareContextPic("Lan", "come", big.getPath()), listener));
        assertEquals(Collections.singletonList("MSG_SHARE_IMAGE_TOO_LARGE_ERROR"), errors);

        File small = file(5 * 1024 * 1024 - 1);
        Bundle bundle = QQShareHelper.INSTANCE.buildShareBundle(new ShareContextPic("Lan", "come", small.getPath()), listener);
        assertEquals(5, bundle.getInt("req_type"));
        assertEquals(small.getPath(), bundle.getString("imageLocalUrl"));
        assertEquals("come", bundle.getString("summary"));
        // Still one error: the accepted picture adds none.
        assertEquals(1, errors.size());
    }

    /** A sign-in listener that keeps each profile and each error it hears. */
    private static BaseListener recorder(List<AuthUserInfo> users, List<String> errors) {
        return new BaseListener() {
            @Override
            public void onGetUserInfo(AuthUserInfo userInfo) {
                users.add(userInfo);
            }

            @Override
            public void onError(String error) {
                errors.add(error);
            }
        };
    }

    /**
     * setLength gives the temporary file the exact byte count without writing content, which is
     * all the size check looks at.
     */
    private static File file(long length) throws Exception {
        File f = File.createTempFile("share", ".jpg");
        f.deleteOnExit();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(length);
        }
        return f;
    }

    /**
     * Only sleeps 10 ms between checks and never pumps a looper, so it waits on work done on other
     * threads; it fails with "timed out" after 10 seconds.
     */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }
}
