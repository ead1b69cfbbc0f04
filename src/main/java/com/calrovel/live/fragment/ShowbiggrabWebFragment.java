/*
 * Hosts a WebView page loaded from AppConfig.HOST_URL + "/webview/showbiggrab" and talks to it
 * through a JavaScript object named "appInterface". showbiggrab stores an id and a mutil value,
 * sets type to 2 and reloads. When the load finishes, onPageFinished passes both values to the
 * page's showStart function, escaped by toJsString. The page can close itself through
 * closeWebview, and a title containing "404" does the same. Both blank the view through breakOff
 * and notify the CallBack set by setCallBack.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.calrovel.live.R;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.view.MyWebView;

@NBSInstrumented
public class ShowbiggrabWebFragment extends BaseFragment {

    /**
     * Values stored by showbiggrab and pushed into the page once it has loaded.
     */
    private String biggrabId;
    private String mutil;
    public interface CallBack{
        void closeView();
    }

    /**
     * Removes the fragment tagged "showbiggrabWebFragment" from its manager in a transaction added
     * to the back stack. It does nothing when no manager is attached.
     */
    private void goBack(){
        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager != null){
            Fragment fragmentShowHistory = fragmentManager.findFragmentByTag("showbiggrabWebFragment");
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragmentShowHistory);
            fragmentTransaction.addToBackStack((String)null);
            fragmentTransaction.commit();
        }

    }

    private AppInterface appInterface;
    private MyWebView mWebView;
    /**
     * Stays -1 until showbiggrab sets it to 2; only 2 makes onPageFinished send the stored values
     * to the page.
     */
    private int type = -1;
    private CallBack callBack;
    @SuppressLint("AddJavascriptInterface")
    private void initView(View mView) {
        // The bridge is created before setView installs the clients that call it. It is registered
        // before startGame loads the page, so scripts see it on the first load.
        appInterface = new AppInterface(getContext());
        mWebView = (MyWebView) mView.findViewById(R.id.webView);
        mWebView.setScrollContainer(false);
        mWebView.setScrollbarFadingEnabled(false);
        setView();
        mWebView.addJavascriptInterface(appInterface, "appInterface");
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        startGame();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private  void setView() {
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // On API 16 and up, pages loaded from file URLs may not read other file or any-origin
        // URLs, while plain file and content access stay on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Color 0 is fully transparent, so whatever is behind the WebView shows through the page.
        mWebView.setBackgroundColor(0);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new NBSWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The values are sent only after the load finishes, because the page's showStart
                // function exists only from then on.
                if(type == 2){
                    appInterface.showStart(biggrabId,mutil);
                }
                view.invalidate();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title containing "404" counts as a failed load: the view is blanked and the
                // host is told to close.
                if(title.contains("404")){
                    breakOff();
                    if(callBack != null){
                        callBack.closeView();
                    }
                }
            }
        });

    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Makes the view visible again after any earlier breakOff and loads the page; each call
     * reloads it.
     */
    private void startGame() {
        String url = AppConfig.HOST_URL + "/webview/showbiggrab";
        mWebView.loadUrl(url);
        mWebView.setVisibility(View.VISIBLE);
    }
    /**
     * Hides the view and loads about:blank so the page stops running; startGame undoes both.
     */
    public void breakOff() {
        mWebView.setVisibility(View.GONE);
        mWebView.loadUrl("about:blank");
    }
    @Override
    @SuppressLint("AddJavascriptInterface")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(ShowbiggrabWebFragment.class.getName());
        super.onCreate(savedInstanceState);
        // These window settings apply to the whole host activity, not just this fragment, and are
        // skipped when no activity is attached.
        if (getActivity() != null) {
            getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        NBSFragmentSession.fragmentOnCreateEnd(ShowbiggrabWebFragment.class.getName());
    }


    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ShowbiggrabWebFragment.class.getName(), "com.calrovel.live.fragment.ShowbiggrabWebFragment", container);
        View view = null;
        // With a null inflater no view is built and initView never runs, so mWebView stays null
        // and showbiggrab only stores its values.
        if (inflater != null) {
            view = inflater.inflate(R.layout.fragment_webview, container, false);
            initView(view);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(ShowbiggrabWebFragment.class.getName(), "com.calrovel.live.fragment.ShowbiggrabWebFragment");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The bridge is removed before destroy. Setting the field to null makes showbiggrab
            // and the bridge callbacks skip the WebView from then on.
            if (mWebView != null) {
                mWebView.stopLoading();
                mWebView.removeJavascriptInterface("appInterface");
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Registered as "appInterface". Calls from page script arrive off the UI thread, so each
     * method posts its work to the WebView's thread before touching the view.
     */
    private class AppInterface {
        private Context mCtx;
        @JavascriptInterface
        private void showStart(String goodId,String mutil){
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(
                                "javascript:showStart("
                                        +toJsString(goodId)+","+toJsString(mutil)+ ")");
                    }
                });
            }
        }

        private AppInterface(Context c) {
            mCtx = c;
        }

        @JavascriptInterface
        public void closeWebview() {
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        breakOff();
                        if(callBack != null){
                            callBack.closeView();
                        }
                    }
                });
            }
        }

    }


    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ShowbiggrabWebFragment.class.getName(), isVisible());
        super.onPause();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The values are stored first, and the page reloads only if the view exists. Otherwise the
     * first load from initView picks them up when it finishes.
     */
    public void showbiggrab(String biggrabId,String mutil){
        this.type = 2;
        this.biggrabId = biggrabId;
        this.mutil = mutil;
        if(mWebView != null){
            startGame();
        }
    }
    public NBSTraceUnit _nbs_trace;

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ShowbiggrabWebFragment.class.getName(), "com.calrovel.live.fragment.ShowbiggrabWebFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(ShowbiggrabWebFragment.class.getName(), "com.calrovel.live.fragment.ShowbiggrabWebFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ShowbiggrabWebFragment.class.getName(), "com.calrovel.live.fragment.ShowbiggrabWebFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(ShowbiggrabWebFragment.class.getName(), "com.calrovel.live.fragment.ShowbiggrabWebFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ShowbiggrabWebFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
