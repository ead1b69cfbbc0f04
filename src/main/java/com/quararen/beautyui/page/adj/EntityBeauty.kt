/*
 * Subclasses supply the item list and applyBeautyValues; this fragment inflates the page, lays the
 * items out in a horizontal list and wires up the seek bar. A tap on an item records it as
 * selected, copies its stored progress to the seek bar and rebinds the old and new rows. A user
 * drag on the seek bar writes the progress into the selected item and stores progress / 100 in
 * BeautifyManager at the item's index. It sends the same value to cameraDisplay when one is set,
 * then rebinds the row.
 */
package com.quararen.beautyui.page.adj

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.IndicatorSeekBar
import com.quararen.beautyui.R
import sensetime.senseme.com.effects.display.CameraDisplay
import sensetime.senseme.com.effects.view.BeautyItem

/**
 * A page of the beauty panel: a row of items and a seek bar. Tapping an item selects it and shows
 * its progress on the seek bar; moving the seek bar sets the item's parameter (progress / 100) in
 * BeautifyManager and on cameraDisplay.
 */
abstract class EntityBeauty : Fragment() {
    /**
     * Indexed by adapter position; selected points into this list as well.
     */
    abstract val mBeautyItem: ArrayList<BeautyItem>

    /** The stored parameters, by index (0..1). */
    val beautyValues: FloatArray
        get() = BeautifyManager.beautyParams

    /** The display the camera frames are drawn on, once the host has one. */
    var cameraDisplay: CameraDisplay? = null

    val beautyAdapter by lazy { BeautyAdapter() }

    /**
     * Adapter position of the selected item, or -1 while none is selected, which makes the seek
     * bar ignore moves.
     */
    private var selected = -1

    /** Pushes the stored parameters to the items and to cameraDisplay. */
    abstract fun applyBeautyValues()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.beauty_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.beauty_item_list)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = beautyAdapter
        view.findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Changes made in code, such as select setting the progress, arrive with fromUser
                // false and are skipped, so selecting an item never writes its value back.
                if (!fromUser || selected < 0) return
                val item = mBeautyItem[selected]
                item.setProgress(progress)
                // For example, progress 35 stores 0.35 at item.index, the item's own parameter
                // index rather than its list position.
                BeautifyManager.beautyParams[item.index] = progress / 100f
                cameraDisplay?.setBeautyParam(item.index, progress / 100f)
                beautyAdapter.notifyItemChanged(selected)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    private fun select(position: Int) {
        val previous = selected
        selected = position
        // Without a view, the seek bar and rows are left unchanged, although selected has already
        // been updated.
        val seekBar = view?.findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar) ?: return
        seekBar.progress = mBeautyItem[position].getProgress()
        seekBar.visibility = View.VISIBLE
        if (previous >= 0) beautyAdapter.notifyItemChanged(previous)
        beautyAdapter.notifyItemChanged(position)
    }

    inner class BeautyAdapter : RecyclerView.Adapter<BeautyAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val icon: ImageView = view.findViewById(R.id.beauty_item_icon)
            val name: TextView = view.findViewById(R.id.beauty_item_name)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.beauty_item, parent, false))

        override fun getItemCount() = mBeautyItem.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = mBeautyItem[position]
            // Only the selected row shows its selected icon, which is why select rebinds both the
            // old and the new row.
            holder.icon.setImageBitmap(if (position == selected) item.getSelectedIcon() else item.getUnselectedIcon())
            holder.name.text = item.getText()
            // adapterPosition is read when the click happens rather than when the row is bound.
            holder.itemView.setOnClickListener { select(holder.adapterPosition) }
        }
    }
}
