/*
 * A fragment whose view is a grid of entries from the activity's toolbar state. onCreateView
 * inflates the grid binding inside an AdaptiveGridLayout, which picks the column count when
 * measured. onDismissed then builds a TabAdapter capped to whole grid rows and shows or hides the
 * recent-tabs area according to a preference. The grid is rebuilt when the view is created and
 * when the fragment becomes active, and tabsChanged is observed with a RefreshOnTrueObserver.
 * Tapping an entry hands it to the PanelActivityBase.
 */
package o;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;

public class TabListFragment extends ListFragmentBase {

    /**
     * Set in onCreateView. AdaptiveGridLayout and onDismissed read it and skip their work while it
     * is null.
     */
    final FragmentBinder<TabGridBinding> tabHolder = new FragmentBinder<>();

    @Override
    public final void onActiveChanged(boolean active) {
        super.onActiveChanged(active);
        // Becoming active rebuilds the grid, so it matches the current tabs and preference.
        if (active) {
            onDismissed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getViewModel().title.setValue("新しいタブ".toString());
        EventHub.get().tabsChanged.observe(this, new RefreshOnTrueObserver(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapper gets this fragment so that its measure pass can reach the binding.
        AdaptiveGridLayout layout = new AdaptiveGridLayout(this, inflater.getContext());
        TabGridBinding holder = TabGridBinding.inflate(inflater, R.layout.blank_fragment, layout, true);
        tabHolder.host = holder;
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabGridBinding holder = this.tabHolder.host;
        if (holder != null) {
            holder.grid.setDrawBorder(true);
            TabListFragment tabFragment = this;
            holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    TabListFragment listFragment = tabFragment;
                    // entry.type picks the action: 0 refreshes panels; 1 shows this fragment with
                    // the entry's args; 2 does the same at index 0 without bookmarkId; 4 shows it
                    // with state; 5 restores view state. Type 3 and all other values do nothing.
                    NavEntry entry = (NavEntry) parent.getItemAtPosition(position);
                    PanelActivityBase activity = (PanelActivityBase) listFragment.getActivity();
                    if (activity != null) {
                        switch (entry.type) {
                            case 0:
                                activity.refreshPanels();
                                break;

                            case 1:
                                // When the entry still has a live fragment, that fragment's
                                // current arguments replace the stored args before the action uses
                                // them.
                                if (entry.fragment != null) {
                                    entry.args = entry.fragment.getArguments();
                                }
                                activity.showFragment(listFragment, entry.args);
                                break;

                            case 2:
                                if (entry.fragment != null) {
                                    entry.args = entry.fragment.getArguments();
                                }
                                entry.args.remove("bookmarkId");
                                if (entry.fragment != null) {
                                    entry.args = entry.fragment.getArguments();
                                }
                                activity.showFragmentAt(listFragment, 0, entry.args);
                                break;

                            case 4:
                                if (entry.fragment != null) {
                                    entry.args = entry.fragment.getArguments();
                                }
                                activity.showFragmentWithState(listFragment, entry.args, true);
                                break;

                            case 5:
                                if (entry.fragment != null) {
                                    entry.args = entry.fragment.getArguments();
                                }
                                activity.restoreViewState(entry.args);
                                break;

                            default:
                                break;
                        }
                    }
                }
            });
        }
        // Fills the grid once the click listener is in place.
        onDismissed();
    }

    public final void onDismissed() {
        final TabGridBinding holder = this.tabHolder.host;
        if (getView() != null && holder != null) {
            // The showRecentTab preference decides whether a new adapter is built and whether the
            // recent-tabs area is visible.
            boolean layoutChanged = Prefs.getBooleanPref(Prefs.showRecentTab);
            if (layoutChanged && getActivity() instanceof PanelActivityBase) {
                SubjectTxtWriter tabs = ((PanelActivityBase) getActivity()).getToolbarState();
                TabAdapter adapter = new TabAdapter(this.getActivity(), tabs, appServices);
                int columnCount = holder.grid.numColumns;
                int maxColCount = 12;
                // Show as many tabs as fill whole rows of the grid
                adapter.columnCount = maxColCount / columnCount * columnCount;
                adapter.notifyDataSetChanged();
                holder.grid.setAdapter(adapter);
            }
            holder.setRecentTabsVisible(layoutChanged);
        }
    }

    static final class TabAdapter extends BaseAdapter {
        private SubjectTxtWriter tabs;
        private int itemHeight;
        private ThemeStyle settings;
        private Context context;
        int columnCount;

        public TabAdapter(Context context, SubjectTxtWriter tabs, ThemeStyle settings) {
            this.context = context;
            this.tabs = tabs;
            this.settings = settings;
            // Converts 64sp to pixels with the theme's display metrics; unit 2 is
            // TypedValue.COMPLEX_UNIT_SP.
            itemHeight = (int) TypedValue.applyDimension(2, 64.0F, settings.displayMetrics);
        }

        @Override
        public final int getCount() {
            int count = tabs.items.size();
            // Caps the count at the whole-row limit that onDismissed sets, so tabs beyond it are
            // not shown.
            if (count > columnCount) {
                count = columnCount;
            }
            return count;
        }

        @Override
        public final Object getItem(int pos) {
            return this.tabs.items.get(pos);
        }

        @Override
        public final long getItemId(int pos) {
            return 0L;
        }

        @Override
        public final View getView(int pos, View convertView, ViewGroup parent) {
            // Reuses a recycled view when one is given. Only a new view needs its gravity set,
            // because recycled ones keep theirs.
            ProgressIndicatorView tv = (ProgressIndicatorView) convertView;
            if (tv == null) {
                tv = new ProgressIndicatorView(context, null);
                tv.setGravity(Gravity.CENTER);
            }

            // Each cell shows the entry's toString text in the theme's primary text color at the
            // fixed item height.
            tv.setText(this.tabs.items.get(pos).toString());
            tv.setTextColor(settings.textPrimaryColor);
            tv.setHeight(this.itemHeight);
            return tv;
        }
    }
}
