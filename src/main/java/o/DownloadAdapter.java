/*
 * Backs a list with DownloadList.Entry rows, binding each entry through a data-binding object that
 * travels with the recycled row view.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class DownloadAdapter extends BaseAdapter
{
    /**
     * Public, so callers may change it directly; nothing here calls notifyDataSetChanged, so a
     * caller that edits the list must notify.
     */
    public ArrayList<DownloadList.Entry> items;
    
    public DownloadAdapter() {
        this.items = new ArrayList<DownloadList.Entry>(0);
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
     * A fresh row gets a newly inflated binding, and a recycled row must still carry its binding
     * or IllegalStateException is thrown. The entry is then set and pending bindings run at once,
     * so the returned view already shows this position's data.
     */
    public final View getView(final int n, View convertView, final ViewGroup viewGroup) {
        DownloadItemBinding binding;
        if (convertView == null) {
            binding = DownloadItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()));
        }
        else {
            binding = (DownloadItemBinding)ViewBindings.getBinding(convertView);
            if (binding == null) {
                throw new IllegalStateException("binding==null");
            }
        }
        binding.setItem(this.items.get(n));
        binding.executePendingBindings();
        convertView = binding.root;
        return convertView;
    }
}
