// Stand-in for the hipi view-model module (com.hipi.vm), which no registry serves.
package com.hipi.vm

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.hapi.vmannotation.VmType
import com.quararen.frame.mvvm.ViewModelFactory

open class BaseViewModel(application: Application, bundle: Bundle?) : AndroidViewModel(application)

/** The activity's view model of that class, created on first use. */
fun <T : ViewModel> FragmentActivity.createVm(cls: Class<T>): T =
    ViewModelProvider(this, ViewModelFactory(application, intent?.extras)).get(cls)

/** The fragment's own view model, or its activity's with VmType.FROM_ACTIVITY. */
fun <T : ViewModel> createVm(target: Fragment, cls: Class<T>, type: VmType): T =
    if (type == VmType.FROM_ACTIVITY) target.requireActivity().createVm(cls)
    else ViewModelProvider(target, ViewModelFactory(target.requireActivity().application, target.arguments)).get(cls)

/** Delivers a result only while its lifecycle is not destroyed. */
open class LifeCircleCallBack<T>(
    private val lifecycle: Lifecycle,
    private val success: (T) -> Unit,
    private val error: (Throwable) -> Unit
) {
    constructor(lifecycle: Lifecycle, success: (T) -> Unit) : this(lifecycle, success, {})

    open fun onSuccess(t: T) {
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) success(t)
    }

    open fun onError(e: Throwable) {
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) error(e)
    }
}
