/*
 * Lists search entries through data binding. The backing list is typed Object, and only
 * SearchQuery entries are bound to a row.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public final class SearchResultAdapter extends BaseAdapter
{
    public ArrayList<Object> items;
    private LayoutInflater inflater;
    
    public SearchResultAdapter(final Context context) {
        this.items = new ArrayList<Object>();
        this.inflater = LayoutInflater.from(context);
    }
    
    /**
     * Appends to the existing items without removing duplicates, then refreshes once after the
     * whole batch.
     */
    public final void addAll(final Iterable<SearchQuery> iterable) {
        final Iterator<SearchQuery> iterator = iterable.iterator();
        while (iterator.hasNext()) {
            this.items.add(iterator.next());
        }
        this.notifyDataSetChanged();
    }
    
    public final int getCount() {
        return this.items.size();
    }
    
    public final Object getItem(final int index) {
        return this.items.get(index);
    }
    
    public final long getItemId(final int n) {
        return n;
    }
    
    /**
     * A recycled view must carry a binding or IllegalStateException is thrown. New rows are
     * inflated against the parent but not attached to it.
     */
    public final View getView(final int n, final View c, final ViewGroup viewGroup) {
        SearchItemBinding binding;
        if (c != null) {
            binding = (SearchItemBinding)androidx.databinding.DataBindingUtil.getBinding(c);
            if (binding == null) {
                throw new IllegalStateException("convertView\u304c\u7570\u5e38");
            }
        }
        else {
            binding = (SearchItemBinding)androidx.databinding.DataBindingUtil.inflate(this.inflater, R.layout.item_search_search, viewGroup, false);
        }
        final Object o = this.items.get(n);
        // For any other entry type the binding is left as it was, so a recycled row keeps its
        // previous content.
        if (o instanceof SearchQuery) {
            binding.setItem((SearchQuery)o);
            binding.executePendingBindings();
        }
        return binding.root;
    }
}
