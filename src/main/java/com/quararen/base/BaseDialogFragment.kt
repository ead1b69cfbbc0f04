package com.quararen.base

import android.view.Gravity
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * The quararen dialogs' base: the lifecycle dialog base with their hook names (initViewData,
 * observeLiveData) and a Gravity int for where the window sits.
 */
abstract class BaseDialogFragment : com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment() {

    abstract fun initViewData()

    open fun observeLiveData() {}

    final override fun createViewModelAndObserveLiveData() = observeLiveData()

    final override fun init() = initViewData()

    fun applyGravityStyle(gravity: Int) =
        applyGravityStyle(if (gravity == Gravity.BOTTOM) GravityEnum.Bottom else GravityEnum.Center)
}
