/*
 * Wraps the activity_face_mesh_detection layout but exposes no child views. The binding holds only
 * its ConstraintLayout root, and bind does no id lookups, just a null check and a cast.
 */
package com.peltavio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.peltavio.ai.R;

public final class ActivityFaceMeshDetectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityFaceMeshDetectionBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceMeshDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceMeshDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_face_mesh_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceMeshDetectionBinding bind(@NonNull View rootView) {
    // With no lookups before the cast, a null rootView would pass through the cast and be stored,
    // so this guard rejects it first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new ActivityFaceMeshDetectionBinding((ConstraintLayout) rootView);
  }
}
