package jp.lorvavan.chmate2.activity;

import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * The activity component's injector for CmpActivity, as Hilt generates it for an
 * {@code @AndroidEntryPoint} activity (the first commit lacks it). RoidonApp_HiltComponents
 * implements it.
 */
@GeneratedEntryPoint
public interface CmpActivity_GeneratedInjector {
  void injectCmpActivity(CmpActivity cmpActivity);
}
