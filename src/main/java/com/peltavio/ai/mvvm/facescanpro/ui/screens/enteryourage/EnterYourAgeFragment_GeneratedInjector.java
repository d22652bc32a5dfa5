/*
 * Declares the single method a Dagger component implements to inject an EnterYourAgeFragment.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.screens.enteryourage;

public interface EnterYourAgeFragment_GeneratedInjector {
  void injectEnterYourAgeFragment(EnterYourAgeFragment enterYourAgeFragment);
}
