package jp.lorvavan.a2chMate.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import common.CreateShortcutActivity_GeneratedInjector;

import o.beginHideFromVisible;
import o.getRenderRequest;
import o.renderDynamicView;
import o.setLogoUnionHeight;

/**
 * Only CreateShortcutActivity may extend this class, because the first context-available callback
 * casts this to that type.
 */
public abstract class Hilt_CreateShortcutActivity extends ComponentActivity implements setLogoUnionHeight {
  /**
   * Created at most once, lazily, under componentManagerLock; volatile lets the unlocked null
   * check see a fully constructed object.
   */
  private volatile getRenderRequest componentManager;

  private final Object componentManagerLock = new Object();

  boolean injected = false;

  Hilt_CreateShortcutActivity() {
    Hilt_CreateShortcutActivity self = this;
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_CreateShortcutActivity activity = self;
        if (!activity.injected) {
          // The flag is marked before the casts, so later callbacks skip the body even when a cast
          // has thrown.
          activity.injected = true;
          // Only the component and activity types are checked here.
          CreateShortcutActivity_GeneratedInjector injector = (CreateShortcutActivity_GeneratedInjector) activity.F_();
          CreateShortcutActivity shortcutActivity = (CreateShortcutActivity) activity;
        }
      }
    });
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This runs after super.onCreate, by which point the context-available listener has already
    // fired.
    componentManager().c();
  }

  @CallSuper
  @Override
  protected void onDestroy() {
    super.onDestroy();
    renderDynamicView holder = componentManager().c;
    // The holder is optional; when it is null nothing is cleared.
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
