/*
 * Shows a user's secret space as two three-column grids, one of photos and one of videos, with
 * tabs that switch which grid is visible. setViewData reads the uid passed by startSecretSpace,
 * requests page 1 of both lists, and sets up load-more footers that request the next page.
 * observeLiveData takes each page from the view model's LiveData, replaces or appends the adapter
 * data, and stores the server's next-page index in pageAlbum or pageVideo. The load-more listeners
 * then read those page fields. Tapping a photo opens PhotoListActivity, and tapping a video opens
 * VideoPlayActivity.
 */
package com.galmeto.base.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.galmeto.base.BaseActivity
import com.galmeto.base.R
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.bean.SecretSpaceModel
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.viewmodel.SecretSpaceViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import kotlinx.android.synthetic.main.activity_secret_space.*

@NBSInstrumented
class SecretSpaceActivity : BaseActivity<SecretSpaceViewModel>() {

    companion object {

        /**
         * The uid is stored under the key "adminUid", which setViewData reads back. It must be a
         * decimal integer string, because setViewData converts it with toInt before every request.
         */
        fun startSecretSpace(context: Context, uid: String) {
            val intent = Intent(context, SecretSpaceActivity::class.java)
            val bundle = Bundle()
            bundle.putString("adminUid", uid)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private lateinit var uid: String
    // Holds the next photo page to request. It starts at 1, and each response overwrites it with
    // npi, so only the first page replaces the grid's contents.
    private var pageAlbum: Int = 1
    // The same next-page index for the video list, updated by the video observer.
    private var pageVideo: Int = 1
    private val albumAdapter by lazy {
        SecretSpaceAlbumAdapter().apply {
            // Only the tapped photo's path is wrapped, as thumbnail, in a one-element list, so the
            // viewer receives a single image rather than the whole album.
            setOnItemClickListener { adapter, view, position ->
                var imgWatchWrap = ImgWatchWrap()
                imgWatchWrap.thumbnail = data[position].path

                val userInfoList: java.util.ArrayList<ImgWatchWrap> = java.util.ArrayList()
                userInfoList.add(imgWatchWrap)
                // Replaces the activity's own intent and launches it as the photo viewer
                intent = Intent(this@SecretSpaceActivity, PhotoListActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelableArrayList("userinfo", userInfoList)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    // A video tap passes the item's path to the player, while the grid cell itself shows the
    // item's cover.
    private val videoAdapter by lazy {
        SecretSpaceVideoAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                VideoPlayActivity.startVideoPlay(
                    this@SecretSpaceActivity,
                    data[position].path
                )
            }
        }
    }

    // The lifecycle overrides place instrumentation calls around super: begin markers before it
    // and end markers after it.
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SecretSpaceActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()

    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SecretSpaceActivity::class.java.name)
        super.onResume()

        NBSAppInstrumentation.activityResumeEndIns()

    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SecretSpaceActivity::class.java.name)
        super.onStop()

    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SecretSpaceActivity::class.java.name)
        super.onStart()

        NBSAppInstrumentation.activityStartEndIns()

    }

