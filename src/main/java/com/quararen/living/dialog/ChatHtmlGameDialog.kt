package com.quararen.living.dialog

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.living.R

/** A room game page (opened from a web sheet) in a bottom sheet; the room's game messages go on to the page. */
class ChatHtmlGameDialog(private val url: String = "") : BaseDialogFragment() {

    /** Made again by the system (the room no longer knows it, so its game messages would not reach it), it closes itself. */
    override val closesWhenRestored = true

    override fun getViewLayoutId(): Int = R.layout.living_dialog_html_game

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Bottom)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun init() {
        val webView = requireView().findViewById<WebView>(R.id.html_game_web)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)
    }

    /** A game message from the room, handed to the page's onMessage. */
    fun onGameMsg(msg: String?) {
        view?.findViewById<WebView>(R.id.html_game_web)?.loadUrl("javascript:onMessage($msg)")
    }
}
