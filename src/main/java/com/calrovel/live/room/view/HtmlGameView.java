/*
 * Hosts an H5 game page in a WebView created in code and links it to the live room in both
 * directions. The page calls methods on the inner AppInterface, exposed to JavaScript as
 * appInterface. These forward to an OnHtmlGameListener, open screens or dialogs, or return user
 * data. The room calls the public wrappers, which push javascript: URLs into the page. setGameUrl
 * records the game's host, the WebViewClient records the host of each page that starts, and
 * userInfo compares the two before releasing user data. closeGame only hides the view, while
 * logoutLiveRoom destroys the WebView, after which the calls that reach the page are skipped.
 */
package com.calrovel.live.room.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.quararen.logger.LogUtil;
import com.quararen.switchenv.EnvType;
import com.quararen.switchenv.SwitchEnvHelper;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.MainThreadHelper;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.room.dialog.WebBottomFragmentDialog;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.dialog.NoSingleDogRankDialog;
import com.galmeto.base.dialog.WinningStreakRankDialog;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.LoadingDialog;
import com.galmeto.base.widget.addiction.PreventAddictionView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Registered as a LifecycleObserver so that an ON_DESTROY event hides the game. The page state it
 * keeps (game ID, anchor ID, hosts) is shared between the UI thread and the JavaScript bridge
 * thread.
 */
@NBSInstrumented
public class HtmlGameView extends RelativeLayout implements LifecycleObserver {

    /**
     * Created in the constructor and set to null only by logoutLiveRoom; every null check on it
     * relies on that.
     */
    private WebView mWebView;
    private OnHtmlGameListener onHtmlGameListener;
    /**
     * A single bridge instance, registered with the page and also called directly by the public
     * refresh methods.
     */
    private AppInterface appInterface;
    private LinearLayout llWebViewRoot;
    private WebBottomFragmentDialog baseWebBottomFragmentDialog;

    /**
     * Anchor ID sent to the page by userInfo, refreshAnchorID and refreshUserCoin; it stays empty
     * until setAgentId is called.
     */
    private String agent_id = "";
    /**
     * ID of the game last passed to setGameUrl. It is 0 before any game and after logoutLiveRoom;
     * beeBets forwards only while it is 1.
     */
    private int mGameID = 0;
    /**
     * Host of the last game URL given to setGameUrl. It is volatile because userInfo reads it on
     * the JavaScript bridge thread.
     */
    private volatile String mGameHost;
    /**
     * Host of the most recent page to start loading, written by onPageStarted and read by userInfo
     * on the bridge thread.
     */
    private volatile String mPageHost;

