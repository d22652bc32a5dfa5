/*
 * Holds typed references to the three required views of the activity_web_notification_action
 * layout, a FrameLayout, a WebView and a ShimmerFrameLayout, under a RelativeLayout root. inflate
 * inflates the layout and passes its root to bind. bind finds the three ids in order and either
 * builds the object or throws a NullPointerException naming the first id it could not find.
 */
package com.peltavio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.peltavio.ai.R;

public final class ActivityWebNotificationActionBinding implements ViewBinding {
  /**
   * Typed RelativeLayout, not ConstraintLayout, so getRoot returns a RelativeLayout and bind casts
   * to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flFragmentContainer;

  @NonNull
  public final WebView notificationWebView;

  @NonNull
  public final ShimmerFrameLayout shimmerWebNotificationView;

  private ActivityWebNotificationActionBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flFragmentContainer, @NonNull WebView notificationWebView,
      @NonNull ShimmerFrameLayout shimmerWebNotificationView) {
    this.rootView = rootView;
    this.flFragmentContainer = flFragmentContainer;
    this.notificationWebView = notificationWebView;
    this.shimmerWebNotificationView = shimmerWebNotificationView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebNotificationActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebNotificationActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root that bind casts to
    // RelativeLayout. Attaching to parent happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_notification_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebNotificationActionBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with that view's id in id.
    int id;
    missingId: {
      // Lookup order is flFragmentContainer, then notificationWebView, then
      // shimmerWebNotificationView. When several are missing, only the first in this order is
      // reported.
      id = R.id.flFragmentContainer;
      FrameLayout flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContainer == null) {
        break missingId;
      }

      id = R.id.notificationWebView;
      WebView notificationWebView = ViewBindings.findChildViewById(rootView, id);
      if (notificationWebView == null) {
        break missingId;
      }

      id = R.id.shimmerWebNotificationView;
      ShimmerFrameLayout shimmerWebNotificationView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerWebNotificationView == null) {
        break missingId;
      }

      // Example: if the WebView is absent, control never reaches this line, id stays
      // R.id.notificationWebView, and the exception names that id.
      return new ActivityWebNotificationActionBinding((RelativeLayout) rootView,
          flFragmentContainer, notificationWebView, shimmerWebNotificationView);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
