/*
 * Binds the dialog_rate_app layout, whose root is a ConstraintLayout, to typed references for one
 * Button, two ImageViews and two TextViews. Both inflate overloads pass the new view tree to bind.
 * Bind resolves each id in turn and builds the instance only when all five views are present;
 * otherwise it throws a NullPointerException naming the first id it could not find.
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

public final class DialogRateAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btRateApp;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivRateApp;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvSubHeading;

  /**
   * Private, so every instance comes from bind with all five views already checked for null.
   */
  private DialogRateAppBinding(@NonNull ConstraintLayout rootView, @NonNull Button btRateApp,
      @NonNull ImageView ivClose, @NonNull ImageView ivRateApp, @NonNull TextView tvHeading,
      @NonNull TextView tvSubHeading) {
    this.rootView = rootView;
    this.btRateApp = btRateApp;
    this.ivClose = ivClose;
    this.ivRateApp = ivRateApp;
    this.tvHeading = tvHeading;
    this.tvSubHeading = tvSubHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params from the XML root have no parent to be built
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent only supplies layout params, and the addView below
    // does the attaching, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_rate_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateAppBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the first required view that is missing.
    int id;
    // If ivClose is absent, the break happens with id equal to R.id.ivClose. ivRateApp, tvHeading
    // and tvSubHeading are then never looked up, and the message names only ivClose.
    missingId: {
      id = R.id.btRateApp;
      // The generic lookup casts its result on assignment, so a different widget class under this
      // id throws ClassCastException.
      Button btRateApp = ViewBindings.findChildViewById(rootView, id);
      if (btRateApp == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivRateApp;
      ImageView ivRateApp = ViewBindings.findChildViewById(rootView, id);
      if (ivRateApp == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tvSubHeading;
      TextView tvSubHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvSubHeading == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a ConstraintLayout.
      return new DialogRateAppBinding((ConstraintLayout) rootView, btRateApp, ivClose, ivRateApp,
          tvHeading, tvSubHeading);
    }
    // Maps the id back to a resource name for the exception message, so the failure points at the
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
