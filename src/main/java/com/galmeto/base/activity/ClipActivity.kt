/*
 * Routed screen that only inflates activity_clip; setViewData sets up nothing.
 */
package com.galmeto.base.activity

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseActivity

import kotlin.jvm.JvmField

@Route(path = "/clip_photo")
@NBSInstrumented
class ClipActivity : SimpleBaseActivity() {

    /**
     * Slot for the route's photo path; it holds an empty string until injected and this class
     * never reads it.
     */
    @JvmField
    @Autowired(name = "/clip_photo_path")
    var clipPhotoPath: String = ""

    override  fun requestLayoutId(): Int = R.layout.activity_clip


    override fun setViewData(savedInstanceState: Bundle?) {

    }

}
