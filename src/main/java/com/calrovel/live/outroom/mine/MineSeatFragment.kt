/*
 * Shows one category of seat items, chosen by the "pos" argument, in a padded ViewPager and lets
 * the user wear or take off the selected item with one button. initData reads the argument first.
 * setViewData then sets up the pager, the Lottie avatar animation and the button, and requests the
 * list. observeLiveData rebuilds the pager on each list emission and handles use results by
 * flipping status, updating the adapter and, outside entry effects, playing the animation. The
 * button, the page listener and the observers all share datas, choicePos and status.
 */
package com.calrovel.live.outroom.mine

import android.animation.Animator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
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
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.dp2px
import com.galmeto.base.widget.LoadingDialog
import kotlinx.android.synthetic.main.fragment_mine_seat.*

class MineSeatFragment : BaseFragment<MineViewModel>() {

    // Recreated on each list emission; the isInitialized check below guards the first one.
    private lateinit var adapter: MineSeatAdapter
    // One inflated card per entry in datas, at the same index.
    private val itemViews: ArrayList<View> = ArrayList()
    private val datas: ArrayList<MineTitleModel> = ArrayList()
    // Category code sent with useSeatFrame: pos 2 gives 2, any other pos keeps 1.
    private var type: Int = 1

    // Selects which list of the response is shown: 0 vip, 1 activity, 2 entry_effects.
    var pos = 0
    // Selected page index into datas; kept across reloads and reset to 0 when the new list is
    // shorter.
    private var choicePos = 0

    //  0使用  1取消使用  2未获得 (当前status)
    var status = 0

    // Checks in order: an obtained but unused item gives 0, any used item gives 1, then a
    // not-obtained item gives 2. If none match, status and the button image keep their previous
    // values.
    fun setWearStatus(item: MineTitleModel) {
        if (item.is_use == 0 && item.is_get == 1) {
            status = 0
            btnWear.setImageResource(R.drawable.seat_btn_wear_n)
        } else if (item.is_use == 1) {
            status = 1
            btnWear.setImageResource(R.drawable.seat_btn_cancelwearing_n)
        } else if (item.is_get == 0) {
            status = 2
            btnWear.setImageResource(R.drawable.seat_btn_unwear_n)
        }
    }

    // Requires a bundle holding "pos", as newInstance builds; a null bundle throws here.
    override fun initData(argments: Bundle?) {
        pos = argments!!.getInt("pos")
        when (pos) {
            0 -> {
                type = 1
            }
            1 -> {
                type = 1
            }
            2 -> {
                type = 2
            }
        }
    }

