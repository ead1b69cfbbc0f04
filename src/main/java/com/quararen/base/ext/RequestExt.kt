package com.quararen.base.ext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The one reposity of that class (its calls are suspend functions). */
fun <T> createService(cls: Class<T>): T = ReposityManager.getInstance().getReposity(cls)

/**
 * Runs block in the view model's scope, on the main thread: a failed request ends the block and
 * goes to onError (by default it is logged, the screen keeps what it had); a cancelled one ends quietly.
 */
fun ViewModel.launchRequest(
    block: suspend CoroutineScope.() -> Unit,
    onError: (Throwable) -> Unit = { LogUtil.tag(javaClass.simpleName).log("request failed: $it") }
) {
    viewModelScope.launch {
        try {
            block()
        } catch (e: Exception) {
            // a request cancelled with its view model (the screen went) is no failure
            if (e is CancellationException) throw e
            onError(e)
        }
    }
}
