package jp.lorvavan.chmate2.feature.screen.uploadlist;

import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * The activity component's injector for UploadListActivity, as Hilt generates it for an
 * {@code @AndroidEntryPoint} activity (the first commit lacks it). RoidonApp_HiltComponents
 * implements it.
 */
@GeneratedEntryPoint
public interface UploadListActivity_GeneratedInjector {
  void injectUploadListActivity(UploadListActivity uploadListActivity);
}
