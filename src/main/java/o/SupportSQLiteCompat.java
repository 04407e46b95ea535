/*
 * Wraps SQLite, cursor, context and activity-manager platform calls in nested holder classes
 * grouped by the API level that added them, each a static method that null-checks its arguments
 * with Kotlin's Intrinsics and then makes one direct call. The holders do no version check
 * themselves, so callers must pick the one matching the device's SDK level, or the missing
 * platform method fails when reached. Some return values the platform could leave null are checked
 * too, so a null becomes a NullPointerException instead of being passed on.
 */
package o;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SupportSQLiteCompat {

    /**
     * Each helper passes its arguments to Intrinsics.checkNotNullParameter before the platform call. The
     * private constructor leaves instance as the only object, though all methods are static.
     */
    public static final class Api16Impl {
        public static final Api16Impl instance = new Api16Impl();

        private Api16Impl() {
        }

        public static final boolean deleteDatabase(File file) {
            Intrinsics.checkNotNullParameter(file, "");
            return SQLiteDatabase.deleteDatabase(file);
        }

        public static final boolean isWalEnabled(SQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "");
            return database.isWriteAheadLoggingEnabled();
        }

        public static final void setWalEnabled(SQLiteOpenHelper helper, boolean enabled) {
            Intrinsics.checkNotNullParameter(helper, "");
            helper.setWriteAheadLoggingEnabled(enabled);
        }
    }

    public static final class Api19Impl {
        /**
         * As in each holder, instance is only a reference; every method is static and never
         * touches it.
         */
        public static final Api19Impl instance = new Api19Impl();

        private Api19Impl() {
        }

        public static final Uri getNotificationUri(Cursor cursor) {
            Intrinsics.checkNotNullParameter(cursor, "");
            // The platform returns null when no notification URI was set; that result goes through
            // checkNotNullExpressionValue.
            Uri notificationUri = cursor.getNotificationUri();
            Intrinsics.checkNotNullExpressionValue(notificationUri, "");
            return notificationUri;
        }

        public static final boolean isLowRamDevice(ActivityManager activityManager) {
            Intrinsics.checkNotNullParameter(activityManager, "");
            // The platform's low-RAM flag is read on each call; nothing is cached here.
            return activityManager.isLowRamDevice();
        }
    }

    public static final class Api21Impl {
        public static final Api21Impl instance = new Api21Impl();

        private Api21Impl() {
        }

        public static final File getNoBackupFilesDir(Context context) {
            Intrinsics.checkNotNullParameter(context, "");
            File noBackupFilesDir = context.getNoBackupFilesDir();
            // A null directory from the platform becomes a NullPointerException here rather than a
            // null return.
            Intrinsics.checkNotNullExpressionValue(noBackupFilesDir, "");
            return noBackupFilesDir;
        }
    }

    public static final class Api23Impl {
        public static final Api23Impl instance = new Api23Impl();

        private Api23Impl() {
        }

        public static final void setExtras(Cursor cursor, Bundle bundle) {
            Intrinsics.checkNotNullParameter(cursor, "");
            Intrinsics.checkNotNullParameter(bundle, "");
            // The cursor's extras become bundle; a null bundle is rejected by
            // checkNotNullParameter before the cursor is touched.
            cursor.setExtras(bundle);
        }
    }

    public static final class Api29Impl {
        public static final Api29Impl instance = new Api29Impl();

        private Api29Impl() {
        }

        public static final void setNotificationUris(Cursor cursor, ContentResolver contentResolver, List<? extends Uri> list) {
            Intrinsics.checkNotNullParameter(cursor, "");
            Intrinsics.checkNotNullParameter(contentResolver, "");
            Intrinsics.checkNotNullParameter(list, "");
            // The cast copies nothing; it only changes the static type from List<? extends Uri> to
            // List<Uri> for the platform signature.
            cursor.setNotificationUris(contentResolver, (List<Uri>) list);
        }

        public static final List<Uri> getNotificationUris(Cursor cursor) {
            Intrinsics.checkNotNullParameter(cursor, "");
            List<Uri> notificationUris = cursor.getNotificationUris();
            // Checked with checkNotNull, not the checkNotNullExpressionValue that getNotificationUri uses.
            Intrinsics.checkNotNull(notificationUris);
            // The list is returned as the cursor gave it; no copy is made here.
            return notificationUris;
        }
    }
}
