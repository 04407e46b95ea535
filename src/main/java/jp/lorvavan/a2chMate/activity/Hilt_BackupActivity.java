package jp.lorvavan.a2chMate.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import common.BackupActivity_GeneratedInjector;

import o.beginHideFromVisible;
import o.getRenderRequest;
import o.renderDynamicView;
import o.setLogoUnionHeight;

/**
 * Only BackupActivity may extend this class, because the first context-available callback casts
 * this to that type.
 */
public abstract class Hilt_BackupActivity extends ComponentActivity implements setLogoUnionHeight {
  /**
   * Built lazily by componentManager(); volatile so a thread reading it outside the lock sees a
   * fully built object.
   */
  private volatile getRenderRequest componentManager;

  private final Object componentManagerLock = new Object();

  boolean injected = false;

  Hilt_BackupActivity() {
    Hilt_BackupActivity self = this;
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_BackupActivity activity = self;
        if (!activity.injected) {
          // The flag is set before the casts, so the body runs at most once per instance even if a
          // cast throws.
          activity.injected = true;
          // Only the component and activity types are checked here.
          BackupActivity_GeneratedInjector injector = (BackupActivity_GeneratedInjector) activity.F_();
          BackupActivity backupActivity = (BackupActivity) activity;
        }
      }
    });
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This runs after super.onCreate, which has already run the context-available listener.
    componentManager().c();
  }

  @CallSuper
  @Override
  protected void onDestroy() {
    super.onDestroy();
    renderDynamicView holder = componentManager().c;
    // The holder may be absent; then nothing is cleared.
    if (holder != null) {
      holder.b = null;
    }
  }

  @Override
  public final Object F_() {
    return componentManager().F_();
  }

  private getRenderRequest componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new getRenderRequest(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return beginHideFromVisible.a(this, super.getDefaultViewModelProviderFactory());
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
