/*
 * Holds a file browser's state: the current directory, a chain of read states, a scroll state and
 * a file awaiting delete confirmation. Each of these is kept in the SavedStateHandle under its own
 * key. Setting currentPathState starts a ScanFileThread, and the thread's result arrives through
 * scanResults. Clicks and long clicks on list rows become FileEntry events on onSelectSubject and
 * onLongSelectSubject.
 */
package o;

import android.app.Application;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.io.Serializable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SavedStateHandle;
import kotlin.jvm.internal.Intrinsics;

public class FileBrowserState extends AndroidViewModel {
  public final StateHolder<ScanResult> scanResults = new StateHolder<>();
  
  public final StateHolder<File> currentPathState;
  
  public final EventChannel<FileEntry> onSelectSubject = new EventChannel<>();
  
  public final EventChannel<FileEntry> onLongSelectSubject = new EventChannel<>();
  
  /**
   * Rows whose item is not a FileEntryItem are ignored.
   */
  public final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
      @Override
      public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        ListEntry listItem = ItemViews.getItem(paramView);
        if (listItem instanceof FileEntryItem)
          onSelectSubject.send(((FileEntryItem)listItem).getEntry()); 
      }
    };
  
  final StateHolder<ReadState> forwardInfoState;
  
  public int selectedIndex;
  
  final StateHolder<String> scrollStateState;
  
  final StateHolder<File> pendingDeleteFileState;
  
  /**
   * Returns true only for file rows, so the long press is consumed on those rows and falls through
   * on any other.
   */
  public final AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
      @Override
      public final boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        ListEntry listItem = ItemViews.getItem(paramView);
        if (listItem instanceof FileEntryItem) {
          onLongSelectSubject.send(((FileEntryItem)listItem).getEntry());
          return true;
        } 
        return false;
      }
    };
  
  public FileBrowserState(Application paramApplication, SavedStateHandle paramSavedStateStore) {
    super(paramApplication);
    Intrinsics.checkNotNullParameter((Object)"currentPath", "");
    // Values held in the SavedStateHandle survive process recreation, so a restored model keeps
    // its earlier directory.
    StateHolder<File> stateHolder = paramSavedStateStore.getLiveData("currentPath");
    Intrinsics.checkNotNullExpressionValue(stateHolder, "");
    this.currentPathState = stateHolder;
    Intrinsics.checkNotNullParameter((Object)"forwardInfo", "");
    StateHolder<FileBrowserState.ReadState> stateHolder1 = paramSavedStateStore.getLiveData("forwardInfo");
    Intrinsics.checkNotNullExpressionValue(stateHolder1, "");
    this.forwardInfoState = stateHolder1;
    Intrinsics.checkNotNullParameter((Object)"scrollState", "");
    StateHolder<String> stateHolder3 = paramSavedStateStore.getLiveData("scrollState");
    Intrinsics.checkNotNullExpressionValue(stateHolder3, "");
    this.scrollStateState = stateHolder3;
    Intrinsics.checkNotNullParameter((Object)"pendingDeleteFile", "");
    StateHolder<File> stateHolder2 = paramSavedStateStore.getLiveData("pendingDeleteFile");
    Intrinsics.checkNotNullExpressionValue(stateHolder2, "");
    this.pendingDeleteFileState = stateHolder2;
    // Only a model with no saved path starts at the application's root file, and the observer
    // below then scans it.
    if (this.currentPathState.getValue() == null)
      this.currentPathState.setValue(MateApplication.getCommonHolder().getRootFile()); 
    // Rescans the directory on a worker thread whenever the current path changes.
    this.currentPathState.observe(file -> new ScanFileThread(this, file).start());
  }
  
  /**
   * A path counts as root when it has no parent, as "/" does, or when its path string exactly
   * equals the application root's path. Because the comparison is a plain string equality, another
   * spelling of the same directory gives false.
   */
  public static boolean isRootDirectory(File paramFile) {
    boolean bool;
    String str = paramFile.getPath();
    if (paramFile.getParent() == null)
      return true; 
    if (str.equals(MateApplication.getCommonHolder().getRootFile().getPath())) {
      bool = true;
    } else {
      bool = false;
    } 
    return bool;
  }
  
  /**
   * Serializable so that it can be kept in the saved state. The forward field links each node to
   * the next one, forming a chain.
   */
  public static class ReadState implements Serializable {
    public final String path;
    
    public final String readStateJson;
    
    public final ReadState forward;
    
    /**
     * The first argument is the read-state JSON and the second is the path, which is the reverse
     * of the field order.
     */
    public ReadState(String param1String1, String param1String2, FileBrowserState.ReadState param1ReadState) {
      this.readStateJson = param1String1;
      this.path = param1String2;
      this.forward = param1ReadState;
    }
  }
}
