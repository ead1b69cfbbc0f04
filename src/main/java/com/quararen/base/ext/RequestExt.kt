package com.quararen.base.ext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The one reposity of that class (its calls are suspend functions). */
fun <T> createService(cls: Class<T>): T = ReposityManager.getInstance().getReposity(cls)

/**
 * Runs block in the view model's scope, on the main thread: a failed request ends the block and
 * is logged, the screen keeps what it had.
 */
fun ViewModel.launchRequest(block: suspend CoroutineScope.() -> Unit) {
    viewModelScope.launch {
        try {
            block()
        } catch (e: Exception) {
            LogUtil.tag(javaClass.simpleName).log("request failed: $e")
        }
    }
}
