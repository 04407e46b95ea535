/*
 * Adds Hilt injection and view model support to TextCopyActivity over FragmentActivity. A listener
 * set in the constructor injects the activity once, with the component from a lazily built
 * ActivityComponentManager. onCreate takes the manager's SavedStateHandleHolder and supplies
 * creation extras when it is invalid, and onDestroy clears it. getDefaultViewModelProviderFactory
 * wraps the superclass factory through DefaultViewModelFactories.
 */
package jp.lorvavan.a2chMate.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import jp.lorvavan.a2chMate.activity.TextCopyActivity_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_TextCopyActivity extends FragmentActivity implements GeneratedComponentManagerHolder {
  /**
   * Built on first use by componentManager(); volatile so a non-null read also sees a fully built
   * manager.
   */
  private volatile ActivityComponentManager componentManager;

  private SavedStateHandleHolder savedStateHandleHolder;

  private final Object componentManagerLock = new Object();

  /**
   * Checked and set by the listener so the activity is injected only once.
   */
  boolean injected = false;

  Hilt_TextCopyActivity() {
    Hilt_TextCopyActivity self = this;
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_TextCopyActivity activity = self;
        if (!activity.injected) {
          activity.injected = true;
          TextCopyActivity_GeneratedInjector injector = (TextCopyActivity_GeneratedInjector) activity.generatedComponent();
          // Throws ClassCastException unless this instance is a TextCopyActivity.
          TextCopyActivity copyActivity = (TextCopyActivity) activity;
          injector.injectTextCopyActivity(copyActivity);
        }
      }
    });
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read only after super.onCreate; an invalid holder gets the default creation extras.
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @CallSuper
  @Override
  public void onDestroy() {
    super.onDestroy();
    SavedStateHandleHolder holder = savedStateHandleHolder;
    // Stays null if onCreate did not reach the assignment, so nothing is cleared.
    if (holder != null) {
      holder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ActivityComponentManager componentManager() {
    // The unlocked read avoids locking once the manager exists; the locked recheck stops two
    // threads from each creating one.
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
    // Passes the superclass factory as the delegate.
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