    override fun initView(rootView: View?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Keeps up to ten pages alive on each side, and the 30dp side padding leaves neighbouring
        // cards visible.
        galleryViewpager.setOffscreenPageLimit(10);
        galleryViewpager.setPadding(dp2px(30f), 0, dp2px(30f), 0)
        // The result arrives through mineSeatLiveData in observeLiveData.
        viewModel.seatFrameList()
        lottieAvatar.setImageAssetsFolder("images/seat")
        lottieAvatar.setAnimation("json/seat.json")
        lottieAvatar.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // Hides the animation and its background after each play, so they show only during a
            // wear.
            override fun onAnimationEnd(animation: Animator?) {
                lottieAvatar.visibility = View.GONE
                ivLottieBg.visibility = View.GONE
                lottieAvatar.cancelAnimation()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                ivLottieBg.visibility = View.VISIBLE
            }

        })

        // Puts the user's avatar, circle-cropped at 232x232 with no caching, into animation asset
        // "image_2".
        Glide.with(this)
            .asBitmap()
            .load(UserInfoManager.getUserInfo()?.avatar)
            .transforms(CenterCrop(), CircleCrop())
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(object : SimpleTarget<Bitmap?>(232, 232) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    lottieAvatar.updateBitmap("image_2", resource)
                }
            })
        // Does nothing for a not-obtained item or an empty list; otherwise status is sent as the
        // action, so 0 wears and 1 takes off.
        btnWear.setOnClickListener {
            if (status != 2 && datas.size > 0) {
                LoadingDialog.getInstance().showLoadingDialog(activity)
                viewModel.useSeatFrame(datas[choicePos].lid, status, type)
            }
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_mine_seat
    }

    override fun observeLiveData() {
        // Both lists are cleared and refilled together, so pager indices always match datas.
        viewModel.mineSeatLiveData.observe(this) {
            it?.let {
                datas.clear()
                itemViews.clear()
                when (pos) {
                    0 -> {
                        datas.addAll(it.data.vip)
                        tvNoDataTip.text = "活动未开始，暂无活动头像框哦～"
                    }
                    1 -> {
                        datas.addAll(it.data.activity)
                        tvNoDataTip.text = "活动未开始，暂无活动头像框哦～"
                    }
                    2 -> {
                        datas.addAll(it.data.entry_effects)
                        tvNoDataTip.text = "活动未开始，暂无入场特效哦～"
                    }
                }
                if (datas.size > 0) {
                    btnWear.visibility = View.VISIBLE
                    tvNoDataTip.visibility = View.GONE
                    for (i in datas.indices) {
                        val itemView: View =
                            LayoutInflater.from(activity).inflate(R.layout.item_title_set_card, null)
                        itemViews.add(itemView)
                    }
                    // Example: choicePos 4 with a reloaded list of 3 items becomes 0 before
                    // indexing.
                    if (choicePos >= datas.size) choicePos = 0
                    setWearStatus(datas[choicePos])
                    // Detaches the old adapter's page listener so only the new one changes
                    // choicePos.
                    if (::adapter.isInitialized) galleryViewpager.removeOnPageChangeListener(adapter)
                    adapter = MineSeatAdapter(itemViews, datas, requireContext(), pos, choicePos)
                    // Receives the new page index and keeps choicePos and the button in step with
                    // the pager.
                    adapter.setListener {
                        choicePos = it
                        var item = datas[choicePos]
                        setWearStatus(item)
                    }
                    galleryViewpager.addOnPageChangeListener(adapter)
                    galleryViewpager.adapter = adapter
                    galleryViewpager.currentItem = choicePos
                } else {
                    tvNoDataTip.visibility = View.VISIBLE
                    btnWear.visibility = View.GONE
                }
            }

        }
        // The outcome comes from the local status, not from the response: 0 becomes 1 after
        // wearing and 1 becomes 0 after taking off.
        viewModel.useLiveData.observe(this) {
            LoadingDialog.getInstance().cancelLoadingDialog()
            if (status == 0) {
                status = 1
                // Entry effects show only a toast; other categories load the item image into asset
                // "image_1" and play the animation.
                if (pos == 2) {
                    ToastUtils.showToast(context, "佩戴成功")
                } else {
                    lottieAvatar.visibility = View.VISIBLE
                    adapter.wearMineTitle(choicePos)
                    Glide.with(this).asBitmap()
                        .load(datas[choicePos].avatar)
                        .optionalTransform(
                            WebpDrawable::class.java,
                            WebpDrawableTransformation(CircleCrop())
                        )
                        .into(object : SimpleTarget<Bitmap?>(270, 286) {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                lottieAvatar.updateBitmap("image_1", resource)
                            }
                        })
                    // Glide loads asynchronously, so the image may reach the animation after
                    // playback has begun.
                    lottieAvatar.playAnimation()
                }
            } else if (status == 1) {
                status = 0
                adapter.wearMineTitle(choicePos)
            }
            LoadingDialog.getInstance().cancelLoadingDialog()
            // The host must assign this lateinit callback before any use result arrives.
            listener()
        }
        // An error closes the loading dialog and leaves status unchanged.
        viewModel.showToastLiveData.observe(this) {
            ToastUtils.showToast(context, it)
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
    }

    lateinit var listener: () -> Unit

    // Reloads the list; choicePos is kept, so the same page stays selected while it is in range.
    fun setData() {
        viewModel.seatFrameList()
    }


    companion object {
        /**
         * Stores pos under the key that initData reads.
         */
        fun newInstance(pos: Int): MineSeatFragment {
            val fragment = MineSeatFragment()
            val bundle = Bundle()
            bundle.putInt("pos", pos)
            fragment.arguments = bundle
            return fragment
        }
    }
}
