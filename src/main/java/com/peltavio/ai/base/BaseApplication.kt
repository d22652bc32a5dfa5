/*
 * Sets up the application object at process start. It registers CleverTap's activity lifecycle
 * callbacks before super.onCreate, which performs Hilt injection. It then publishes itself through
 * the companion so static code can reach an application Context. Finally it runs the AppsFlyer,
 * Firebase and injected app initializers on a background coroutine.
 */
package com.peltavio.ai.base

import android.app.Application
import android.content.Context
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.clevertap.android.sdk.CleverTapAPI
import com.google.firebase.analytics.FirebaseAnalytics
import com.peltavio.ai.initalizers.core.InitializeApplication
import com.peltavio.ai.initalizers.impl.AppsFlayerInitializer
import com.peltavio.ai.initalizers.impl.FirebaseInitializer
import com.mixpanel.android.mpmetrics.MixpanelAPI
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@HiltAndroidApp(Application::class)
class BaseApplication : Hilt_BaseApplication() {

    /**
     * SupervisorJob keeps a failing child from cancelling the scope, and Dispatchers.Default keeps
     * initializer work off the main thread.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Inject
    lateinit var initializeApp: InitializeApplication

    @Inject
    lateinit var firebaseInitializer: FirebaseInitializer

    companion object {
        lateinit var instance: BaseApplication private set
        lateinit var firebaseAnalytics: FirebaseAnalytics

        /**
         * Reading this before onCreate assigns instance fails on the lateinit itself; the
         * IllegalStateException covers only a null applicationContext.
         */
        val context: Context
            get() = instance.applicationContext ?: throw IllegalStateException("Context not available")
        @JvmName("contextOf") fun getContext(): Context = context

        var cleverTapDefaultInstance: CleverTapAPI? = null

         var mp: MixpanelAPI? =null
    }

    override fun onCreate() {
        ActivityLifecycleCallback.register(this)
        super.onCreate()
        instance = this

        runBlocking {

        }

        // The three initializers run in sequence in one coroutine, so an exception in one skips
        // those after it.
        applicationScope.launch {
            AppsFlayerInitializer(this@BaseApplication).initialize()
            firebaseInitializer.initialize()
            initializeApp(Unit)
        }
    }

}
