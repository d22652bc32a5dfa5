/*
 * A ViewModel that is itself a coroutine scope on the main thread, with a supervisor job tied to
 * its lifetime and a handler that prints uncaught failures.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.common.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

abstract class BaseViewModel(parentJob: Job? = null) : ViewModel(), LifecycleObserver, CoroutineScope {

    protected val TAG: String = javaClass.simpleName

    /**
     * Supervisor, so one failed child does not cancel its siblings; when parentJob is given, its
     * cancellation also cancels this job.
     */
    private val job = SupervisorJob(parentJob)

    private val errorHandlerContext: CoroutineExceptionHandler =
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                    CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    exception.printStackTrace()

                }
            }

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main + errorHandlerContext

    override fun onCleared() {
        super.onCleared()
        // Cancels every coroutine launched in this scope when the ViewModel is cleared.
        job.cancel()
    }
}
