/*
 * Shows one user's profile page. setViewData reads the uid, wires the back and see-all taps, and
 * hides the follow button on one's own page. It also sets up two four-column grids and asks the
 * view model for the profile, gift wall and album. observeLiveData fills the header from homePage
 * and hands giftWall and album to the grids' adapters.
 */
package com.galmeto.base.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
 * a follow button for users other than oneself, the first gift-wall page (a tap opens the whole
 * wall) and the album's photos (a tap opens the album).
 */
class UserDetailActivity : BaseActivity<UserDetailViewModel>() {
    /**
     * Empty until setViewData reads the extra; every view model call and both see-all taps use it.
     */
    private var uid = ""

    override fun requestLayoutId(): Int = R.layout.activity_user_detail

    override fun isToolBarEnable(): Boolean = false

    override fun setViewData(savedInstanceState: Bundle?) {
        // toString() accepts the extra whether it was put as a String or a number; a missing extra
        // gives "".
        uid = intent.extras?.get("userinfo")?.toString() ?: ""
        findViewById<View>(R.id.ivDetailBack).setOnClickListener { finish() }
        // The ids are compared as strings, so the button is hidden only on one's own page.
        findViewById<TextView>(R.id.tvDetailFollow).visibility =
            if (uid == UserInfoManager.getUserIdtoString()) View.GONE else View.VISIBLE
        viewModel.getHomePage(uid)
        val wall = findViewById<RecyclerView>(R.id.rvDetailGiftWall)
        wall.layoutManager = GridLayoutManager(this, 4)
        // The observers in observeLiveData cast each grid's adapter to these exact types, so these
        // adapter classes must stay in place.
        wall.adapter = GiftWallAdapter()
        val album = findViewById<RecyclerView>(R.id.rvDetailAlbum)
        album.layoutManager = GridLayoutManager(this, 4)
        album.adapter = AlbumActivity.AlbumAdapter()
        findViewById<View>(R.id.tvDetailGiftWall).setOnClickListener { UserGiftActivity.startUserGift(this, uid) }
        findViewById<View>(R.id.tvDetailAlbum).setOnClickListener { AlbumActivity.startAlbum(this, uid) }
        viewModel.getWallAndAlbum(uid)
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
            // is_follow 1 means already followed, so the button offers unfollow; any other value
            // offers follow.
            follow.setText(if (user.is_follow == 1) R.string.detail_unfollow else R.string.detail_follow)
            // Passes the wanted state: true (follow) when is_follow is not 1, false (unfollow)
            // when it is. Rebinding on each emission keeps the captured user current.
            follow.setOnClickListener { viewModel.follow(uid, user.is_follow != 1) }
        })
        // setNewData replaces the whole grid with the list given.
        viewModel.giftWall.observe(this, Observer {
            (findViewById<RecyclerView>(R.id.rvDetailGiftWall).adapter as GiftWallAdapter).setNewData(it)
        })
        viewModel.album.observe(this, Observer {
            (findViewById<RecyclerView>(R.id.rvDetailAlbum).adapter as AlbumActivity.AlbumAdapter).setNewData(it)
        })
    }

    /** One gift-wall cell per gift: its icon, name and how many were received. */
    class GiftWallAdapter : BaseQuickAdapter<GiftWallModel, BaseViewHolder>(R.layout.item_gift_wall, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: GiftWallModel) {
            GlideHelper.loadImage(helper.getView<ImageView>(R.id.iv_gift), item.icon)
            helper.setText(R.id.tv_gift_name, item.name)
            // A count of 3 shows as "x3".
            helper.setText(R.id.tv_gift_num, "x${item.num}")
        }
    }
}
