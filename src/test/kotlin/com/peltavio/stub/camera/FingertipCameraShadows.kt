package com.peltavio.stub.camera

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.hardware.camera2.impl.CameraDeviceImpl
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowCameraDeviceImpl
import org.robolectric.shadows.ShadowSurface
import org.robolectric.shadows.ShadowTextureView
import org.robolectric.util.ReflectionHelpers

/**
 * The camera's repeating request (its preview) sends FingertipCamera's frames (stubs/) to the
 * SurfaceTextures its target surfaces were made from, torch as the request asks. Robolectric's own
 * camera2 shadows do the rest. Listed in robolectric.properties, so every run has it.
 */
@Implements(value = CameraCaptureSessionImpl::class, isInAndroidSdk = false)
class ShadowStandInCaptureSession : ShadowCameraCaptureSessionImpl() {

    @Implementation
    public override fun setRepeatingRequest(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
        // torch is true only for FLASH_MODE_TORCH. An unset flash mode gives false.
        val torch = request.get(CaptureRequest.FLASH_MODE) == CameraMetadata.FLASH_MODE_TORCH
        for (surface in request.targets) {
            (Shadow.extract<Any>(surface) as? ShadowSurface)?.surfaceTexture?.let { FingertipCamera.startPreview(it, torch) }
        }
        // super still runs, so Robolectric's callbacks and return value stay as they were.
        return super.setRepeatingRequest(request, callback, handler)
    }
}

/**
 * Closing the camera device ends the stand-in's preview. A session asked for without a handler
 * reports on the calling thread's looper, as on the platform.
 */
@Implements(value = CameraDeviceImpl::class, isInAndroidSdk = false)
class ShadowStandInCameraDevice : ShadowCameraDeviceImpl() {

    @Implementation
    public override fun createCaptureSession(outputs: List<Surface>, callback: CameraCaptureSession.StateCallback, handler: Handler?) =
        super.createCaptureSession(outputs, callback, handler ?: Handler(Looper.myLooper()!!))

    @Implementation
    public override fun close() {
        // The device closes first and the preview stops after it.
        super.close()
        FingertipCamera.stopPreview()
    }
}

/**
 * The hardware renderer's part, absent under Robolectric: an attached, laid-out TextureView has its
 * SurfaceTexture (its listener is told), and getBitmap copies what FingertipCamera sends to it.
 */
@Implements(TextureView::class)
class ShadowStandInTextureView : ShadowTextureView() {
    @RealObject
    private lateinit var view: TextureView

    @Implementation
    @Synchronized
    fun getSurfaceTexture(): SurfaceTexture? {
        var texture = ReflectionHelpers.getField<SurfaceTexture?>(view, "mSurface")
        // Until the view is attached and has a non-zero size this returns null, so isAvailable is
        // false.
        if (texture == null && view.isAttachedToWindow && view.width > 0 && view.height > 0) {
            texture = SurfaceTexture(false).apply { setDefaultBufferSize(view.width, view.height) }
            // Kept in TextureView's own mSurface, so later calls and the view itself find the same
            // texture.
            ReflectionHelpers.setField(view, "mSurface", texture)
            view.surfaceTextureListener?.onSurfaceTextureAvailable(texture, view.width, view.height)
        }
        return texture
    }

    @Implementation
    fun isAvailable(): Boolean = getSurfaceTexture() != null

    @Implementation
    fun getBitmap(bitmap: Bitmap?): Bitmap? {
        // A null bitmap is returned as null and no frame is read.
        getSurfaceTexture()?.let { if (bitmap != null) FingertipCamera.readFrame(it, bitmap) }
        return bitmap
    }
}
