package o;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.lorvavan.a2chMate.R;

/**
 * One row of BoardChooserDialog's board tree (layout choose_board_tree_item, 0x7f0d0040): the
 * expand icon and the node's title, indented by its level. A tap on the row goes to the listener
 * with the list, the row, its adapter position and the node.
 */
public class NodeItemBinding extends ViewDataBinding {
    public final View root;
    public final ImageView expandIcon;
    public final TextView titleView;
    protected BoardChooserDialog.BoardNode node;
    protected OnItemClickHandler listener;
    protected int level;
    private final int basePadding;

    public NodeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.root = root;
        this.expandIcon = root.findViewById(R.id.expand_icon);
        this.titleView = root.findViewById(R.id.title);
        this.basePadding = root.getPaddingStart();
        setRootTag(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnItemClickHandler handler = listener;
                if (handler == null || !(view.getParent() instanceof RecyclerView)) {
                    return;
                }
                RecyclerView list = (RecyclerView) view.getParent();
                int position = list.getChildAdapterPosition(view);
                if (position != RecyclerView.NO_POSITION) {
                    handler.onItemClick(list, view, position, node);
                }
            }
        });
    }

    public void setNode(BoardChooserDialog.BoardNode node) {
        this.node = node;
        titleView.setText(node != null ? node.title : null);
    }

    public void setListener(OnItemClickHandler listener) {
        this.listener = listener;
    }

    /** Indents the row by one icon width per level (0 top, 1 child, 2 grandchild). */
    public void setLevel(int level) {
        this.level = level;
        int indent = Math.round(24 * root.getResources().getDisplayMetrics().density) * level;
        root.setPaddingRelative(basePadding + indent, root.getPaddingTop(), root.getPaddingEnd(), root.getPaddingBottom());
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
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
