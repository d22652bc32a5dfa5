/*
 * Inflates or wraps the setup_environment_dialog layout and returns a holder of typed references
 * to its root ConstraintLayout and its children: two ConstraintLayouts, two CardViews, four
 * ImageViews and two TextViews. The inflate overloads build the tree and pass it to bind, and bind
 * can also wrap a tree inflated elsewhere. bind looks up each id in a fixed order and either
 * constructs the holder with every view present or throws, so the public fields are never null.
 */
package com.peltavio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltavio.ai.R;

/**
 * All fields are final and set once by the private constructor, which only bind reaches.
 */
public final class SetupEnvironmentDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSelfie;

  @NonNull
  public final ConstraintLayout clUpload;

  @NonNull
  public final CardView cvIcon;

  @NonNull
  public final CardView cvUploadIcon;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivUploadArrow;

  @NonNull
  public final ImageView tvIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView tvUploadIcon;

  @NonNull
  public final TextView tvUploadTitle;

  private SetupEnvironmentDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSelfie, @NonNull ConstraintLayout clUpload,
      @NonNull CardView cvIcon, @NonNull CardView cvUploadIcon, @NonNull ImageView ivArrow,
      @NonNull ImageView ivUploadArrow, @NonNull ImageView tvIcon, @NonNull TextView tvTitle,
      @NonNull ImageView tvUploadIcon, @NonNull TextView tvUploadTitle) {
    this.rootView = rootView;
    this.clSelfie = clSelfie;
    this.clUpload = clUpload;
    this.cvIcon = cvIcon;
    this.cvUploadIcon = cvUploadIcon;
    this.ivArrow = ivArrow;
    this.ivUploadArrow = ivUploadArrow;
    this.tvIcon = tvIcon;
    this.tvTitle = tvTitle;
    this.tvUploadIcon = tvUploadIcon;
    this.tvUploadTitle = tvUploadTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupEnvironmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupEnvironmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the layout's root rather than parent, so the cast
    // in bind sees the ConstraintLayout; parent only supplies layout params.
    View root = inflater.inflate(R.layout.setup_environment_dialog, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupEnvironmentDialogBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out to the throw below; the only other exit is the return at the end
    // of the block.
    missingId: {
      // The order of these lookups decides which id is reported when several are absent: with
      // clUpload and tvTitle both missing, the message names clUpload.
      id = R.id.clSelfie;
      ConstraintLayout clSelfie = ViewBindings.findChildViewById(rootView, id);
      if (clSelfie == null) {
        break missingId;
      }

      id = R.id.clUpload;
      ConstraintLayout clUpload = ViewBindings.findChildViewById(rootView, id);
      if (clUpload == null) {
        break missingId;
      }

      id = R.id.cvIcon;
      CardView cvIcon = ViewBindings.findChildViewById(rootView, id);
      if (cvIcon == null) {
        break missingId;
      }

      id = R.id.cvUploadIcon;
      CardView cvUploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (cvUploadIcon == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivUploadArrow;
      ImageView ivUploadArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadArrow == null) {
        break missingId;
      }

      id = R.id.tvIcon;
      ImageView tvIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUploadIcon;
      ImageView tvUploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadIcon == null) {
        break missingId;
      }

      id = R.id.tvUploadTitle;
      TextView tvUploadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadTitle == null) {
        break missingId;
      }

      // At this point all ten lookups have succeeded. The root must still be a ConstraintLayout,
      // or the cast throws ClassCastException.
      return new SetupEnvironmentDialogBinding((ConstraintLayout) rootView, clSelfie, clUpload,
          cvIcon, cvUploadIcon, ivArrow, ivUploadArrow, tvIcon, tvTitle, tvUploadIcon,
          tvUploadTitle);
    }
    // getResourceName gives the package-qualified name of the first missing id, which the message
    // reports instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
