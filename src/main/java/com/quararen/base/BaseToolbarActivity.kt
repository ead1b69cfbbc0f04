package com.quararen.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quararen.frame.mvvm.VmBinding

/**
 * An activity under a title bar (back arrow, mTitleTextView): getLayoutId() fills the rest. Its @vm
 * fields are bound on create, then initViewData and observeLiveData run.
 */
abstract class BaseToolbarActivity : BaseActivity() {

    lateinit var mTitleTextView: TextView

    override fun setContentLayout() {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val bar = LayoutInflater.from(this).inflate(R.layout.base_toolbar, root, false)
        root.addView(bar)
        root.addView(LayoutInflater.from(this).inflate(getLayoutId(), root, false),
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        mTitleTextView = bar.findViewById(R.id.tvToolbarTitle)
        bar.findViewById<View>(R.id.ivToolbarBack).setOnClickListener { finish() }
    }
}
