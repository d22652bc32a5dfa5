/*
 * Opens the first camera the device lists and streams it as a repeating preview into a Surface
 * supplied by the caller, with the flash held on as a torch. start() finds the camera id, checks
 * the CAMERA permission and then opens the device. The open callback creates a capture session on
 * that single Surface, and the session callback builds and repeats the preview request. A failure
 * that blocks the start is posted to the caller's Handler as MESSAGE_CAMERA_NOT_AVAILABLE, with a
 * text reason as obj. stop() ends the helper thread and closes the device, and the device
 * callbacks also clear it on disconnect or error.
 */
package com.peltavio.ai.heartbeat.beat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.peltavio.ai.heartbeat.view.HeartBeatActivity;

import java.util.Collections;
import java.util.Objects;

public class CameraService {
    private final Context context;
    private final Handler handler;

    private HandlerThread cameraHandlerThread;
    private String cameraId;

    /**
     * Set in onOpened and reset to null by onDisconnected, onError and stop(). The session
     * callback checks it before using the device.
     */
    private CameraDevice cameraDevice;
    private CameraCaptureSession previewSession;

    private CaptureRequest.Builder previewCaptureRequestBuilder;

    public CameraService(Context context, Handler handler) {
        // Only the application context is stored, so this object does not keep the passed-in
        // Activity alive.
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public void start(Surface previewSurface) {

        // A new thread is made only when none exists or the previous one has ended, so repeated
        // start() calls reuse a running thread.
        if (cameraHandlerThread == null || !cameraHandlerThread.isAlive()) {
            cameraHandlerThread = new HandlerThread("CameraPreview");
            cameraHandlerThread.start();
        }

        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        try {
            // Only the first listed id is used. The catch covers a missing camera service, a
            // camera-access failure and an empty id list. In those cases the reason is posted and
            // cameraId keeps its earlier value; on a first call that value is null, so the open
            // below is skipped.
            cameraId = Objects.requireNonNull(cameraManager).getCameraIdList()[0];
        } catch (CameraAccessException | NullPointerException | ArrayIndexOutOfBoundsException e) {
            Log.e("camera", "No access to camera", e);
            handler.sendMessage(Message.obtain(handler, HeartBeatActivity.MESSAGE_CAMERA_NOT_AVAILABLE, "No access to camera...."));
        }

        try {
            // Checked before openCamera, which throws SecurityException without this permission.
            // The outer catch also handles that case.
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Log.println(Log.ERROR, "camera", "No permission to take photos");
                handler.sendMessage(Message.obtain(handler, HeartBeatActivity.MESSAGE_CAMERA_NOT_AVAILABLE, "No permission to take photos"));
                return;
            }

            if (cameraId == null) return;

            // The chain is asynchronous: start() returns right after this call, and the preview
            // only begins once onOpened and then onConfigured have run.
            Objects.requireNonNull(cameraManager).openCamera(cameraId, new CameraDevice.StateCallback() {
               @Override
                public void onOpened(@NonNull CameraDevice _cameraDevice) {
                   cameraDevice = _cameraDevice;
                   CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {
                       @Override
                       public void onConfigured(@NonNull CameraCaptureSession session) {
                           if (cameraDevice == null) return;

                           previewSession = session;
                           try {
                               // A request may only target Surfaces given to createCaptureSession,
                               // so the same previewSurface is used here and below.
                               previewCaptureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                               previewCaptureRequestBuilder.addTarget(previewSurface);
                               // FLASH_MODE_TORCH keeps the flash lit for every frame of the
                               // repeating request instead of firing once.
                               previewCaptureRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);

                               previewSession.setRepeatingRequest(previewCaptureRequestBuilder.build(), null, null);

                           } catch (CameraAccessException e) {
                               if (e.getMessage() != null)
                                   Log.println(Log.ERROR, "camera", e.getMessage());
                           }
                       }

                       @Override
                       public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                           Log.println(Log.ERROR, "camera", "Session configuration failed");
                       }
                   };

                   try {
                       // The session gets exactly one output, the preview Surface, and
                       // onConfigured receives the session once it is ready.
                       _cameraDevice.createCaptureSession(Collections.singletonList(previewSurface), sessionStateCallback, null);

                   } catch (CameraAccessException e) {
                       if (e.getMessage() != null)
                           Log.println(Log.ERROR, "camera", e.getMessage());
                   }
               }

               @Override
               public void onDisconnected(@NonNull CameraDevice _cameraDevice) {
                   // The stored device is closed and cleared rather than the callback argument, so
                   // stop() and onConfigured see null afterwards.
                   if (cameraDevice != null) {
                       cameraDevice.close();
                       cameraDevice = null;
                   }
               }

               @Override
               public void onError(@NonNull CameraDevice _cameraDevice, int error) {
                   if (cameraDevice != null) {
                       cameraDevice.close();
                       cameraDevice = null;
                   }
               }
           }, null);

        } catch (CameraAccessException | SecurityException e) {
            // Only exceptions that carry a message are logged and posted to the handler.
            if (e.getMessage() != null) {
                Log.println(Log.ERROR, "camera", e.getMessage());
                handler.sendMessage(Message.obtain(handler, HeartBeatActivity.MESSAGE_CAMERA_NOT_AVAILABLE, e.getMessage()));
            }
        }

    }

    public void stop() {
        // Shutdown camera handler thread
        if (cameraHandlerThread != null) {
            // quitSafely lets messages already queued finish, and join then blocks the caller
            // until the thread has exited. The field is cleared only after join succeeds; if join
            // is interrupted the field stays set, and the next start() checks isAlive().
            cameraHandlerThread.quitSafely();
            try {
                cameraHandlerThread.join();
                cameraHandlerThread = null;
            } catch (InterruptedException e) {
                Log.e("CameraService", "Error stopping camera handler thread", e);
            }
        }
        // close camera device
        try {
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
        } catch (Exception e) {
            Log.println(Log.ERROR, "camera", "cannot close camera device" + e.getMessage());
        }
    }
}
