/*
 * Gives typed, non-null access to the seven child views of the fragment_face_scan_camera layout
 * and to its ConstraintLayout root. inflate builds the layout and hands it to bind. bind finds
 * each child by id in field order, then either constructs the binding or throws, naming the first
 * view it could not find. No field here aliases the root, so getRoot is the only way to reach it.
 */
package com.peltavio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltavio.ai.R;
import com.peltavio.ai.facedetection.mlkit.GraphicOverlay;

public final class FragmentFaceScanCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvFace;

  @NonNull
  public final TextView tvTitle;

  private FragmentFaceScanCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView cameraPreview, @NonNull GraphicOverlay graphicOverlay,
      @NonNull ImageView ivBack, @NonNull ImageView ivCamera, @NonNull TextView tvCountdown,
      @NonNull TextView tvFace, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.graphicOverlay = graphicOverlay;
    this.ivBack = ivBack;
    this.ivCamera = ivCamera;
    this.tvCountdown = tvCountdown;
    this.tvFace = tvFace;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaceScanCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The caller must attach the returned root itself for it to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaceScanCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attachment happens only through addView below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_face_scan_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaceScanCameraBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps past the return to the error path, with id left at the value that
    // was missing.
    missingId: {
      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      // The overlay is found through R.id.graphic_overlay, an id that does not match the field
      // name. The layout must keep that exact id, or bind fails at this step.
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

      id = R.id.ivCamera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvFace;
      TextView tvFace = ViewBindings.findChildViewById(rootView, id);
      if (tvFace == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups. A root that is not a ConstraintLayout
      // therefore passes every lookup and fails only at this cast with ClassCastException.
      return new FragmentFaceScanCameraBinding((ConstraintLayout) rootView, cameraPreview,
          graphicOverlay, ivBack, ivCamera, tvCountdown, tvFace, tvTitle);
    }
    // Resolves the missing id to its resource name so the exception identifies the view, for
    // example the countdown text if tvCountdown was the first absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
