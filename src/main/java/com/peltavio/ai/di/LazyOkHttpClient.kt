package com.peltavio.ai.di

import com.peltavio.ai.base.network.RequestInterceptor
import com.peltavio.ai.base.network.ResponseInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class LazyOkHttpClient {
    val client: OkHttpClient by lazy {
        val dispatcher = Dispatcher()
        val httpLoggingInterceptor = HttpLoggingInterceptor().apply {
            // NONE: the headers and bodies carry the user's token and health data, so none of it
            // is written to the device log.
            level = HttpLoggingInterceptor.Level.NONE
        }
        // Interceptors run in the order added, so the logger sees the request before
        // RequestInterceptor alters it.
        OkHttpClient.Builder()
            .dispatcher(dispatcher)
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(RequestInterceptor())
            .addInterceptor(ResponseInterceptor())
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .build()
    }
}
