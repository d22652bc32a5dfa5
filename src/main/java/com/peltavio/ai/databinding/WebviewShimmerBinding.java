/*
 * Inflates or wraps the webview_shimmer layout and exposes its ConstraintLayout root with seven
 * CardViews and two LinearLayouts found beneath it. inflate builds the tree, optionally adds it to
 * a parent, and passes it to bind. bind can also wrap a tree that already exists. bind resolves
 * each id in a fixed order and either constructs the holder with every view present or throws
 * naming the first id it could not find, so a returned instance holds no null view.
 */
package com.peltavio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltavio.ai.R;

/**
 * Each instance pins one inflated tree; the fields are final, so binding another tree yields a
 * separate holder rather than changing this one.
 */
public final class WebviewShimmerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvAppName;

  @NonNull
  public final CardView cvBanner;

  @NonNull
  public final CardView cvLogo;

  @NonNull
  public final CardView cvQuickLinks;

  @NonNull
  public final CardView cvQuickLinksCard;

  @NonNull
  public final CardView cvSmartVitals;

  @NonNull
  public final CardView cvSmartVitalsText;

  @NonNull
  public final LinearLayout llSmart;

  @NonNull
  public final LinearLayout llSmartVitals;

  private WebviewShimmerBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvAppName,
      @NonNull CardView cvBanner, @NonNull CardView cvLogo, @NonNull CardView cvQuickLinks,
      @NonNull CardView cvQuickLinksCard, @NonNull CardView cvSmartVitals,
      @NonNull CardView cvSmartVitalsText, @NonNull LinearLayout llSmart,
      @NonNull LinearLayout llSmartVitals) {
    this.rootView = rootView;
    this.cvAppName = cvAppName;
    this.cvBanner = cvBanner;
    this.cvLogo = cvLogo;
    this.cvQuickLinks = cvQuickLinks;
    this.cvQuickLinksCard = cvQuickLinksCard;
    this.cvSmartVitals = cvSmartVitals;
    this.cvSmartVitalsText = cvSmartVitalsText;
    this.llSmart = llSmart;
    this.llSmartVitals = llSmartVitals;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout_ attributes are not turned into layout params; the
    // three-argument form supplies a parent for that.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's result as the layout root rather than parent, so bind receives
    // the ConstraintLayout it casts.
    View root = inflater.inflate(R.layout.webview_shimmer, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewShimmerBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    // Order matters only for the error: with cvLogo and llSmart both absent, the search stops at
    // cvLogo and never reaches llSmart, so the message names cvLogo.
    missingId: {
      id = R.id.cvAppName;
      CardView cvAppName = ViewBindings.findChildViewById(rootView, id);
      if (cvAppName == null) {
        break missingId;
      }

      id = R.id.cvBanner;
      CardView cvBanner = ViewBindings.findChildViewById(rootView, id);
      if (cvBanner == null) {
        break missingId;
      }

      id = R.id.cvLogo;
      CardView cvLogo = ViewBindings.findChildViewById(rootView, id);
      if (cvLogo == null) {
        break missingId;
      }

      id = R.id.cvQuickLinks;
      CardView cvQuickLinks = ViewBindings.findChildViewById(rootView, id);
      if (cvQuickLinks == null) {
        break missingId;
      }

      id = R.id.cvQuickLinksCard;
      CardView cvQuickLinksCard = ViewBindings.findChildViewById(rootView, id);
      if (cvQuickLinksCard == null) {
        break missingId;
      }

      id = R.id.cvSmartVitals;
      CardView cvSmartVitals = ViewBindings.findChildViewById(rootView, id);
      if (cvSmartVitals == null) {
        break missingId;
      }

      id = R.id.cvSmartVitalsText;
      CardView cvSmartVitalsText = ViewBindings.findChildViewById(rootView, id);
      if (cvSmartVitalsText == null) {
        break missingId;
      }

      id = R.id.llSmart;
      LinearLayout llSmart = ViewBindings.findChildViewById(rootView, id);
      if (llSmart == null) {
        break missingId;
      }

      id = R.id.llSmartVitals;
      LinearLayout llSmartVitals = ViewBindings.findChildViewById(rootView, id);
      if (llSmartVitals == null) {
        break missingId;
      }

      // The root type is checked only by this cast, after every id was found, so a tree that has
      // all the ids but another root type fails with ClassCastException rather than the
      // missing-view message.
      return new WebviewShimmerBinding((ConstraintLayout) rootView, cvAppName, cvBanner, cvLogo,
          cvQuickLinks, cvQuickLinksCard, cvSmartVitals, cvSmartVitalsText, llSmart,
          llSmartVitals);
    }
    // getResourceName yields the package-qualified name, so the message identifies the layout id
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
