/*
 * Abstract binding for a keyword list screen that exposes add and edit buttons, an empty-state
 * text and a drag-and-drop list view, and keeps the owning KeywordListFragment as its variable.
 */
package o;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class KeywordListBinding extends ViewDataBinding {
    public final Button addButton;
    public final Button editButton;
    public final TextView emptyText;
    public final DndListView listView;
    protected KeywordListFragment item;
    private FrameLayout frame;
    private TextView messageText;
    /**
     * Views arrive from the subclass's bindings array; frame and messageText have no public
     * accessor.
     */
    protected KeywordListBinding(Object _bindingComponent, View _root,
            Button addButton, Button editButton, TextView emptyText,
            DndListView listView, FrameLayout frame, TextView messageText) {
        super(_bindingComponent, _root, 0);
        this.addButton = addButton;
        this.editButton = editButton;
        this.emptyText = emptyText;
        this.listView = listView;
        this.frame = frame;
        this.messageText = messageText;
    }

    public abstract void setItem(KeywordListFragment Item);

}
