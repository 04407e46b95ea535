package jp.lorvavan.chmate2.feature.excludelist;

import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * The activity component's injector for ExcludeListSettingActivity, as Hilt generates it for an
 * {@code @AndroidEntryPoint} activity (the first commit lacks it). RoidonApp_HiltComponents
 * implements it.
 */
@GeneratedEntryPoint
public interface ExcludeListSettingActivity_GeneratedInjector {
  void injectExcludeListSettingActivity(ExcludeListSettingActivity excludeListSettingActivity);
}
