package com.quararen.datasource

import io.reactivex.Observable

/**
 * A service call made on subscription: observable() runs the service block anew for each
 * subscriber (so a resubscription, e.g. a retry, sends the request again).
 */
class SimpleDataSource<T>(private val service: () -> Observable<T>) {

    fun observable(): Observable<T> = Observable.defer { service() }
}
