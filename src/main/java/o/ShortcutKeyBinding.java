package o;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

/**
 * The views of the shortcut-key dialog (layout/shortcut_dialog_fragment): the editable key
 * definitions. databinding.ShortcutDialogFragmentBinding is the one the app's mapper builds.
 */
public abstract class ShortcutKeyBinding extends ViewDataBinding {
    public final View root;
    public final EditText editText;
    protected ShortcutKeyDialog host;

    protected ShortcutKeyBinding(Object bindingComponent, View root, EditText editText) {
        super(bindingComponent, root, 0);
        this.root = root;
        this.editText = editText;
    }

    /** Sets the dialog the layout belongs to; its buttons act on it. */
    public abstract void setHost(ShortcutKeyDialog host);

    /** Highlights the known sections, commands and keys of the text again. */
    public abstract void refresh();

    /** Puts the definitions into the editor. */
    public abstract void setValue(String value);
}
