package jp.lorvavan.a2chMate.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt's injector for TextCopyActivity: the activity component implements it, and
 * Hilt_TextCopyActivity casts its component to it. TextCopyActivity has no injected fields.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface TextCopyActivity_GeneratedInjector {
  void injectTextCopyActivity(TextCopyActivity textCopyActivity);
}
