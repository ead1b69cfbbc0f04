/*
 * Shows a bottom dialog whose WebView loads the unlock page from the configured web main URL and
 * links that page to native code. initViewData sets up the WebView, installs the URL-routing
 * client and a JavaScript object named JsObjectFromAndroid, through which the page can close the
 * dialog, route, open the pay screen, toast, and read the login token and uid. The client stores
 * each starting page in currentPageUrl. isWebMainPage checks that URL against the main URL's
 * scheme, host and port before the token, uid and route bridge methods answer. After the first
 * resume, each resume calls the page's h5ReturnPage, and dismissing destroys the WebView and asks
 * UserVm for user info again.
 */
package com.quararen.living.dialog;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hapi.vmannotation.VmType;
import com.hapi.vmannotation.vm;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.quararen.base.BaseBottomDialog;
import com.quararen.base.commonbz.UserVm;
import com.quararen.base.config.EnvironmentConfig;
import com.quararen.base.helper.UserInfoManager;
import com.quararen.base.utils.ToastUtil;
import com.quararen.base.weigdt.LollipopFixedWebView;
import com.quararen.living.R;
import com.quararen.prouter.PRouter;
import com.quararen.ut.AppUtil;
import com.quararen.ut.ScreenUtil;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

@NBSInstrumented
public class RechargeDialog extends BaseBottomDialog {

    public NBSTraceUnit traceUnit;

    /**
     * Stays false until the first onResume ends, so h5ReturnPage is called only on later resumes,
     * not on the first show.
     */
    private boolean hasResumed = false;
    /**
     * Supplied at activity scope through the vm annotation; only onDismiss uses it.
     */
    @vm(vmType = VmType.FROM_ACTIVITY)
    public UserVm userVm;
    private LollipopFixedWebView webView;
    /**
     * Volatile because the WebViewClient writes it on the UI thread while the WebView calls
     * JavascriptInterface methods on its own background thread.
     */
    private volatile String currentPageUrl;

    @Override
    public int getViewLayoutId() {
        return R.layout.chatting_dialog_recharge;
    }

