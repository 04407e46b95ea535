package common;

import android.os.Build;
import android.view.DragAndDropPermissions;

/**
 * The permissions of the last drag-and-drop into the post editor: kept while the dropped files
 * are read, released on the next drop or when the editor's view goes.
 */
public final class DropPermissionHolder {

    public DragAndDropPermissions permissions;

    public void release() {
        if (permissions != null && Build.VERSION.SDK_INT >= 24) {
            permissions.release();
        }
        permissions = null;
    }
}
