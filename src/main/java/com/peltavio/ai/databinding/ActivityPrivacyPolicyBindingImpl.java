package com.peltavio.ai.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentContainerView;

import com.peltavio.ai.R;

/**
 * The concrete binding of activity_privacy_policy, made by androidx.databinding.DataBinderMapperImpl:
 * the layout binds no variables, so it only holds its views (the root and the nav host).
 */
public class ActivityPrivacyPolicyBindingImpl extends ActivityPrivacyPolicyBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The nav host goes to bindings[1]; index 0 is the root, so mapBindings needs room for 2
    // views.
    sViewsWithIds.put(R.id.health_connect_nav_host_fragment, 1);
  }

  @NonNull
  private final FrameLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ActivityPrivacyPolicyBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 2 is the count of bound views: the root and the nav host.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ActivityPrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 observable fields, since the layout binds no variables.
    super(bindingComponent, root, 0, (FragmentContainerView) bindings[1]);
    this.mboundView0 = (FrameLayout) bindings[0];
    // The layout tag is dropped from the root view; setRootTag then links this binding to it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A single dirty bit covers the whole binding; executeBindings clears it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every variable id is reported as handled, as the layout has none to set.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There is nothing to bind, so clearing the flags is all that ends hasPendingBindings.
      mDirtyFlags = 0;
    }
  }
}
