/*
 * Binds one tree-node row of a list to its views with androidx data binding: a title, an icon and
 * a content view, plus a click handler on the root layout. Setters store the node, listener or
 * mode, set a bit in dirtyFlags and request a rebind. executeBindings takes and clears those bits
 * under the instance lock and pushes only the affected values into the views. Bit 0x1 marks the
 * node, 0x2 the listener, 0x8 the mode and 0x10 the first bind. Higher bits record which branch
 * each computed condition took.
 */
package o;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.AbstractCollection;
import androidx.databinding.DataBindingComponent;
import app.IndexedClickListener;

public final class ItemBindingImpl extends BaseViewBinding implements IndexedClickListener.ItemClickHandler {

    private final View contentView;
    private final LinearLayout rootLayout;
    private final TextView titleView;
    private final View.OnClickListener clickListener;

    /**
     * -1 has every bit set, so any pending-bindings check before the constructor body runs sees
     * work to do. The constructor then narrows it to 0x10.
     */
    private long dirtyFlags = -1;

    public ItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 4 views. The private constructor reads index 0 as the root layout,
        // 1 as the content view, 2 as the icon and 3 as the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private ItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] array) {
        super(bindingComponent, root, (ImageView) array[2]);
        this.iconView.setTag(null);
        this.rootLayout = (LinearLayout) array[0];
        this.rootLayout.setTag(null);
        this.contentView = (View) array[1];
        this.contentView.setTag(null);
        this.titleView = (TextView) array[3];
        this.titleView.setTag(null);
        // Stores this binding as a keyed tag on the root view.
        root.setTag(2131362051, this);
        clickListener = new IndexedClickListener(this, 1);
        synchronized (this) {
            // 0x10 marks the first bind, which is the only pass that installs the click listener.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 15 is the node, 11 the listener and 19 the mode. Unknown ids return false.
        if (15 == variableId) {
            setNode((BoardChooserDialog.TreeNode) variable);
        } else if (11 == variableId) {
            setListener((OnItemClickHandler) variable);
        }
        else if (9 == variableId) {
            
            Boolean isBusy = (Boolean) variable;
        }
        else if (19 == variableId) {
            // The Object is unboxed as an Integer, so a null mode throws NullPointerException.
            setMode((int) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setNode(BoardChooserDialog.TreeNode node) {
        this.node = node;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public final void setListener(OnItemClickHandler listener) {
        this.listener = listener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void setMode(int mode) {
        this.mode = mode;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The icon is VISIBLE when the node has children and INVISIBLE (keeping its space) otherwise.
     * The content view is VISIBLE when mode is 2, or mode is 1 and the node has children, and GONE
     * otherwise. For example, mode 1 with a node of 3 children takes the 0x200 then 0x1000
     * branches and ends VISIBLE. Mode 0 ends GONE.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter running during this
            // pass sets bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Fields are copied into locals so one pass works on a consistent set of values.
        BoardChooserDialog.TreeNode node = this.node;
        OnItemClickHandler listener = this.listener;
        int mode = this.mode;

        java.lang.String nodeTitle = null;
        AbstractCollection nodeChildren = null;
        int nodeChildrenSize = 0;
        boolean nodeChildrenSizeBoolean = false;
        int iconViewVisibility = 0;
        boolean modeEQ2 = false;
        boolean modeEQ1 = false;
        boolean modeEQ1BooleanNodeChildrenSizeBoolean = false;
        int contentViewVisibility = 0;

        // Node data is recomputed when the node changed or on the first bind. A null node or null
        // children counts as zero children.
        if ((dirtyFlags & 0x11L) != 0) {
                if (node != null) {
                    nodeTitle = node.title;
                    nodeChildren = node.children;
                }
                if (nodeChildren != null) {
                    nodeChildrenSize = nodeChildren.size();
                }

                nodeChildrenSizeBoolean = nodeChildrenSize != 0;
            if ((dirtyFlags & 0x11L) != 0) {
                if (nodeChildrenSizeBoolean) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }

                iconViewVisibility = nodeChildrenSizeBoolean ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0x19L) != 0) {
                modeEQ2 = (mode) == (2);
                if ((dirtyFlags & 0x19L) != 0) {
                    if (modeEQ2) {
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x200L;
                    }
                }
        }
        if ((dirtyFlags & 0x200L) != 0) {
                modeEQ1 = (mode) == (1);
                if ((dirtyFlags & 0x200L) != 0) {
                    if (modeEQ1) {
                        dirtyFlags |= 0x1000L;
                    }
                    else {
                        dirtyFlags |= 0x800L;
                    }
                }
        }
        // The children count is recomputed here because the node block is skipped when only the
        // mode changed.
        if ((dirtyFlags & 0x1000L) != 0) {
                if (node != null) {
                    nodeChildren = node.children;
                }

                nodeChildrenSizeBoolean = (nodeChildren != null ? nodeChildren.size() : nodeChildrenSize) != 0;
                if ((dirtyFlags & 0x11L) != 0) {
                    if (nodeChildrenSizeBoolean) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
        }
        if ((dirtyFlags & 0x200L) != 0) {
            modeEQ1BooleanNodeChildrenSizeBoolean = modeEQ1 && nodeChildrenSizeBoolean;
        }

        if ((dirtyFlags & 0x19L) != 0) {
            boolean contentViewVisible = modeEQ2 || modeEQ1BooleanNodeChildrenSizeBoolean;
            if ((dirtyFlags & 0x19L) != 0) {
                if (contentViewVisible) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }

                contentViewVisibility = contentViewVisible ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x11L) != 0) {
            this.iconView.setVisibility(iconViewVisibility);

            TextBindingAdapter.setText(this.titleView, nodeTitle);
        }
        // The click listener is installed only on the first bind.
        if ((dirtyFlags & 0x10L) != 0) {

            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.contentView.setVisibility(contentViewVisibility);
        }
    }

    /**
     * Walks up the parents of the clicked view to the nearest RecyclerView. The adapter position
     * comes from getChildAdapterPosition, so the view must be a direct child of that RecyclerView
     * to get a real position. Nothing is reported when there is no listener or no RecyclerView.
     */
    @Override
    public final void onItemClick(int position, View view) {
        OnItemClickHandler listener = this.listener;
        BoardChooserDialog.TreeNode node = this.node;
        if (listener != null) {
            View tempView = view;
            RecyclerView rv = null;
            // walk up the view hierarchy to the enclosing RecyclerView
            while (true) {
                if (tempView == null) {
                    break;
                }
                ViewParent viewParent = tempView.getParent();
                if (viewParent instanceof RecyclerView) {
                    rv = (RecyclerView) viewParent;
                    break;
                }
                tempView = (View) viewParent;
            }
            if (rv != null) {
                listener.onItemClick(rv, view, rv.getChildAdapterPosition(view), node);
            }
        }
    }

}
