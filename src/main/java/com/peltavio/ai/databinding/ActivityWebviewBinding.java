/*
 * Binds the activity_webview layout to typed, non-null references: its RelativeLayout root and
 * eleven child views, among them a WebView, a VideoView with a ProgressBar, a retry Button, an
 * ImageView, a FrameLayout container and three TextViews. Callers get an instance from either
 * inflate overload or from bind on a view that is already inflated. Both inflate overloads end in
 * bind, which looks up each child by id and calls the private constructor only once every lookup
 * has succeeded. After that the instance holds fixed references and does no further lookups.
 */
package com.peltavio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltavio.ai.R;

public final class ActivityWebviewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a RelativeLayout rather
   * than a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btRetry;

  @NonNull
  public final FrameLayout flFragmentContainer;

  @NonNull
  public final ImageView ivNoInternet;

  @NonNull
  public final RelativeLayout rlNoInternetPage;

  @NonNull
  public final RelativeLayout splashLayout;

  @NonNull
  public final ProgressBar splashProgressBar;

  @NonNull
  public final VideoView splashVideoView;

  @NonNull
  public final TextView tvUat;

  @NonNull
  public final TextView tvUnstableInternet;

  @NonNull
  public final TextView tvZoom;

  @NonNull
  public final WebView webView;

  /**
   * The constructor is private, so bind is the only way to build an instance, and every argument
   * has already passed its null check there; the constructor itself only stores the references.
   */
  private ActivityWebviewBinding(@NonNull RelativeLayout rootView, @NonNull Button btRetry,
      @NonNull FrameLayout flFragmentContainer, @NonNull ImageView ivNoInternet,
      @NonNull RelativeLayout rlNoInternetPage, @NonNull RelativeLayout splashLayout,
      @NonNull ProgressBar splashProgressBar, @NonNull VideoView splashVideoView,
      @NonNull TextView tvUat, @NonNull TextView tvUnstableInternet, @NonNull TextView tvZoom,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.btRetry = btRetry;
    this.flFragmentContainer = flFragmentContainer;
    this.ivNoInternet = ivNoInternet;
    this.rlNoInternetPage = rlNoInternetPage;
    this.splashLayout = splashLayout;
    this.splashProgressBar = splashProgressBar;
    this.splashVideoView = splashVideoView;
    this.tvUat = tvUat;
    this.tvUnstableInternet = tvUnstableInternet;
    this.tvZoom = tvZoom;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params against, so the
    // layout_ attributes on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params for the root.
    // Attach is always false here, and attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so if a lookup fails, the view has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the first required view that is missing.
    int id;
    // Lookups run in field order and stop at the first miss. For example, if btRetry exists but
    // flFragmentContainer does not, the break leaves id equal to R.id.flFragmentContainer, and the
    // nine views after it are never searched.
    missingId: {
      id = R.id.btRetry;
      Button btRetry = ViewBindings.findChildViewById(rootView, id);
      if (btRetry == null) {
        break missingId;
      }

      id = R.id.flFragmentContainer;
      FrameLayout flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_no_internet;
      ImageView ivNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (ivNoInternet == null) {
        break missingId;
      }

      id = R.id.rlNoInternetPage;
      RelativeLayout rlNoInternetPage = ViewBindings.findChildViewById(rootView, id);
      if (rlNoInternetPage == null) {
        break missingId;
      }

      id = R.id.splashLayout;
      RelativeLayout splashLayout = ViewBindings.findChildViewById(rootView, id);
      if (splashLayout == null) {
        break missingId;
      }

      id = R.id.splashProgressBar;
      ProgressBar splashProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (splashProgressBar == null) {
        break missingId;
      }

      id = R.id.splashVideoView;
      VideoView splashVideoView = ViewBindings.findChildViewById(rootView, id);
      if (splashVideoView == null) {
        break missingId;
      }

      id = R.id.tvUat;
      TextView tvUat = ViewBindings.findChildViewById(rootView, id);
      if (tvUat == null) {
        break missingId;
      }

      id = R.id.tvUnstableInternet;
      TextView tvUnstableInternet = ViewBindings.findChildViewById(rootView, id);
      if (tvUnstableInternet == null) {
        break missingId;
      }

      id = R.id.tvZoom;
      TextView tvZoom = ViewBindings.findChildViewById(rootView, id);
      if (tvZoom == null) {
        break missingId;
      }

      id = R.id.webView;
      // Each assignment casts the found view to the declared type, so a widget of another class
      // under this id throws ClassCastException rather than returning null.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // This line is reached only when all eleven lookups found a view. The cast throws
      // ClassCastException if the given root is not a RelativeLayout.
      return new ActivityWebviewBinding((RelativeLayout) rootView, btRetry, flFragmentContainer,
          ivNoInternet, rlNoInternetPage, splashLayout, splashProgressBar, splashVideoView, tvUat,
          tvUnstableInternet, tvZoom, webView);
    }
    // Turns the numeric id into a resource name of the form package:id/webView, so the message
    // names the missing view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
