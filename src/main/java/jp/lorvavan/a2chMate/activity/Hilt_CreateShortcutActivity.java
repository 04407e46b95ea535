/*
 * Adds Hilt injection and view model wiring to CreateShortcutActivity, which extends
 * FragmentActivity through this class. The constructor's context-available listener injects once
 * via the component held by a lazily created ActivityComponentManager. In onCreate the manager's
 * SavedStateHandleHolder is fetched and, if invalid, given the default creation extras; onDestroy
 * clears it. getDefaultViewModelProviderFactory wraps the superclass factory.
 */
package jp.lorvavan.a2chMate.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import jp.lorvavan.a2chMate.activity.CreateShortcutActivity_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_CreateShortcutActivity extends FragmentActivity implements GeneratedComponentManagerHolder {
  /**
   * Created lazily by componentManager(); volatile makes a published instance visible, fully
   * built, to other threads.
   */
  private volatile ActivityComponentManager componentManager;

  private SavedStateHandleHolder savedStateHandleHolder;

  private final Object componentManagerLock = new Object();

  /**
   * Flipped to true before the injector runs, so later listener calls skip injection.
   */
  boolean injected = false;

  Hilt_CreateShortcutActivity() {
    Hilt_CreateShortcutActivity self = this;
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_CreateShortcutActivity activity = self;
        if (!activity.injected) {
          activity.injected = true;
          CreateShortcutActivity_GeneratedInjector injector = (CreateShortcutActivity_GeneratedInjector) activity.generatedComponent();
          // Fails with ClassCastException if the concrete class is not CreateShortcutActivity.
          CreateShortcutActivity shortcutActivity = (CreateShortcutActivity) activity;
          injector.injectCreateShortcutActivity(shortcutActivity);
        }
      }
    });
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The holder comes from the component manager only after super.onCreate has run.
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @CallSuper
  @Override
  protected void onDestroy() {
    super.onDestroy();
    SavedStateHandleHolder holder = savedStateHandleHolder;
    // Null when onCreate did not get as far as assigning the holder.
    if (holder != null) {
      holder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // The second null check, made under the lock, stops two racing threads from each creating a
      // manager.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is handed over as the delegate.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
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
