/*
 * Gives BackupActivity Hilt injection and view model support on top of ComponentActivity. A
 * listener registered in the constructor injects the activity once, using the component from a
 * lazily built ActivityComponentManager. onCreate takes that manager's SavedStateHandleHolder and
 * supplies creation extras when it is invalid, and onDestroy clears it. The default view model
 * factory is wrapped by DefaultViewModelFactories.
 */
package jp.lorvavan.a2chMate.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import jp.lorvavan.a2chMate.activity.BackupActivity_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_BackupActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  /**
   * Built on the first call to componentManager(); volatile so a thread that reads it as non-null
   * also sees the finished object.
   */
  private volatile ActivityComponentManager componentManager;

  private SavedStateHandleHolder savedStateHandleHolder;

  private final Object componentManagerLock = new Object();

  /**
   * Set before injecting so a repeated context callback does not inject twice.
   */
  boolean injected = false;

  Hilt_BackupActivity() {
    Hilt_BackupActivity self = this;
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_BackupActivity activity = self;
        if (!activity.injected) {
          activity.injected = true;
          BackupActivity_GeneratedInjector injector = (BackupActivity_GeneratedInjector) activity.generatedComponent();
          // Throws ClassCastException unless the concrete instance is a BackupActivity.
          BackupActivity backupActivity = (BackupActivity) activity;
          injector.injectBackupActivity(backupActivity);
        }
      }
    });
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate; an invalid holder gets this activity's default creation extras.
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
    // Stays null if onCreate never reached the assignment, so clear() is skipped.
    if (holder != null) {
      holder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the unlocked read skips the lock once the manager is set, and the
    // locked recheck keeps two threads from each building a manager.
    if (componentManager == null) {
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
