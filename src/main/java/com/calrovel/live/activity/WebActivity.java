package com.calrovel.live.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeto.base.bean.WebTransportModel;

/**
 * Minimal web page screen for the home banners (issue [mine] writes the full one): loads the url of
 * the WebTransportModel passed as the Serializable "msgBanner" and shows its title.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        WebTransportModel model = (WebTransportModel) getIntent().getSerializableExtra("msgBanner");
        if (model != null) {
            setTitle(model.getTitle());
            webView.loadUrl(model.getUrl());
        }
    }

    public WebView getWebView() {
        return webView;
    }
}
