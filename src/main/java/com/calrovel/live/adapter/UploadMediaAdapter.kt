/*
 * Shows uploaded media as a two-level list. The outer adapter renders one row per ListBeanX with
 * its time and a nested RecyclerView. The inner adapter shows each ListBean as either a picture or
 * a video cover, together with its review state. A tap on an inner delete button passes the item
 * id to the inner listener, which hands it to the outer listener. setOnDeleteListener on the outer
 * adapter must be called before any delete tap, because reading an unset lateinit field throws.
 */
package com.calrovel.live.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.FansChatNameModel

class UploadMediaAdapter :
    BaseQuickAdapter<FansChatNameModel.ListBeanX, BaseViewHolder>(R.layout.item_upload_media, ArrayList()) {
    private lateinit var mListener: OnDeleteListener

    fun setOnDeleteListener(listener: OnDeleteListener) {
        mListener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: FansChatNameModel.ListBeanX?) {
        helper?.setText(R.id.tv_time, item?.time)
        // Vertical scrolling is turned off so the nested list does not scroll inside the row and
        // the outer list handles the scrolling.
        val manager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Each bind creates a new inner adapter and layout manager. The inner listener reads the
        // outer mListener only when a click happens, so the outer listener must already be set by
        // then.
        val adapter = UploadMediaItemAdapter()
        helper?.getView<RecyclerView>(R.id.rv_list)?.layoutManager = manager
        helper?.getView<RecyclerView>(R.id.rv_list)?.adapter = adapter
        adapter.setOnDeleteListener(object : UploadMediaItemAdapter.OnDeleteListener {
            override fun onDelete(id: Int) {
                mListener.onDelete(id)
            }
        })
        // This replaces the inner list's contents with the entries of the current row.
        adapter.setNewData(item?.list)
    }

    class UploadMediaItemAdapter :
        BaseQuickAdapter<FansChatNameModel.ListBeanX.ListBean, BaseViewHolder>(
            R.layout.item_upload_media_item,
            ArrayList()
        ) {
        private lateinit var mListener: OnDeleteListener

        fun setOnDeleteListener(listener: OnDeleteListener) {
            mListener = listener
        }

        override fun convert(helper: BaseViewHolder?, item: FansChatNameModel.ListBeanX.ListBean?) {
            item?.let { item1 ->
                when (item1.type.toInt()) {
                    1 -> {
                        helper?.setVisible(R.id.iv_picture, true)
                        helper?.setVisible(R.id.iv_video, false)
                        GlideHelper.loadImage(helper?.getView(R.id.iv_picture), item1.path)
                        helper?.setVisible(R.id.iv_play, false)
                    }
                    else -> {
                        helper?.setVisible(R.id.iv_picture, false)
                        helper?.setVisible(R.id.iv_video, true)
                        GlideHelper.loadImage(helper?.getView(R.id.iv_video), item1.cover)
                        helper?.setVisible(R.id.iv_play, true)
                    }
                }
                // Status 1, 2 and 3 each set their own tip text, label and gradient background.
                // Any other value sets nothing, so the views keep what they last showed.
                when (item1.status.toInt()) {
                    1 -> {
                        helper?.setText(R.id.tv_tips, "预计需要一个工作日")
                        helper?.setText(R.id.tv_state, "正在审核中")
                        helper?.setBackgroundRes(R.id.tv_state, R.drawable.bg_60c0e5_77a3ee_360_6_gradient)
                    }
                    2 -> {
                        helper?.setText(R.id.tv_tips, "已在您的私密空间展示")
                        helper?.setText(R.id.tv_state, "审核已通过")
                        helper?.setBackgroundRes(R.id.tv_state, R.drawable.bg_c2c2c2_b5b5b5_360_6_gradient)
                    }
                    3 -> {
                        helper?.setText(R.id.tv_tips, "请检查后重新上传")
                        helper?.setText(R.id.tv_state, "审核未通过")
                        helper?.setBackgroundRes(R.id.tv_state, R.drawable.bg_f35c5c_fa3d8c_360_6_gradient)
                    }
                }
                // The click listener is set again on every bind and captures item1, so the id that
                // is sent is always that of the row currently bound.
                helper?.getView<TextView>(R.id.tv_delete)?.setOnClickListener { mListener.onDelete(item1.id.toInt()) }
            }
        }

        /**
         * This has the same shape as the outer OfficeMessage-style listener, but it is used only
         * between the inner adapter and the outer one.
         */
        interface OnDeleteListener {
            fun onDelete(id: Int)
        }
    }

    /**
     * This is the callback that users of the outer adapter implement to receive the id of the
     * media to delete.
     */
    interface OnDeleteListener {
        fun onDelete(id: Int)
    }
}
