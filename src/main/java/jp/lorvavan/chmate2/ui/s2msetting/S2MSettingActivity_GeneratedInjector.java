/*
 * Entry point the activity component uses to inject S2MSettingActivity's fields.
 */
package jp.lorvavan.chmate2.ui.s2msetting;

import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
public interface S2MSettingActivity_GeneratedInjector {
  void injectS2MSettingActivity(S2MSettingActivity s2MSettingActivity);
}
