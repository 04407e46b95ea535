/*
 * Abstract CmpActivity subclass that injects the concrete UploadListActivity through the component
 * its superclass builds, cast to UploadListActivity_GeneratedInjector. The listener added here and
 * the superclass's listener lead to the same injection, because the superclass listener calls
 * inject(), which this class overrides. The injected flag lets only the first run take effect.
 */
package jp.lorvavan.chmate2.feature.screen.uploadlist;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import jp.lorvavan.chmate2.activity.CmpActivity;

import jp.lorvavan.chmate2.feature.screen.uploadlist.UploadListActivity_GeneratedInjector;

public abstract class Hilt_UploadListActivity extends CmpActivity {
  /**
   * This flag is separate from the superclass's private one. The listener and inject() share it,
   * so injection happens once.
   */
  boolean injected = false;

  Hilt_UploadListActivity() {
    Hilt_UploadListActivity activity = this;
    activity.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public final void onContextAvailable(Context context) {
          // Inject the outer activity.
          if (!activity.injected) {
              activity.injected = true;
              // generatedComponent() comes from Hilt_CmpActivity, which creates the component
              // manager on first use.
              UploadListActivity_GeneratedInjector injector = (UploadListActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) activity).generatedComponent();
              UploadListActivity uploadListActivity = (UploadListActivity) activity;
              injector.injectUploadListActivity(uploadListActivity);
          }
      }
    });
  }

  /**
   * Final, so the superclass listener's inject() call runs this UploadListActivity injection
   * rather than the CmpActivity one.
   */
  @Override
  public final void inject() {
    if (!injected) {
      injected = true;
      UploadListActivity_GeneratedInjector injector = (UploadListActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) this).generatedComponent();
      UploadListActivity activity = (UploadListActivity) this;
      injector.injectUploadListActivity(activity);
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
