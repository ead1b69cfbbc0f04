/*
 * Lets the user tick seats in a four-column grid, pick a countdown of 1 to 60 minutes from a wheel
 * picker, and confirm. The list in numbers is the same list the adapter shows, so both the click
 * toggle and onMicNumbersChanged edit it in place and then notify the adapter. While the view
 * exists, the dialog is subscribed to MicNumberManager, which can rebuild the list with a new seat
 * count. Confirming turns the selection into JSON for the callback and dismisses.
 */
package com.quararen.living.dialog

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnDismissListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.MicTimerNumberBean
import com.quararen.base.utils.ToastUtil
import com.quararen.living.R
import com.quararen.living.adapter.MicTimerAdapter
import com.quararen.living.callback.MicNumberManager

class MicTimerDialog(private val micNum: Int = 0, val callback: OpenMicCountDownCallback? = null) : BaseBottomDialog(), MicNumberManager.MicNumberListener {
    /** Made again by the system (its callback is gone), it closes itself. */
    override val closesWhenRestored = true

    override fun getViewLayoutId(): Int {
        return R.layout.chatting_dialog_mic_timer
    }

    override fun initViewData() {
        // Built before the adapter, which is handed this same list; with micNum 0 the range 1..0
        // is empty and the grid starts blank.
        numbers = arrayListOf()
        for (i in 1..micNum) {
            MicTimerNumberBean().also {
                it.number = "${i}麦"
                it.select = false
                numbers!!.add(it)
            }
        }
        adapter = MicTimerAdapter(numbers!!)
        requireView().findViewById<RecyclerView>(R.id.mic_rv).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.mic_rv).layoutManager = GridLayoutManager(context, 4)
        // Paired with the unsubscribe in onDestroyView(), which every close reaches.
        MicNumberManager.subscribe(this)

        // Tapping a seat flips its select flag and redraws only that cell; the lambda's adapter
        // parameter shadows the field.
        adapter?.setOnItemClickListener { adapter, view, position ->
            numbers!![position].select = !numbers!![position].select
            adapter.notifyItemChanged(position)
        }
        requireView().findViewById<TextView>(R.id.timer_tv).setOnClickListener {
            // Hidden rather than dismissed, so the listener subscription and seat selections
            // survive; closing the picker shows it again.
            getDialog()?.hide()
            //滚轮选择
            val items = arrayListOf<String>()
            // Labels run from "1分钟" to "60分钟", so picker index options1 0 maps to one minute.
            for (i in 1..60) {
                items.add("${i}分钟")
            }
            val optionsPickerView = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    // The chosen label is kept only in timer_tv's text, which the confirm handler
                    // later parses back into minutes.
                    view?.findViewById<TextView>(R.id.timer_tv)?.text = items[options1]
                    getDialog()?.show()
                }
            }).setTitleText("选择倒计时")
                .setTitleSize(15)
                .setTitleColor(Color.parseColor("#FFBBC3CE"))
                .setCancelColor(Color.parseColor("#FFBBC3CE"))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSubmitColor(Color.parseColor("#FFB368FC"))
                .setSubCalSize(15)
                .setTitleBgColor(Color.parseColor("#FF150721"))
                .setContentTextSize(15)
                .setBgColor(Color.parseColor("#FF150721"))
                .setTextColorOut(Color.parseColor("#80ffffff"))
                .setTextColorCenter(Color.parseColor("#FFFFFFFF"))
                .setDividerColor(Color.parseColor("#1AFFFFFF"))
                .build<String>()
            optionsPickerView.setPicker(items)
            optionsPickerView.setOnDismissListener(object : OnDismissListener {
                override fun onDismiss(o: Any?) {
                    // Runs on cancel as well as after a selection, so the hidden dialog comes back
                    // either way.
                    getDialog()?.show()
                }
            })
            optionsPickerView.show()
        }
        requireView().findViewById<TextView>(R.id.sure_tv).setOnClickListener {
            //倒计时时间
            val posList = arrayListOf<Int>()
            numbers?.forEachIndexed { index, micTimerNumberBean ->
                if (micTimerNumberBean.select) {
                    // Seat numbers are one-based: the item at index 0 is seat 1.
                    posList.add(index + 1)
                }
            }
            // With no seat ticked, a toast is shown and the dialog stays open.
            if (posList.isEmpty()) {
                ToastUtil.showToast(requireContext(), "请选择需要倒计时的麦位")
                return@setOnClickListener
            }
            val timeMap = HashMap<String, Int>()
            posList.forEach {
                // Drops the label's two trailing characters and converts the rest to seconds, e.g.
                // "15分钟" → "15" → 900; every ticked seat gets the same value.
                timeMap["$it"] =
                    requireView().findViewById<TextView>(R.id.timer_tv)?.text?.subSequence(0, requireView().findViewById<TextView>(R.id.timer_tv)?.text!!.length - 2)
                        .toString().toInt() * 60
            }
            // Keys are seat numbers as strings, so seats 1 and 3 at 15 minutes give a JSON object
            // mapping "1" and "3" to 900.
            callback?.onCountDownSelected(Gson().toJson(timeMap))
            dismiss()
        }
    }

    private var adapter: MicTimerAdapter? = null

    override fun onDestroyView() {
        super.onDestroyView()
        MicNumberManager.unsubscribe(this)
    }

    private var numbers: ArrayList<MicTimerNumberBean>? = null
    override fun onMicNumbersChanged(count: Int) {
        // Clearing and refilling the shared list drops all ticks; before initViewData numbers is
        // null and nothing happens, and a count below 1 leaves the grid empty.
        numbers?.clear()
        for (i in 1..count) {
            MicTimerNumberBean().also {
                it.number = "${i}麦"
                it.select = false
                numbers?.add(it)
            }
        }
        // A full refresh is used because the number of items may change.
        adapter?.notifyDataSetChanged()
    }

    interface OpenMicCountDownCallback {
        fun onCountDownSelected(json: String)
    }
}
