/*
 * Saves six scalar fields of the list fragment into a Bundle and restores them. Each value is
 * stored under its field name, prefixed by the class-name key given to H, so it cannot collide
 * with other entries in the same Bundle. Save writes these fields after the parent injector runs,
 * and restore reads them before it.
 */
package jp.lorvavan.a2chMate.fragment;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ResListFragment$$Icepick<T extends ResListFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

private static final Injector.Helper H = new Injector.Helper("jp.lorvavan.a2chMate.fragment.ResListFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved Bundle, the fields keep their current values.
    if (state == null) {
      return;
    }
    target.mListState = H.getInt(state, "mListState");
    target.mReadCount = H.getInt(state, "mReadCount");
    target.mNowReadCount = H.getInt(state, "mNowReadCount");
    target.mIsAutoRated = H.getBoolean(state, "mIsAutoRated");
    target.mAdapterReadCount = H.getInt(state, "mAdapterReadCount");
    target.mIsFirstReload = H.getBoolean(state, "mIsFirstReload");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mListState", target.mListState);
    H.putInt(state, "mReadCount", target.mReadCount);
    H.putInt(state, "mNowReadCount", target.mNowReadCount);
    H.putBoolean(state, "mIsAutoRated", target.mIsAutoRated);
    H.putInt(state, "mAdapterReadCount", target.mAdapterReadCount);
    H.putBoolean(state, "mIsFirstReload", target.mIsFirstReload);
  }
}
