package com.calrovel.live.outroom.mine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calrovel.live.R
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.utils.GlideHelper

/**
 * The title cards of MineTitleActivity, one view per title. A tap on the shown card's button
 * asks the listener to wear (0) or take off (1) that title; wearMineTitle then marks the card
 * worn or not, and a newly worn title takes the mark off the one worn before.
 */
class MineTitleAdapter(private val views: List<View>, private val data: List<MineTitleModel>, private val context: Context) :
    PagerAdapter(), ViewPager.OnPageChangeListener {

    private var current = 0
    private var lastAction = 0
    private lateinit var listener: (id: Int, useLabel: Int, image: String) -> Unit

    fun setListener(listener: (id: Int, useLabel: Int, image: String) -> Unit) {
        this.listener = listener
    }

    /** Applies the last request that succeeded to the shown card. */
    fun wearMineTitle() {
        if (lastAction == 0) {
            for (item in data) item.is_use = 0
        }
        data[current].is_use = if (lastAction == 0) 1 else 0
        for (i in views.indices) bind(i)
    }

    private fun bind(position: Int) {
        val view = views[position]
        val item = data[position]
        GlideHelper.loadCircle(view.findViewById<ImageView>(R.id.ivTitleImage), item.avatar)
        view.findViewById<TextView>(R.id.tvTitleName).text = item.title
        val button = view.findViewById<TextView>(R.id.tvTitleWear)
        when {
            item.is_get != 1 -> {
                button.setText(R.string.title_not_got)
                button.setOnClickListener(null)
            }
            item.is_use == 1 -> {
                button.setText(R.string.title_take_off)
                button.setOnClickListener { request(position, 1) }
            }
            else -> {
                button.setText(R.string.title_wear)
                button.setOnClickListener { request(position, 0) }
            }
        }
    }

    private fun request(position: Int, action: Int) {
        current = position
        lastAction = action
        listener(data[position].id, action, data[position].avatar)
    }

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        bind(position)
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views[position])
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        current = position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
