/*
 * Caches the row's views and its start padding at construction; each executeBindings writes the
 * node's title and sets start padding to that base plus 16dp per level. setNode and setLevel mark
 * the binding dirty and request a rebind, so changes made together apply in one pass. The click
 * listener reads listener and node when the click happens, so a recycled row bound to another node
 * needs no new listener.
 */
package o;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.lorvavan.a2chMate.R;

/**
 * The binding the app's mapper builds for layout/choose_board_tree_item (a row of
 * BoardChooserDialog's board tree): the node's title indented by its level, the expand icon, and
 * a click on the row handed to the listener with the row's adapter position and node.
 */
public class NodeItemBinding extends ViewDataBinding {
    public final View root;
    public final ImageView expandIcon;
    public final TextView titleView;
    protected OnItemClickHandler listener;
    protected BoardChooserDialog.BoardNode node;
    protected int level;
    /**
     * Captured once so each rebind adds the indent to the layout's own padding instead of stacking
     * indents.
     */
    private final int basePaddingStart;
    /**
     * Starts true so the first pending-bindings pass fills the row.
     */
    private boolean dirty = true;

    public NodeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.root = root;
        this.expandIcon = (ImageView) root.findViewById(R.id.expand_icon);
        this.titleView = (TextView) root.findViewById(R.id.title);
        this.basePaddingStart = root.getPaddingStart();
        final NodeItemBinding binding = this;
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnItemClickHandler handler = binding.listener;
                // Only a row attached to a RecyclerView can report a position; otherwise the click
                // is dropped.
                if (handler != null && view.getParent() instanceof RecyclerView) {
                    RecyclerView parent = (RecyclerView) view.getParent();
                    handler.onItemClick(parent, view, parent.getChildAdapterPosition(view), binding.node);
                }
            }
        });
        root.setTag(null);
        setRootTag(root);
    }

    public void setListener(OnItemClickHandler listener) {
        this.listener = listener;
    }

    public void setNode(BoardChooserDialog.BoardNode node) {
        this.node = node;
        dirty = true;
        requestRebind();
    }

    public void setLevel(int level) {
        this.level = level;
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Every variable id is refused, so values reach this binding only through the typed
        // setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        titleView.setText(node != null ? node.title : null);
        // At density 2.0 and level 3: round(32) * 3 = 96 px; rounding before multiplying keeps
        // every level the same width.
        int indent = Math.round(16 * root.getResources().getDisplayMetrics().density) * level;
        root.setPaddingRelative(basePaddingStart + indent, root.getPaddingTop(), root.getPaddingEnd(),
                root.getPaddingBottom());
    }
}
