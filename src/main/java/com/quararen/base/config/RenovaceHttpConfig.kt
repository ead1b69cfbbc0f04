/*
 * Builds the OkHttp client, base URL and converter list for the Renovace HTTP layer. client() puts
 * the interceptors, proxy, cache, retry and timeout on one builder and returns the client built
 * through the instrumentation wrapper. The empty overload is a hook called partway through that
 * setup.
 */
package com.quararen.base.config

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation
import com.quararen.audioliving.config.httpconver.KdRequestInterceptor
import com.quararen.renovace2.Renovace
import com.quararen.renovace2.cache.HttpCache
import com.quararen.renovace2.config.BaseConfig
import com.quararen.renovace2.interceptor.MainInterceptor
import com.quararen.renovace2.interceptor.RenovaceLogInterceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import java.net.Proxy
import java.util.concurrent.TimeUnit

@NBSInstrumented
class RenovaceHttpConfig : BaseConfig() {

    override fun client(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Application interceptors run in the order they are added, so MainInterceptor sees each
        // request before KdRequestInterceptor.
        builder.addInterceptor(MainInterceptor())
        builder.addInterceptor(KdRequestInterceptor())
        builder.proxy(Proxy.NO_PROXY)
        // Runs after the two interceptors and before the log interceptor and cache, so an override
        // can add steps at that point.
        client(builder)
        builder.addNetworkInterceptor(RenovaceLogInterceptor())
        // The response cache goes under the directory given by cachePath().
        builder.cache(HttpCache.create(cachePath()))
        builder.retryOnConnectionFailure(true)
        // Sets only the connect timeout, at 10 seconds.
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS)
        return NBSOkHttp3Instrumentation.builderInit(builder)
    }

    override fun client(clientBuilder: OkHttpClient.Builder) {
        // no extra client configuration
    }

    override fun getBaseUrl(): String {
        // The host comes from EnvironmentConfig each time this is called.
        return EnvironmentConfig.getInstance().HOST_CONFIG
    }

    override fun getConverterFactories(): MutableList<Converter.Factory> {
        return mutableListOf<Converter.Factory>().apply {
            // KdAudioJsonFactor is the only converter, built on Renovace's shared Gson.
            add(KdAudioJsonFactor(Renovace.getGson()))
        }
    }
}
