/*
 * Backs a ViewPager with a list of NavEntry pages, creating each page's fragment lazily from its
 * type code and tearing it down while keeping its saved state. Fragment adds and removes from
 * instantiateItem and destroyItem are queued on one shared FragmentTransaction that finishUpdate
 * commits and executes; after that only the primary page's view stays visible. setPrimaryItem and
 * finishUpdate share primaryItem and needsCommit: switching pages clears flag bit 2 on the old
 * entry and notifies it with false, and the next finishUpdate sets bit 2 on the new entry and
 * notifies it with true. saveState and restoreState persist fragments and saved states by list
 * index.
 */
package o;

import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import android.database.DataSetObservable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Iterator;

import jp.lorvavan.a2chMate.fragment.SearchFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

public final class FragmentPageAdapter extends PagerAdapter {
    /**
     * A second observable, notified along with the pager's own observers when the page list
     * changes through this adapter, so listeners outside the ViewPager can follow it.
     */
    public final DataSetObservable dataSetObservable = new DataSetObservable();
    private final FragmentManager fragmentManager;
    /**
     * Opened lazily by instantiateItem or destroyItem, then committed and reset to null by
     * finishUpdate.
     */
    private FragmentTransaction currentTransaction = null;
    public final ArrayList<NavEntry> pages = new ArrayList<>();
    /**
     * Set when the primary page changes; finishUpdate consumes it to mark and notify the new
     * primary after any pending transaction has run.
     */
    private boolean needsCommit;
    /**
     * Null until the first setPrimaryItem call.
     */
    private NavEntry primaryItem;

    public FragmentPageAdapter(FragmentManager fragmentManager2) {
        this.fragmentManager = fragmentManager2;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Fragment fragmentToSet;
        NavEntry pageFragment = this.pages.get(position);
        // A page that still holds its fragment is returned unchanged and nothing is queued.
        if (pageFragment.fragment != null) {
            return pageFragment;
        }
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        // Type codes 0 to 5 each pick a fragment class; any other code throws, with a Japanese
        // message saying creation for that Page.type is not implemented.
        switch (pageFragment.type) {
            case 0:
                fragmentToSet = new BoardListFragment();
                break;
            case 1:
                fragmentToSet = new ThreadListFragment();
                break;
            case 2:
                fragmentToSet = new ResListFragment();
                break;
            case 3:
                fragmentToSet = new TabListFragment();
                break;
            case 4:
                fragmentToSet = new WebViewFragment();
                break;
            case 5:
                fragmentToSet = new SearchFragment();
                break;
            default:
                StringBuilder sb = new StringBuilder("Page.type(");
                sb.append(pageFragment.type);
                sb.append(")のインスタンスを生成する処理が実装されていません");
                throw new RuntimeException(sb.toString());
        }
        if (pageFragment.fragment != null) {
            pageFragment.args = pageFragment.fragment.getArguments();
        }
        // The entry's stored args become the fragment's arguments, and a state kept by destroyItem
        // brings back its earlier view state.
        fragmentToSet.setArguments(pageFragment.args);
        if (pageFragment.savedState != null) {
            fragmentToSet.setInitialSavedState(pageFragment.savedState);
        }
        // A newly created page is not yet primary, so its options menu starts hidden.
        fragmentToSet.setMenuVisibility(false);
        pageFragment.fragment = fragmentToSet;
        // The add is only queued here; it takes effect when finishUpdate commits.
        this.currentTransaction.add(container.getId(), fragmentToSet, null);
        return pageFragment;
    }

