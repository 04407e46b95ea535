package jp.lorvavan.a2chMate.activity;

import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * The activity component's injector for SettingActivity, as Hilt generates it for an
 * {@code @AndroidEntryPoint} activity (the first commit lacks it).
 */
@GeneratedEntryPoint
public interface SettingActivity_GeneratedInjector {
  void injectSettingActivity(SettingActivity settingActivity);
}
