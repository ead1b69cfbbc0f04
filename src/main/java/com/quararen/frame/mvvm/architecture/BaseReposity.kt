package com.quararen.frame.mvvm.architecture

import com.quararen.renovace2.Renovace

import java.lang.reflect.ParameterizedType

/**
 * A reposity wraps the calls of the Retrofit service S, which it names as its type argument
 * (class XReposity : BaseReposity<XService>()). Get one from ReposityManager.
 */
abstract class BaseReposity<S> {

    /** S made by Renovace's Retrofit, on first use. */
    val apiService: S by lazy {
        @Suppress("UNCHECKED_CAST")
        Renovace.getRetrofit().create(serviceClass()) as S
    }

    private fun serviceClass(): Class<*> {
        var type = javaClass.genericSuperclass
        while (!(type is ParameterizedType && type.rawType == BaseReposity::class.java)) {
            type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
        }
        val service = type.actualTypeArguments[0]
        return (if (service is ParameterizedType) service.rawType else service) as Class<*>
    }
}