    @Override
    public final int getItemPosition(Object object) {
        int index = this.pages.indexOf(object);
        // -2 is PagerAdapter.POSITION_NONE, so a page no longer in the list gets destroyed; a page
        // still present reports its current index, e.g. an entry moved from index 3 to 1 returns
        // 1.
        return index == -1 ? -2 : index;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        NavEntry page = (NavEntry) object;
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        if (page.fragment != null) {
            // State is captured before removal so a later instantiateItem can restore it through
            // setInitialSavedState.
            page.savedState = this.fragmentManager.saveFragmentInstanceState(page.fragment);
            this.currentTransaction.remove(page.fragment);
            page.fragment = null;
            return;
        }
        // A page that had no fragment keeps no old state.
        page.savedState = null;
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        FragmentTransaction transaction = this.currentTransaction;
        if (transaction != null) {
            transaction.commit();
            this.currentTransaction = null;
            // A RuntimeException from executing pending transactions is caught, so visibility
            // below is still updated.
            try {
                this.fragmentManager.executePendingTransactions();
            } catch (RuntimeException e) {
            }
            // Views of newly added fragments now exist, so the primary page's view can be shown
            // and the rest hidden.
            updateVisibility(this.primaryItem);
        }
        if (this.needsCommit) {
            NavEntry navEntry = this.primaryItem;
            if (navEntry != null) {
                this.needsCommit = false;
                // Bit value 2 marks the primary entry; it is set here only after any queued
                // transaction has run.
                navEntry.flags |= 2;
                if (navEntry.fragment instanceof BooleanListener) {
                    ((BooleanListener) navEntry.fragment).onToggled(true);
                }
            }
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        NavEntry page = (NavEntry) object;
        // A page without a fragment matches no view.
        return page.fragment != null && page.fragment.getView() == view;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        this.dataSetObservable.notifyChanged();
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        NavEntry page = (NavEntry) object;
        NavEntry navEntry = this.primaryItem;
        if (navEntry != page) {
            if (navEntry != null) {
                // ANDing with -3 clears only bit value 2, e.g. flags 6 becomes 4.
                navEntry.flags &= -3;
                if (this.primaryItem.fragment instanceof BooleanListener) {
                    ((BooleanListener) this.primaryItem.fragment).onToggled(false);
                }
            }
            this.primaryItem = page;
            updateVisibility(page);
            // The new primary is marked and notified in the next finishUpdate, not here.
            this.needsCommit = true;
        }
    }

    // Only the given page's fragment view stays visible
    private void updateVisibility(NavEntry page) {
        Iterator<NavEntry> it = this.pages.iterator();
        while (it.hasNext()) {
            NavEntry p = it.next();
            if (p.fragment != null && p.fragment.getView() != null) {
                // 0 is View.VISIBLE and 8 is View.GONE.
                p.fragment.getView().setVisibility(p == page ? 0 : 8);
            }
        }
    }

    public final void addPage(NavEntry page) {
        this.pages.add(this.pages.size(), page);
        // Notifies both the pager's observers and dataSetObservable, as notifyDataSetChanged does.
        super.notifyDataSetChanged();
        this.dataSetObservable.notifyChanged();
    }

    public final void insertPage(int pageIndex, NavEntry page) {
        this.pages.add(pageIndex, page);
        super.notifyDataSetChanged();
        this.dataSetObservable.notifyChanged();
    }

    public final void replacePage(int pageIndex, NavEntry page) {
        this.pages.set(pageIndex, page);
        super.notifyDataSetChanged();
        this.dataSetObservable.notifyChanged();
    }

    /**
     * Matches by fragment reference; passing null returns the first page without a fragment, and
     * null comes back if nothing matches.
     */
    public final NavEntry findPage(Fragment fragment) {
        Iterator<NavEntry> it = this.pages.iterator();
        while (it.hasNext()) {
            NavEntry page = it.next();
            if (page.fragment == fragment) {
                return page;
            }
        }
        return null;
    }

    /**
     * Compares by reference, whereas getItemPosition uses indexOf and so equals.
     */
    public final int indexOfPage(NavEntry page) {
        int size = this.pages.size();
        for (int i = 0; i < size; i++) {
            if (this.pages.get(i) == page) {
                return i;
            }
        }
        return -1;
    }

    public final int indexOfFragment(Fragment fragment) {
        int size = this.pages.size();
        for (int i = 0; i < size; i++) {
            if (this.pages.get(i).fragment == fragment) {
                return i;
            }
        }
        return -1;
    }

    public final int indexOfMatchingPage(NavEntry page) {
        int size = this.pages.size();
        for (int i = 0; i < size; i++) {
            // Which entries count as the same is up to NavEntry.isSameEntry; the first match wins.
            if (NavEntry.isSameEntry(page, this.pages.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public final int indexOfItemId(long j) {
        int size = this.pages.size();
        for (int i = 0; i < size; i++) {
            if (this.pages.get(i).id == j) {
                return i;
            }
        }
        return -1;
    }

    public final int indexOfPageByIdAndFlags(long navigationId, int flags) {
        int size = this.pages.size();
        for (int i = 0; i < size; i++) {
            NavEntry page = this.pages.get(i);
            // A page qualifies only if none of the given flag bits are set, e.g. with flags 2 the
            // current primary page (bit 2 set in finishUpdate) is skipped.
            if (page.backId == navigationId && (page.flags & flags) == 0) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    public final void removePage(int position) {
        // get throws for an index out of range; a null slot is left in place and nothing is
        // notified.
        if (this.pages.get(position) != null) {
            this.pages.remove(position);
            super.notifyDataSetChanged();
            this.dataSetObservable.notifyChanged();
        }
    }

    @Override
    public final Parcelable saveState() {
        Bundle state = new Bundle();
        // One slot per page; pages without saved state leave their slot null.
        Fragment.SavedState[] fss = new Fragment.SavedState[this.pages.size()];
        for (int i = 0; i < this.pages.size(); i++) {
            NavEntry page = this.pages.get(i);
            if (page.savedState != null) {
                fss[i] = page.savedState;
            }
            if (page.fragment != null) {
                StringBuilder sb = new StringBuilder();
                // Live fragments are stored under "f" plus their index, e.g. "f3" for the fourth
                // page.
                sb.append("f");
                sb.append(i);
                this.fragmentManager.putFragment(state, sb.toString(), page.fragment);
            }
        }
        state.putParcelableArray("states", fss);
        return state;
    }

    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        if (parcelable != null) {
            Bundle bundle = (Bundle) parcelable;
            bundle.setClassLoader(classLoader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Every page drops its fragment and state first, so a page absent from the bundle ends
            // up empty.
            for (int i = 0; i < this.pages.size(); i++) {
                NavEntry page = this.pages.get(i);
                page.fragment = null;
                page.savedState = null;
            }
            if (fss != null) {
                // States are matched to pages by index and extras on either side are ignored, e.g.
                // 5 saved states with 3 pages restores only the first 3.
                for (int i2 = 0; i2 < fss.length && i2 < this.pages.size(); i2++) {
                    this.pages.get(i2).savedState = (Fragment.SavedState) fss[i2];
                }
            }
            Iterator<String> it = bundle.keySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String key = it.next();
                // Keys starting with "f" are parsed back into indexes; a fragment whose index lies
                // outside the current list is dropped.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = this.fragmentManager.getFragment(bundle, key);
                    if (f != null && index >= 0 && index < this.pages.size()) {
                        this.pages.get(index).fragment = f;
                    }
                }
            }
        }
    }
}
