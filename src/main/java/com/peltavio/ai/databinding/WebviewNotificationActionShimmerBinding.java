/*
 * Inflates or wraps the webview_notification_action_shimmer layout and exposes its
 * ConstraintLayout root together with four CardViews and one LinearLayout found beneath it. The
 * inflate overloads build the tree and then call bind, while bind alone wraps a tree that already
 * exists. bind checks each id in turn and throws on the first one absent, so every public field of
 * a returned instance refers to a real view.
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

public final class WebviewNotificationActionShimmerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvBanner;

  @NonNull
  public final CardView cvCard;

  @NonNull
  public final CardView cvQuickLinks;

  @NonNull
  public final CardView cvQuickLinksCard;

  @NonNull
  public final LinearLayout llSmartVitalsText;

  private WebviewNotificationActionShimmerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvBanner, @NonNull CardView cvCard, @NonNull CardView cvQuickLinks,
      @NonNull CardView cvQuickLinksCard, @NonNull LinearLayout llSmartVitalsText) {
    this.rootView = rootView;
    this.cvBanner = cvBanner;
    this.cvCard = cvCard;
    this.cvQuickLinks = cvQuickLinks;
    this.cvQuickLinksCard = cvQuickLinksCard;
    this.llSmartVitalsText = llSmartVitalsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewNotificationActionShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewNotificationActionShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the layout's root rather than parent, which bind
    // needs for its cast; parent only supplies layout params.
    View root = inflater.inflate(R.layout.webview_notification_action_shimmer, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewNotificationActionShimmerBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out here to the throw; the only other exit is the return at the end
    // of the block.
    missingId: {
      // Lookups run in field order, so if cvCard and llSmartVitalsText are both missing, the
      // search stops at cvCard and the message names it.
      id = R.id.cvBanner;
      CardView cvBanner = ViewBindings.findChildViewById(rootView, id);
      if (cvBanner == null) {
        break missingId;
      }

      id = R.id.cvCard;
      CardView cvCard = ViewBindings.findChildViewById(rootView, id);
      if (cvCard == null) {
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

      id = R.id.llSmartVitalsText;
      LinearLayout llSmartVitalsText = ViewBindings.findChildViewById(rootView, id);
      if (llSmartVitalsText == null) {
        break missingId;
      }

      // All five lookups have succeeded here; the root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new WebviewNotificationActionShimmerBinding((ConstraintLayout) rootView, cvBanner,
          cvCard, cvQuickLinks, cvQuickLinksCard, llSmartVitalsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
