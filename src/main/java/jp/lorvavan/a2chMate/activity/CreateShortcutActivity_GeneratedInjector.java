package jp.lorvavan.a2chMate.activity;

import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * The activity component's injector for CreateShortcutActivity, as Hilt generates it for an
 * {@code @AndroidEntryPoint} activity (the first commit lacks it).
 */
@GeneratedEntryPoint
public interface CreateShortcutActivity_GeneratedInjector {
  void injectCreateShortcutActivity(CreateShortcutActivity createShortcutActivity);
}
