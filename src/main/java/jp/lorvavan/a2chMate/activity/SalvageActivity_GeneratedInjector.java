package jp.lorvavan.a2chMate.activity;

import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * The activity component's injector for SalvageActivity, as Hilt generates it for an
 * {@code @AndroidEntryPoint} activity (the first commit lacks it). RoidonApp_HiltComponents
 * implements it.
 */
@GeneratedEntryPoint
public interface SalvageActivity_GeneratedInjector {
  void injectSalvageActivity(SalvageActivity salvageActivity);
}
