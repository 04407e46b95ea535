/*
 * Holds the backup screen's root view and the fragment set on it. It has no bound expressions, so
 * every binding hook reports nothing to do.
 */
package o;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding the app's mapper builds for layout/backup_fragment (BackupFragment): the root, and
 * the fragment it is bound to.
 */
public class BackupBinding extends ViewDataBinding {
    public final View root;
    protected BackupFragment fragment;

    public BackupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.root = root;
        // Clears any tag on the root before setRootTag stores this binding there, so the view can
        // be mapped back to it.
        root.setTag(null);
        setRootTag(root);
    }

    public void setFragment(BackupFragment fragment) {
        // Only stored. No rebind is requested, because executeBindings reads nothing.
        this.fragment = fragment;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, so no variable is accepted by id.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
