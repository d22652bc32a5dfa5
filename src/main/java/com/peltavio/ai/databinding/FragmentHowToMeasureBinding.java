/*
 * Gives typed, non-null access to the eight child views of the fragment_how_to_measure layout,
 * including rlToolBar, and to its ConstraintLayout root. inflate creates the view tree and
 * delegates to bind. bind checks the children in a fixed order and builds the binding only when
 * all are present. Otherwise it throws with the resource name of the first id it could not find.
 */
package com.peltavio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltavio.ai.R;

public final class FragmentHowToMeasureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btSubmit;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivHeart;

  @NonNull
  public final RelativeLayout rlToolBar;

  @NonNull
  public final TextView tvFinger;

  @NonNull
  public final TextView tvHowToMeasureBPM;

  @NonNull
  public final TextView tvTitle;

  private FragmentHowToMeasureBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSubmit,
      @NonNull ImageView ivBack, @NonNull ImageView ivCamera, @NonNull ImageView ivHeart,
      @NonNull RelativeLayout rlToolBar, @NonNull TextView tvFinger,
      @NonNull TextView tvHowToMeasureBPM, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btSubmit = btSubmit;
    this.ivBack = ivBack;
    this.ivCamera = ivCamera;
    this.ivHeart = ivHeart;
    this.rlToolBar = rlToolBar;
    this.tvFinger = tvFinger;
    this.tvHowToMeasureBPM = tvHowToMeasureBPM;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHowToMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHowToMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches afterwards. A true attachToParent with a null parent
    // ends in a NullPointerException from addView.
    View root = inflater.inflate(R.layout.fragment_how_to_measure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHowToMeasureBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the only route to the constructor. Breaking out of it skips the return
    // and reaches the throw with id naming the failed lookup.
    missingId: {
      // Lookups run in this order and stop at the first missing view. If both ivHeart and tvFinger
      // were absent, only ivHeart would be reported.
      id = R.id.btSubmit;
      Button btSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btSubmit == null) {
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

      id = R.id.ivHeart;
      ImageView ivHeart = ViewBindings.findChildViewById(rootView, id);
      if (ivHeart == null) {
        break missingId;
      }

      id = R.id.rlToolBar;
      RelativeLayout rlToolBar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolBar == null) {
        break missingId;
      }

      id = R.id.tvFinger;
      TextView tvFinger = ViewBindings.findChildViewById(rootView, id);
      if (tvFinger == null) {
        break missingId;
      }

      id = R.id.tvHowToMeasureBPM;
      TextView tvHowToMeasureBPM = ViewBindings.findChildViewById(rootView, id);
      if (tvHowToMeasureBPM == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child has been found. A wrongly
      // typed root surfaces as ClassCastException, not as a missing-view error.
      return new FragmentHowToMeasureBinding((ConstraintLayout) rootView, btSubmit, ivBack, ivCamera,
          ivHeart, rlToolBar, tvFinger, tvHowToMeasureBPM, tvTitle);
    }
    // Builds the message from the resource name, not the raw integer, so the failure names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
