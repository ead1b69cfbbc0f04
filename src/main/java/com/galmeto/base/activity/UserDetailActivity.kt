package com.galmeto.base.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.calrovel.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.GiftWallModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.viewmodel.UserDetailViewModel

/**
 * A user's home page (extra "userinfo": the uid): avatar, name, ID, sign, follow and fan counts,
 * and a follow button for users other than oneself.
 */
class UserDetailActivity : BaseActivity<UserDetailViewModel>() {
    private var uid = ""

    override fun requestLayoutId(): Int = R.layout.activity_user_detail

    override fun isToolBarEnable(): Boolean = false

    override fun setViewData(savedInstanceState: Bundle?) {
        uid = intent.extras?.get("userinfo")?.toString() ?: ""
        findViewById<View>(R.id.ivDetailBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvDetailFollow).visibility =
            if (uid == UserInfoManager.getUserIdtoString()) View.GONE else View.VISIBLE
        viewModel.getHomePage(uid)
    }

    override fun observeLiveData() {
        viewModel.homePage.observe(this, Observer { user ->
            GlideHelper.loadCircle(findViewById<ImageView>(R.id.ivDetailAvatar), user.avatar)
            findViewById<TextView>(R.id.tvDetailName).text = user.nickname
            findViewById<TextView>(R.id.tvDetailId).text = String.format("ID : %s", user.uid)
            findViewById<TextView>(R.id.tvDetailSign).text = user.sign
            findViewById<TextView>(R.id.tvDetailCounts).text =
                getString(R.string.detail_counts, user.follow_num, user.fans_num)
            val follow = findViewById<TextView>(R.id.tvDetailFollow)
            follow.setText(if (user.is_follow == 1) R.string.detail_unfollow else R.string.detail_follow)
            follow.setOnClickListener { viewModel.follow(uid, user.is_follow != 1) }
        })
    }

    /** One gift-wall cell per gift: its icon, name and how many were received. */
    class GiftWallAdapter : BaseQuickAdapter<GiftWallModel, BaseViewHolder>(R.layout.item_gift_wall, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: GiftWallModel) {
            GlideHelper.loadImage(helper.getView<ImageView>(R.id.iv_gift), item.icon)
            helper.setText(R.id.tv_gift_name, item.name)
            helper.setText(R.id.tv_gift_num, "x${item.num}")
        }
    }
}
