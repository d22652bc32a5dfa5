/*
 * Binds the fragment_emotion_result layout to typed references for its ConstraintLayout root and
 * seven child views: a Button, two ImageViews, a RelativeLayout, two TextViews and a plain View.
 * The clMain field is not looked up; bind takes it from the root itself, so clMain and getRoot
 * return the same object. Both inflate overloads pass the new tree to bind, which builds the
 * instance through the private constructor only when every lookup has succeeded.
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

public final class FragmentEmotionResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btContinue;

  /**
   * Same object as rootView, since bind fills it with the cast root rather than with a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ImageView ivEmotion;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final RelativeLayout rlCornerBackground;

  @NonNull
  public final TextView tvCheckEmotion;

  @NonNull
  public final TextView tvRetake;

  /**
   * Typed as plain View, so any widget under this id satisfies the lookup's cast.
   */
  @NonNull
  public final View viewLine;

  /**
   * Private, so clMain is always the root and every other argument has already been checked for
   * null by bind.
   */
  private FragmentEmotionResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btContinue, @NonNull ConstraintLayout clMain, @NonNull ImageView ivEmotion,
      @NonNull ImageView ivPreview, @NonNull RelativeLayout rlCornerBackground,
      @NonNull TextView tvCheckEmotion, @NonNull TextView tvRetake, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btContinue = btContinue;
    this.clMain = clMain;
    this.ivEmotion = ivEmotion;
    this.ivPreview = ivPreview;
    this.rlCornerBackground = rlCornerBackground;
    this.tvCheckEmotion = tvCheckEmotion;
    this.tvRetake = tvRetake;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmotionResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout params declared on the XML root are not built.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmotionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here; attaching is done by addView below, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_emotion_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmotionResultBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the first required view that is missing.
    int id;
    // Each miss stops the block with id on that view. For example, a missing rlCornerBackground
    // leaves id at R.id.rlCornerBackground, and tvCheckEmotion, tvRetake and viewLine are skipped.
    missingId: {
      id = R.id.btContinue;
      Button btContinue = ViewBindings.findChildViewById(rootView, id);
      if (btContinue == null) {
        break missingId;
      }

      // No id is involved, so this step cannot break out of the block. If the root is not a
      // ConstraintLayout, this cast throws ClassCastException before any later view is looked up.
      ConstraintLayout clMain = (ConstraintLayout) rootView;

      id = R.id.ivEmotion;
      ImageView ivEmotion = ViewBindings.findChildViewById(rootView, id);
      if (ivEmotion == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.rlCornerBackground;
      RelativeLayout rlCornerBackground = ViewBindings.findChildViewById(rootView, id);
      if (rlCornerBackground == null) {
        break missingId;
      }

      id = R.id.tvCheckEmotion;
      TextView tvCheckEmotion = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckEmotion == null) {
        break missingId;
      }

      id = R.id.tvRetake;
      TextView tvRetake = ViewBindings.findChildViewById(rootView, id);
      if (tvRetake == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast again here and is the same object already held in clMain.
      return new FragmentEmotionResultBinding((ConstraintLayout) rootView, btContinue, clMain,
          ivEmotion, ivPreview, rlCornerBackground, tvCheckEmotion, tvRetake, viewLine);
    }
    // Converts the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
