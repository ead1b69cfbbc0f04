/*
 * Shows the rewards from an opened chest as a dialog. init reads the chest bean from the
 * arguments, loads its background image and feeds its rewards into a horizontal OpenChestAdapter
 * list. It shows a slide hint only when there are more than three rewards. The close icon
 * dismisses the dialog, and onStart centres it and marks it cancelable.
 */
package com.quararen.gift

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.utils.ImgUtil
import com.quararen.gift.adapter.OpenChestAdapter
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.widget.AtMostRecyclerView

class OpenChestDialog() : BaseDialogFragment() {

    /** The chest is kept in the arguments, so the dialog the system makes again still shows it. */
    constructor(bean: OpenChestGiftBean) : this() {
        arguments = Bundle().apply { putSerializable("bean", bean) }
    }

    private val adapter = OpenChestAdapter()

    /**
     * requireArguments throws if the dialog was built with the empty constructor and no bean was
     * set; the cast assumes the "bean" key holds an OpenChestGiftBean.
     */
    fun getBean() = requireArguments().getSerializable("bean") as OpenChestGiftBean

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_open_chest
    }

    override fun init() {
        val bean = getBean()
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this@OpenChestDialog.dismiss()
        }
        val manager = LinearLayoutManager(context)
        // Rewards sit in one row and scroll sideways.
        manager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<AtMostRecyclerView>(R.id.rv_list).layoutManager = manager
        requireView().findViewById<AtMostRecyclerView>(R.id.rv_list).adapter = adapter
        // The background load is skipped when the fragment has no context.
        context?.let {
            ImgUtil.loadImage(it, bean.background, requireView().findViewById(R.id.iv_bg))
        }
        adapter.setNewData(bean.rewards)
        // Example: four rewards show the rl_slide strip, while three or fewer hide it.
        if (bean.rewards.size>3){
            //滑动岛
            requireView().findViewById<RelativeLayout>(R.id.rl_slide).visibility = View.VISIBLE

        }else{
            requireView().findViewById<RelativeLayout>(R.id.rl_slide).visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart after super, so both settings are applied again each time the dialog
        // starts.
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
