/*
 * Lists file entries in a ListView and filters them by name. getView inflates a file_item binding
 * sized from the shared text scale, padded above and below by a third of the title line height.
 * The filter copies the full list into originalItems on its first run, then rebuilds items from
 * that copy. An empty query restores everything; otherwise matching top-level entries are kept and
 * directories are searched recursively by collectMatches. publishResults swaps the result into
 * items and notifies observers.
 */
package o;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.data.BBSThread;

public final class FileListAdapter extends BaseAdapter implements Filterable {
    /**
     * Guards only the one-time copy of items into originalItems in performFiltering.
     */
    final Object lock = new Object();
    public ArrayList<FileEntry> items = new ArrayList<FileEntry>();
    /**
     * Null until the first filter run. After that it is the unfiltered source, and items holds the
     * filtered view.
     */
    public ArrayList<FileEntry> originalItems;
    private Filter filter;
    private LayoutInflater inflater;
    private HolderSource source;

    public FileListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        source = DatabaseProvider.getStore().getRemoteSource();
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextScale settings = TextScale.getSettings();
        FileItemBinding binding;
        if (convertView == null) {
            binding = ViewBinder.inflate(inflater, R.layout.file_item, parent, false);
            binding.titleView.setTextSize(settings.scale);
            binding.subtitleView.setTextSize(settings.scale * 3.0f / 4.0f);
            Paint paint = binding.titleView.getPaint();
            // The padding is a third of the title font's height. For example, ascent -30 and
            // descent 9 give 39 / 3 = 13 pixels at top and bottom.
            int pad = (int) ((paint.descent() - paint.ascent()) / 3);
            binding.rootView.setPadding(
                    binding.rootView.getPaddingLeft(),
                    pad,
                    binding.rootView.getPaddingRight(),
                    pad
            );
        } else {
            binding = ViewBinder.getBinding(convertView);
        }
        // Reached when a recycled view carries no binding.
        if (binding == null) {
            throw new IllegalStateException("binding==null");
        }
        binding.setItem(items.get(position));
        binding.executeBindings();
        return binding.rootView;
    }

    @Override
    public final Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected final void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    FileListAdapter self = FileListAdapter.this;
                    // Filter delivers results on the UI thread. The list is replaced whole rather
                    // than edited, so getView never sees one that performFiltering is still
                    // building.
                    self.items = (ArrayList<FileEntry>) filterResults.values;
                    self.notifyDataSetChanged();
                }

                @Override
                protected final FilterResults performFiltering(CharSequence charSequence) {
                    ArrayList<FileEntry> list;

                    FileListAdapter self = FileListAdapter.this;
                    // performFiltering runs on a worker thread. The lock plus the null check take
                    // the copy at most once, even if filter runs overlap.
                    synchronized (self.lock) {
                        if (self.originalItems == null) {
                            self.originalItems = new ArrayList<FileEntry>(self.items);
                        }
                    }
                    if (charSequence == null
                            || charSequence.length() == 0) {
                        list = new ArrayList<FileEntry>(self.originalItems);

                    } else {
                        list = new ArrayList<FileEntry>();
                        // The query becomes a regex through WordPatterns.toVariantRegex. One
                        // Matcher is reused through reset for every name, including in the
                        // recursive collectMatches calls.
                        Matcher m = Pattern.compile(WordPatterns.toVariantRegex(charSequence.toString()))
                                .matcher("");
                        for (FileEntry fe : self.originalItems) {
                            if (m.reset(fe.displayName()).find()) {
                                list.add(fe);
                            }
                            // A matching directory is added and also searched, so both it and the
                            // matching threads inside it appear.
                            if (fe.file.isDirectory()) {
                                self.collectMatches(list, m, fe.file);
                            }
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = list;
                    return filterResults;
                }
            };
        }
        return filter;
    }

    /**
     * Walks a directory's entries depth-first. Thread entries are added when their names match,
     * directories are descended into, and other entries are ignored, so nested directories are
     * never added themselves.
     */
    final void collectMatches(ArrayList<FileEntry> list, Matcher matcher, File file) {
        for (FileEntry fe : new FileEntryList(inflater.getContext(), file)) {
            if (fe.data instanceof BBSThread) {
                if (matcher.reset(fe.displayName()).find()) {
                    list.add(fe);
                }

            } else {
                if (fe.file.isDirectory()) {
                    collectMatches(list, matcher, fe.file);
                }
            }
        }
    }
}
