/*
 * Inflates or wraps the fragment_show_heart_beat layout and returns one object holding typed
 * references to its root ConstraintLayout and to each child view the screen code reads or changes.
 * Callers can pass a LayoutInflater to one of the inflate overloads, which build the view tree and
 * then call bind. They can also pass a tree that is already inflated straight to bind. bind
 * resolves each id in a fixed order and either constructs the object with every view found or
 * throws, so a returned instance never holds a null view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltavio.ai.R;

/**
 * Instances are fixed holders: every field is final and set once by the private constructor, which
 * only bind calls, so a binding stays tied to the view tree it was built from.
 */
public final class FragmentShowHeartBeatBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which ViewBinding requires; it is the same object
   * passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btContinue;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llBPM;

  @NonNull
  public final LinearLayout llBpmActive;

  @NonNull
  public final LinearLayout llBpmResting;

  @NonNull
  public final LinearLayout llMeasureAgain;

  @NonNull
  public final RelativeLayout rlToolBar;

  @NonNull
  public final TextView tvBeatsPerMinute;

  @NonNull
  public final TextView tvBpm;

  @NonNull
  public final TextView tvBpmActive1;

  @NonNull
  public final TextView tvBpmActive2;

  @NonNull
  public final TextView tvBpmResting1;

  @NonNull
  public final TextView tvBpmResting2;

  @NonNull
  public final TextView tvDetected;

  @NonNull
  public final TextView tvMean;

  @NonNull
  public final TextView tvMeasureAgain;

  @NonNull
  public final TextView tvMedian;

  @NonNull
  public final ImageView tvRotate;

  @NonNull
  public final TextView tvTitle;

  private FragmentShowHeartBeatBinding(@NonNull ConstraintLayout rootView, @NonNull Button btContinue,
      @NonNull ImageView ivBack, @NonNull LinearLayout llBPM, @NonNull LinearLayout llBpmActive,
      @NonNull LinearLayout llBpmResting, @NonNull LinearLayout llMeasureAgain,
      @NonNull RelativeLayout rlToolBar, @NonNull TextView tvBeatsPerMinute, @NonNull TextView tvBpm,
      @NonNull TextView tvBpmActive1, @NonNull TextView tvBpmActive2, @NonNull TextView tvBpmResting1,
      @NonNull TextView tvBpmResting2, @NonNull TextView tvDetected, @NonNull TextView tvMean,
      @NonNull TextView tvMeasureAgain, @NonNull TextView tvMedian, @NonNull ImageView tvRotate,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btContinue = btContinue;
    this.ivBack = ivBack;
    this.llBPM = llBPM;
    this.llBpmActive = llBpmActive;
    this.llBpmResting = llBpmResting;
    this.llMeasureAgain = llMeasureAgain;
    this.rlToolBar = rlToolBar;
    this.tvBeatsPerMinute = tvBeatsPerMinute;
    this.tvBpm = tvBpm;
    this.tvBpmActive1 = tvBpmActive1;
    this.tvBpmActive2 = tvBpmActive2;
    this.tvBpmResting1 = tvBpmResting1;
    this.tvBpmResting2 = tvBpmResting2;
    this.tvDetected = tvDetected;
    this.tvMean = tvMean;
    this.tvMeasureAgain = tvMeasureAgain;
    this.tvMedian = tvMedian;
    this.tvRotate = tvRotate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent means the root's own layout_ attributes are not turned into layout
   * params, and the root is not attached anywhere.
   */
  @NonNull
  public static FragmentShowHeartBeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowHeartBeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so that the inflater returns the layout's own root, which bind
    // needs for its cast, and uses parent only to build layout params. Attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_show_heart_beat, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShowHeartBeatBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw. The block otherwise ends in that return, so the throw is reached only for a missing
    // view.
    missingId: {
      // Lookups run in this order, so when several ids are absent the first one here is reported;
      // with both btContinue and tvTitle missing, the message names btContinue.
      id = R.id.btContinue;
      // findChildViewById searches beneath rootView and returns null when no view there has this
      // id.
      Button btContinue = ViewBindings.findChildViewById(rootView, id);
      if (btContinue == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llBPM;
      LinearLayout llBPM = ViewBindings.findChildViewById(rootView, id);
      if (llBPM == null) {
        break missingId;
      }

      id = R.id.llBpmActive;
      LinearLayout llBpmActive = ViewBindings.findChildViewById(rootView, id);
      if (llBpmActive == null) {
        break missingId;
      }

      id = R.id.llBpmResting;
      LinearLayout llBpmResting = ViewBindings.findChildViewById(rootView, id);
      if (llBpmResting == null) {
        break missingId;
      }

      id = R.id.llMeasureAgain;
      LinearLayout llMeasureAgain = ViewBindings.findChildViewById(rootView, id);
      if (llMeasureAgain == null) {
        break missingId;
      }

      id = R.id.rlToolBar;
      RelativeLayout rlToolBar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolBar == null) {
        break missingId;
      }

      id = R.id.tvBeatsPerMinute;
      TextView tvBeatsPerMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvBeatsPerMinute == null) {
        break missingId;
      }

      id = R.id.tvBpm;
      TextView tvBpm = ViewBindings.findChildViewById(rootView, id);
      if (tvBpm == null) {
        break missingId;
      }

      id = R.id.tvBpmActive1;
      TextView tvBpmActive1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBpmActive1 == null) {
        break missingId;
      }

      id = R.id.tvBpmActive2;
      TextView tvBpmActive2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBpmActive2 == null) {
        break missingId;
      }

      id = R.id.tvBpmResting1;
      TextView tvBpmResting1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBpmResting1 == null) {
        break missingId;
      }

      id = R.id.tvBpmResting2;
      TextView tvBpmResting2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBpmResting2 == null) {
        break missingId;
      }

      id = R.id.tvDetected;
      TextView tvDetected = ViewBindings.findChildViewById(rootView, id);
      if (tvDetected == null) {
        break missingId;
      }

      id = R.id.tvMean;
      TextView tvMean = ViewBindings.findChildViewById(rootView, id);
      if (tvMean == null) {
        break missingId;
      }

      id = R.id.tvMeasureAgain;
      TextView tvMeasureAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureAgain == null) {
        break missingId;
      }

      id = R.id.tvMedian;
      TextView tvMedian = ViewBindings.findChildViewById(rootView, id);
      if (tvMedian == null) {
        break missingId;
      }

      id = R.id.tvRotate;
      ImageView tvRotate = ViewBindings.findChildViewById(rootView, id);
      if (tvRotate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a root of another type throws
      // ClassCastException here, after all lookups have succeeded.
      return new FragmentShowHeartBeatBinding((ConstraintLayout) rootView, btContinue, ivBack,
          llBPM, llBpmActive, llBpmResting, llMeasureAgain, rlToolBar, tvBeatsPerMinute, tvBpm,
          tvBpmActive1, tvBpmActive2, tvBpmResting1, tvBpmResting2, tvDetected, tvMean,
          tvMeasureAgain, tvMedian, tvRotate, tvTitle);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, so a
    // missing tvMean yields a message ending in id/tvMean.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
