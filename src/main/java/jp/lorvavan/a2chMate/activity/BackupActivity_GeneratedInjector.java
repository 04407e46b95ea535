package jp.lorvavan.a2chMate.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt's injector for BackupActivity: the activity component implements it, and
 * Hilt_BackupActivity casts its component to it. BackupActivity has no injected fields.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BackupActivity_GeneratedInjector {
  void injectBackupActivity(BackupActivity backupActivity);
}
