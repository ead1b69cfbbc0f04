// Stand-in for CacheWebView (ren.yale.android.cachewebviewlib, not served): the WebView resource cache; it holds nothing, so every request goes to the network.
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    /** The cached answer to the request; null (not cached) lets the WebView load it. */
    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return null;
    }

    /** The cached answer for the url; null (not cached) lets the WebView load it. */
    public WebResourceResponse interceptRequest(String url) {
        return null;
    }
}
