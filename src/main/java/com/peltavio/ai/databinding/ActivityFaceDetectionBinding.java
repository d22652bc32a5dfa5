/*
 * Holds typed references to the ten views of the activity_face_detection layout, among them a
 * CameraX PreviewView, a GraphicOverlay, two CardViews and several RelativeLayout containers.
 * inflate produces the root view and delegates to bind. bind resolves the ten ids one after
 * another under the root and builds the object only when every lookup returns a view. The first
 * failed lookup ends the search and is reported as a NullPointerException naming that id, so a
 * partially filled binding is never returned.
 */
package com.peltavio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltavio.ai.R;
import com.peltavio.ai.facedetection.mlkit.GraphicOverlay;

/**
 * Instances are immutable. The fields are final and set once in the private constructor, which
 * only bind calls.
 */
public final class ActivityFaceDetectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final ImageView captureButton;

  @NonNull
  public final CardView cvBack;

  @NonNull
  public final CardView cvNoFaceDetected;

  @NonNull
  public final FrameLayout flContainer;

  /**
   * Unlike the other fields, this name does not match its layout id: bind looks it up as
   * R.id.graphic_overlay. The id, not the field name, is what must stay in step with the layout.
   */
  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlCameraButton;

  @NonNull
  public final RelativeLayout rlToolBar;

  @NonNull
  public final TextView tvNoFaceDetected;

  /**
   * Takes the views in the same order bind finds them. It does no checks of its own and relies on
   * bind having already rejected nulls.
   */
  private ActivityFaceDetectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView cameraPreview, @NonNull ImageView captureButton, @NonNull CardView cvBack,
      @NonNull CardView cvNoFaceDetected, @NonNull FrameLayout flContainer,
      @NonNull GraphicOverlay graphicOverlay, @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlCameraButton, @NonNull RelativeLayout rlToolBar,
      @NonNull TextView tvNoFaceDetected) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.captureButton = captureButton;
    this.cvBack = cvBack;
    this.cvNoFaceDetected = cvNoFaceDetected;
    this.flContainer = flContainer;
    this.graphicOverlay = graphicOverlay;
    this.ivBack = ivBack;
    this.rlCameraButton = rlCameraButton;
    this.rlToolBar = rlToolBar;
    this.tvNoFaceDetected = tvNoFaceDetected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent, so the caller must set it as content or add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_face_detection, parent, false);
    // Attaching here, after inflating with attachToRoot false, means bind still receives the
    // layout's own root rather than parent, which is what the root cast in bind expects.
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceDetectionBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with that view's id in id.
    int id;
    // Each step stores the id before its lookup, so if the lookup returns null, the break leaves
    // id pointing at the view that was missing.
    missingId: {
      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.captureButton;
      ImageView captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.cvBack;
      CardView cvBack = ViewBindings.findChildViewById(rootView, id);
      if (cvBack == null) {
        break missingId;
      }

      id = R.id.cvNoFaceDetected;
      CardView cvNoFaceDetected = ViewBindings.findChildViewById(rootView, id);
      if (cvNoFaceDetected == null) {
        break missingId;
      }

      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.graphic_overlay;
      GraphicOverlay graphicOverlay = ViewBindings.findChildViewById(rootView, id);
      if (graphicOverlay == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rlCameraButton;
      RelativeLayout rlCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (rlCameraButton == null) {
        break missingId;
      }

      id = R.id.rlToolBar;
      RelativeLayout rlToolBar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolBar == null) {
        break missingId;
      }

      id = R.id.tvNoFaceDetected;
      TextView tvNoFaceDetected = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFaceDetected == null) {
        break missingId;
      }

      // Reached only when all ten lookups found their views. The cast throws ClassCastException if
      // the layout root is some other type.
      return new ActivityFaceDetectionBinding((ConstraintLayout) rootView, cameraPreview,
          captureButton, cvBack, cvNoFaceDetected, flContainer, graphicOverlay, ivBack,
          rlCameraButton, rlToolBar, tvNoFaceDetected);
    }
    // Example: with cameraPreview present but captureButton absent, control breaks out at the
    // second check. The message is "Missing required view with ID: " followed by the resource name
    // for captureButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
