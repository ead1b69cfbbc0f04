package com.quararen.base.ext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The shared reposity of that class (its calls go to the app's server). */
fun <T> createService(cls: Class<T>): T = ReposityManager.getInstance().getReposity(cls)

/**
 * Runs the requests of block in the view model's scope, on the main thread between calls; a
 * failure goes to onError (or is logged) and ends the block.
 */
fun ViewModel.launchRequest(block: suspend () -> Unit, onError: (Throwable) -> Unit = {
    LogUtil.tag("launchRequest").log(it.toString())
}): Job = viewModelScope.launch {
    try {
        block()
    } catch (e: Exception) {
        onError(e)
    }
}
