package androidx.databinding;

import android.view.View;

import com.peltavio.ai.R;
import com.peltavio.ai.databinding.ActivityPrivacyPolicyBindingImpl;

/**
 * The app's data binding mapper, which DataBindingUtil loads by this name (the data binding
 * compiler would write it): it makes the binding of each data binding layout, known by the root
 * tag "layout/NAME_0". activity_privacy_policy is the app's only such layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any other layout id gets null, since this mapper makes only the activity_privacy_policy
    // binding.
    if (layoutId != R.layout.activity_privacy_policy) {
      return null;
    }
    Object tag = view.getTag();
    // The root must carry the tag the layout was built with; a view from another layout fails here
    // instead of being bound wrongly.
    if (!"layout/activity_privacy_policy_0".equals(tag)) {
      throw new IllegalArgumentException("The tag for activity_privacy_policy is invalid. Received: " + tag);
    }
    return new ActivityPrivacyPolicyBindingImpl(component, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The one layout is bound from a single root view, so this variant makes nothing.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 means the tag names no layout this mapper knows.
    return "layout/activity_privacy_policy_0".equals(tag) ? R.layout.activity_privacy_policy : 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Only id 0, "_all", exists, because the layout declares no variables.
    return id == 0 ? "_all" : null;
  }
}
