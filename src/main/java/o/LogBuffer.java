package o;

import android.text.format.DateFormat;

import java.util.ArrayList;

public final class LogBuffer {
  private String name;
  private int maxLines;
  private ArrayList<String> lines = new ArrayList<>();

  private static String DATE_PATTERN = "yyyy/MM/dd k:mm:ss";

  public LogBuffer(String name) {
    this.name = name;
    this.maxLines = 100;
  }

  public final void append(String message) {
    lines.add(new StringBuilder().append(DateFormat.format(
            DATE_PATTERN, System.currentTimeMillis())).append(" ").append(message).toString());
    // Past 100 lines the oldest tenth goes in one step, e.g. 101 lines drop to 91.
    if (lines.size() > maxLines) {
      int i = maxLines / 10;
      for (int index = 0; index < i; index++) {
        lines.remove(0);
      }
    }
  }

  /** What the sync runs write to the log (S2mUploadStore, RemoteDataSync). */
  public final void log(String message) {
    append(message);
  }

  /** A line of the merge callbacks (BookmarkSyncCallback, ScaleSyncHandler, NgWordSyncCallback). */
  public final void append2(String message) {
    append(message);
  }
}
