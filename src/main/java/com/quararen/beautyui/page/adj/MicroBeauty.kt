/*
 * Builds the face-shape adjustment items lazily on first access of mBeautyItem, and pushes stored
 * parameter values to each item and to the camera display. Each item's index is the shared key
 * that links it to beautyValues, BeautifyManager.beautyParams and the index passed to
 * setBeautyParam. Building the list decodes bitmaps through context!!, so the first access of
 * mBeautyItem, including the one made inside applyBeautyValues, needs a non-null context.
 * applyBeautyValues also needs a non-null view, since it looks up the seek bar with a non-null
 * assertion.
 */
package com.quararen.beautyui.page.adj

import android.graphics.BitmapFactory
import android.view.View
import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.IndicatorSeekBar
import com.quararen.beautyui.R
import sensetime.senseme.com.effects.view.BeautyItem

/**
 * Page that lists the face-shape adjustment items. Each item carries a label, an unselected icon
 * and a selected icon, and the parameter index set on it.
 */
class MicroBeauty : EntityBeauty() {

    /**
     * 美颜项列表
     */
    override val mBeautyItem: ArrayList<BeautyItem> by lazy {
        // The list is filled inside apply, so add calls target it, and the order of the add calls
        // is the order of the list.
        val beautyItems = ArrayList<BeautyItem>().apply {
            // One variable is reused for every item, but each add stores the object it holds at
            // that moment, so every later assignment creates a separate item and does not
            // overwrite an earlier one.
            var beautyItem: BeautyItem

            // Each item decodes two bitmaps from resources, so the 17 items decode 34 bitmaps on
            // first access; context!! throws NullPointerException if the context is null at that
            // moment.
            beautyItem = BeautyItem("瘦脸型", BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_thin_face_unselected), BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_thin_face_selected))
            // The index set on each item indexes both beautyValues and BeautifyManager.beautyParams, so it
            // must be distinct per item and valid in both.
            beautyItem.index = 16
            add(beautyItem)

            beautyItem = BeautyItem("下巴", BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_chin_unselected), BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_chin_selected))
            // Indices do not follow list order: chin uses 12 although it comes after thin face at
            // 16, so list position cannot stand in for the index.
            beautyItem.index = 12
            add(beautyItem)

            beautyItem = BeautyItem("额头", BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_forehead_unselected), BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_forehead_selected))
            beautyItem.index = 15
            add(beautyItem)

            beautyItem = BeautyItem("苹果肌", BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_apple_musle_unselected), BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_apple_musle_selected))
            beautyItem.index = 25
            add(beautyItem)

            beautyItem = BeautyItem("瘦鼻翼", BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_thin_nose_unselected), BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_thin_nose_selected))
            beautyItem.index = 10
            add(beautyItem)

            beautyItem = BeautyItem("长鼻", BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_long_nose_unselected), BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_long_nose_selected))
            beautyItem.index = 11
            add(beautyItem)

            beautyItem = BeautyItem("侧脸隆鼻", BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_profile_rhinoplasty_unselected), BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_profile_rhinoplasty_selected))
            beautyItem.index = 20
            add(beautyItem)

            beautyItem = BeautyItem("嘴型", BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_mouth_type_unselected), BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_mouth_type_selected))
            beautyItem.index = 13
            add(beautyItem)

            beautyItem = BeautyItem("缩人中", BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_philtrum_unselected), BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_philtrum_selected))
            beautyItem.index = 14
            add(beautyItem)

            beautyItem = BeautyItem("眼距", BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_eye_distance_unselected), BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_eye_distance_selected))
            beautyItem.index = 17
            add(beautyItem)

            beautyItem = BeautyItem("眼睛角度", BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_eye_angle_unselected), BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_eye_angle_selected))
            beautyItem.index = 18
            add(beautyItem)

            beautyItem = BeautyItem("开眼角", BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_open_canthus_unselected), BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_open_canthus_selected))
            beautyItem.index = 19
            add(beautyItem)

            beautyItem = BeautyItem("亮眼", BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_bright_eye_unselected), BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_bright_eye_selected))
            beautyItem.index = 21
            add(beautyItem)

            beautyItem = BeautyItem("祛黑眼圈", BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_remove_dark_circles_unselected), BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_remove_dark_circles_selected))
            beautyItem.index = 22
            add(beautyItem)

            beautyItem = BeautyItem("祛法令纹", BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_remove_nasolabial_folds_unselected), BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_remove_nasolabial_folds_selected))
            beautyItem.index = 23
            add(beautyItem)

            beautyItem = BeautyItem("白牙", BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_white_teeth_unselected), BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_white_teeth_selected))
            beautyItem.index = 24
            add(beautyItem)

            beautyItem = BeautyItem("瘦颧骨", BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_thin_cheekbone_unselected), BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_thin_cheekbone_selected))
            beautyItem.index = 27
            add(beautyItem)
        }

        // Initial progress of each item comes from the stored values (0..1 scaled to 0..100)
        beautyItems.forEach { it.setProgress((beautyValues[it.index] * 100).toInt()) }

        // The lazy delegate caches this list, so the progress seeding from beautyValues runs only
        // once; later changes to beautyValues reach the items only through other code such as
        // applyBeautyValues.
        beautyItems
    }

    /**
     * Reads from BeautifyManager.beautyParams rather than beautyValues, and may trigger the lazy
     * list build if mBeautyItem has not been accessed yet.
     */
    override fun applyBeautyValues() {
        mBeautyItem.forEach {
            // Scaling truncates rather than rounds: a stored 0.355 becomes 35.5, then 35, and
            // 0.999 becomes 99.
            it.setProgress((BeautifyManager.beautyParams[it.index] * 100).toInt())
            // The camera receives the truncated progress divided by 100 (0.355 is sent as 0.35),
            // not the raw stored value; if cameraDisplay is null, only the items are updated.
            cameraDisplay?.setBeautyParam(it.index, it.getProgress() / 100.0f)
        }
        // A single full refresh after the loop redraws every item with its new progress.
        beautyAdapter.notifyDataSetChanged()

        // view?.findViewById(...)!! throws NullPointerException when the view or the seek bar is
        // absent, so this method must only run while the view exists.
        val seekBar = view?.findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)!!
        // GONE hides the seek bar and also removes its space from the layout.
        seekBar.visibility = View.GONE
    }

}
