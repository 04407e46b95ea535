/*
 * Adapter that offers URL suggestions to an auto-complete field and filters them as the user
 * types. items holds what is shown. originalItems is a snapshot of the full list, taken on the
 * first filter pass. lock is held while that snapshot is copied or read, because filtering runs on
 * a worker thread while results are published on the UI thread.
 */
package o;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class UrlSuggestionAdapter extends BaseAdapter implements Filterable {
    private Context context;
    List<String> items;
    List<String> originalItems;
    final Object lock = new Object();

    public UrlSuggestionAdapter(Context context, Collection<String> collection) {
        this.context = context;
        // Copies the collection, so later changes to the caller's collection do not affect the
        // adapter.
        this.items = new ArrayList(collection);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Reuses a recycled row view when one is given; otherwise it inflates the platform's
        // single-line item layout.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(this.items.get(position));
        return view;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Filter getFilter() {
        // Returns a new filter on each call, each one tied to this adapter.
        return new SuggestionFilter();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position serves as the id, so ids shift when filtering drops items.
        return (long) i;
    }

    final class SuggestionFilter extends Filter {
        private UrlSuggestionAdapter adapter;

        SuggestionFilter() {
            this.adapter = UrlSuggestionAdapter.this;
        }

        @Override
        protected final Filter.FilterResults performFiltering(CharSequence charSequence) {
            Filter.FilterResults results = new Filter.FilterResults();
            // The first pass snapshots the current items, so every later pass filters the full
            // list rather than a previous result.
            if (this.adapter.originalItems == null) {
                synchronized (this.adapter.lock) {
                    this.adapter.originalItems = new ArrayList(this.adapter.items);
                }
            }
            // A null or empty query restores every original suggestion.
            if (charSequence == null || charSequence.length() == 0) {
                synchronized (this.adapter.lock) {
                    results.values = new ArrayList(this.adapter.originalItems);
                    results.count = ((List) results.values).size();
                }
            } else {
                // Both sides are lower-cased with the default locale, so the comparison ignores
                // case.
                String lowerCase = charSequence.toString().toLowerCase();
                List<String> arrayList = new ArrayList<>();
                synchronized (this.adapter.lock) {
                    arrayList.addAll(this.adapter.originalItems);
                }
                ArrayList arrayList2 = new ArrayList();
                for (String item : arrayList) {
                    String lowerCase2 = item.toLowerCase();
                    if (lowerCase2 != null && !lowerCase2.equals(lowerCase) && lowerCase2.contains(lowerCase)) {
                        arrayList2.add(item);
                    }
                }
                results.values = arrayList2;
                results.count = arrayList2.size();
            }
            return results;
        }

        @Override
        protected final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            this.adapter.items = (List) filterResults.values;
            // An empty result invalidates the list; any other result refreshes it.
            if (filterResults.count > 0) {
                this.adapter.notifyDataSetChanged();
            } else {
                this.adapter.notifyDataSetInvalidated();
            }
        }
    }
}
