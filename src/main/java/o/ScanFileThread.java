/*
 * A worker thread that builds a ScanResult for one directory and posts it to its
 * FileBrowserState's scanResults.
 */
package o;

import android.app.Application;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

final class ScanFileThread extends Thread {
  private File file;
  
  private FileBrowserState owner;
  
  ScanFileThread(FileBrowserState paramFileBrowserState, File paramFile) {
    this.owner = paramFileBrowserState;
    this.file = paramFile;
  }
  
  @Override
  public final void run() {
    super.run();
    Application application = this.owner.application;
    Intrinsics.checkNotNullExpressionValue(application, "");
    File file = this.file;
    // The scan is built here, away from the thread that changed the path.
    ScanResult scanResult = new ScanResult(application, file);
    // The result is posted rather than set, because this code runs on the worker thread.
    this.owner.scanResults.postValue(scanResult);
  }
}
