/*
 * Gives typed, non-null access to the views of the fragment_show_emotion_result layout. inflate
 * creates the tree and passes it to bind. bind resolves each child by id and hands them to the
 * private constructor, which only stores them. A binding is returned only when every lookup
 * succeeds; otherwise bind throws, naming the first missing id. The root ConstraintLayout appears
 * twice, as getRoot and as clMain.
 */
package com.peltavio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltavio.ai.R;

public final class FragmentShowEmotionResultBinding implements ViewBinding {
  /**
   * Root view returned by getRoot. It is the same object as clMain, so changes made through either
   * one affect both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btContinue;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final CardView cvCapturedImage;

  @NonNull
  public final ImageView ivEmotion;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final LinearLayout llRetake;

  @NonNull
  public final RelativeLayout rlCornerBackground;

  @NonNull
  public final TextView tvCheckEmotion;

  @NonNull
  public final TextView tvNotSatisfied;

  @NonNull
  public final TextView tvRetake;

  @NonNull
  public final View viewLine;

  private FragmentShowEmotionResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btContinue, @NonNull ConstraintLayout clMain,
      @NonNull CardView cvCapturedImage, @NonNull ImageView ivEmotion, @NonNull ImageView ivPreview,
      @NonNull LinearLayout llRetake, @NonNull RelativeLayout rlCornerBackground,
      @NonNull TextView tvCheckEmotion, @NonNull TextView tvNotSatisfied,
      @NonNull TextView tvRetake, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btContinue = btContinue;
    this.clMain = clMain;
    this.cvCapturedImage = cvCapturedImage;
    this.ivEmotion = ivEmotion;
    this.ivPreview = ivPreview;
    this.llRetake = llRetake;
    this.rlCornerBackground = rlCornerBackground;
    this.tvCheckEmotion = tvCheckEmotion;
    this.tvNotSatisfied = tvNotSatisfied;
    this.tvRetake = tvRetake;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShowEmotionResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowEmotionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create fitting layout params, while attaching stays under
    // this method's control. If attachToParent is true, parent must be non-null, or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_show_emotion_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShowEmotionResultBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block. id keeps the value that failed, and the code after
    // the block reports it.
    missingId: {
      // id is assigned before every lookup so the error path always reports the id of the current
      // step. Lookups stop at the first null, so later missing views go unreported until that one
      // is fixed.
      id = R.id.btContinue;
      Button btContinue = ViewBindings.findChildViewById(rootView, id);
      if (btContinue == null) {
        break missingId;
      }

      // clMain is the root cast directly, not a child lookup. The cast comes right after
      // btContinue is found, so a root that is not a ConstraintLayout fails here with
      // ClassCastException before the remaining ids are checked.
      ConstraintLayout clMain = (ConstraintLayout) rootView;

      id = R.id.cvCapturedImage;
      CardView cvCapturedImage = ViewBindings.findChildViewById(rootView, id);
      if (cvCapturedImage == null) {
        break missingId;
      }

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

      id = R.id.llRetake;
      LinearLayout llRetake = ViewBindings.findChildViewById(rootView, id);
      if (llRetake == null) {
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

      id = R.id.tvNotSatisfied;
      TextView tvNotSatisfied = ViewBindings.findChildViewById(rootView, id);
      if (tvNotSatisfied == null) {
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

      // Reached only when all ten lookups returned non-null views, which is what makes the
      // non-null field annotations hold.
      return new FragmentShowEmotionResultBinding((ConstraintLayout) rootView, btContinue, clMain,
          cvCapturedImage, ivEmotion, ivPreview, llRetake, rlCornerBackground, tvCheckEmotion,
          tvNotSatisfied, tvRetake, viewLine);
    }
    // Converts the failing id to its resource name. For example, a layout without viewLine
    // produces a message ending in that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
