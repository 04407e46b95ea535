/*
 * Data binding for a search bar with previous, next, close and action controls, whose backgrounds
 * come from a ThemeStyle item. The constructor binds the views, creates four click listeners with
 * ids 1 to 4 and schedules a first rebind, and setItem marks the item dirty and schedules another.
 * executeBindings takes and clears the dirty bits under the lock, then applies listeners and
 * backgrounds. onItemClick either moves through the search bar's match positions or forwards to
 * its listener.
 */
package o;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import jp.lorvavan.a2chMate.R;
import androidx.databinding.DataBindingComponent;

public final class BoardItemBinding extends SearchBarBinding implements OnClickCallback.Listener {
    /**
     * Maps layout view IDs to slots in the bindings array; labelSortType fills slot 5 of the six
     * slots.
     */
    private static final SparseIntArray VIEW_IDS;
    private final View.OnClickListener actionClickListener;
    private final View.OnClickListener closeClickListener;
    /**
     * Bit 1 means the item changed and bit 2 means the listeners still need binding;
     * executeBindings clears both.
     */
    private long dirtyFlags;
    private final View.OnClickListener nextClickListener;
    private final View.OnClickListener previousClickListener;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(R.id.labelSortType, 5);
    }

    public BoardItemBinding(DataBindingComponent dataBindingComponent, View root) {
        // mapBindings fills six slots, which the private constructor casts to the view types in a
        // fixed order.
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 6, null, VIEW_IDS));
    }

    private BoardItemBinding(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, (ToolbarTextButton) bindings[4], (TextView) bindings[5], (TextView) bindings[1], (ToolbarTextButton) bindings[3], (ToolbarTextButton) bindings[2], (SearchBarView) bindings[0]);
        // -1 marks every bit dirty until the synchronized write below narrows it to the first-pass
        // bit.
        this.dirtyFlags = -1;
        this.closeButton.setTag(null);
        this.actionText.setTag(null);
        this.nextButton.setTag(null);
        this.previousButton.setTag(null);
        this.searchBar.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The ids passed here match the cases handled in onItemClick.
        this.closeClickListener = new OnClickCallback(this, 4);
        this.actionClickListener = new OnClickCallback(this, 1);
        this.previousClickListener = new OnClickCallback(this, 2);
        this.nextClickListener = new OnClickCallback(this, 3);
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // 43 is the same id that setItem reports through notifyPropertyChanged.
        if (43 != variableId) {
            return false;
        }
        setItem((ThemeStyle) value);
        return true;
    }

    @Override
    public final void setItem(ThemeStyle item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            // Clearing the flags inside the lock means a setItem that races with this pass sets
            // its bit again and requests a new rebind instead of being lost.
            this.dirtyFlags = 0;
        }
        ThemeStyle themeStyle = this.item;
        Drawable insetDrawable = null;
        Drawable dividerDrawable = null;
        // Example: the first pass has j = 2, so listeners are bound and backgrounds are set from
        // the item, or to null if none is set yet; a later setItem gives j = 1 and updates only
        // the backgrounds.
        if ((j & 3) != 0 && themeStyle != null) {
            insetDrawable = themeStyle.getInsetDrawable();
            dividerDrawable = themeStyle.getDividerDrawable();
        }
        // Click listeners are bound only on the first pass
        if ((j & 2) != 0) {
            this.closeButton.setOnClickListener(this.closeClickListener);
            this.actionText.setOnClickListener(this.actionClickListener);
            this.nextButton.setOnClickListener(this.nextClickListener);
            this.previousButton.setOnClickListener(this.previousClickListener);
        }
        if ((j & 3) != 0) {
            this.actionText.setBackground(insetDrawable);
            this.searchBar.setBackground(dividerDrawable);
        }
    }

    @Override
    public final void onItemClick(int node, View p1) {
        SearchBarView.Listener completionHandler;
        switch (node) {
            // Id 1 comes from the action text listener and forwards to listener.onPrevious.
            case 1:
                SearchBarView searchBarView = this.searchBar;
                if (searchBarView != null && searchBarView.listener != null) {
                    searchBarView.listener.onPrevious();
                    return;
                }
                return;
            case 2:
                searchBarView = this.searchBar;
                if (searchBarView != null) {
                    completionHandler = searchBarView.listener;
                    // With no list or no match positions, the click does nothing.
                    if (searchBarView.listView != null && searchBarView.positions.size() > 0) {
                        // If the current match is visible, step back one; otherwise restart from
                        // the index findCurrentIndex returns.
                        if (searchBarView.isPositionVisible(((Integer) searchBarView.positions.get(searchBarView.currentIndex)).intValue(), false)) {
                            searchBarView.currentIndex--;
                        } else {
                            searchBarView.currentIndex = searchBarView.findCurrentIndex();
                        }
                        // Example: positions [3, 10, 25] with currentIndex 0 visible gives -1,
                        // which is clamped back to 0, so the first match is shown again.
                        if (searchBarView.currentIndex < 0) {
                            searchBarView.currentIndex = 0;
                        }
                        ListScrollHelper.scrollToAndHighlight(searchBarView.listView, ((Integer) searchBarView.positions.get(searchBarView.currentIndex)).intValue());
                        searchBarView.updateCounter();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                searchBarView = this.searchBar;
                if (searchBarView != null) {
                    completionHandler = searchBarView.listener;
                    if (searchBarView.listView != null && searchBarView.positions.size() > 0) {
                        // Same as the previous case, but passes true to isPositionVisible and
                        // steps forward.
                        if (searchBarView.isPositionVisible(((Integer) searchBarView.positions.get(searchBarView.currentIndex)).intValue(), true)) {
                            searchBarView.currentIndex++;
                        } else {
                            searchBarView.currentIndex = searchBarView.findCurrentIndex();
                        }
                        // Example: with three positions and currentIndex 2 visible, the step gives
                        // 3, which is clamped to 2.
                        if (searchBarView.currentIndex >= searchBarView.positions.size()) {
                            searchBarView.currentIndex = searchBarView.positions.size() - 1;
                        }
                        ListScrollHelper.scrollToAndHighlight(searchBarView.listView, ((Integer) searchBarView.positions.get(searchBarView.currentIndex)).intValue());
                        searchBarView.updateCounter();
                        return;
                    }
                    return;
                }
                return;
            // Id 4 comes from the close button listener and forwards to listener.onNext.
            case 4:
                searchBarView = this.searchBar;
                if (searchBarView != null && searchBarView.listener != null) {
                    searchBarView.listener.onNext();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int i) {
        // No observable fields are bound, so field changes never ask for a rebind.
        return false;
    }
}
