package jp.lorvavan.a2chMate;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import o.MateApplication;

/**
 * The Hilt base of RoidonApp, in the form the Hilt compiler gives it (the first commit lacks it):
 * holds the app's singleton component and injects the app's {@code @Inject} fields at the start of
 * onCreate, before RoidonApp's own onCreate goes on. The component is RoidonApp_HiltComponents.
 * The one Application is RoidonApp over this class over o.MateApplication (the old generation casts
 * to it).
 */
public abstract class Hilt_RoidonApp extends MateApplication implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return RoidonApp_HiltComponents.create(Hilt_RoidonApp.this);
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      // The injector of this app: RoidonApp_GeneratedInjector.injectRoidonApp in Hilt's output.
      RoidonApp_HiltComponents.inject(generatedComponent(), this);
    }
  }
}
