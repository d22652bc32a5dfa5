/*
 * Wraps the inflated activity_face_abnormality layout and holds typed references to its four
 * required child views: two Buttons, an ImageView and a TextView. Callers get an instance from
 * either inflate overload, which inflates the layout and passes the new root to bind, or by
 * calling bind directly on an existing view tree. bind looks up each id below the root in a fixed
 * order and either returns a fully populated object or throws, so every public field is non-null
 * on any instance that exists.
 */
package com.peltavio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltavio.ai.R;

public final class ActivityFaceAbnormalityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btRunInference;

  @NonNull
  public final Button btSelectImage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvInferenceTime;

  private ActivityFaceAbnormalityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btRunInference, @NonNull Button btSelectImage, @NonNull ImageView imageView,
      @NonNull TextView tvInferenceTime) {
    this.rootView = rootView;
    this.btRunInference = btRunInference;
    this.btSelectImage = btSelectImage;
    this.imageView = imageView;
    this.tvInferenceTime = tvInferenceTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceAbnormalityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceAbnormalityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with attachToRoot false so the inflater can build the root's layout params
    // from parent, while attaching is left to the next step. If attachToParent is true, parent
    // must not be null or addView fails.
    View root = inflater.inflate(R.layout.activity_face_abnormality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceAbnormalityBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with that view's id in id.
    int id;
    missingId: {
      id = R.id.btRunInference;
      Button btRunInference = ViewBindings.findChildViewById(rootView, id);
      if (btRunInference == null) {
        break missingId;
      }

      id = R.id.btSelectImage;
      Button btSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (btSelectImage == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvInferenceTime;
      TextView tvInferenceTime = ViewBindings.findChildViewById(rootView, id);
      if (tvInferenceTime == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed. It throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityFaceAbnormalityBinding((ConstraintLayout) rootView, btRunInference,
          btSelectImage, imageView, tvInferenceTime);
    }
    // Example: if btRunInference is found but btSelectImage is not, id still holds
    // R.id.btSelectImage, so the message gives that view's full resource name rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
