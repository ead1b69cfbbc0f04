/*
 * Full-screen layer that plays queued animated effects and text notices one at a time. SVGA URLs
 * and PAG files share one queue, driven by next(); notices have their own queue, driven by
 * nextNotice() on a timer. The playing and noticing flags tell whether a chain is running, and
 * state gates both chains. gen is bumped by clear(), which makes every pending callback from
 * before the clear do nothing.
 */
package com.quararen.gift.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quararen.base.been.EnterEffectPagBean
import com.quararen.base.been.SVGUrlBean
import com.quararen.base.been.TopNotifyBean
import org.libpag.PAGFile
import org.libpag.PAGText
import org.libpag.PAGView
import java.net.URL
import java.util.LinkedList

/**
 * The room's full-screen effect layer: SVGA and PAG effects play one after another, top notices
 * slide by one at a time. State 1 shows the layer; state 0 (while the gift sheet is up) hides it,
 * and effects keep queuing until it shows again.
 */
class GiftAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val svgaView = SVGAImageView(context)
    private val pagView = PAGView(context)
    private val noticeView = TextView(context)
    /**
     * Holds SVGUrlBean and EnterEffectPagBean items in arrival order.
     */
    private val effects = LinkedList<Any>()
    private val notices = LinkedList<TopNotifyBean>()
    private var playing = false
    private var noticing = false
    private var state = 1
    /**
     * Generation counter: each callback captures it and gives up if clear() has changed it since.
     */
    private var gen = 0
    /**
     * The gen at which the current PAG started, read by the end listener.
     */
    private var pagGen = 0

    init {
        addView(svgaView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(pagView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        noticeView.visibility = View.GONE
        noticeView.setSingleLine()
        noticeView.setTextColor(0xFFFFFFFF.toInt())
        addView(noticeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        pagView.addListener(object : PAGView.PAGViewListener {
            override fun onAnimationStart(view: PAGView) {}
            override fun onAnimationEnd(view: PAGView) {
                val g = pagGen
                // Posted so the next effect starts after the listener returns; skipped if clear()
                // ran after this PAG began.
                post { if (g == gen) next() }
            }
        })
    }

    /** 1 shows the layer and goes on with what is queued; 0 hides it. */
    fun setState(state: Int) {
        this.state = state
        // INVISIBLE rather than GONE keeps the layer's size in the layout.
        visibility = if (state == 1) View.VISIBLE else View.INVISIBLE
        if (state == 1) {
            if (!playing) next()
            if (!noticing) nextNotice()
        }
    }

    fun playSvga(bean: SVGUrlBean) {
        effects.add(bean)
        if (!playing && state == 1) next()
    }

    fun playPag(bean: EnterEffectPagBean) {
        effects.add(bean)
        if (!playing && state == 1) next()
    }

    /** Queues a top notice; each shows for NOTICE_MS. */
    fun showTopNotify(bean: TopNotifyBean) {
        notices.add(bean)
        if (!noticing && state == 1) nextNotice()
    }

    /** Drops every queued effect and notice and stops the one playing. */
    fun clear() {
        // Bumping gen first makes every already scheduled SVGA, PAG and notice callback stale.
        gen++
        effects.clear()
        notices.clear()
        svgaView.stopAnimation(true)
        pagView.stop()
        noticeView.visibility = View.GONE
        playing = false
        noticing = false
    }

    private fun next() {
        // While hidden the chain stops without polling, so the next effect stays queued for
        // setState(1).
        if (state != 1) {
            playing = false
            return
        }
        val effect = effects.poll()
        if (effect == null) {
            playing = false
            return
        }
        playing = true
        val g = gen
        if (effect is SVGUrlBean) {
            // An SVGA bean without a URL is skipped by moving straight to the next effect.
            if (effect.giftUrl.isNullOrEmpty()) {
                next()
                return
            }
            SVGAParser(context).decodeFromURL(URL(effect.giftUrl), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // A decode that finishes after clear() is ignored.
                    if (g != gen) return
                    svgaView.setImageDrawable(SVGADrawable(videoItem))
                    svgaView.startAnimation()
                    // Each SVGA is shown for a fixed SVGA_MS (3000 ms) before the next one,
                    // whatever the file's own length.
                    postDelayed({
                        if (g == gen) {
                            svgaView.stopAnimation(true)
                            next()
                        }
                    }, SVGA_MS)
                }

                override fun onError() {
                    if (g == gen) next()
                }
            })
        } else if (effect is EnterEffectPagBean) {
            // A file that fails to load is skipped, and next() is returned as the Unit result.
            val file = PAGFile.Load(effect.path) ?: return next()
            // Only the first text layer gets the bean's replaceText.
            if (file.numTexts() > 0) {
                val text: PAGText = file.getTextData(0)
                text.text = effect.replaceText
                file.replaceText(0, text)
            }
            pagView.composition = file
            pagGen = g
            pagView.play()
        }
    }

    private fun nextNotice() {
        val notice = notices.poll()
        // A notice polled while hidden goes back to the head of the queue, keeping its order for
        // when the layer shows.
        if (notice == null || state != 1) {
            noticing = false
            noticeView.visibility = View.GONE
            if (notice != null) notices.addFirst(notice)
            return
        }
        noticing = true
        noticeView.text = Html.fromHtml(notice.text)
        noticeView.setBackgroundResource(notice.drawable)
        noticeView.visibility = View.VISIBLE
        val g = gen
        // After NOTICE_MS the next notice replaces this one, or the bar hides when none is left.
        postDelayed({ if (g == gen) nextNotice() }, NOTICE_MS)
    }

    companion object {
        const val SVGA_MS = 3000L
        const val NOTICE_MS = 5000L
    }
}
