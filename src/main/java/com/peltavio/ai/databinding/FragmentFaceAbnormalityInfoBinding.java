/*
 * Binds the fragment_face_abnormality_info layout, rooted in a ConstraintLayout, to ten typed
 * child references: a Button, a toolbar RelativeLayout, three TextViews and five ImageViews, four
 * of them being the tvScanCorner fields. Its field names, types and lookup ids match
 * FragmentCheckEmotionInfoBinding; only the inflated layout differs. Both inflate overloads hand
 * the view tree to bind, which is the only caller of the private constructor. Bind throws on the
 * first absent child, so any binding it returns has all fields non-null.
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

public final class FragmentFaceAbnormalityInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btOpenCamera;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlToolBar;

  @NonNull
  public final TextView tvCheckEmotion;

  @NonNull
  public final TextView tvCheckEmotionInfo;

  /**
   * An ImageView despite its prefix; bind looks it up as ImageView, so another widget class under
   * this id throws ClassCastException on assignment.
   */
  @NonNull
  public final ImageView tvScanCorner1;

  @NonNull
  public final ImageView tvScanCorner2;

  @NonNull
  public final ImageView tvScanCorner3;

  @NonNull
  public final ImageView tvScanCorner4;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so construction happens only in bind after all ten children are found. The
   * constructor stores the references without further checks.
   */
  private FragmentFaceAbnormalityInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btOpenCamera, @NonNull ImageView ivBack, @NonNull RelativeLayout rlToolBar,
      @NonNull TextView tvCheckEmotion, @NonNull TextView tvCheckEmotionInfo,
      @NonNull ImageView tvScanCorner1, @NonNull ImageView tvScanCorner2,
      @NonNull ImageView tvScanCorner3, @NonNull ImageView tvScanCorner4,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btOpenCamera = btOpenCamera;
    this.ivBack = ivBack;
    this.rlToolBar = rlToolBar;
    this.tvCheckEmotion = tvCheckEmotion;
    this.tvCheckEmotionInfo = tvCheckEmotionInfo;
    this.tvScanCorner1 = tvScanCorner1;
    this.tvScanCorner2 = tvScanCorner2;
    this.tvScanCorner3 = tvScanCorner3;
    this.tvScanCorner4 = tvScanCorner4;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaceAbnormalityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the XML root produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaceAbnormalityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only shapes the root's layout params, because attach is always false.
    // The addView below attaches the view when attachToParent is true, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_face_abnormality_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaceAbnormalityInfoBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the first required view that is missing.
    int id;
    // The order matters for the error message. If ivBack and tvTitle are both missing, the block
    // leaves at ivBack with id equal to R.id.ivBack, so tvTitle is never reported.
    missingId: {
      id = R.id.btOpenCamera;
      Button btOpenCamera = ViewBindings.findChildViewById(rootView, id);
      if (btOpenCamera == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rlToolBar;
      RelativeLayout rlToolBar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolBar == null) {
        break missingId;
      }

      id = R.id.tvCheckEmotion;
      TextView tvCheckEmotion = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckEmotion == null) {
        break missingId;
      }

      id = R.id.tvCheckEmotionInfo;
      TextView tvCheckEmotionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckEmotionInfo == null) {
        break missingId;
      }

      id = R.id.tvScanCorner1;
      ImageView tvScanCorner1 = ViewBindings.findChildViewById(rootView, id);
      if (tvScanCorner1 == null) {
        break missingId;
      }

      id = R.id.tvScanCorner2;
      ImageView tvScanCorner2 = ViewBindings.findChildViewById(rootView, id);
      if (tvScanCorner2 == null) {
        break missingId;
      }

      id = R.id.tvScanCorner3;
      ImageView tvScanCorner3 = ViewBindings.findChildViewById(rootView, id);
      if (tvScanCorner3 == null) {
        break missingId;
      }

      id = R.id.tvScanCorner4;
      ImageView tvScanCorner4 = ViewBindings.findChildViewById(rootView, id);
      if (tvScanCorner4 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only with all ten views found. The cast throws ClassCastException if the root
      // passed to bind is not a ConstraintLayout.
      return new FragmentFaceAbnormalityInfoBinding((ConstraintLayout) rootView, btOpenCamera,
          ivBack, rlToolBar, tvCheckEmotion, tvCheckEmotionInfo, tvScanCorner1, tvScanCorner2,
          tvScanCorner3, tvScanCorner4, tvTitle);
    }
    // Turns the id left by the break into a resource name such as package:id/ivBack, so the
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
