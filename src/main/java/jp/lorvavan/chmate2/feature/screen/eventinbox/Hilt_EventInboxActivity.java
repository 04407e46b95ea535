/*
 * Abstract CmpActivity subclass that injects the concrete EventInboxActivity through the component
 * its superclass builds, cast to EventInboxActivity_GeneratedInjector. The listener added here and
 * the superclass's listener lead to the same injection, because the superclass listener calls
 * inject(), which this class overrides. The injected flag lets only the first run take effect.
 */
package jp.lorvavan.chmate2.feature.screen.eventinbox;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import jp.lorvavan.chmate2.activity.CmpActivity;

import jp.lorvavan.chmate2.feature.screen.eventinbox.EventInboxActivity_GeneratedInjector;

public abstract class Hilt_EventInboxActivity extends CmpActivity {
  /**
   * This flag is separate from the superclass's private one. The listener and inject() share it,
   * so injection happens once.
   */
  boolean injected = false;

  Hilt_EventInboxActivity() {
    Hilt_EventInboxActivity activity = this;
    activity.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public final void onContextAvailable(Context context) {
          // Inject the outer activity.
          if (!activity.injected) {
              activity.injected = true;
              // generatedComponent() comes from Hilt_CmpActivity, which creates the component
              // manager on first use.
              EventInboxActivity_GeneratedInjector injector = (EventInboxActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) activity).generatedComponent();
              EventInboxActivity eventInboxActivity = (EventInboxActivity) activity;
              injector.injectEventInboxActivity(eventInboxActivity);
          }
      }
    });
  }

  /**
   * Final, so the superclass listener's inject() call runs this EventInboxActivity injection
   * rather than the CmpActivity one.
   */
  @Override
  public final void inject() {
    if (!injected) {
      injected = true;
      EventInboxActivity_GeneratedInjector injector = (EventInboxActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) this).generatedComponent();
      EventInboxActivity activity = (EventInboxActivity) this;
      injector.injectEventInboxActivity(activity);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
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
