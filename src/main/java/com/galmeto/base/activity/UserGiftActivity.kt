/*
 * Shows a paged grid of gifts for the user id passed in the intent, and appends each page the view
 * model delivers to one adapter. startUserGift stores the id under "adminUid". setViewData reads
 * that id and requests page 1, and the load-more listener advances the page before each later
 * request.
 */
package com.galmeto.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.R
import com.galmeto.base.viewmodel.FollowAndFansViewModel
import kotlinx.android.synthetic.main.activity_user_gift.*

class UserGiftActivity : BaseActivity<FollowAndFansViewModel>() {

    // A 1-based page counter that is incremented before each load-more request, so the first swipe
    // asks for page 2.
    private var page = 1
    private lateinit var adminUserId : String
    private lateinit var adapter: UserDetailActivity.GiftWallAdapter
    override fun observeLiveData() {
        // Appends rather than replaces, so each new page's gifts follow the earlier ones in the
        // four-column grid.
        viewModel.giftWallList.observe(this) {
            adapter.addData(it.data)
        }
    }

    override fun requestLayoutId(): Int = R.layout.activity_user_gift

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("礼物墙")
        if (intent.extras != null) {
            // The extra must be present because adminUserId is read without a check right after,
            // and startUserGift always supplies it.
            adminUserId = intent.getStringExtra("adminUid")!!
        }
        srTabLayout.setEnableLoadMore(true)
        viewModel.getGiftWallList(adminUserId,page)

        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerGiftWall.layoutManager = layoutManager
        adapter = UserDetailActivity.GiftWallAdapter()
        recyclerGiftWall.adapter = adapter
        srTabLayout.setOnLoadMoreListener {
            page++
            viewModel.getGiftWallList(adminUserId,page)
            // Ends the loading indicator at once, not when the requested page arrives.
            srTabLayout.finishLoadMore()
        }
    }

    companion object {
        fun startUserGift(context: Context, uid: String) {
            val intent = Intent(context, UserGiftActivity::class.java)
            val bundle = Bundle()
            bundle.putString("adminUid", uid)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
