package com.quararen.living.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.galmeto.base.bean.GiftModel;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The voice room's inline H5 game: a web view that loads a game page, passes it the room's game
 * messages (JavaScript loadGame, joinGame, onMessage, onGameMsg) and hands the page's requests
 * (window.android: send a gift, open a web page, ...) to the OnHtmlGameListener. Hidden until a
 * game is loaded; gameId is the loaded game (0 for none).
 */
public class ChatHtmlGameView extends FrameLayout {

    public interface OnHtmlGameListener {
        void gameSendGift(GiftModel giftInfo);

        void eggyCollection();

        void openWebView(String url);

        void pollenExchange();

        void onGameEvent();

        void openBackPack();
    }

    private int gameId;
    private String agentId;
    private OnHtmlGameListener listener;
    private final WebView webView;

    public ChatHtmlGameView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public ChatHtmlGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(0);
        webView.addJavascriptInterface(new Bridge(), "android");
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(View.GONE);
    }

    public int getGameId() {
        return gameId;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setOnHtmlGameListener(OnHtmlGameListener listener) {
        this.listener = listener;
    }

    /** Shows the page at url as game gameId. */
    public void loadUrl(String url, int gameId) {
        this.gameId = gameId;
        setVisibility(View.VISIBLE);
        webView.loadUrl(url == null ? "" : url);
    }

    /** Opens game gameId at url. */
    public void loadGame(String url, int gameId) {
        loadUrl(url, gameId);
    }

    /** Asks the loaded page to start its game in room roomId. */
    public void loadGame(String roomId) {
        callJs("loadGame", roomId);
    }

    /** Joins the loaded page's game in room roomId. */
    public void joinGame(String roomId) {
        callJs("joinGame", roomId);
    }

    /** Passes a JSON message to the page. */
    public void sendMessage(String json) {
        callJs("onMessage", json);
    }

    /** Passes a game message from the room's group to the page. */
    public void onGameMsg(String msg) {
        callJs("onGameMsg", msg);
    }

    /** Closes the game. */
    public void stop() {
        gameId = 0;
        webView.loadUrl("about:blank");
        setVisibility(View.GONE);
    }

    private void callJs(String function, String argument) {
        webView.evaluateJavascript("javascript:" + function + "(" + JSONObject.quote(argument == null ? "" : argument) + ")", null);
    }

    /** What the game page calls as window.android; the listener runs on the main thread. */
    private class Bridge {
        @JavascriptInterface
        public void gameSendGift(String json) {
            post(() -> { if (listener != null) listener.gameSendGift(new Gson().fromJson(json, GiftModel.class)); });
        }

        @JavascriptInterface
        public void eggyCollection() {
            post(() -> { if (listener != null) listener.eggyCollection(); });
        }

        @JavascriptInterface
        public void openWebView(String url) {
            post(() -> { if (listener != null) listener.openWebView(url); });
        }

        @JavascriptInterface
        public void pollenExchange() {
            post(() -> { if (listener != null) listener.pollenExchange(); });
        }

        @JavascriptInterface
        public void onGameEvent() {
            post(() -> { if (listener != null) listener.onGameEvent(); });
        }

        @JavascriptInterface
        public void openBackPack() {
            post(() -> { if (listener != null) listener.openBackPack(); });
        }
    }
}