    public HtmlGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent and attached only at the end, after the WebView has been built
        // and configured.
        @SuppressLint({"NewApi", "LocalSuppress"}) View view = LayoutInflater.from(context).inflate(R.layout.view_eggy_game, null);
        llWebViewRoot = view.findViewById(R.id.llWebViewRoot);
        // The WebView is created in code and added to the root container filling it in both
        // directions.
        mWebView = new WebView(context);
        llWebViewRoot.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        appInterface = new AppInterface();
        setView();
        addView(view);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setView() {
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // With JavaScript on, each @JavascriptInterface method of appInterface becomes callable
        // from the page under the name appInterface.
        mWebView.addJavascriptInterface(appInterface, "appInterface");

        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        mWebView.getSettings().setAllowFileAccess(true);

        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.setVerticalScrollBarEnabled(false);

        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.setBackgroundColor(0);

        mWebView.getSettings().setDomStorageEnabled(true);
        // Appends a marker to the default user agent with no separator, so the page can tell it is
        // running inside this app.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + "livemeng_android");
        //        进行拦截处理
        NBSWebViewClient webViewClient = new NBSWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A URL with no host, such as about:blank, is stored as an empty string; userInfo
                // then finds no match with the game host and returns {}.
                String host = url == null ? null : Uri.parse(url).getHost();
                mPageHost = host == null ? "" : host;   // null only while no page has started

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismisses the loading dialog shown by setGameUrl and reveals the view. This also
                // runs for later pages that finish inside the game view.
                LoadingDialog.getInstance().cancelLoadingDialog();
                setVisibility(View.VISIBLE);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // URLs containing this marker are handed to the listener instead of loading;
                // returning true cancels the navigation even when no listener is set.
                if (url.contains("theThreeKingdomsAc")) {
                    if (onHtmlGameListener != null) {
                        onHtmlGameListener.redirect(url);
                    }
                    return true;
                }
                // Any other URL loads in this WebView as usual.
                return false;
            }

        };
        // mWebView is typed as WebView and is non-null here, so the client is registered through
        // NBSWebLoadInstrument.
        if (!(mWebView instanceof WebView)) {
            mWebView.setWebViewClient(webViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(mWebView, webViewClient);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);
            }
        });
    }

    public void setOnHtmlGameListener(OnHtmlGameListener onHtmlGameListener) {
        this.onHtmlGameListener = onHtmlGameListener;
    }

    /**
     * Loads gameUrl only when gameID differs from the current ID; the same ID just shows the page
     * again, so a game hidden by closeGame resumes without reloading. The app parameter is joined
     * with & if the URL already has a query, so one ending in ?a=1 becomes ?a=1&app=79. Passing ID
     * 0 to a fresh view counts as the same ID and loads nothing.
     */
    public void setGameUrl(String gameUrl, int gameID) {
        if (mWebView != null) {
            if (gameID != mGameID) {
                LoadingDialog.getInstance().showLoadingDialog(getContext());
                // Recorded before loading so that userInfo can match page hosts against it; a URL
                // without a host leaves it null, and userInfo then returns {}.
                mGameHost = Uri.parse(gameUrl).getHost();
                if (gameUrl.contains("?")) {
                    mWebView.loadUrl(gameUrl + "&app=79");
                } else {
                    mWebView.loadUrl(gameUrl + "?app=79");
                }
            } else {
                setVisibility(VISIBLE);
            }
            // Updated only after the load decision, so the comparison above always sees the
            // previous ID.
            mGameID = gameID;

        }
    }

    /**
     * On ON_DESTROY the view is only hidden; the WebView itself is kept until logoutLiveRoom.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        closeGame();
    }

    /**
     * When the page calls these methods they run on a WebView background thread, which is why
     * closeGame and closeEggyGame post their view changes to the main thread. The outer class also
     * calls some of them directly on its own thread.
     */
    class AppInterface {
        @JavascriptInterface
        public void exchange() {
            if (onHtmlGameListener != null) {
                onHtmlGameListener.pollenExchange();
            }
        }

        @JavascriptInterface
        public void collector() {
            if (onHtmlGameListener != null) {
                onHtmlGameListener.eggyCollection();
            }
        }

        /**
         * Opens WebActivity on the AppConfig.payPal page, passing the model as the serializable
         * extra msgBanner; nothing happens when that URL is empty.
         */
        @JavascriptInterface
        public void purchase() {
            WebTransportModel model = new WebTransportModel();
            model.url = AppConfig.payPal;
            model.title = "充值";
            if (!model.url.isEmpty()) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("msgBanner", model);
                intent.putExtras(b);
                getContext().startActivity(intent);
            }
        }

        /**
         * Hides the view and reports the current game ID to the listener; closeEggyGame below does
         * exactly the same.
         */
        @JavascriptInterface
        public void closeGame() {
            MainThreadHelper.runOnUiThread(() -> {
                setVisibility(View.GONE);
                if (onHtmlGameListener != null) {
                    onHtmlGameListener.htmlGameDismiss(mGameID);
                }
            });
        }

        @JavascriptInterface
        public void closeEggyGame() {
            MainThreadHelper.runOnUiThread(() -> {
                setVisibility(View.GONE);
                if (onHtmlGameListener != null) {
                    onHtmlGameListener.htmlGameDismiss(mGameID);
                }
            });
        }

        /**
         * Both volatile hosts are read once into locals, so the check and the result use the same
         * pair of values. If the game host is A and the page has navigated to host B, the page
         * gets {} instead of the user fields.
         */
        @JavascriptInterface
        public String userInfo() {
            String gameHost = mGameHost, pageHost = mPageHost;
            // && binds tighter than ||, so this means: no game host yet, or a known page host that
            // differs from it ignoring case.
            if (gameHost == null || pageHost != null && !gameHost.equalsIgnoreCase(pageHost)) {
                return "{}";
            }
            HashMap<String, String> user = new HashMap<>();
            user.put("uid", UserInfoManager.INSTANCE.getUserIdtoString());
            user.put("avatar", UserInfoManager.INSTANCE.getUserInfo().getAvatar());
            user.put("nickname", UserInfoManager.INSTANCE.getUserInfo().getNickname());
            user.put("token", UserInfoManager.INSTANCE.getToken());
            user.put("anchorID", agent_id);
            user.put("appnum", String.valueOf(AppConfig.AppChannel));
            user.put("appChanic", AppConfig.chanic);
            user.put("tune", BaseApplication.Companion.getChanic());
            user.put("v", String.valueOf(AppUtil.getVersionCode(AppCache.getContext())));
            user.put("zsapi", EnvironmentConfig.HOST_URL);
            user.put("device_id", Utility.getDeviceUUid());
            user.put("apiv", ConstantCacha.apiv);
            return JsonUtil.getInstance().toJson(user);
        }

        @JavascriptInterface
        public void openWebView(String url) {
            if (onHtmlGameListener != null) {
                onHtmlGameListener.openWebView(url);
            }
        }

        @JavascriptInterface
        public void sportsRank() {
            WinningStreakRankDialog winningStreakRankDialog = new WinningStreakRankDialog();
            // Assumes the view's context is a BaseActivity; pairsRank makes the same cast, and any
            // other context throws ClassCastException.
            winningStreakRankDialog.show(((BaseActivity) getContext()).getSupportFM());
        }

        @JavascriptInterface
        public void sendGift(String data) {
            if (onHtmlGameListener != null) {
                // Parsed only when a listener is set; data must be JSON that maps onto GiftModel.
                GiftModel giftModel = JsonUtil.getInstance().fromJson(data, GiftModel.class);
                onHtmlGameListener.gameSendGift(giftModel);
            }
        }

        @JavascriptInterface
        public void pairsRank() {
            NoSingleDogRankDialog noSingleDogRankDialog = new NoSingleDogRankDialog();
            noSingleDogRankDialog.show(((BaseActivity) getContext()).getSupportFM());
        }

        @JavascriptInterface
        public void certification() {
            PreventAddictionView.Companion.checkAddiction(UserInfoManager.INSTANCE.getUserIdtoString(), new Function1<Boolean, Unit>() {

                @Override
                public Unit invoke(Boolean aBoolean) {
                    return null;
                }
            });
        }

        @JavascriptInterface
        public void refreshAnchorID(String data) {
            HashMap<String, String> param = new HashMap<>();
            // The payload is built from agent_id alone, so with agent_id "12" the page's
            // refreshAnchorID receives {"anchorID":"12"}.
            param.put("anchorID", agent_id);
            mWebView.loadUrl("javascript:refreshAnchorID(" + JsonUtil.getInstance().toJson(param) + ")");
        }

        @JavascriptInterface
        public void refreshPollen() {
            mWebView.loadUrl("javascript:refreshPollen()");
        }

        @JavascriptInterface
        public void refreshUserCoin(String data) {
            HashMap<String, String> param = new HashMap<>();
            param.put("anchorID", agent_id);
            mWebView.loadUrl("javascript:refreshUserCoin(" + JsonUtil.getInstance().toJson(param) + ")");
        }

        @JavascriptInterface
        public void refreshLuckValue(String data) {
            // data is spliced unquoted into the javascript: URL, as in bets and onMessage below,
            // so it must already be a valid JavaScript expression such as a JSON object.
            mWebView.loadUrl("javascript:refreshLuckValue(" + data + ")");
            LogUtil.log("eggyLuckValue33333==" + data);
        }

        @JavascriptInterface
        public void bets(String data) {
            mWebView.loadUrl("javascript:bets(" + data + ")");
            LogUtil.log("bets==" + data);
        }

        @JavascriptInterface
        public void onMessage(String data) {
            mWebView.loadUrl("javascript:onMessage(" + data + ")");
        }

        @JavascriptInterface
        public void openNewWechatPay(String path, String userName) {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            // Requests that the SDK open the mini program at path under userName; the environment
            // check below picks the program type.
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            Log.e("userName", "===" + userName);
            req.path = path;
            // 0: release mini program, 2: preview mini program
            if (SwitchEnvHelper.getInstance().getEnvType() == EnvType.Release) {
                req.miniprogramType = 0;
            } else {
                req.miniprogramType = 2;
            }
            msgApi.sendReq(req);
        }

        @JavascriptInterface
        public void openBackPack() {
            if (onHtmlGameListener != null) {
                onHtmlGameListener.openBackPack();
            }
        }

        @JavascriptInterface
        public void closeGameSound() {
            mWebView.loadUrl("javascript:closeGameSound()");
        }

    }


    /**
     * These wrappers skip their call once logoutLiveRoom has nulled mWebView, and they run the
     * bridge method on the caller's thread.
     */
    public void refreshUserCoin(String userCoin) {
        if (appInterface != null && mWebView != null) {
            appInterface.refreshUserCoin(userCoin);
        }
    }

    public void refreshAnchorID(String anchorID) {
        // Stored first so that the payload built by appInterface.refreshAnchorID already holds the
        // new ID.
        setAgentId(anchorID);
        if (appInterface != null && mWebView != null) {
            appInterface.refreshAnchorID(anchorID);
        }


    }

    public void refreshLuckValue(String luckvalue) {
        if (appInterface != null && mWebView != null) {
            appInterface.refreshLuckValue(luckvalue);
        }
    }

    public void closeGameSound() {
        if (appInterface != null && mWebView != null) {
            appInterface.closeGameSound();
        }
    }

    /**
     * The text is passed unchanged as the argument of the page's onMessage function.
     */
    public void h5GameMethod(String method) {
        if (appInterface != null && mWebView != null) {
            appInterface.onMessage(method);
        }
    }

    public void refreshPollen() {
        if (appInterface != null && mWebView != null) {
            appInterface.refreshPollen();
        }
    }

    /**
     * Tears the game down completely: it resets the game ID, clears the cache including disk
     * files, then detaches, destroys and nulls the WebView. closeGameSound runs before destroy
     * because it needs mWebView still set; nothing in this class creates a new WebView afterwards.
     */
    public void logoutLiveRoom() {
        if (mWebView != null) {
            mGameID = 0;
            mWebView.clearCache(true);
            llWebViewRoot.removeAllViews();
            closeGameSound();
            setVisibility(GONE);
            mWebView.destroy();
            mWebView = null;
        }

    }

    /**
     * Hides the view but keeps the page and mGameID, so setGameUrl with the same ID shows it again
     * without reloading.
     */
    public void closeGame() {
        if (mWebView != null) {
            setVisibility(GONE);
        }
    }

    /**
     * Bets reach the page only while game ID 1 is loaded.
     */
    public void beeBets(String bets) {
        if (appInterface != null && mWebView != null && mGameID == 1) {
            appInterface.bets(bets);
        }
    }

    public void setAgentId(String agent_id) {
        this.agent_id = agent_id;
    }

    /**
     * 解决滑动冲突
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch down the parent is asked not to intercept, so scrolling parents cannot take
        // gestures from the game; the request is lifted on up or cancel. getParent must be
        // non-null, so the view has to be attached.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent viewParent = getParent();
            viewParent.requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            ViewParent viewParent = getParent();
            viewParent.requestDisallowInterceptTouchEvent(false);

        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Callbacks from the page to the host. Each call site skips the call when no listener is set;
     * htmlGameDismiss receives the game ID that was current when the page closed.
     */
    public interface OnHtmlGameListener {
        void pollenExchange();

        void eggyCollection();

        void openBackPack();

        void redirect(String url);

        void openWebView(String url);

        void htmlGameDismiss(int gameID);

        void gameSendGift(GiftModel giftModel);
    }

}
