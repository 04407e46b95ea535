/*
 * Handles a delete request for a file entry in a FileBrowserFragment. It records the file as
 * pending in the view model, then shows a confirmation dialog tagged with the "confirmDelete"
 * request key.
 */
package o;

import java.io.File;

public final class DeleteConfirmListener2 implements ActionListener {
  private FileBrowserFragment fragment;
  
  @Override
  public final void onDeleteRequested(Object paramObject) {
    FileBrowserFragment fileBrowserFragment = this.fragment;
    FileEntry fileEntry = (FileEntry)paramObject;
    // If the fragment is detached, nothing is posted and no dialog is shown.
    if (fileBrowserFragment.getActivity() != null) {
      FileBrowserState fileBrowserState = fileBrowserFragment.viewModel12;
      File file = fileEntry.file;
      // The file is stored before the dialog opens, so the code that handles the confirmDelete
      // result can read which file to remove.
      fileBrowserState.pendingDeleteFileState.postValue(file);
      paramObject = fileBrowserFragment.getString(2131886368, new Object[] { fileEntry.displayName() });
      MessageDialog messageDialog = MessageDialog.newMessageWithLayout(null, (String)paramObject, 2131558601);
      // The request key is attached only when the dialog has an arguments bundle. A dialog without
      // one raises IllegalStateException instead of being shown.
      if (messageDialog.getArguments() != null) {
        MateApplication.setRequestKey(messageDialog, "confirmDelete");
        messageDialog.show(fileBrowserFragment.getChildFragmentManager(), null);
        return;
      } 
      throw new IllegalStateException();
    } 
  }
  
  public DeleteConfirmListener2(FileBrowserFragment paramFileBrowserFragment) {
    this.fragment = paramFileBrowserFragment;
  }
}
