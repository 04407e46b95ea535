package jp.lorvavan.a2chMate.activity;

import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * The activity component's injector for ArchiveListActivity, as Hilt generates it for an
 * {@code @AndroidEntryPoint} activity (the first commit lacks it). RoidonApp_HiltComponents
 * implements it.
 */
@GeneratedEntryPoint
public interface ArchiveListActivity_GeneratedInjector {
  void injectArchiveListActivity(ArchiveListActivity archiveListActivity);
}