    @Override
    public void initViewData() {
        webView = getView().findViewById(R.id.web_view);
        // A transparent background lets the dimmed window show through until the page paints.
        webView.setBackgroundColor(0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
        // The cast needs the WebView's parent to be a LinearLayout. The height is the full screen
        // height whatever the dialog's content height is.
        layoutParams.height = ScreenUtil.getScreenHeight();
        webView.setLayoutParams(layoutParams);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setTextZoom(100);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE asks the network each time, but shouldInterceptRequest below may still
        // answer a request from the cache interceptor first.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The client is set before loadUrl, so the first onPageStarted already fills
        // currentPageUrl for the bridge checks.
        webView.setWebViewClient(this.webViewClient);
        webView.setWebChromeClient(new WebChromeClient());
        HashMap<String, String> extraHeaders = new HashMap<>(1);
        extraHeaders.put("Referer", "http://app.example");
        // The route after "#" is a fragment, so it is handled inside the page, not sent to the
        // server; the same Referer header is added here as in shouldOverrideUrlLoading.
        webView.loadUrl(EnvironmentConfig.getInstance().getEnvConfig().getWeb_main() + "/#/apph5/unlock", extraHeaders);
        // The first argument is the download URL, which is handed to any app that takes
        // ACTION_VIEW; if none does, startActivity throws ActivityNotFoundException.
        webView.setDownloadListener((s, s1, s2, s3, l) -> {//用于下载的监听
            Uri uri = Uri.parse(s);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });
        // Pages reach these methods as window.JsObjectFromAndroid, and the calls run on the
        // WebView's background thread, not the UI thread.
        webView.addJavascriptInterface(new Object(){

            //h5主动关闭webview
            @JavascriptInterface
            public void closeWebView(){
                // Dismissing runs onDismiss, which destroys this WebView.
                RechargeDialog.this.dismiss();
            }

            //h5跳转
            @JavascriptInterface
            public void startActivity(String url) {
                // Routing is honoured only while the current page is on the main web origin;
                // otherwise the call is dropped without notice.
                if (!isWebMainPage(currentPageUrl)) {
                    return;
                }
                ARouter.getInstance().build(url).navigation();
            }

            //h5要求跳转原生支付页面
            @JavascriptInterface
            public void startPayActivity(){
                // On return from the pay screen, onResume calls h5ReturnPage so the page can
                // refresh.
                PRouter.navigation(RechargeDialog.this.getActivity(), "/app/pay");
            }

            //h5要求原生UI显示toast
            @JavascriptInterface
            public void toast(String text){
                ToastUtil.INSTANCE.showMessage(RechargeDialog.this.getContext(), text);
            }

            @JavascriptInterface
            public String getSmsKind(){
              return   RechargeDialog.this.getString(com.quararen.base.R.string.sms_kind);
            }

            //h5要求原生返回token
            @JavascriptInterface
            public String getToken(String v) {
                // Pages off the main origin get null instead of the login token.
                if (!isWebMainPage(currentPageUrl)) {
                    return null;
                }
                return UserInfoManager.INSTANCE.getLoginToken();
            }

            //h5要求原生返回uid
            @JavascriptInterface
            public int getUid(String v) {
                // 0 means both "off origin" and "no user info", so the page cannot tell the two
                // apart.
                if (!isWebMainPage(currentPageUrl) || UserInfoManager.INSTANCE.getUserInfo() == null) {
                    return 0;
                }
                return  UserInfoManager.INSTANCE.getUserInfo().getUid();
            }
        }, "JsObjectFromAndroid");
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Destroyed after super.onDismiss, so this WebView must not be used again.
        webView.destroy();
        userVm.getUserInfo();
    }


    @Override
    public void onPause() {
        // The NBS session hooks bracket each lifecycle call with this class name for tracing.
        NBSFragmentSession.getInstance().fragmentSessionPause(RechargeDialog.class.getName(), this.isVisible());
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(RechargeDialog.class.getName(), "com.quararen.living.dialog.RechargeDialog");
        super.onResume();
        webView.onResume();
        // Example: on opening, hasResumed is false, so nothing is called and it becomes true.
        // Coming back from "/app/pay" then calls h5ReturnPage().
        if (hasResumed){
            webView.loadUrl("javascript:h5ReturnPage()");
        }
        hasResumed = true;
        NBSFragmentSession.fragmentSessionResumeEnd(RechargeDialog.class.getName(), "com.quararen.living.dialog.RechargeDialog");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(RechargeDialog.class.getName(), "com.quararen.living.dialog.RechargeDialog");
        super.onStart();
        // getDialog() must be non-null here. The window behind is dimmed to 0.7, and
        // FLAG_DIM_BEHIND makes that value take effect.
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.dimAmount = 0.7f;
        getDialog().getWindow().setAttributes(attributes);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        NBSFragmentSession.fragmentStartEnd(RechargeDialog.class.getName(), "com.quararen.living.dialog.RechargeDialog");
    }




    /**
     * Routes every navigation by hand. shouldOverrideUrlLoading returns true in every branch, so
     * the WebView never loads a URL on its own, and schemes that match no branch are dropped.
     */
    private final WebViewClient webViewClient = new NBSWebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //处理自定义scheme-->例如 xxh
            if (url.toLowerCase().startsWith("xxh://")) {
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            } else if (url.contains("alipays://")) {//支付宝支付
                // appPayCallBack runs before the install check, so the page is told about the
                // payment attempt even when the app is missing and a toast is shown instead.
                webView.loadUrl("javascript:appPayCallBack()");
                if (!isAlipayInstalled()) {//判断是否安装支付宝客户端
                    ToastUtil.INSTANCE.showToast(getContext(), "您没有安装支付宝客户端");
                    return true;
                }
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent1);
            } else if (url.contains("weixin://")) {//微信支付
                webView.loadUrl("javascript:appPayCallBack()");
                if (!AppUtil.isAppInstalled(getActivity(), "com.tencent.mm")) {//判断是否安装微信客户端
                    ToastUtil.INSTANCE.showToast(getContext(), "您没有安装微信客户端");
                    return true;
                }
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent1);
            } else if (url.startsWith("http") || url.startsWith("https")) {
                HashMap<String, String> extraHeaders = new HashMap<>(1);
                extraHeaders.put("Referer", "http://app.example");
                // Reloaded by hand so each http(s) page load carries the same Referer header as
                // the first load.
                view.loadUrl(url, extraHeaders);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Set before the page runs any script, so the bridge checks see the new page's origin
            // and not the previous one.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Both overloads defer to the cache interceptor; a null result lets the WebView fetch
            // the resource normally.
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    };


    /**
     * Compares the page URL with the main URL by scheme and host, ignoring case, and by exact
     * port. getPort gives -1 when no port is written, so for the same host a page on ":8080" fails
     * against a main URL with no port, and so does an explicit ":443" against an implied one.
     */
    private boolean isWebMainPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri main = Uri.parse(EnvironmentConfig.getInstance().getEnvConfig().getWeb_main());
        return page.getHost() != null && page.getHost().equalsIgnoreCase(main.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(main.getScheme())
                && page.getPort() == main.getPort();
    }

    private Boolean isAlipayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getContext().getPackageManager());
        return componentName != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(RechargeDialog.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(RechargeDialog.class.getName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, RechargeDialog.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(RechargeDialog.class.getName(), "com.quararen.living.dialog.RechargeDialog", container);
        // The bottom animation style is set before super builds the view, which needs getDialog()
        // to be non-null at this point.
        getDialog().getWindow().setWindowAnimations(R.style.dialogAnimBottom);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(RechargeDialog.class.getName(), "com.quararen.living.dialog.RechargeDialog");
        return view;
    }
}
