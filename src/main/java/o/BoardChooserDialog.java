/*
 * Shows a dialog that lists boards as a collapsible tree and reports the tapped board to the
 * parent fragment manager. onViewCreated builds level-0 nodes (an optional leading row, rated
 * boards, then one node per board group with its nested children) and hands only those top-level
 * nodes to a DelegatingAdapter. BoardNodeDelegate then inserts or removes a node's children in the
 * adapter's list as rows are tapped, sharing the set of expanded nodes with the dialog. A tapped
 * board goes through sendResult, which needs a request key set on the dialog beforehand, and
 * BoardSelectListener unpacks it on the receiving side.
 */
package o;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.databinding.DataBindingUtil;

public class BoardChooserDialog extends BaseDialogFragment {
    private java.util.List<BoardGroup> boardGroups;
    private ChooserDialogBinding binding;
    /**
     * Nodes that are currently expanded; the delegate adds and removes entries and reads them to
     * pick the expand icon's level.
     */
    private HashSet<BoardNode> checkedItems = new HashSet();

    /**
     * Stores the board id and whether to prepend the extra leading row. Callers must also set a
     * request key before showing, or sendResult throws.
     */
    public static BoardChooserDialog newInstance(BBSUrlInfo.BoardID board, boolean showAll) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("argBoard", board);
        bundle.putBoolean("showAll", showAll);
        BoardChooserDialog fragment = new BoardChooserDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.choose_board_dialog, container, false);
        binding.setFragment(this);
        binding.executePendingBindings();
        return binding.root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getContext() == null) {
            throw new IllegalStateException("getContext() == null");
        }
        // With no arguments bundle showAll is false; with a bundle lacking the key it defaults to
        // true.
        boolean showAll = getArguments() != null && getArguments().getBoolean("showAll", true);
        DelegatingAdapter<BoardNode> adapter = new DelegatingAdapter<>();
        boardGroups = BoardGroup.load(DatabaseProvider.getStore().getRemoteSource());
        getContext();
        final java.util.List<BoardGroup> groups = boardGroups;
        ArrayList<BoardNode> nodes = new ArrayList<>();
        if (showAll) {
            // The extra leading row wraps a BoardRecord built with -1 as its first constructor
            // argument and sits at level 0.
            BoardRecord info = new BoardRecord(-1, "", "", "\u3059\u3079\u3066\u306e\u677f", null, (byte) 0, null, 0L);
            nodes.add(new BoardNode(0, info.title, info));
        }
        // Every board in the remote source's scales map with a positive rating becomes its own
        // top-level row, ahead of the groups, in the map's iteration order.
        Iterator it = DatabaseProvider.getStore().getRemoteSource().scales.values().iterator();
        while (it.hasNext()) {
            BoardRecord board = (BoardRecord) it.next();
            if (board.rating > 0) {
                nodes.add(new BoardNode(0, board.title, board));
            }
        }
        Iterator<BoardGroup> it2 = groups.iterator();
        while (it2.hasNext()) {
            BoardGroup group = it2.next();
            BoardNode parent = new BoardNode(0, group.name, group);
            // When a group has exactly one child group, the group's own entries become level-1
            // leaves directly. Otherwise each child group becomes a level-1 node with its entries
            // as level-2 leaves.
            if (group.getChildren().size() == 1) {
                for (BoardRecord board : group.entries) {
                    parent.children.add(new BoardNode(1, board.title, board));
                }
            } else {
                for (BoardGroup childGroup : group.getChildren()) {
                    BoardNode childNode = new BoardNode(1, childGroup.name, childGroup);
                    parent.children.add(childNode);

                    Iterator<BoardRecord> itBoards = childGroup.entries.iterator();
                    while (itBoards.hasNext()) {
                        BoardRecord board = itBoards.next();
                        childNode.children.add(new BoardNode(2, board.title, board));
                    }
                }
            }
            // Only level-0 nodes enter the adapter here; deeper nodes stay in their parents'
            // children lists until expanded.
            nodes.add(parent);
        }
        adapter.setItems(nodes);
        final BoardChooserDialog dialog = this;
        // Receives only clicks forwarded by the delegate's row handler, which passes board records
        // here and handles group rows itself.
        BoardNodeDelegate boardNodeDelegate = new BoardNodeDelegate(checkedItems, new OnItemClickHandler() {

            @Override
            public final void onItemClick(RecyclerView parent, View view, int position, Object value) {
                BoardNode boardNode = (BoardNode) value;
                if (dialog.getActivity() != null) {
                    if (boardNode.value instanceof BoardRecord) {
                        BoardRecord boardInfo = (BoardRecord) boardNode.value;
                        // A record whose order is negative sends a null result, which
                        // BoardSelectListener passes on as a null board.
                        if (boardInfo.order < 0) {
                            dialog.sendResult(null);
                        } else {
                            dialog.sendResult(boardInfo);
                        }
                    }
                    // The dialog closes after any handled click while attached, whether or not a
                    // result was sent.
                    dialog.dismiss();
                }
            }
        });
        adapter.delegates.add(boardNodeDelegate);
        binding.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Posts the record, or null, under the "board" key to the parent fragment manager, using the
     * request key attached to this dialog. A dialog shown without one throws IllegalStateException
     * here, after the user has already chosen.
     */
    final void sendResult(BoardRecord boardInfo) {
        Bundle result = new Bundle();
        result.putSerializable("board", boardInfo);
        FragmentManager manager = getParentFragmentManager();
        String requestKey = MateApplication.getRequestKey(this);
        if (requestKey == null) {
            throw new IllegalStateException("requestKey == null");
        }
        manager.setFragmentResult(requestKey, result);
    }


    /**
     * One tree row. Type is the indent level 0 to 2, and value is a BoardRecord or a BoardGroup.
     */
    public static final class BoardNode {
        public ArrayList<BoardNode> children = new ArrayList();
        public int type;
        public String title;
        public Object value;

        public BoardNode(int type, String title, Object value) {
            this.type = type;
            this.title = title;
            this.value = value;
        }
    }

    /**
     * Binds BoardNode rows and owns the row click logic: board leaves are forwarded to the
     * dialog's handler, and group nodes expand or collapse in place.
     */
    static final class BoardNodeDelegate implements DelegatingAdapter.Delegate {
        final HashSet<BoardNode> checkedItems;
        final OnItemClickHandler<BoardNode> clickListener;
        private OnItemClickHandler longClickListener;

        public BoardNodeDelegate(HashSet<BoardNode> checkedItems, OnItemClickHandler<BoardNode> clickListener) {
            this.checkedItems = checkedItems;
            this.clickListener = clickListener;

            final BoardNodeDelegate self = this;
            // Every row's binding gets this handler as its listener (see createViewHolder).
            longClickListener = new OnItemClickHandler() {

                @Override
                public final void onItemClick(RecyclerView parent, View view, int position, Object value) {
                    BoardNode boardNode = (BoardNode) value;
                    BaseListAdapter adapter = (BaseListAdapter) parent.getAdapter();
                    if (adapter != null) {
                        if (boardNode.value instanceof BoardRecord) {
                            self.clickListener.onItemClick(parent, view, position, boardNode);
                            return;
                        }
                        // Toggle the expanded state of a group node
                        List<BoardNode> items = adapter.getItems();
                        // Collapse example: a level-0 node at index 2 with three visible
                        // descendants removes rows 3, 4 and 5 while their type exceeds 0, stopping
                        // at the next level-0 row or the list's end, then reports the range (3,
                        // 3). Rows of expanded children go too, since their type is also greater.
                        int index = items.indexOf(boardNode);
                        int p = index + 1;
                        boolean removed = self.checkedItems.remove(boardNode);
                        if (removed) {
                            int count = 0;
                            while (p < items.size() && items.get(p).type > boardNode.type) {
                                items.remove(p);
                                count++;
                            }
                            if (count > 0) {
                                adapter.notifyItemRangeRemoved(p, count);
                            }
                        } else {
                            // A node counts as expanded even when it has no children, so its icon
                            // still flips.
                            self.checkedItems.add(boardNode);
                            if (boardNode.children.size() > 0) {
                                items.addAll(p, boardNode.children);
                                adapter.notifyItemRangeInserted(p, boardNode.children.size());
                                // Scrolls the expanded node to the top so its new children show
                                // below it.
                                LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
                                if (lm != null) {
                                    lm.scrollToPositionWithOffset(index, 0);
                                }
                            }
                        }
                        // Rebinds the tapped row so bindViewHolder redraws its expand icon.
                        adapter.notifyItemChanged(index);
                    }
                }
            };
        }

        @Override
        public final boolean matches(Object obj) {
            return obj instanceof BoardNode;
        }


        @Override
        public final ItemViewHolder createViewHolder(ViewGroup parent) {
            NodeItemBinding binding = (NodeItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.choose_board_tree_item, parent, false);
            ThemeStyle themed = ThemeStyle.from(parent.getContext());
            binding.expandIcon.setImageDrawable(themed.getToggleDrawable(1));
            binding.setListener(longClickListener);
            binding.root.setBackgroundDrawable(themed.getRippleDrawable());
            return new ItemViewHolder(binding);
        }

        @Override
        public final void bindViewHolder(ItemViewHolder holder, Object item) {
            BoardNode node = (BoardNode) item;
            NodeItemBinding binding = (NodeItemBinding) holder.binding;
            binding.setNode(node);
            this.checkedItems.contains(node);
            binding.setLevel(node.type);
            // Image level 1 marks an expanded node and 0 a collapsed one, on the toggle drawable
            // taken from ThemeStyle.
            binding.expandIcon.setImageLevel(this.checkedItems.contains(node) ? 1 : 0);
        }
    }

    /**
     * Subclass this and register it under the dialog's request key; the board arrives null when
     * the dialog sent null.
     */
    public static abstract class BoardSelectListener implements FragmentResultListener {
        public abstract void onBoardSelected(BoardRecord boardInfo);

        @Override
        public final void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
            onBoardSelected((BoardRecord) result.getSerializable("board"));
        }
    }
}
