/*
 * Loads a web page into a dialog and lets the page ask the host to open a room. The caller sets
 * the layout, the model and the listeners before the dialog is shown. init then builds the address
 * from the model and the current user, so a dialog shown without a model stays empty. Both
 * listeners are optional and are checked for null when used.
 */
package com.calrovel.live.room.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calrovel.live.R;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;

/**
 * A live-room dialog holding a web page: the layout given by setLayout (with a webView, and a
 * tvTitle when it shows one) loads the model's url with the user's uid, the model's agentId and inviteID. The
 * page asks to go to another room through the "appInterface" bridge's goRoom; the dismiss listener
 * hears when the dialog closes.
 */
public abstract class BaseWebDialog extends BaseDialogFragment {
    /**
     * This layout is used unless setLayout picks another before the view is built.
     */
    private int layoutId = R.layout.dialog_fragment_liveroom_web;
    protected WebTransportModel webModel;
    private onRoomListener roomListener;
    private OnWebDisMissListener disMissListener;

    public interface onRoomListener {
        void onGoRoom(String roomId);
    }

    public interface OnWebDisMissListener {
        void webDismiss();
    }

    public void setLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setWebModel(WebTransportModel webModel) {
        this.webModel = webModel;
    }

    public void setOnRoomListener(onRoomListener listener) {
        this.roomListener = listener;
    }

    public void setOnWebFragmentDisMissListener(OnWebDisMissListener listener) {
        this.disMissListener = listener;
    }

    @Override
    public int getViewLayoutId() {
        return layoutId;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void init() {
        if (webModel == null) {
            return;
        }
        // findViewById gives null when the layout has no tvTitle, so a layout may leave the title
        // out.
        TextView title = requireView().findViewById(R.id.tvTitle);
        if (title != null) {
            title.setText(webModel.title);
            // The title is hidden when it is empty or when hideTitle is 1.
            title.setVisibility(TextUtils.isEmpty(webModel.title) || webModel.hideTitle == 1 ? View.GONE : View.VISIBLE);
        }
        final WebView webView = requireView().findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void goRoom(final String roomId) {
                // Bridge methods are called on a WebView thread, not the main thread, so the call
                // is posted to the view before it reaches the listener.
                webView.post(() -> {
                    if (roomListener != null) {
                        roomListener.onGoRoom(roomId);
                    }
                });
            }
        }, "appInterface");
        // uid is always added; agentId and inviteID are added only when non-empty. For example, a
        // url whose query is a=1, with uid 42 and agentId "7", ends in ?a=1&uid=42&agentId=7. The
        // builder encodes the values.
        Uri.Builder uri = Uri.parse(webModel.url).buildUpon()
                .appendQueryParameter("uid", UserInfoManager.INSTANCE.getUserIdtoString());
        if (!TextUtils.isEmpty(webModel.agentId)) {
            uri.appendQueryParameter("agentId", webModel.agentId);
        }
        if (!TextUtils.isEmpty(webModel.inviteID)) {
            uri.appendQueryParameter("inviteID", webModel.inviteID);
        }
        webView.loadUrl(uri.build().toString());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener hears every dismissal, whether the user closed the dialog or code did.
        super.onDismiss(dialog);
        if (disMissListener != null) {
            disMissListener.webDismiss();
        }
    }
}
