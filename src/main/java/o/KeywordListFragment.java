/*
 * Dialog fragment that lists keywords from DatabaseProvider.getKeywords in a drag-and-drop list
 * and keeps that list in step with edits. onCreate loads the list and registers a
 * KeywordListObserver on its events, so items exist before the view is built. onViewCreated wires
 * the adapter, a drop handler that moves an entry inside a list transaction, and the listener for
 * the editKeyword result. updateEmptyView shows the empty text only while the list view has no
 * rows.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import androidx.databinding.DataBindingUtil;

import app.KeywordEditDialogFragment;

public class KeywordListFragment extends BaseDialogFragment {
    public final FragmentBinder<KeywordListBinding> viewBinding = new FragmentBinder<>();

    KeywordList items;

    /**
     * Reads straight from the shared KeywordList, so it shows the list's current order without
     * copying; row ids are keyword ids.
     */
    static final class KeywordAdapter extends BaseAdapter {
        private KeywordList items;
        private LayoutInflater inflater;

        public KeywordAdapter(Context context, KeywordList items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return items.get(position).id;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            KeywordItemBinding binding;
            // A recycled row already carries its binding, so only new rows are inflated;
            // executePendingBindings applies the new keyword at once instead of on the next frame.
            if (view == null) {
                binding = (KeywordItemBinding) DataBindingUtil.inflate(inflater, R.layout.item_keyword, parent, false);
            } else {
                binding = (KeywordItemBinding) DataBindingUtil.getBinding(view);
            }
            binding.setKeyword(items.get(position));
            binding.executePendingBindings();
            return binding.getRoot();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = DatabaseProvider.getKeywords();
        KeywordListObserver k = new KeywordListObserver(this);
        items.mEvent.register(this, k);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding is kept in viewBinding.host, which later code checks for null to tell
        // whether the view still exists.
        KeywordListBinding binding = viewBinding.host = DataBindingUtil.inflate(inflater, R.layout.fragment_keyword_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewBinding.bind(this);
        KeywordListBinding binding = viewBinding.host;
        binding.setItem(this);

        int[] attrs = getAppServices().pressedColors;
        int color = attrs[0];
        // The unsigned shift keeps alpha in 0..255; e.g. 0xFF336699 gives alpha 255, a third of it
        // is 85 (0x55), so the highlight becomes 0x55336699.
        int alpha = color >>> 24;
        alpha /= 3; // 不透明度を1/3にする
        color = (color & 0xffffff) | (alpha << 24);
        binding.listView.setDragHighlightColor(color);

        final KeywordListFragment fragment = this;

        BaseAdapter adapter = new KeywordAdapter(getContext(), items);
        binding.listView.setAdapter(adapter);
        binding.listView.setIsDraggable(true);
        binding.listView.setOnItemDndListener(new DndListView.OnItemDndListener() {
            @Override
            public final boolean onItemDrop(int from, int to) {
                // A drop after the view is gone changes nothing but is still reported as handled.
                if (fragment.viewBinding.host != null) {
                    // トランザクションを開始
                    KeywordList list = fragment.items;
                    // Opens a transaction level by hand: only the outermost level clears the
                    // pending-change flag, and endTransaction closes this level after the remove
                    // and insert, so both run as one change.
                    int transactionCount = list.mTransactionCount;
                    if (transactionCount == 0) {
                        list.mPendingNotifyChange = false;
                    }
                    list.mTransactionCount = transactionCount + 1;
                    KeywordEntry keyword = fragment.items.removeAt(from);
                    fragment.items.insert(to, keyword);
                    fragment.items.endTransaction();
                    ((BaseAdapter) fragment.viewBinding.host.listView.getAdapter()).notifyDataSetChanged();
                }
                return true;
            }
        });
        updateEmptyView();

        getChildFragmentManager().setFragmentResultListener("editKeyword", getViewLifecycleOwner(),
                new KeywordEditDialogFragment.ResultListener() {
                    @Override
                    public final void onKeywordResult(KeywordEntry keyword) {
                        // A result with a null keyword means delete; id 0 goes through
                        // addWithNewId, any other id through update.
                        if (items != null) {
                            if (keyword.keyword == null) {
                                items.remove(keyword);
                            } else {
                                if (keyword.id == 0L)
                                    items.addWithNewId(keyword);
                                else
                                    items.update(keyword);
                            }
                        }
                    }
                });
    }

    final void updateEmptyView() {
        if (viewBinding.host != null) {
            viewBinding.host.emptyText.setVisibility(
                    viewBinding.host.listView.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
