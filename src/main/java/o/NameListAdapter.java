/*
 * ArrayAdapter of NG name strings that reload refills from NgNameRepository, skipping empty
 * entries. When a row is first inflated for a ListView other than the one remembered, getView
 * applies the activity's list style and installs the long-click listener on that list.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class NameListAdapter extends ArrayAdapter<String>
{
    private NgNameRepository.Store store;
    /**
     * Weak, so the adapter does not keep the list alive; it only detects when rows are being
     * created for a different ListView.
     */
    private WeakReference<ListView> listViewRef;
    private ThemeStyle settings;
    private AdapterView.OnItemLongClickListener longClickListener;
    
    public NameListAdapter(final Context context, final AdapterView.OnItemLongClickListener longClickListener) {
        super(context, 0);
        this.store = NgNameRepository.Store.getInstance(context);
        this.settings = ThemeStyle.from(context);
        this.longClickListener = longClickListener;
    }
    
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        final NameItemBinding binding;
        if (view != null) {
            binding = (NameItemBinding)ViewBindings.getBinding(view);
        }
        else {
            final Context context = viewGroup.getContext();
            binding = (NameItemBinding)ViewBindings.inflate(LayoutInflater.from(context), R.layout.item_ng_name, viewGroup, false);
            final Reference<ListView> listViewRef = this.listViewRef;
            // Setup runs only on inflation, only for a ListView parent other than the remembered
            // one; styling also needs the context to be a BaseActivity2.
            if ((listViewRef == null || listViewRef.get() != viewGroup) && viewGroup instanceof ListView) {
                final ListView listView = (ListView)viewGroup;
                this.listViewRef = new WeakReference<ListView>(listView);
                if (context instanceof BaseActivity2) {
                    ((BaseActivity2)context).appTheme.applyListStyle(listView, null);
                }
                listView.setOnItemLongClickListener(this.longClickListener);
            }
        }
        binding.text.setText((CharSequence)this.getItem(n));
        return binding.root;
    }
    
    /**
     * Clears, then adds names one at a time, skipping null or empty ones. With ArrayAdapter's
     * default notify-on-change, each clear and add notifies the list.
     */
    public final void reload() {
        this.clear();
        for (final String s : NgNameRepository.Store.getNgNames()) {
            if (!TextUtils.isEmpty((CharSequence)s)) {
                this.add(s);
            }
        }
    }
}
