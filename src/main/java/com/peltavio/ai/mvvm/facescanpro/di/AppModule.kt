/*
 * Dagger module that binds the Analytics interface to AnalyticsImpl, so injecting Analytics
 * supplies AnalyticsImpl.
 */
package com.peltavio.ai.mvvm.facescanpro.di

import com.peltavio.ai.mvvm.analytics.Analytics
import com.peltavio.ai.mvvm.analytics.AnalyticsImpl
import dagger.Binds
import dagger.Module

@Module
abstract class AppModule {
    @Binds
    abstract fun bindAnalytics(analytics: AnalyticsImpl): Analytics
}
