/*
 * Binds the dialog_progress layout, a LinearLayout root holding one ProgressBar, to typed
 * references. Both inflate overloads end in bind, which is the only caller of the private
 * constructor and throws if ivLoaders cannot be found.
 */
package com.peltavio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltavio.ai.R;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar ivLoaders;

  private DialogProgressBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar ivLoaders) {
    this.rootView = rootView;
    this.ivLoaders = ivLoaders;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes from the XML get no parent to build
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to create layout params; the view is added by the explicit
    // addView below, and only when attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the first required view that is missing.
    int id;
    // Only one view is required here, so a missing ivLoaders is the only way to reach the
    // exception below, and id always holds R.id.ivLoaders when that happens.
    missingId: {
      id = R.id.ivLoaders;
      ProgressBar ivLoaders = ViewBindings.findChildViewById(rootView, id);
      if (ivLoaders == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new DialogProgressBinding((LinearLayout) rootView, ivLoaders);
    }
    // Converts the id to its resource name so the message names ivLoaders rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
