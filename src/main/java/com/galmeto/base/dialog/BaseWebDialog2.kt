package com.galmeto.base.dialog

import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.quararen.base.been.WebTransportModel

/**
 * A dialog holding a web page: the layout given by setLayout (with a webView, and a tvTitle when
 * it shows one) loads the model's url, with the model's agentId and the user's uid as query
 * fields. The page asks the room for a game through the "android" bridge's openGame.
 */
abstract class BaseWebDialog2 : BaseDialogFragment() {
    private var layoutId = R.layout.dialog_fragment_liveroom_web
    private var webModel: WebTransportModel? = null
    private var listener: OnWebRoomListener? = null

    interface OnWebRoomListener {
        fun openGame(gameType: String?)
    }

    fun setLayout(layoutId: Int) {
        this.layoutId = layoutId
    }

    fun setWebModel(webModel: WebTransportModel?) {
        this.webModel = webModel
    }

    fun setOnWebRoomListener(listener: OnWebRoomListener) {
        this.listener = listener
    }

    override fun getViewLayoutId(): Int = layoutId

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun init() {
        val model = webModel ?: return
        val title: TextView? = requireView().findViewById(R.id.tvTitle)
        title?.let {
            it.text = model.title
            it.visibility = if (TextUtils.isEmpty(model.title)) View.GONE else View.VISIBLE
        }
        val webView = requireView().findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun openGame(gameType: String?) {
                webView.post { listener?.openGame(gameType) }
            }
        }, "android")
        val uri = Uri.parse(model.url).buildUpon().appendQueryParameter("uid", UserInfoManager.userIdtoString)
        if (!TextUtils.isEmpty(model.agentId)) uri.appendQueryParameter("agentId", model.agentId)
        webView.loadUrl(uri.build().toString())
    }
}
