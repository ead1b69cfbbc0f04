/*
 * Bottom sheet that lists relation strings. Tapping a row passes its text to the callback and
 * closes the sheet; cancel closes it without calling the callback. The same list feeds both the
 * adapter and the click lookup, so a position maps straight to its string.
 */
package com.galmeto.base.dialog

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.BaseBottomDialog
import com.galmeto.base.R

class RelationSelectDialog : BaseBottomDialog {

    /**
     * Held only in fields set by the constructor.
     */
    private var list :List<String>
    private var callback : OnSelectedClickListener?=null
    private var adapter : RelationSelectAdapter?=null

    constructor(list :List<String>,callback : OnSelectedClickListener?): super(){
        this.list = list
        this.callback = callback
    }
    override fun getViewLayoutId(): Int  = R.layout.dialog_relation_select

    override fun initViewData() {
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        // Built from the same list that the click handler indexes.
        adapter = RelationSelectAdapter(list)
        requireView().findViewById<RecyclerView>(R.id.rv_relation).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_relation).layoutManager =
            LinearLayoutManager(context)

        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The callback is optional; with null the sheet still closes.
                callback?.onSelected(list[position])
                dismiss()
            }
        })

    }

    interface OnSelectedClickListener{
        fun onSelected(text:String)
    }

    class RelationSelectAdapter: BaseQuickAdapter<String, BaseViewHolder>{

        constructor(data: List<String>):super(R.layout.item_relation_select,data)

        /**
         * Binds one row's text and decides whether its divider is shown.
         */
        override fun convert(helper: BaseViewHolder, bean: String) {
            helper.itemView.findViewById<TextView>(R.id.tv_relation).text = bean
            // the last item has no divider line
            if(helper.position == data.size -1){
                helper.itemView.findViewById<View>(R.id.line).visibility = View.GONE
            } else {
                helper.itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
