/*
 * Holds typed references to the twenty-five views of the activity_heart_rate layout: TextViews,
 * two TextureViews, ImageViews, FrameLayout and LinearLayout containers, a RelativeLayout, a
 * ProgressBar and several plain Views. inflate builds the view tree and passes its root to bind.
 * bind resolves every id in declaration order under that root and constructs the object only after
 * all twenty-five lookups succeed. Any missing view stops binding with a NullPointerException
 * naming that view's resource id, so all public fields are non-null on every instance.
 */
package com.peltavio.ai.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltavio.ai.R;

/**
 * The private root field backs getRoot. The other fields are public final view references that
 * callers read directly, not through getters.
 */
public final class ActivityHeartRateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so only View methods are available without a cast. The capitalised
   * name matches the layout id R.id.DottedLine exactly.
   */
  @NonNull
  public final View DottedLine;

  @NonNull
  public final ImageView circularOverlay;

  @NonNull
  public final FrameLayout circularViewGroup;

  /**
   * bind refers to R.id.flCamerFragment, so renaming the layout id without updating bind stops the
   * code from compiling.
   */
  @NonNull
  public final FrameLayout flCamerFragment;

  /**
   * One of two TextureViews here; the other is textureView2. bind checks each under its own id,
   * and either one being absent makes binding fail.
   */
  @NonNull
  public final TextureView graphTextureView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBpmCircle;

  @NonNull
  public final ImageView ivEllipse1;

  @NonNull
  public final ImageView ivEllipse2;

  @NonNull
  public final ImageView ivEllipse3;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final RelativeLayout rlToolBar;

  @NonNull
  public final TextureView textureView2;

  @NonNull
  public final TextView tvBPM;

  @NonNull
  public final TextView tvHeartBPM;

  @NonNull
  public final TextView tvPPG;

  @NonNull
  public final TextView tvPlaceYourFinger;

  @NonNull
  public final TextView tvPpgGraph;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ProgressBar uploadProgressBar;

  /**
   * viewLine1 through viewLine5 are plain Views, and each one is required. A layout lacking any of
   * them makes bind throw.
   */
  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewLine3;

  @NonNull
  public final View viewLine4;

  @NonNull
  public final View viewLine5;

  /**
   * Parameters arrive in bind's lookup order, which is also the field declaration order. Adding a
   * view means updating the field list, this signature, the assignments and the call in bind
   * together.
   */
  private ActivityHeartRateBinding(@NonNull ConstraintLayout rootView, @NonNull View DottedLine,
      @NonNull ImageView circularOverlay, @NonNull FrameLayout circularViewGroup,
      @NonNull FrameLayout flCamerFragment, @NonNull TextureView graphTextureView,
      @NonNull ImageView ivBack, @NonNull ImageView ivBpmCircle, @NonNull ImageView ivEllipse1,
      @NonNull ImageView ivEllipse2, @NonNull ImageView ivEllipse3, @NonNull LinearLayout llProgress,
      @NonNull RelativeLayout rlToolBar, @NonNull TextureView textureView2, @NonNull TextView tvBPM,
      @NonNull TextView tvHeartBPM, @NonNull TextView tvPPG, @NonNull TextView tvPlaceYourFinger,
      @NonNull TextView tvPpgGraph, @NonNull TextView tvTitle,
      @NonNull ProgressBar uploadProgressBar, @NonNull View viewLine1, @NonNull View viewLine2,
      @NonNull View viewLine3, @NonNull View viewLine4, @NonNull View viewLine5) {
    this.rootView = rootView;
    this.DottedLine = DottedLine;
    this.circularOverlay = circularOverlay;
    this.circularViewGroup = circularViewGroup;
    this.flCamerFragment = flCamerFragment;
    this.graphTextureView = graphTextureView;
    this.ivBack = ivBack;
    this.ivBpmCircle = ivBpmCircle;
    this.ivEllipse1 = ivEllipse1;
    this.ivEllipse2 = ivEllipse2;
    this.ivEllipse3 = ivEllipse3;
    this.llProgress = llProgress;
    this.rlToolBar = rlToolBar;
    this.textureView2 = textureView2;
    this.tvBPM = tvBPM;
    this.tvHeartBPM = tvHeartBPM;
    this.tvPPG = tvPPG;
    this.tvPlaceYourFinger = tvPlaceYourFinger;
    this.tvPpgGraph = tvPpgGraph;
    this.tvTitle = tvTitle;
    this.uploadProgressBar = uploadProgressBar;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewLine3 = viewLine3;
    this.viewLine4 = viewLine4;
    this.viewLine5 = viewLine5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind cast. This is the view a caller attaches to a
    // window or container.
    return rootView;
  }

  @NonNull
  public static ActivityHeartRateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeartRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching happens separately below, so bind receives the
    // layout root and not parent.
    View root = inflater.inflate(R.layout.activity_heart_rate, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeartRateBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with that view's id in id.
    int id;
    // Twenty-five lookups in a row share one id variable. Whichever null check breaks first sets
    // the id reported after the block.
    missingId: {
      // First lookup. If DottedLine is absent, no later ids are tried, and the error names
      // R.id.DottedLine even if later views are also missing.
      id = R.id.DottedLine;
      View DottedLine = ViewBindings.findChildViewById(rootView, id);
      if (DottedLine == null) {
        break missingId;
      }

      id = R.id.circularOverlay;
      ImageView circularOverlay = ViewBindings.findChildViewById(rootView, id);
      if (circularOverlay == null) {
        break missingId;
      }

      id = R.id.circularViewGroup;
      FrameLayout circularViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (circularViewGroup == null) {
        break missingId;
      }

      id = R.id.flCamerFragment;
      FrameLayout flCamerFragment = ViewBindings.findChildViewById(rootView, id);
      if (flCamerFragment == null) {
        break missingId;
      }

      id = R.id.graphTextureView;
      TextureView graphTextureView = ViewBindings.findChildViewById(rootView, id);
      if (graphTextureView == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBpmCircle;
      ImageView ivBpmCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivBpmCircle == null) {
        break missingId;
      }

      id = R.id.ivEllipse1;
      ImageView ivEllipse1 = ViewBindings.findChildViewById(rootView, id);
      if (ivEllipse1 == null) {
        break missingId;
      }

      id = R.id.ivEllipse2;
      ImageView ivEllipse2 = ViewBindings.findChildViewById(rootView, id);
      if (ivEllipse2 == null) {
        break missingId;
      }

      id = R.id.ivEllipse3;
      ImageView ivEllipse3 = ViewBindings.findChildViewById(rootView, id);
      if (ivEllipse3 == null) {
        break missingId;
      }

      id = R.id.llProgress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.rlToolBar;
      RelativeLayout rlToolBar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolBar == null) {
        break missingId;
      }

      id = R.id.textureView2;
      TextureView textureView2 = ViewBindings.findChildViewById(rootView, id);
      if (textureView2 == null) {
        break missingId;
      }

      id = R.id.tvBPM;
      TextView tvBPM = ViewBindings.findChildViewById(rootView, id);
      if (tvBPM == null) {
        break missingId;
      }

      id = R.id.tvHeartBPM;
      TextView tvHeartBPM = ViewBindings.findChildViewById(rootView, id);
      if (tvHeartBPM == null) {
        break missingId;
      }

      id = R.id.tvPPG;
      TextView tvPPG = ViewBindings.findChildViewById(rootView, id);
      if (tvPPG == null) {
        break missingId;
      }

      id = R.id.tvPlaceYourFinger;
      TextView tvPlaceYourFinger = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceYourFinger == null) {
        break missingId;
      }

      id = R.id.tvPpgGraph;
      TextView tvPpgGraph = ViewBindings.findChildViewById(rootView, id);
      if (tvPpgGraph == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.uploadProgressBar;
      ProgressBar uploadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgressBar == null) {
        break missingId;
      }

      id = R.id.viewLine1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.viewLine2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.viewLine3;
      View viewLine3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine3 == null) {
        break missingId;
      }

      id = R.id.viewLine4;
      View viewLine4 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine4 == null) {
        break missingId;
      }

      // Last lookup. Passing this check is the only way to reach the constructor below.
      id = R.id.viewLine5;
      View viewLine5 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine5 == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups. A root of another type therefore fails
      // with ClassCastException, not with a missing-view error.
      return new ActivityHeartRateBinding((ConstraintLayout) rootView, DottedLine, circularOverlay,
          circularViewGroup, flCamerFragment, graphTextureView, ivBack, ivBpmCircle, ivEllipse1,
          ivEllipse2, ivEllipse3, llProgress, rlToolBar, textureView2, tvBPM, tvHeartBPM, tvPPG,
          tvPlaceYourFinger, tvPpgGraph, tvTitle, uploadProgressBar, viewLine1, viewLine2,
          viewLine3, viewLine4, viewLine5);
    }
    // Example: if every view up to tvPPG is found but tvPlaceYourFinger is missing, id holds
    // R.id.tvPlaceYourFinger and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
