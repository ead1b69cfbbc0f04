/*
 * Shows the user's titles as cards in a ViewPager and lets the user wear one, playing a Lottie
 * animation built from the user's avatar and the chosen title image. setViewData sets up the pager
 * and the animation, puts the avatar into it, and asks the view model for the title list.
 * observeLiveData turns that list into one card view per title and handles taps from the adapter.
 * A tap stores its useLabel in mIsUse, sends the request and shows a loading dialog, which is
 * closed by either the use result or a toast message.
 */
package com.calrovel.live.outroom.mine

import android.animation.Animator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.calrovel.live.utils.PubUtils
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.dp2px
import com.galmeto.base.widget.LoadingDialog

class MineTitleActivity : BaseActivity<MineViewModel>() {
    private lateinit var adapter: MineTitleAdapter
    /**
     * Grows by one inflated card per title each time the list arrives, and is handed to the
     * adapter together with the title data.
     */
    private val itemViews = ArrayList<View>()
    /**
     * Holds the useLabel of the last tapped title; the use result reads it to decide whether to
     * play the animation, which happens only for 0.
     */
    private var mIsUse = 0;
    override fun requestLayoutId(): Int {
        return R.layout.activity_mine_title
    }

    override fun observeLiveData() {
        viewModel.mineTitleLiveData.observe(
            this,
            Observer { data: CommonListResult<MineTitleModel>? ->
                data?.let {
                    // For an empty list nothing is built and the pager gets no adapter.
                    if (it.data.size > 0) {
                        for (i in 0 until it.data.size) {
                            // Inflated with no parent, so the card is not attached here; the
                            // adapter receives the detached views.
                            val view: View = LayoutInflater.from(this@MineTitleActivity)
                                .inflate(R.layout.item_title_card, null)
                            itemViews.add(view)
                        }
                        adapter = MineTitleAdapter(itemViews, it.data, this@MineTitleActivity)
                        adapter.setListener { id: Int, useLabel: Int, image: String ->
                            mIsUse = useLabel
                            // Only useLabel 0 shows the animation view and loads the title image
                            // at 270 by 286, circle-cropped when it is a WebP drawable, into the
                            // "image_1" slot of the animation; any other value just sends the
                            // request.
                            if (useLabel == 0) {
                                findViewById<LottieAnimationView>(R.id.lottieAvatar).visibility = View.VISIBLE
                                Glide.with(this@MineTitleActivity)
                                    .asBitmap().load(image)
                                    .optionalTransform(
                                        WebpDrawable::class.java,
                                        WebpDrawableTransformation(CircleCrop())
                                    )
                                    .into(object : SimpleTarget<Bitmap>(270, 286) {
                                        override fun onResourceReady(
                                            resource: Bitmap,
                                            transition: Transition<in Bitmap>?
                                        ) {
                                            findViewById<LottieAnimationView>(R.id.lottieAvatar).updateBitmap(
                                                "image_1",
                                                resource
                                            )
                                        }

                                    });

                            }
                            // The dialog shown next stays up until useLiveData or
                            // showToastLiveData fires.
                            viewModel.useLabel(id, useLabel)
                            LoadingDialog.getInstance().showLoadingDialog(this@MineTitleActivity)
                        }
                        // The same adapter object is both the page source and the page change
                        // listener.
                        findViewById<ViewPager>(R.id.galleryViewpager).addOnPageChangeListener(
                            adapter
                        )//设置viewPager滑动监听
                        findViewById<ViewPager>(R.id.galleryViewpager).apply {
                            // Inside apply, a bare adapter would mean the ViewPager's own
                            // property, so the activity's field is named through
                            // this@MineTitleActivity.
                            adapter = this@MineTitleActivity.adapter////设置adapter
                        }
                    }
                }
            })
        viewModel.showToastLiveData.observe(this,
            Observer {
                ToastUtils.showToast(this,it)
                LoadingDialog.getInstance().cancelLoadingDialog()
            })
        viewModel.useLiveData.observe(this,
            Observer<CommonParseModel<Any>> {
                LoadingDialog.getInstance().cancelLoadingDialog()
                // The adapter is updated only after the server answers, not at tap time.
                adapter.wearMineTitle()
                // Uses the label of the most recent tap, so a tap with useLabel 0 followed by
                // another tap before the answer decides by the later one.
                if (mIsUse == 0) {
                    findViewById<LottieAnimationView>(R.id.lottieAvatar).playAnimation()
                }

            })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        PubUtils.hideStatus(this)
        hideToolbar()
        (findViewById<ViewPager>(R.id.galleryViewpager)).offscreenPageLimit=10
        findViewById<ViewPager>(R.id.galleryViewpager).setPadding(dp2px(30f), 0, dp2px(30f), 0)
        viewModel.userLabelList()
        // Image assets referenced by json/title.json are read from images/title; the "image_1" and
        // "image_2" slots are replaced later with loaded bitmaps.
        findViewById<LottieAnimationView>(R.id.lottieAvatar).imageAssetsFolder = "images/title"
        findViewById<LottieAnimationView>(R.id.lottieAvatar).setAnimation("json/title.json")
        findViewById<LottieAnimationView>(R.id.lottieAvatar).addAnimatorListener(object :Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // The Lottie view is fetched as ImageView, which works because LottieAnimationView
                // is an ImageView; the background shown at start is hidden with it.
                findViewById<ImageView>(R.id.lottieAvatar).visibility=View.GONE
                findViewById<ImageView>(R.id.ivLottieBg).visibility=View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                findViewById<ImageView>(R.id.ivLottieBg).visibility=View.VISIBLE
            }

        })
        // The avatar skips both memory and disk cache, so a fresh copy is fetched each time; it is
        // center-cropped then circle-cropped to 232 by 232 and placed in the "image_2" slot.
        Glide.with(this)
            .asBitmap().load(UserInfoManager.getUserInfo()?.avatar)
            .transforms(CenterCrop(), CircleCrop())
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(object : SimpleTarget<Bitmap>(232, 232) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    findViewById<LottieAnimationView>(R.id.lottieAvatar).updateBitmap(
                        "image_2",
                        resource
                    )
                }

            })
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }
}
