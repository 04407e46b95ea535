package jp.lorvavan.a2chMate.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import common.NGEditorActivity_GeneratedInjector;

import o.beginHideFromVisible;
import o.getRenderRequest;
import o.renderDynamicView;
import o.setLogoUnionHeight;

/**
 * Only NGEditorActivity may extend this class, because the first context-available callback casts
 * this to that type.
 */
public abstract class Hilt_NGEditorActivity extends FragmentActivity implements setLogoUnionHeight {
  /**
   * Lazily created under componentManagerLock; volatile so the check outside the lock never sees a
   * half-built object.
   */
  private volatile getRenderRequest componentManager;

  private final Object componentManagerLock = new Object();

  boolean injected = false;

  Hilt_NGEditorActivity() {
    Hilt_NGEditorActivity self = this;
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_NGEditorActivity activity = self;
        if (!activity.injected) {
          // The flag is set before the casts, so the body runs at most once, even if a cast
          // throws.
          activity.injected = true;
          // Only the component and activity types are checked here.
          NGEditorActivity_GeneratedInjector injector = (NGEditorActivity_GeneratedInjector) activity.F_();
          NGEditorActivity editorActivity = (NGEditorActivity) activity;
        }
      }
    });
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This follows super.onCreate, which has already dispatched the context-available listener.
    componentManager().c();
  }

  @CallSuper
  @Override
  public void onDestroy() {
    super.onDestroy();
    renderDynamicView holder = componentManager().c;
    // There is nothing to clear when the holder is null.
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

  /**
   * Activity ViewModels created without an explicit factory use this result.
   */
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
