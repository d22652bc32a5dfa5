/*
 * Gives typed, non-null access to the views of the fragment_face_abnormality_result layout. There
 * are two ways in: inflate builds the layout and passes it to bind, or bind is called directly on
 * an existing view tree. Both end in the private constructor, which only stores references. bind
 * looks up each required child by id and throws on the first one it cannot find, so a binding that
 * is returned has every field set. getRoot and clMain return the same ConstraintLayout.
 */
package com.peltavio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.peltavio.ai.R;
import com.peltavio.ai.facedetection.mlkit.GraphicOverlay;

public final class FragmentFaceAbnormalityResultBinding implements ViewBinding {
  /**
   * The root view returned by getRoot. bind casts it to ConstraintLayout, so a layout whose root
   * is another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btContinue;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final CardView cvFaceAbnormality;

  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final PhotoView ivFaceAbnormality;

  @NonNull
  public final LinearLayout llRetake;

  @NonNull
  public final RelativeLayout rlCornerBackground;

  @NonNull
  public final TextView tvNotSatisfied;

  @NonNull
  public final TextView tvRetake;

  @NonNull
  public final TextView tvZoom;

  @NonNull
  public final View viewLine;

  private FragmentFaceAbnormalityResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btContinue, @NonNull ConstraintLayout clMain,
      @NonNull CardView cvFaceAbnormality, @NonNull GraphicOverlay graphicOverlay,
      @NonNull PhotoView ivFaceAbnormality, @NonNull LinearLayout llRetake,
      @NonNull RelativeLayout rlCornerBackground, @NonNull TextView tvNotSatisfied,
      @NonNull TextView tvRetake, @NonNull TextView tvZoom, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btContinue = btContinue;
    this.clMain = clMain;
    this.cvFaceAbnormality = cvFaceAbnormality;
    this.graphicOverlay = graphicOverlay;
    this.ivFaceAbnormality = ivFaceAbnormality;
    this.llRetake = llRetake;
    this.rlCornerBackground = rlCornerBackground;
    this.tvNotSatisfied = tvNotSatisfied;
    this.tvRetake = tvRetake;
    this.tvZoom = tvZoom;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaceAbnormalityResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // attached somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaceAbnormalityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches by hand below. Passing parent still lets the
    // inflater build layout params for the root. If attachToParent is true while parent is null,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_face_abnormality_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaceAbnormalityResultBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block to the error path, with id still holding
    // the id that was not found. Reaching the return means every lookup succeeded.
    missingId: {
      // id is set before each lookup so the error names the exact view that is absent. Lookups
      // stop at the first null: if cvFaceAbnormality is absent, the message names it and the later
      // ids are never searched.
      id = R.id.btContinue;
      Button btContinue = ViewBindings.findChildViewById(rootView, id);
      if (btContinue == null) {
        break missingId;
      }

      // clMain needs no lookup because it is the root itself. The cast runs after btContinue is
      // found but before the other lookups, so a root of the wrong type fails here first.
      ConstraintLayout clMain = (ConstraintLayout) rootView;

      id = R.id.cvFaceAbnormality;
      CardView cvFaceAbnormality = ViewBindings.findChildViewById(rootView, id);
      if (cvFaceAbnormality == null) {
        break missingId;
      }

      id = R.id.graphicOverlay;
      GraphicOverlay graphicOverlay = ViewBindings.findChildViewById(rootView, id);
      if (graphicOverlay == null) {
        break missingId;
      }

      id = R.id.ivFaceAbnormality;
      PhotoView ivFaceAbnormality = ViewBindings.findChildViewById(rootView, id);
      if (ivFaceAbnormality == null) {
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

      id = R.id.tvZoom;
      TextView tvZoom = ViewBindings.findChildViewById(rootView, id);
      if (tvZoom == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new FragmentFaceAbnormalityResultBinding((ConstraintLayout) rootView, btContinue,
          clMain, cvFaceAbnormality, graphicOverlay, ivFaceAbnormality, llRetake,
          rlCornerBackground, tvNotSatisfied, tvRetake, tvZoom, viewLine);
    }
    // Turns the numeric id into its resource name for the message. The result is reported as a
    // NullPointerException, in line with the non-null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
