/*
 * Injects SalvageActivity's dependencies by overriding CmpActivity's inject() hook. A listener
 * added in the constructor calls inject() when the context becomes available, and inject() takes
 * the injector from generatedComponent() and hands it this instance.
 */
package jp.lorvavan.a2chMate.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import jp.lorvavan.a2chMate.activity.SalvageActivity_GeneratedInjector;

import jp.lorvavan.chmate2.activity.CmpActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_SalvageActivity extends CmpActivity {
  /**
   * Marked true before injecting so repeated inject() calls are no-ops.
   */
  boolean injected = false;

  Hilt_SalvageActivity() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final void inject() {
    if (!injected) {
      injected = true;
      // Throws ClassCastException unless this object is a GeneratedComponentManagerHolder whose
      // component is SalvageActivity's injector.
      SalvageActivity_GeneratedInjector injector = (SalvageActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) this).generatedComponent();
      SalvageActivity activity = (SalvageActivity) this;
      injector.injectSalvageActivity(activity);
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @CallSuper
  @Override
  public void onStart() {
    super.onStart();
  }

  @CallSuper
  @Override
  public void onResume() {
    super.onResume();
  }

  @CallSuper
  @Override
  public void onPause() {
    super.onPause();
  }

  @CallSuper
  @Override
  public void attachBaseContext(Context newBase) {
    super.attachBaseContext(newBase);
  }
}
