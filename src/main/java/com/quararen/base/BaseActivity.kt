package com.quararen.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quararen.frame.mvvm.VmBinding

/**
 * The quararen activities' base: shows getLayoutId(), binds the @vm fields, then runs initViewData
 * and observeLiveData.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun initViewData() {}

    open fun observeLiveData() {}

    protected open fun setContentLayout() {
        setContentView(getLayoutId())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout()
        VmBinding.bind(this)
        initViewData()
        observeLiveData()
    }
}
