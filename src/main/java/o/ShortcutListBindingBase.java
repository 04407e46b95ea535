package o;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views and variable of the post popup layout (res_popup_window, a BorderedListLayout that
 * app.PanelStackLayout stacks): its list, which takes the reader's shortcut keys, and a text.
 * ShortcutListBinding implements the setter; the variable (36) is the shortcut key listener.
 */
public abstract class ShortcutListBindingBase extends ViewDataBinding {
    public final ShortcutListView shortcutKeyView;
    public final TextView shortcutView;
    protected KeyBindingTree.ViewPredicate shortcutKeyListener;

    protected ShortcutListBindingBase(Object bindingComponent, View root, ShortcutListView shortcutKeyView,
            TextView shortcutView) {
        super(bindingComponent, root, 0);
        this.shortcutKeyView = shortcutKeyView;
        this.shortcutView = shortcutView;
    }
}
