/*
 * Wires Hilt dependency injection into a FragmentActivity base. The constructor registers a
 * context-available listener that calls inject, which takes the component from the lazily built
 * ActivityComponentManager, casts it to RoidonFragmentActivityInjector and injects this activity
 * as a RoidonFragmentActivity. onCreate fetches the SavedStateHandleHolder from the same manager,
 * and onDestroy clears it. View model creation goes through Hilt's activity factory.
 */
package jp.lorvavan.a2chMate.activity.base;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import lib.ComponentHolder;
import lib.ComponentManager;
import lib.ContextAvailableListener;
import lib.GeneratedComponentSource;
import androidx.lifecycle.ViewModelProvider;
import lib.RoidonFragmentActivityInjector;

public abstract class Hilt_RoidonFragmentActivity extends FragmentActivity implements GeneratedComponentManagerHolder {

  /**
   * Built lazily under componentManagerLock; volatile so the double-checked read in
   * componentManager sees a fully constructed instance.
   */
  private volatile ActivityComponentManager componentManager;

  private SavedStateHandleHolder componentHolder;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject so the injection runs at most once, even if the context listener fires again.
   */
  private boolean injected = false;

  Hilt_RoidonFragmentActivity() {
    super();
    final Hilt_RoidonFragmentActivity activity = this;
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public final void onContextAvailable(Context context) {
        activity.inject();
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    componentHolder = componentManager().getSavedStateHandleHolder();
    // Supplies the default view model creation extras only when the holder reports itself invalid.
    if (componentHolder.isInvalid()) {
      componentHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Read into a local so the null check and clear act on the same reference; the field stays
    // null if onCreate never assigned it.
    final SavedStateHandleHolder componentHolder = this.componentHolder;
    if (componentHolder != null) {
      componentHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ActivityComponentManager componentManager() {
    // The unsynchronized check skips the lock once the manager exists, and the second check inside
    // the lock stops two threads from both building one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((RoidonFragmentActivityInjector) generatedComponent()).injectRoidonFragmentActivity((RoidonFragmentActivity) (Object) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass factory to Hilt's activity factory as its delegate.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void attachBaseContext(Context context) {
    super.attachBaseContext(context);
  }
}
