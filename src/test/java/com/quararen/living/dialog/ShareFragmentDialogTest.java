/*
 * Robolectric tests for the share dialog's WeChat and QQ paths. open() shows the dialog on
 * caller()'s activity for a host built by host(). Each share click is checked two ways: by the
 * request the app hands out (the started WeChat intent, or the shared-bundle list the Tencent
 * class records) and by the toast that reports the platform's answer. shares() reads the host's
 * share count from LiveRoomReposity.sharecallback. toastText() and text(View) recover toast text
 * even when the toast shows it in a custom view.
 */
package com.quararen.living.dialog;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.value;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.R;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.service.LiveRoomReposity;
import com.quararen.base.been.UserInfo;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.lib_multi_share.IcedShare;
import com.quararen.lib_multi_share.platform.wx.WxPlatform;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareFragmentDialogTest {

    @Test
    public void weChatGetsTheRoomLinkAndItsAnswerShowsAsAToast() throws Exception {
        logIn("kai", "kai-1003");
        // Each shares() call is itself a share callback to the server. If this first call returns
        // 5, the dialog's share and the second call bring it to 7, hence before + 2.
        double before = shares("1002");
        ShareFragmentDialog share = open(host(1002, "Mu"));

        share.getView().findViewById(R.id.shareWeiChat).performClick();
        Intent[] sent = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since
        // getNextStartedActivity consumes each intent it returns.
        waitFor(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        // The request is rebuilt from the intent extras so that the scene, the title in
        // nickname(uid) form and the room page URL can be checked.
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent[0].getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("Mu(1002)", req.message.title);
        assertEquals(EnvironmentConfig.HOST_WEB_URL + "/share/shareRoomYY?uid=1002", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // the server counted the dialog's share before the one here
        assertEquals(before + 2, shares("1002"), 0);

        ((WxPlatform) IcedShare.getPlatform()).onResp(resp(BaseResp.ErrCode.ERR_OK));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The reset clears the toast record, so the cancelled answer can be shown to produce no
        // toast at all.
        ShadowToast.reset();
        ((WxPlatform) IcedShare.getPlatform()).onResp(resp(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aShareCancelledInQqIsNotCalledASuccess() throws Exception {
        logIn("kai", "kai-1003");
        ShareFragmentDialog share = open(host(1001, "Lan"));

        // This primes the Tencent class so the next share answers CANCEL; the dialog must then
        // toast 分享取消 and not the success text.
        Tencent.answerNextShare(Tencent.CANCEL);
        share.getView().findViewById(R.id.shareQq).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("分享取消", toastText());

        // Counting the bundles before the Qzone click lets get(before) pick exactly the bundle
        // this click added.
        int before = Tencent.shared().size();
        share.getView().findViewById(R.id.shareQzone).performClick();
        waitFor(() -> Tencent.shared().size() > before);
        assertEquals(EnvironmentConfig.HOST_WEB_URL + "/share/shareRoomYY?uid=1001", Tencent.shared().get(before).getString("targetUrl"));
        // The Qzone share has no answer primed for it, and it must end in the success toast.
        waitFor(() -> "分享成功".equals(toastText()));
    }

    private static double shares(String host) {
        // The repository's data is read as a map, and its shares entry is read as a Double.
        return (Double) ((Map<?, ?>) value(ReposityManager.getInstance().getReposity(LiveRoomReposity.class).sharecallback(host, 3)).data).get("shares");
    }

    private static ShareFragmentDialog open(UserInfo host) {
        FragmentActivity room = caller();
        ShareFragmentDialog share = new ShareFragmentDialog();
        share.setUserInfo(host);
        share.show(room.getSupportFragmentManager(), "share");
        waitFor(share::isResumed);
        return share;
    }

    private static UserInfo host(int uid, String nickname) {
        UserInfo host = new UserInfo();
        host.setUid(uid);
        host.setNickname(nickname);
        // The avatar points at the environment's static path for the uid; for example, uid 1002
        // gives HOST_URL + /static/avatar/1002.jpg.
        host.setAvatar(EnvironmentConfig.HOST_URL + "/static/avatar/" + uid + ".jpg");
        return host;
    }

    /** The latest toast's text, also when the toast shows it in a view of its own (blankj's ToastUtils). */
    private static String toastText() {
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : text(ShadowToast.getLatestToast().getView());
    }

    private static String text(View view) {
        // The search is depth-first, and a child whose text is empty is skipped in favour of the
        // next one. A TextView passed in directly still returns its text even when empty, and null
        // means no TextView was found.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) return text;
            }
        }
        return null;
    }

    private static SendMessageToWX.Resp resp(int errCode) {
        // Builds a bare WeChat response that carries only the error code, which is then fed
        // straight into the platform's onResp.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        return resp;
    }
}
