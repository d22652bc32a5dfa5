/*
 * Declares the hook Hilt uses to inject PrivacyPolicyActivity's fields.
 */
package com.peltavio.ai.mvvm.healthconnect;

public interface PrivacyPolicyActivity_GeneratedInjector {
  void injectPrivacyPolicyActivity(PrivacyPolicyActivity privacyPolicyActivity);
}
