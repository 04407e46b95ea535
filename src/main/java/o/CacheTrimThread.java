/*
 * Trims the media cache in the background. It walks the unflagged file records from the most
 * recently requested to the oldest, keeping a running byte total. It deletes the cached file of
 * each record that pushes the total past the limit, then removes those records in one batch.
 */
package o;

import android.database.Cursor;

import java.util.ArrayList;

final class CacheTrimThread extends Thread {
  private MediaManager manager;

  CacheTrimThread(MediaManager manager) {
    this.manager = manager;
  }

  @Override
  public final void run() {
    super.run();

    long fileId;
    Cursor cursor = null;
    MediaManager manager = this.manager;
    DownloadDatabase database = manager.getDatabase();
    try {
      // Only rows with flag 0 are considered, so rows with any other flag are never trimmed here.
      cursor = database.database.query("file", new String[] { "_id", "size" }, "flag=?", new String[] { "0" }, null, null, "requested DESC");

      if (cursor != null) {
        ArrayList<Long> ids = new ArrayList<>();
        // The preference value is scaled by 89128960/100. For the default 500 this gives 500 *
        // 89128960 / 100 = 445,644,800 bytes.
        long threshold = MateApplication.getBootPrefs().defaultPrefs.getInt("imageCacheSize", 500) * 89128960L / 100L;
        long totalSize = 0;

        // newest first: everything past the size threshold is removed
        while (cursor.moveToNext()) {
          fileId = cursor.getLong(0);
          totalSize += cursor.getInt(1);
          if (totalSize > threshold) {
            manager.deleteFile(fileId);
            ids.add(Long.valueOf(fileId));
          }
        }

        // Records are removed only after their files, and in a single call, so an empty list skips
        // the database write.
        if (ids.size() > 0)
          database.deleteByIds(ids);
      }
    } finally {
      if (cursor != null)
        cursor.close();
    }

  }

}
