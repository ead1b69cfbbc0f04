/*
 * Binds a fixed list of pre-built page views to title models for a ViewPager and also acts as that
 * pager's page-change listener. instantiateItem fills each card with its background, avatar,
 * label, name and a network webp. While the user swipes, onPageScrolled scales, fades and shifts
 * the current page and the next two pages, and restacks them. onPageScrollStateChanged stores the
 * scroll state that onPageScrolled reads, and onPageScrolled keeps the previous offset to tell the
 * swipe direction. setListener must be called before any page is selected, and wearMineTitle
 * redraws the newly worn card and the previously worn one.
 */
package com.calrovel.live.outroom.mine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ConvertUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.calrovel.live.R
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.GlideHelper

import java.net.URL

/**
 * Views and models share positions, so models needs at least as many entries as mViewList. index
 * == 2 selects the titleWebpEffect layout with no avatar, and the page at mPosition autoplays on
 * first bind, as page 0 does.
 */
@NBSInstrumented
class MineSeatAdapter(var mViewList: List<View>, var models:List<MineTitleModel>,val context:Context,val index:Int,val mPosition:Int) : PagerAdapter(),
    ViewPager.OnPageChangeListener {
    /**
     * Position last passed to wearMineTitle; it starts at 0, so the first call compares against
     * page 0.
     */
    private var lastWearPosition = 0
    private var mState = 0
    /**
     * Offset from the previous onPageScrolled call; a larger new offset means the swipe is moving
     * toward the next page.
     */
    private var mPositionOffset = 0f

    /**
     * Decodes asynchronously; on success the decoded animation becomes the view's drawable and
     * starts, and on error the view is left unchanged.
     */
    private fun setPlay(svgafile: String, view: SVGAImageView) {
        val mParser =  SVGAParser(context)
        val url = URL(svgafile)
        try {
            mParser.decodeFromURL(url,object :SVGAParser.ParseCompletion{
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    view.setImageDrawable(drawable)
                    view.startAnimation()
                }

                override fun onError() {
                }

            })
        } catch (ignore: Exception) {
        }
    }


    /**
     * Only detaches the view; it stays in mViewList, so instantiateItem later reattaches the same
     * object.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
      container.removeView(mViewList[position])
    }

    override fun getCount(): Int {
        return mViewList.size
    }

    /**
     * Returns the view itself as the page key, which isViewFromObject matches by equality.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mViewList[position]
        val ivAvatar = view.findViewById<ImageView>(R.id.ivAvatar)
        val ivCardBg = view.findViewById<ImageView>(R.id.ivCardBg)
        val titleWebp = view.findViewById<SimpleWebpView>(R.id.titleWebp)
        val ivGetStatus = view.findViewById<ImageView>(R.id.ivGetStatus)
        val tvTitleName = view.findViewById<TextView>(R.id.tvTitleName)
        val titleWebpEffect = view.findViewById<SimpleWebpView>(R.id.titleWebpEffect)
        // A card in use shows the user's round avatar on the card background, except when index ==
        // 2, where it looks like a plain obtained card.
        if(models[position].is_use == 1){

            if(index == 2){
                ivAvatar.visibility  = View.GONE
                ivCardBg.setBackgroundResource(R.drawable.seat_bj_obtain_n)
            }else{
                ivAvatar.visibility = View.VISIBLE
                ivCardBg.setBackgroundResource(R.drawable.seat_bj_card2_n)
                GlideHelper.loadCircle(ivAvatar, UserInfoManager.getUserInfo()?.avatar)
            }
        }else{
            ivCardBg.setBackgroundResource(R.drawable.seat_bj_obtain_n)
            ivAvatar.visibility  = View.GONE
        }
        if(models[position].is_get == 1){
            ivGetStatus.setBackgroundResource(R.drawable.seat_label_obtain_n)
        }else{
            ivGetStatus.setBackgroundResource(R.drawable.seat_label_unobtain_n)
        }
        tvTitleName.text = models[position].title
        // INVISIBLE keeps the hidden webp's layout space. autoPlay is only switched on here;
        // onPageScrolled switches it off again.
        if(index == 2){
            titleWebpEffect.visibility = View.VISIBLE
            titleWebp.visibility =View.INVISIBLE
            titleWebpEffect.loadNet(models[position].avatar)
            if(position == 0 || mPosition == position){
                titleWebpEffect.autoPlay = true
            }
        }else{
            titleWebp.visibility = View.VISIBLE
            titleWebpEffect.visibility =View.INVISIBLE
            titleWebp.loadNet(models[position].avatar)
            if(position == 0 ||  mPosition == position){
                titleWebp.autoPlay = true
            }

        }
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun onPageScrollStateChanged(state: Int) {
        mState = state
    }

        /**
         * Receives position, the leftmost visible page, and positionOffset, which runs from 0 to 1
         * toward position + 1.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // During settling, only the page at position keeps autoPlay and every other page is
            // turned off. The loop's index shadows the class field.
            if(mState == ViewPager.SCROLL_STATE_SETTLING){

                if(index == 2){
                    for((index,view) in mViewList.withIndex()){
                        if(index == position){
                            mViewList[position].findViewById<SimpleWebpView>(R.id.titleWebpEffect).autoPlay = true
                        }else{
                            view.findViewById<SimpleWebpView>(R.id.titleWebpEffect).autoPlay = false
                        }
                    }
                }else{
                    for((index,view) in mViewList.withIndex()){
                        if(index == position){
                            mViewList[position].findViewById<SimpleWebpView>(R.id.titleWebp).autoPlay = true
                        }else{
                            view.findViewById<SimpleWebpView>(R.id.titleWebp).autoPlay = false
                        }
                    }
                }
            }

            if (mViewList.isEmpty() || position >= mViewList.size) {
                mPositionOffset = positionOffset
                return
            }

            //开始动画
            (mViewList[position]).apply {
                // Example at offset 0.4: the current page gets scale 0.9, alpha 0.8 and a shift of
                // +24dp, and the next page gets scale 0.85, alpha 0.7 and a shift of -36dp.
                scaleX = 1 - 0.25f * positionOffset
                scaleY = 1 - 0.25f * positionOffset
                alpha = 1 - 0.5f * positionOffset
                translationX = ConvertUtils.dp2px(60f) * positionOffset
            }
            if (position < (mViewList.size - 1)) {
                (mViewList[position + 1]).apply {
                    scaleX = 0.75f + 0.25f * positionOffset
                    scaleY = 0.75f + 0.25f * positionOffset
                    alpha = 0.5f + 0.5f * positionOffset
                    translationX = ConvertUtils.dp2px(60f) * (positionOffset - 1)
                }
                // Moving forward, the next page goes on top once the offset reaches 0.7. Moving
                // back, the current page goes on top at 0.6 or below. Between these values the
                // stacking order is not changed.
                if (positionOffset >= mPositionOffset) {
                    if (positionOffset >= 0.7f) {
                        (mViewList[position + 1]).bringToFront()
                    } else if (positionOffset == 0f && position == 0) {
                        (mViewList[position]).bringToFront()
                    }
                } else if (positionOffset <= 0.6f) {
                    (mViewList[position]).bringToFront()
                }
                // The page two ahead grows from 0.6 to 0.75 and slides up to 60dp left, and its
                // alpha is untouched.
                if (position < (mViewList.size - 2)) {
                    val view = (mViewList[position + 2])
                    view.scaleX = 0.6f + 0.15f * positionOffset
                    view.scaleY = 0.6f + 0.15f * positionOffset
                    view.translationX = ConvertUtils.dp2px(-60f) * positionOffset
                }
            }
            mPositionOffset = positionOffset
        }



    /**
     * Forwards the selected position to mListener, wrapped in the instrumentation enter and exit
     * calls.
     */
    override fun onPageSelected(position: Int) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this)
        mListener.invoke(position)
        NBSActionInstrumentation.onPageSelectedExit()
    }

    /**
     * lateinit: selecting a page before setListener has been called throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mListener:( Int) -> Unit

    /**
     * view 的 事件回调.
     */
    fun setListener(listener: (Int) -> Unit) {
        mListener = listener
    }

    /**
     * Restyles the card at nowWearPosition from its is_use flag. With index == 2 and is_use == 1,
     * that card is not changed.
     */
    fun wearMineTitle(nowWearPosition: Int){
        val ivAvatar = mViewList[nowWearPosition].findViewById<ImageView>(R.id.ivAvatar)
        val ivCardBg = mViewList[nowWearPosition].findViewById<ImageView>(R.id.ivCardBg)
        if(models[nowWearPosition].is_use == 1){
            if(index != 2){
                ivAvatar.visibility = View.VISIBLE
                ivCardBg.setBackgroundResource(R.drawable.seat_bj_card2_n)
                GlideHelper.loadCircle(ivAvatar, UserInfoManager.getUserInfo()?.avatar)
            }

        }else{
            ivCardBg.setBackgroundResource(R.drawable.seat_bj_obtain_n)
            ivAvatar.visibility  = View.GONE
        }
        // Re-wearing the same position skips the restyle of the previous card and leaves
        // lastWearPosition as it is.
        if(lastWearPosition == nowWearPosition){
            return
        }

        // A previous card whose is_get is not 1 is left as it was, and only the stored position
        // moves.
        if(models[lastWearPosition].is_get != 1){
            lastWearPosition = nowWearPosition
            return
        }else{
            val lastivAvatar = mViewList[lastWearPosition].findViewById<ImageView>(R.id.ivAvatar)
            val lastivCardBg = mViewList[lastWearPosition].findViewById<ImageView>(R.id.ivCardBg)
            if( models[lastWearPosition].is_use == 1){
                if(index != 2){
                    lastivAvatar.visibility = View.VISIBLE
                    lastivCardBg.setBackgroundResource(R.drawable.seat_bj_card2_n)
                    GlideHelper.loadCircle(lastivAvatar, UserInfoManager.getUserInfo()?.avatar)
                }

            }else{
                lastivCardBg.setBackgroundResource(R.drawable.seat_bj_obtain_n)
                lastivAvatar.visibility  = View.GONE
            }
        }
        lastWearPosition = nowWearPosition
    }
}
