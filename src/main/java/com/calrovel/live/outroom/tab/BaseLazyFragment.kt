package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galmeto.base.BaseFragment
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * The tab pages' base: a BaseFragment that keeps its inflater for headers and footers.
 */
abstract class BaseLazyFragment<VM : BaseViewModel> : BaseFragment<VM>() {

    protected lateinit var mInflater: LayoutInflater

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mInflater = inflater
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
