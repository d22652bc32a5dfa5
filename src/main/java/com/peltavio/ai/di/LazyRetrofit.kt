/*
 * Builds a Gson-backed Retrofit on the health base URL, with the given client, the first time
 * retrofit is read.
 */
package com.peltavio.ai.di

import com.peltavio.ai.needs.AppConstants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LazyRetrofit(private val okHttpClient: OkHttpClient) {
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(AppConstants.BASE_JIVI_HEALTH_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
