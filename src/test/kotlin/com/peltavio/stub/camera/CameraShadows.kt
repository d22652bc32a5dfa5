package com.peltavio.stub.camera

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * On this host (no camera) CameraX's calls that reach the device go to CameraStandIn (stubs/): the
 * provider's camera lookup and binding, the analyzer of ImageAnalysis and ImageCapture's capture to
 * a file. CameraX's own set-up (getInstance, the use-case builders) runs for real. Listed in
 * robolectric.properties, so every run has it. A test calls CameraStandIn.reset() before it starts
 * a camera screen (the stand-in keeps its state across the tests of one JVM).
 */
@Implements(ProcessCameraProvider::class, isInAndroidSdk = false)
class ShadowProcessCameraProvider {

    /**
     * isInAndroidSdk = false marks these as library classes, not framework ones, so Robolectric
     * applies them without SDK checks.
     */
    @Implementation
    fun hasCamera(cameraSelector: CameraSelector): Boolean = CameraStandIn.hasCamera(cameraSelector)

    @Implementation
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera? {
        CameraStandIn.bind(lifecycleOwner, useCases)
        return null
    }

    @Implementation
    fun unbindAll() = CameraStandIn.unbindAll()
}

@Implements(ImageAnalysis::class, isInAndroidSdk = false)
class ShadowImageAnalysis {
    /**
     * The real ImageAnalysis this shadow belongs to, passed along with the analyzer.
     */
    @RealObject
    lateinit var analysis: ImageAnalysis

    @Implementation
    fun setAnalyzer(executor: Executor, analyzer: ImageAnalysis.Analyzer) =
        CameraStandIn.setAnalyzer(analysis, executor, analyzer)
}

@Implements(ImageCapture::class, isInAndroidSdk = false)
class ShadowImageCapture {
    @RealObject
    lateinit var capture: ImageCapture

    @Implementation
    fun takePicture(options: ImageCapture.OutputFileOptions, executor: Executor, callback: ImageCapture.OnImageSavedCallback) =
        CameraStandIn.takePicture(capture, options, executor, callback)
}
