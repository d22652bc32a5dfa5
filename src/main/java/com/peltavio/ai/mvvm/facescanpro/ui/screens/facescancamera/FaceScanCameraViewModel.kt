package com.peltavio.ai.mvvm.facescanpro.ui.screens.facescancamera

import android.util.Log
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.mvvm.facescanpro.ui.common.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.ExecutionException
import javax.inject.Inject

@HiltViewModel
class FaceScanCameraViewModel @Inject constructor() : BaseViewModel() {

    /**
     * The app's CameraX provider, emitted once it is ready; nothing is emitted when CameraX cannot
     * start (e.g. no camera).
     */
    val processCameraProvider: LiveData<ProcessCameraProvider>? by lazy {
        val provider = MutableLiveData<ProcessCameraProvider>()
        // Uses the application context, so the pending request holds no activity.
        val future = ProcessCameraProvider.getInstance(BaseApplication.context)
        // The listener runs once, after the future completes, on the main executor, which is why
        // value can be set directly rather than posted.
        future.addListener({
            try {
                provider.value = future.get()
            } catch (e: ExecutionException) {
                Log.e(TAG, "Camera provider unavailable", e)
            } catch (e: InterruptedException) {
                Log.e(TAG, "Camera provider unavailable", e)
            }
        }, ContextCompat.getMainExecutor(BaseApplication.context))
        provider
    }
}
