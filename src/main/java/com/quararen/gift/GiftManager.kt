package com.quararen.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.SVGUrlBean
import com.quararen.base.been.TopNotifyBean
import com.quararen.base.utils.ImgUtil
import com.quararen.gift.view.GiftAnimView

/**
 * The process-wide gift cache and the voice room's gift display. Lists are kept per list type
 * (11 common, 1 lucky, 12 treasure chests, 13 fan group) from GetGifListVm's fetch; the display
 * flies a gift's picture from the send button to each receiver's seat and plays its animation
 * on the room's GiftAnimView.
 */
class GiftManager private constructor() {

    private val giftLists = HashMap<Int, List<GiftItemBean>>()
    private var giftAnimView: GiftAnimView? = null

    fun setGiftList(type: Int, list: List<GiftItemBean>?) {
        giftLists[type] = list ?: emptyList()
    }

    /** Page `page` (PAGE_SIZE gifts, 0 is the first) of the list of type; empty when not fetched. */
    fun getGiftList(type: Int, page: Int): List<GiftItemBean> {
        val all = giftLists[type] ?: return emptyList()
        val from = page * PAGE_SIZE
        if (from >= all.size) return emptyList()
        return all.subList(from, minOf(all.size, from + PAGE_SIZE))
    }

    fun setGiftAnimView(view: GiftAnimView?) {
        giftAnimView = view
    }

    /** num gifts fly from `from` to each of targets (a null target is skipped); then the animation plays once. */
    fun showGift(num: Int, animation: String?, img: String?, from: View, targets: ArrayList<View?>) {
        for (target in targets) {
            if (target != null) fly(img, from, target, num)
        }
        playAnimation(animation)
    }

    /** num gifts fly from `from` to target; then the animation plays. */
    fun showGiftAnimation(num: Int, animation: String?, img: String?, from: View, target: View?) {
        if (target != null) fly(img, from, target, num)
        playAnimation(animation)
    }

    /** What a treasure chest gave pops up over the receiver's seat. */
    fun showGiftEffect(giftBean: GiftItemBean, target: View?) {
        if (target == null) return
        val root = target.rootView as? ViewGroup ?: return
        val icon = picture(root, giftBean.img, target)
        val up = ObjectAnimator.ofFloat(icon, "translationY", icon.translationY, icon.translationY - target.height)
        val fade = ObjectAnimator.ofFloat(icon, "alpha", 1f, 0f)
        AnimatorSet().apply {
            playTogether(up, fade)
            duration = FLY_MS
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    root.removeView(icon)
                }
            })
            start()
        }
    }

    fun addTopNotify(notice: TopNotifyBean) {
        giftAnimView?.showTopNotify(notice)
    }

    /** Plays the SVGA file at url on the room's effect layer (nothing for an empty url). */
    fun playAnimation(url: String?) {
        if (url.isNullOrEmpty()) return
        giftAnimView?.playSvga(SVGUrlBean().apply { giftUrl = url })
    }

    /** Leaving the room: its effects stop and the layer is let go; the gift lists stay cached. */
    fun release() {
        giftAnimView?.clear()
        giftAnimView = null
    }

    /** The gift's picture flies from `from` to `to` (up to MAX_FLYING copies, one after another). */
    private fun fly(img: String?, from: View, to: View, num: Int) {
        val root = from.rootView as? ViewGroup ?: return
        val start = IntArray(2).also { from.getLocationInWindow(it) }
        val end = IntArray(2).also { to.getLocationInWindow(it) }
        for (i in 0 until minOf(num, MAX_FLYING)) {
            val icon = picture(root, img, from)
            val x = ObjectAnimator.ofFloat(icon, "translationX", start[0].toFloat(), end[0].toFloat())
            val y = ObjectAnimator.ofFloat(icon, "translationY", start[1].toFloat(), end[1].toFloat())
            AnimatorSet().apply {
                playTogether(x, y)
                duration = FLY_MS
                startDelay = i * STAGGER_MS
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        root.removeView(icon)
                    }
                })
                start()
            }
        }
    }

    private fun picture(root: ViewGroup, img: String?, at: View): ImageView {
        val icon = ImageView(root.context)
        val size = root.resources.getDimensionPixelSize(com.quararen.living.R.dimen.gift_fly_size)
        root.addView(icon, FrameLayout.LayoutParams(size, size))
        val location = IntArray(2).also { at.getLocationInWindow(it) }
        icon.translationX = location[0].toFloat()
        icon.translationY = location[1].toFloat()
        ImgUtil.loadImage(root.context, img, icon)
        return icon
    }

    companion object {
        const val PAGE_SIZE = 8
        private const val MAX_FLYING = 10
        private const val FLY_MS = 1000L
        private const val STAGGER_MS = 100L
        private val instance = GiftManager()

        @JvmStatic
        fun getInstance(): GiftManager = instance
    }
}