    // The key press is reported before super handles it, and super's result is returned unchanged.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SecretSpaceActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and the end marker follows it, so the base class's
        // creation work falls inside the traced span.
        NBSTraceEngine.startTracing(SecretSpaceActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun observeLiveData() {
        // Example: with pageAlbum at 1, a response with npi 2 replaces the grid and sets pageAlbum
        // to 2. The next load-more requests page 2, whose items are appended. A null value is
        // ignored and leaves the page index unchanged.
        viewModel.mediaAlbumLiveData.observe(this, Observer {
            if (it != null) {
                if (1 == pageAlbum) {
                    albumAdapter.setNewData(it.list)
                } else {
                    albumAdapter.addData(it.list)
                }
                pageAlbum = it.npi
            }
        })
        viewModel.mediaVideoLiveData.observe(this, Observer {
            if (it != null) {
                if (1 == pageVideo) {
                    videoAdapter.setNewData(it.list)
                } else {
                    videoAdapter.addData(it.list)
                }
                pageVideo = it.npi

            }
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_secret_space
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // uid is assigned only when extras are present, so this activity has to be started with
        // the "adminUid" extra, as startSecretSpace does, before uid is read below.
        if (intent.extras != null) {
            uid = intent.getStringExtra("adminUid")
        }
        // Both lists load page 1 right away, whichever tab is visible, so switching tabs later
        // sends no request.
        viewModel.getMediaAlbumList(1, uid.toInt())
        viewModel.getMediaVideoList(1, uid.toInt())
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        //加载更多
        srTabLayoutPicture.setEnableLoadMore(true)
        srTabLayoutPicture.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // An npi of -1 means the server has no further page. It stays -1, so no later
                // load-more requests page 1 again and replaces the list.
                if (-1 == pageAlbum) {
                    val toast = Toast.makeText(
                        this@SecretSpaceActivity, "沒有更多了", Toast.LENGTH_SHORT
                    )
                    toast.show()
                    // Passing true puts the footer in its no-more-data state, so load-more does not
                    // trigger again.
                    srTabLayoutPicture.setNoMoreData(true)
                    refreshlayout.finishLoadMoreWithNoMoreData()
                } else {
                    viewModel.getMediaAlbumList(pageAlbum, uid.toInt())
                    // finishLoadMore(2000) closes the footer after a fixed 2000 ms delay, whenever
                    // the response arrives. The observer appends the page as soon as its data
                    // comes.
                    refreshlayout.finishLoadMore(2000)
                }
            }
        })
        srTabLayoutVideo.setEnableLoadMore(true)
        srTabLayoutVideo.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // The video footer follows the same -1 rule as the photo footer, with its own
                // pageVideo index.
                if (-1 == pageVideo) {
                    val toast = Toast.makeText(
                        this@SecretSpaceActivity, "沒有更多了", Toast.LENGTH_SHORT
                    )
                    toast.show()
                    srTabLayoutVideo.setNoMoreData(true)
                    refreshlayout.finishLoadMoreWithNoMoreData()
                } else {
                    //视频列表
                    viewModel.getMediaVideoList(pageVideo, uid.toInt())
                    refreshlayout.finishLoadMore(2000)
                }
            }
        })
        // Each RecyclerView gets its own GridLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        val gridLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        recyclerviewPicture.layoutManager = gridLayoutManager
        recyclerviewPicture.adapter = albumAdapter
        val gridLayoutManager2 = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        recyclerviewVideo.layoutManager = gridLayoutManager2
        recyclerviewVideo.adapter = videoAdapter
        // The two tab handlers mirror each other. The tapped tab gets the highlight text colour
        // and gradient background and shows its refresh layout. The other tab gets the muted style
        // and its layout is set to GONE, so one grid is visible after each tap.
        tv_album.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                tv_album.setTextColor(Color.parseColor("#8D4900"))
                tv_album.setBackgroundResource(R.drawable.bg_fff769_ffbb69_360_178_gradient)
                srTabLayoutPicture.visibility = View.VISIBLE
                tv_video.setTextColor(Color.parseColor("#FFB9B9"))
                tv_video.setBackgroundResource(R.drawable.bg_be163a_178_solid)
                srTabLayoutVideo.visibility = View.GONE
            }
        })
        tv_video.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                tv_video.setTextColor(Color.parseColor("#8D4900"))
                tv_video.setBackgroundResource(R.drawable.bg_fff769_ffbb69_360_178_gradient)
                srTabLayoutVideo.visibility = View.VISIBLE
                tv_album.setTextColor(Color.parseColor("#FFB9B9"))
                tv_album.setBackgroundResource(R.drawable.bg_be163a_178_solid)
                srTabLayoutPicture.visibility = View.GONE
            }
        })
    }

    class SecretSpaceAlbumAdapter :
        BaseQuickAdapter<SecretSpaceModel.ListBean, BaseViewHolder>(R.layout.item_secret_space_album, mutableListOf()) {
        /**
         * Binds each photo cell by loading the item's path into iv_picture. Because helper and
         * item are nullable, the safe calls pass null on to GlideHelper when either is missing.
         */
        override fun convert(helper: BaseViewHolder?, item: SecretSpaceModel.ListBean?) {

            GlideHelper.loadImage(helper?.getView<ImageView>(R.id.iv_picture), item?.path)

        }
    }


    class SecretSpaceVideoAdapter :
        BaseQuickAdapter<SecretSpaceModel.ListBean, BaseViewHolder>(R.layout.item_secret_space_video, mutableListOf()) {
        /**
         * Binds each video cell from the item's cover image rather than its path, which the click
         * handler uses for playback.
         */
        override fun convert(helper: BaseViewHolder?, item: SecretSpaceModel.ListBean?) {

            GlideHelper.loadImage(helper?.getView<ImageView>(R.id.iv_video), item?.cover)
        }
    }
}
