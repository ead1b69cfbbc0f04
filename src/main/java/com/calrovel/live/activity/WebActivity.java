/*
 * Shows a web page in a WebView, with JavaScript and DOM storage turned on, using the serialized
 * model passed as the msgBanner extra. onCreate finishes at once if the model or its URL is
 * missing or empty; otherwise it fills the title bar and loads the URL. Back presses walk the
 * WebView history before leaving, and onDestroy releases the WebView.
 */
package com.calrovel.live.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calrovel.live.R;
import com.galmeto.base.bean.WebTransportModel;

/**
 * A web page of the app: the WebTransportModel under "msgBanner" gives its address and title, and
 * hideTitle 1 leaves the title bar out (the page draws its own). Back goes back in the page's
 * history first.
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebTransportModel model = (WebTransportModel) getIntent().getSerializableExtra("msgBanner");
        // Returning here leaves webView null, which is why onBackPressed and onDestroy check it.
        if (model == null || model.url == null || model.url.isEmpty()) {
            finish();
            return;
        }
        TextView title = findViewById(R.id.tvWebTitle);
        title.setText(model.title);
        findViewById(R.id.webTitleBar).setVisibility(model.hideTitle == 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.ivWebBack).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page's own title is used only when the model gave none, so a title the model
                // supplied is never replaced.
                if (model.title == null || model.title.isEmpty()) {
                    title.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(model.url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
