/*
 * Lets a component inject the fields of a SyncingDoneFragment instance.
 */
package com.peltavio.ai.mvvm.healthconnect.ui.syncingdone;

public interface SyncingDoneFragment_GeneratedInjector {
  void injectSyncingDoneFragment(SyncingDoneFragment syncingDoneFragment);
}
