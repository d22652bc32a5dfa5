/*
 * Dagger module that supplies app-wide singletons. The network chain runs OkHttpClient, then
 * Retrofit, then JiviHealthApi, then the helper, then the repository. The module also supplies the
 * Room database with its three DAOs, one coroutine scope, and the sets of startup initializers.
 * The "healthOkHttpClient" and "healthRetrofit" names tie each step to the one before it.
 */
package com.peltavio.ai.di

import android.content.Context
import com.peltavio.ai.base.room.AppDatabase
import com.peltavio.ai.googleplaybilling.dao.PurchaseDao
import com.peltavio.ai.heartbeat.network.JiviHealthApi
import com.peltavio.ai.heartbeat.network.JiviHealthApiHelper
import com.peltavio.ai.heartbeat.network.JiviHealthApiHelperImpl
import com.peltavio.ai.initalizers.core.AppInitializer
import com.peltavio.ai.initalizers.core.AppMainInitializer
import com.peltavio.ai.initalizers.impl.CleverTapInitializer
import com.peltavio.ai.initalizers.impl.FirebaseInitializer
import com.peltavio.ai.initalizers.impl.MixPanelInitializer
import com.peltavio.ai.mvvm.healthconnect.dao.JiviHealthConnectDao
import com.peltavio.ai.mvvm.healthconnect.repository.JiviHealthConnectRepository
import com.peltavio.ai.notification.dao.NotificationDao
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Module
class JiviHealthModule {
    @Provides
    @Singleton
    fun providesCoroutineScope(): CoroutineScope {
        // SupervisorJob lets one failing child coroutine fail without cancelling its siblings or
        // the scope.
        return CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    @Provides
    @Singleton
    fun provideContext(@ApplicationContext context: Context): Context = context

    @Provides
    @Singleton
    @Named("healthOkHttpClient")
    fun provideHealthOkHttpClient(): OkHttpClient {
        // The lazy property is read at once, so the client is built when this provider first runs,
        // and @Singleton keeps that one client.
        return LazyOkHttpClient().client
    }

    @Provides
    @Singleton
    @Named("healthRetrofit")
    fun provideHealthRetrofit(@Named("healthOkHttpClient") okHttpClient: OkHttpClient): Retrofit {
        return LazyRetrofit(okHttpClient).retrofit
    }

    @Provides
    @Singleton
    fun provideJiviHealthApi(@Named("healthRetrofit") retrofit: Retrofit): JiviHealthApi {
        // Retrofit generates the implementation of the interface's endpoint methods at runtime.
        return retrofit.create(JiviHealthApi::class.java)
    }

    @Provides
    @Singleton
    fun provideJiviHealthApiHelper(impl: JiviHealthApiHelperImpl): JiviHealthApiHelper {
        // Binds the interface to the implementation, which Dagger builds itself, so the
        // implementation needs an injectable constructor.
        return impl
    }

    @Provides
    @Singleton
    fun provideJiviHealthConnectRepository(
        apiHelper: JiviHealthApiHelper,
        dao: JiviHealthConnectDao
    ): JiviHealthConnectRepository = JiviHealthConnectRepository(apiHelper, dao)

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase {
        // Going through getInstance means injected code and direct callers of AppDatabase share
        // the same database.
        return AppDatabase.getInstance(context)
    }

    @Provides
    @Singleton
    fun provideJiviHealthConnectDao(db: AppDatabase): JiviHealthConnectDao {
        return db.jiviHealthConnectDao()
    }

    @Provides
    @Singleton
    fun provideNotificationDao(db: AppDatabase): NotificationDao {
        return db.notificationDao()
    }

    @Provides
    @Singleton
    fun provideMainInitializers(
        firebaseInitializer: FirebaseInitializer
    ): Set<@JvmSuppressWildcards AppMainInitializer> = setOf(
        firebaseInitializer
    )

    @Provides
    @Singleton
    fun provideInitializers(
        cleverTapInitializer: CleverTapInitializer,
        mixPanelInitializer: MixPanelInitializer
    ): Set<@JvmSuppressWildcards AppInitializer> =
        setOf(cleverTapInitializer, mixPanelInitializer)

    @Provides
    @Singleton
    fun providePurchaseDao(db: AppDatabase): PurchaseDao {
        return db.purchaseDao()
    }
}
