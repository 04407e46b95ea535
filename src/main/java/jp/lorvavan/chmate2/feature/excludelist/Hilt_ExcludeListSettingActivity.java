/*
 * Base activity that hooks ExcludeListSettingActivity into the Hilt graph. A context-available
 * listener calls inject(), which gets the component from a lazily built ActivityComponentManager,
 * casts it to the injector interface and fills the subclass. onCreate takes the saved-state holder
 * from that manager and gives it the default creation extras when it is invalid; onDestroy clears
 * it. View models come from Hilt's activity factory wrapped around the default one.
 */
package jp.lorvavan.chmate2.feature.excludelist;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_ExcludeListSettingActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;
  private SavedStateHandleHolder stateHolder;
  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Injection waits for the listener, since the constructor runs before any context is available.
   */
  Hilt_ExcludeListSettingActivity() {
    Hilt_ExcludeListSettingActivity activity = this;
    activity.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public final void onContextAvailable(Context context) {
          // Inject the outer activity.
          activity.inject();
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    stateHolder = componentManager().getSavedStateHandleHolder();
    // Only an invalid holder gets the default creation extras; a valid one is kept as is.
    if (stateHolder.isInvalid()) {
      stateHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    SavedStateHandleHolder viewModel = stateHolder;
    if (viewModel != null) {
        viewModel.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Double-checked locking: the volatile field lets later calls skip the lock, and the second null
   * check stops two threads from each building a manager.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // The flag makes repeat calls do nothing, so the subclass is injected at most once.
    if (!injected) {
      injected = true;
      ExcludeListSettingActivity_GeneratedInjector epProvider = (ExcludeListSettingActivity_GeneratedInjector) generatedComponent();
      ExcludeListSettingActivity activity = (ExcludeListSettingActivity) this;
      epProvider.injectExcludeListSettingActivity(activity);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory baseFactory = super.getDefaultViewModelProviderFactory();
    // View models that Hilt's factory does not handle fall back to baseFactory.
    return DefaultViewModelFactories.getActivityFactory(this, baseFactory);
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
  public void attachBaseContext(Context newBase) {
    super.attachBaseContext(newBase);
  }
}
