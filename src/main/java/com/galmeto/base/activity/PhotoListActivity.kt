/*
 * Full-screen pager of photos: the image list arrives as the "userinfo" intent extra, each entry
 * becomes one PhotoFragment page, and the pager opens at position.
 */
package com.galmeto.base.activity

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.fragment.photo.PhotoFragment
import kotlinx.android.synthetic.main.activity_photo_list.*

@NBSInstrumented
class PhotoListActivity : SimpleBaseActivity() {

    override fun requestLayoutId(): Int = R.layout.activity_photo_list
    // Start page index; nothing in this class assigns it, so it stays 0 here unless set from
    // outside.
    var position = 0
    var imgs: ArrayList<ImgWatchWrap> = ArrayList()
    override fun setViewData(savedInstanceState: Bundle?) {
        imgs = intent.getParcelableArrayListExtra<ImgWatchWrap>("userinfo")
        vp_pager.adapter = MyFragmentAdapter(imgs, supportFragmentManager)
        vp_pager.currentItem = position
        iv_back.setOnClickListener { onBackPressed(); }
    }

    override fun isToolBarEnable()=false
    // Page count follows list size and each page's fragment is built from the matching list entry.
    inner class MyFragmentAdapter(val list: ArrayList<ImgWatchWrap>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Fragment {
            return PhotoFragment.newInstance(list[position])
        }
    }

}
