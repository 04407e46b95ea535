/*
 * Supplies tab views for a tab strip that mirrors a ViewPager's pages. It reads the page list from
 * the pager's FragmentPageAdapter and observes that adapter. Any change there re-runs
 * notifyDataSetChanged, which records the pager's current item and moves the strip's selection to
 * it. getView builds or recycles a ProgressIndicatorView per page. Its colour, active state, close
 * control and visibility come from the selected position, the mode bits and the page's flags.
 */
package o;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.viewpager.widget.ViewPager;

public final class TabPagerAdapter extends BaseAdapter {
    private ListView2 selector;
    /**
     * With bit 1 set, every tab is visible. With it clear, only the selected tab is visible.
     */
    public int mode = 1;
    /**
     * Copy of the pager's current item, refreshed on each notifyDataSetChanged. getView compares
     * against it.
     */
    public int position;
    private ViewPager viewPager;
    private ThemeStyle colors;
    private FragmentPageAdapter pages;
    private Context context;
    private int[] location = new int[2];

    public TabPagerAdapter(Context context, ViewPager viewPager, ListView2 strip) {
        this.context = context;
        colors = ThemeStyle.from(context);
        this.selector = strip;
        this.viewPager = viewPager;
        this.pages = (FragmentPageAdapter) viewPager.getAdapter();
        // Field initialisers run before the constructor body, so observer is already set here.
        this.pages.dataSetObservable.registerObserver(observer);
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        position = viewPager.getCurrentItem();

        // A current item outside the page list, for example with no pages, clears the selection by
        // passing null.
        NavEntry en = (position >= 0 && position < pages.pages.size())
                ? pages.pages.get(position)
                : null;
        selector.setSelection(en);
    }

    @Override
    public final int getCount() {
        return pages.pages.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        NavEntry item = pages.pages.get(position);

        ProgressIndicatorView tabIndicator;

        if (convertView != null) {
            tabIndicator = (ProgressIndicatorView) convertView;

        } else {
            tabIndicator = new ProgressIndicatorView(context, null);
            tabIndicator.setGravity(Gravity.CENTER);
            tabIndicator.setTextSize(14f);
        }

        tabIndicator.setText(item.toString());
        tabIndicator.setProgressValue(item.position, item.order);

        int textColor;
        // The selected tab is drawn active only while mode bit 1 is set. In the other mode it
        // looks like an inactive tab but stays visible.
        if (this.position == position
                && (mode & 1) != 0) {
            if ((item.flags & 1) != 0) {
                textColor = colors.listDivider;
            } else {
                textColor = colors.tabbarTextColor;
            }
            tabIndicator.setActive(true);
            // The close control shows only on the active tab, and only when more than one page
            // exists, so a single remaining page has none.
            tabIndicator.setRemovable(pages.pages.size() > 1);
            tabIndicator.setVisibility(View.VISIBLE);
        } else {
            if ((item.flags & 1) != 0) {
                textColor = colors.bgColor;
            } else {
                textColor = colors.checkedColor;
            }
            tabIndicator.setActive(false);
            tabIndicator.setRemovable(false);
            if ((mode & 1) != 0) {
                tabIndicator.setVisibility(View.VISIBLE);
            } else {
                tabIndicator.setVisibility(this.position == position
                        ? View.VISIBLE : View.GONE);
            }
        }

        // Flag bit 8 overrides the colour chosen above, whichever branch ran.
        if ((item.flags & 8) != 0) {
            textColor = colors.textColor;
        }
        tabIndicator.setTextColor(textColor);

        return tabIndicator;
    }

    @Override
    public final Object getItem(int position) {
        return pages.pages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Both callbacks forward to this adapter's notifyDataSetChanged, keeping the strip in step
     * with the pager's pages.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public final void onChanged() {
            super.onChanged();
            notifyDataSetChanged();
        }

        @Override
        public final void onInvalidated() {
            super.onInvalidated();
            notifyDataSetChanged();
        }
    };
}
