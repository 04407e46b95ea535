/*
 * Connects SyncManager to androidx lifecycle events, passing start and stop on to the manager,
 * optionally gated by a FeatureFlags check.
 */
package jp.lorvavan.android.syncmate;

import o.FeatureFlags;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Forwards ON_START to onStart and ON_STOP to onStop. All other events are ignored.
 */
public class SyncManager_LifecycleAdapter implements LifecycleObserver {

  final SyncManager manager;

  SyncManager_LifecycleAdapter(SyncManager manager) {
    this.manager = manager;
  }

  /**
   * Calls with onAny set return at once. A null helper forwards unconditionally; otherwise each
   * forward runs only if helper.isEnabled accepts the method name with argument 1.
   */
  public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event, boolean
      onAny,
      FeatureFlags helper) {
    boolean hasLogic = helper != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogic || helper.isEnabled("onStart", 1)) {
        manager.onStart(owner);
      }
    } else if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogic || helper.isEnabled("onStop", 1)) {
        manager.onStop(owner);
      }
    }
  }
}
