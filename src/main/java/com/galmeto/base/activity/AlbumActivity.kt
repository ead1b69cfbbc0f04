/*
 * Shows a user's photo album in a three-column grid and lets the album's owner add photos and
 * delete photos. The loading, deleting and uploading all run in AlbumViewModel, and the results
 * come back through three LiveData streams that refresh the list. Only when the uid from the
 * intent matches the signed-in user are the edit toggle and the add-photo footer shown. Adding a
 * photo first checks the camera and storage permissions, then opens a picker capped at nine photos
 * in total. Deleting a photo records its position and id, then asks for confirmation in a dialog.
 */
package com.galmeto.base.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hapi.mediapicker.PickCallback
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.matisse.KdMatisse
import com.quararen.matisse.MimeType
import com.galmeto.base.BaseActivity
import com.galmeto.base.R
import com.galmeto.base.bean.AlbumModel
import com.galmeto.base.dialog.PhotoDeleteDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.viewmodel.AlbumViewModel
import com.galmeto.base.widget.LoadingDialog
import java.util.EnumSet

@NBSInstrumented
class AlbumActivity : BaseActivity<AlbumViewModel>() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Set only in setViewData from the "adminUid" extra. The extra must be present, or the first
     * read of uid throws because the property was never set.
     */
    private lateinit var uid: String
    private lateinit var mAdapter: AlbumAdapter
    /**
     * Holds the state the next edit tap will apply: true shows the delete icons, and false hides
     * them.
     */
    private var isShow = true
    private lateinit var footView: View
    /**
     * Written when a delete icon is tapped and read when the deletion succeeds, so at most one
     * deletion can be pending at a time.
     */
    private var deletePosition = 0
    private var deleteIds = ""
    /**
     * Counts the runtime permission requests. After the first request, later denied attempts show
     * a toast and do not ask again.
     */
    private var permissionTime = 0
    private val dialog = PhotoDeleteDialog()
    private var photoList = ArrayList<AlbumModel>()
    private val permissionManifest =
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * The uid goes in under "adminUid", which is the key setViewData reads back.
     */
    companion object {
        fun startAlbum(context: Context, uid: String) {
            val starter = Intent(context, AlbumActivity::class.java)
            val bundle = Bundle()
            bundle.putString("adminUid", uid)
            starter.putExtras(bundle)
            context.startActivity(starter)
        }
    }

    /**
     * Must be called after setViewData has set mAdapter and footView, since each observer uses
     * them.
     */
    override fun observeLiveData() {
        viewModel.albumLiveData.observe(this, Observer {
            // The list is cleared and then refilled so photoList always mirrors the latest server
            // list, and the free-slot count stays correct.
            photoList.clear()
            photoList.addAll(it)
            isShowAdd()
            mAdapter.setNewData(photoList)
        })
        viewModel.deleteLiveData.observe(this, Observer {
            // Removes the row at the position saved when its delete icon was tapped, so no full
            // reload is needed.
            mAdapter.data.removeAt(deletePosition)
            isShowAdd()
            mAdapter.notifyItemRemoved(deletePosition)
        })
        viewModel.updateLiveData.observe(this, Observer {
            // An upload success triggers a fresh fetch of the album, then hides the loading dialog
            // shown in onSuccess.
            viewModel.getUserMedia(uid.toInt())
            LoadingDialog.getInstance().cancelLoadingDialog()
        })
    }

    /**
     * Adds or removes the add-photo footer to fit the photo count, but only on the owner's own
     * album.
     */
    private fun isShowAdd() {
        if (TextUtils.equals(uid, UserInfoManager.userIdtoString)) {
            // For example, nine photos removes the footer and eight keeps it.
            if (photoList.size >= 9) {
                mAdapter.removeFooterView(footView)
            } else {
                // Checking the footer count stops a second copy of the footer being added on each
                // refresh.
                if (mAdapter.footerLayoutCount == 0) {
                    mAdapter.addFooterView(footView)
                }
            }
        }
    }

    private fun isShowEdit(){
        if (TextUtils.equals(uid, UserInfoManager.userIdtoString)) {
            findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_album
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            uid = intent.getStringExtra("adminUid")
            // Drops every "zs_" in the extra before the value is compared with the user id and
            // parsed as an Int.
            uid = uid.replace("zs_", "")
        }
        isShowEdit()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                finish()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        footView = LayoutInflater.from(activityContext)
            .inflate(R.layout.footer_album, null)
        footView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                permissionCheck()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        mAdapter = AlbumAdapter()
        // Only taps on iv_delete are handled; the adapter reports them because convert registers
        // that child view.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_delete) {
                deletePosition = position
                deleteIds = mAdapter.data[position].media_id
                dialog.show(supportFragmentManager)
            }
        }
        // toInt throws a NumberFormatException if the uid left after the "zs_" prefix is removed
        // is not a plain integer.
        viewModel.getUserMedia(uid.toInt())
        // The dialog's confirm action deletes whatever id is in deleteIds when the user confirms.
        dialog.setListener {
            viewModel.deleteUserMedia(deleteIds)
        }
        findViewById<RecyclerView>(R.id.rv_album).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv_album).layoutManager = GridLayoutManager(this, 3)
        findViewById<TextView>(R.id.tv_edit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // On the first tap isShow is true: the label changes to "取消", the delete icons
                // appear and isShow flips to false. The next tap undoes all three.
                if (isShow){
                    findViewById<TextView>(R.id.tv_edit).text = "取消"
                }else{
                    findViewById<TextView>(R.id.tv_edit).text = "编辑"
                }
                mAdapter.isDeleteShow(isShow)
                // A full refresh is needed because every visible cell has to change whether its
                // delete icon shows.
                mAdapter.notifyDataSetChanged()
                isShow = !isShow
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(AlbumActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AlbumActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AlbumActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AlbumActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AlbumActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AlbumActivity::class.java.name)
        super.onStop()
    }

    /**
     * Opens the picker only when every listed permission is granted; otherwise it asks once and
     * then only shows a toast.
     */
    private fun permissionCheck() {
        var isAllGranted = 0
        for (permission in permissionManifest) {
            // Any result other than 0, the granted value, marks the set as not fully granted.
            if (PermissionChecker.checkSelfPermission(this, permission) != 0) {
                isAllGranted = -1
            }
        }
        if (isAllGranted != 0) {
            if (permissionTime > 0) {
                val toast = Toast.makeText(
                    this, "您已拒绝访问相机权限，未避免频繁访问暂时无法使用改功能，您可在设置中开启权限使用改功能",
                    Toast.LENGTH_SHORT
                )
                toast.show()
            } else {
                ActivityCompat.requestPermissions(this, permissionManifest, 1)
                permissionTime++
            }
        } else {
            // The picker may add only the remaining slots; with four photos, at most five more can
            // be picked.
            showPhotoPickDialog(9 - photoList.size)
        }
    }

    private fun showPhotoPickDialog(maxPicNum: Int) {
        KdMatisse(this)
            .choose(
                EnumSet.of(
                    MimeType.JPEG, MimeType.PNG,
                    MimeType.GIF, MimeType.BMP
                ), true
            )
            .theme(R.style.Matisse_Zhihu)
            .maxSelectable(maxPicNum)
            .countable(true)
            .thumbnailScale(0.85f)
            .forResult(object : PickCallback {
                // Shows a loading dialog that stays until updateLiveData fires and triggers a
                // reload.
                override fun onSuccess(photos: List<String>) {
                    LoadingDialog.getInstance().showLoadingDialog(this@AlbumActivity)
                    viewModel.uploadUserMedia(photos)
                }

                override fun onCancel() {}
                override fun onPermissonNotGet(permisson: String) {}
            })
    }

    /**
     * Renders each photo cell; mIsShow is shared by all cells and controls whether the delete icon
     * is visible.
     */
    class AlbumAdapter : BaseQuickAdapter<AlbumModel, BaseViewHolder>(R.layout.item_album, ArrayList()) {
        private var mIsShow = false
        fun isDeleteShow(isShow: Boolean) {
            mIsShow = isShow
        }
        override fun convert(helper: BaseViewHolder, item: AlbumModel) {
            GlideHelper.loadImage(helper.getView(R.id.iv_album), item.path)
            helper.setVisible(R.id.iv_delete,mIsShow)
            // Registering the child click is what makes iv_delete taps reach the activity's
            // setOnItemChildClickListener.
            helper.addOnClickListener(R.id.iv_delete)
        }
    }
}
