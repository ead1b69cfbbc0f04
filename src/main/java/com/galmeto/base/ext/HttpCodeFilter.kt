package com.galmeto.base.ext

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.RenovaceException

import io.reactivex.Observable

/**
 * Answer filters. An answer whose code is not 200 becomes a RenovaceException error with that
 * code and the server's message. filterHttpCode / listFilterHttpCode then give the bare data
 * (an answer without data just completes); the "only" forms keep the wrapper.
 */
fun <T> Observable<CommonParseModel<T>>.filterHttpCode(): Observable<T> =
    onlyFilterHttpCode().flatMap { if (it.data == null) Observable.empty() else Observable.just(it.data) }

@JvmName("filterHttpCodeOf")
fun <T> filterHttpCode(observable: Observable<CommonParseModel<T>>): Observable<T> = observable.filterHttpCode()

fun <T> Observable<CommonParseModel<T>>.onlyFilterHttpCode(): Observable<CommonParseModel<T>> =
    map { checkCode(it.code, it.message); it }

@JvmName("onlyFilterHttpCodeOf")
fun <T> onlyFilterHttpCode(observable: Observable<CommonParseModel<T>>): Observable<CommonParseModel<T>> =
    observable.onlyFilterHttpCode()

fun <T> listFilterHttpCode(observable: Observable<CommonListResult<T>>): Observable<List<T>> =
    observable.listOnlyFilterHttpCode().flatMap { if (it.data == null) Observable.empty() else Observable.just(it.data) }

fun <T> Observable<CommonListResult<T>>.listOnlyFilterHttpCode(): Observable<CommonListResult<T>> =
    map { checkCode(it.code, it.message); it }

private fun checkCode(code: Int, message: String?) {
    if (code != 200) throw RenovaceException(code, message)
}
