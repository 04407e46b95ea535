/*
 * Title bar that doubles as a search box for a ListView: a button bar offers search and menu
 * buttons, and search mode swaps the title container for a lazily created SearchHistoryView whose
 * text changes reach setFilter through SearchTextWatcher. setFilter finds the list by the listView
 * attribute id and filters its Filterable adapter. It saves the scroll position through
 * filterHelper on the first non-empty query, and FilterCompleteListener restores it once the query
 * is cleared. setSearchMode drives visibility, focus, keyboard, animations and listener callbacks,
 * while updateBarHeight and setBottomButtonInfo size the bar from the toolbar button size
 * preference and the bottom button layout. The view paints its own background drawable instead of
 * passing it to FrameLayout.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ListView;

import jp.lorvavan.a2chMate.Prefs;

public class SearchToolbar extends FrameLayout {
    /**
     * Holds the list's scroll position from before a filter session so it can be put back after
     * the filter is cleared.
     */
    final ListPosition filterHelper;
    public final ButtonList buttonSet;
    public final TextView titleView;
    public SearchHistoryView micBar;
    public final ButtonBarView buttonBar;
    /**
     * Set by setFilter when the first non-empty query saves the position; cleared by
     * FilterCompleteListener when the empty filter completes, so the position is restored once per
     * session.
     */
    public boolean filterActive;
    /**
     * Search mode last applied by setSearchMode; SearchTextWatcher forwards text only while this
     * is true, and setSearchMode skips animations and callbacks when a request matches it.
     */
    public boolean searchVisible;
    public boolean searchEnabled;
    /**
     * When set, the search button calls this instead of opening the built-in search box.
     */
    View.OnClickListener searchClickListener;
    OnTitleBarEventListener titleBarListener;
    /**
     * Pixel size from the toolbar button size preference, used as button minimum width, search bar
     * minimum height and the title icon's reserved right padding.
     */
    private int barHeight;
    /**
     * Kept here because setBackgroundDrawable is overridden; draw paints it itself.
     */
    private Drawable background;
    /**
     * Last filter text; lets setFilter ignore a second empty query in a row.
     */
    private String filterText;
    private View.OnClickListener micClickListener;
    private View titleContainer;
    private ProgressView headView;
    private OnEditBoxVisibilityChangedListener editBoxListener;
    /**
     * Computed once in the constructor; decides whether setBottomButtonInfo may show the top menu
     * button.
     */
    private boolean needsMenuButton;
    private ListView targetListView;
    /**
     * Resource id of the ListView to filter, or -1 when none was given or once it has been
     * resolved into targetListView.
     */
    private int listViewId;
    private MateApplication appSettings;
    {
        // Top bar buttons: id 9 is search and id 7 is the overflow menu, the ids the click
        // listener, setSearchEnable and setBottomButtonInfo test against.
        this.buttonSet = new ButtonList(48, 48, new ButtonInfo[] { new ButtonInfo(9, R.drawable.ic_search, R.string.button_search, 0, true), new ButtonInfo(7, R.drawable.ic_more, R.string.button_more, 0, true) });
        this.filterHelper = new ListPosition();
        this.listViewId = -1;
        this.searchVisible = false;
        this.searchEnabled = true;
    }
    
    public SearchToolbar(final Context context, final AttributeSet set) {
        super(context, set);
        inflate(context, R.layout.toolbar, this);
        // Only the listView attribute is read, keeping -1 when it is absent; the TypedArray is
        // recycled once read.
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, R.styleable.SearchToolbar);
        this.listViewId = obtainStyledAttributes.getResourceId(R.styleable.SearchToolbar_listView, this.listViewId);
        obtainStyledAttributes.recycle();
        this.appSettings = MateApplication.from(this.getContext());
        this.titleContainer = this.findViewById(R.id.titleContainer);
        this.titleView = (TextView)this.findViewById(R.id.title);
        (this.buttonBar = (ButtonBarView)this.findViewById(R.id.buttonBar)).setButtons(this.buttonSet);
        final ThemeStyle from = ThemeStyle.from(this.getContext());
        if (this.titleView != null) {
            this.titleView.setTextColor(from.titlebarTextColor);
            this.titleView.setShadowLayer(1.0f, 0.0f, 1.0f, from.titlebarTextShadowColor);
            if (from.isThemeLoaded) {
                // Theme-loaded titles get 12dp of horizontal padding, e.g. 24px at density 2.0.
                this.titleView.setPaddingRelative((int)(this.getResources().getDisplayMetrics().density * 12.0f), 0, (int)(this.getResources().getDisplayMetrics().density * 12.0f), 0);
            }
        }
        final ThemeStyle from2 = ThemeStyle.from(this.getContext());
        final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        Drawable solidBackgroundDrawable;
        // Background order: the theme's title bar image, else a SolidBackgroundDrawable made once
        // and cached on the ThemeStyle, whose constant state gives later toolbars their own new
        // drawables.
        if ((solidBackgroundDrawable = from2.loadDrawable(from2.titlebarBackground, displayMetrics.widthPixels, displayMetrics.heightPixels, from2.density)) == null) {
            if (from2.headerDrawable == null) {
                solidBackgroundDrawable = new SolidBackgroundDrawable((int)from2.minDensity, from2.titlebarStyle, 0, false);
                from2.headerDrawable = solidBackgroundDrawable;
            }
            else {
                solidBackgroundDrawable = from2.headerDrawable.getConstantState().newDrawable();
            }
        }
        this.setBackgroundDrawable(solidBackgroundDrawable);
        final SearchToolbar searchToolbar = this;
        this.buttonBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // Search (9) uses searchClickListener if set, otherwise opens search mode with
                // focus; the menu button (7) opens the options menu anchored at the button when
                // hosted by a BaseActivity2.
                final int id = view.getId();
                if (id != 7) {
                    if (id == 9) {
                        if (searchToolbar.searchClickListener != null) {
                            searchToolbar.searchClickListener.onClick(view);
                            return;
                        }
                        searchToolbar.setSearchMode(true, true);
                    }
                }
                else if (searchToolbar.getContext() instanceof BaseActivity2) {
                    ((BaseActivity2)searchToolbar.getContext()).openOptionsMenuEx(view);
                }
            }
        });
        // the menu button is needed unless the device offers its own menu key
        boolean needsMenuButton = false;
        // Inside a TabletHomeActivity the menu button is never needed. Elsewhere, API 23 and above always
        // needs it, whatever the hardware key.
        if (!(this.getContext() instanceof jp.lorvavan.a2chMate.activity.TabletHomeActivity)
                && (((Boolean)MateApplication.dispatch(new Object[] { context }, -502122499, 502122509, (int)System.currentTimeMillis())).booleanValue()
                || !ViewConfiguration.get(this.getContext()).hasPermanentMenuKey()
                || Build.VERSION.SDK_INT >= 23)) {
            needsMenuButton = true;
        }
        // Read by setBottomButtonInfo when deciding whether the top menu button shows.
        this.needsMenuButton = needsMenuButton;
        // Applies the preference size to the buttons, then sets the initial visibility; in a
        // TabletHomeActivity the toolbar starts GONE because no search bar exists yet.
        this.updateBarHeight();
        this.updateVisibility();
    }
    
    public void setOnLongClickToolbarListener(final View.OnLongClickListener onLongClickListener) {
        this.buttonBar.setOnLongClickListener(onLongClickListener);
    }
    
    /**
     * Stored so a search bar created later by ensureMicBar gets the same listener.
     */
    public void setOnClickMicListener(final View.OnClickListener micClickListener) {
        this.micClickListener = micClickListener;
        if (this.micBar != null) {
            this.micBar.setOnMicClickListener(micClickListener);
        }
    }
    
    /**
     * Creates the search bar on first use, full width and wrapped height above the other children,
     * wiring text changes to setFilter, its close button to leaving search mode, and the current
     * bar height and mic listener. Later calls return the same view.
     */
    public final SearchHistoryView ensureMicBar() {
        if (this.micBar == null) {
            this.micBar = new SearchHistoryView(this.getContext(), null);
            this.addView(this.micBar, new FrameLayout.LayoutParams(-1, -2));
            if (this.micBar.binding.searchText != null) {
                final SearchTextWatcher searchTextWatcher = new SearchTextWatcher(this);
                this.ensureMicBar().binding.searchText.addTextChangedListener(searchTextWatcher);
            }
            final SearchToolbar searchToolbar = this;
            this.micBar.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    searchToolbar.setSearchMode(false, false);
                }
            });
            this.micBar.setMinimumHeight(this.barHeight);
            this.micBar.setOnMicClickListener(this.micClickListener);
        }
        return this.micBar;
    }
    
    public void setOnSearchListener(final View.OnClickListener searchClickListener) {
        this.searchClickListener = searchClickListener;
    }
    
    public final void updateBarHeight() {
        // The preference is in dp: 48 at density 2.0 gives 96px.
        this.barHeight = (int)(Prefs.getIntPref(Prefs.toolbarButtonSize) * this.getResources().getDisplayMetrics().density);
        this.applyMinSizes((ViewGroup)this, this.barHeight);
        // The title icon drawable reserves barHeight on its right, so it is refreshed too.
        if (this.titleView.getBackground() instanceof IconOverlayDrawable) {
            final IconOverlayDrawable iconOverlayDrawable = (IconOverlayDrawable)this.titleView.getBackground();
            iconOverlayDrawable.rightPadding = this.barHeight;
            iconOverlayDrawable.invalidateSelf();
        }
        this.requestLayout();
    }
    
    /**
     * Walks the whole subtree: text buttons get n as minimum width and search bars n as minimum
     * height, and every nested group is searched as well.
     */
    private void applyMinSizes(final ViewGroup viewGroup, final int n) {
        for (int childCount = viewGroup.getChildCount(), i = 0; i < childCount; ++i) {
            final View child = viewGroup.getChildAt(i);
            if (child instanceof ToolbarTextButton) {
                final View view = child;
                ((ToolbarTextButton)view).setMinimumWidth(n);
            }
            if (child instanceof ViewGroup) {
                this.applyMinSizes((ViewGroup)child, n);
            }
            if (child instanceof SearchHistoryView) {
                final View view2 = child;
                ((SearchHistoryView)view2).setMinimumHeight(n);
            }
        }
    }
    
    @Override
    public void setBackgroundDrawable(final Drawable background) {
        this.background = background;
        this.setWillNotDraw(background == null);
    }
    
    @Override
    public void draw(final Canvas canvas) {
        this.background.setBounds(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        this.background.draw(canvas);
        this.dispatchDraw(canvas);
    }
    
    public void setSearchEnable(final boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
        // Also hides or shows the search button (id 9).
        this.buttonBar.setButtonVisible(9, searchEnabled);
    }
    
    public void setOnTitleBarEventListener(final OnTitleBarEventListener titleBarListener) {
        this.titleBarListener = titleBarListener;
    }
    
    /**
     * Applies query text to the target list's adapter filter; returns early when both the previous
     * and the new text are empty, or when no list or filter is available.
     */
    public void setFilter(final CharSequence filTer) {
        if (TextUtils.isEmpty((CharSequence)this.filterText) && TextUtils.isEmpty(filTer)) {
            return;
        }
        this.filterText = ((filTer != null) ? filTer.toString() : null);
        if (this.titleBarListener != null) {
            this.titleBarListener.isBackEnabled();
        }
        // The list is looked up once among the parent's descendants by the attribute id; clearing
        // the id stops further lookups even when nothing was found.
        if (this.targetListView == null && this.listViewId != -1 && this.getParent() instanceof ViewGroup) {
            this.targetListView = (ListView)((ViewGroup)this.getParent()).findViewById(this.listViewId);
            this.listViewId = -1;
        }
        final ListView targetListView = this.targetListView;
        if (targetListView == null) {
            return;
        }
        final ListAdapter adapter = targetListView.getAdapter();
        if (adapter instanceof Filterable) {
            final Filter filter = ((Filterable)adapter).getFilter();
            if (filter == null) {
                return;
            }
            if (!TextUtils.isEmpty(filTer)) {
                // Only the first non-empty query of a session saves the scroll position;
                // filterActive is set before setSearchMode, so its nested setFilter call does not
                // save it again.
                if (!this.filterActive) {
                    this.filterHelper.saveFrom(targetListView);
                    this.filterActive = true;
                    // Text set while the search bar is absent or not VISIBLE (0) opens search mode
                    // without moving focus.
                    if (this.micBar == null || this.micBar.getVisibility() != 0) {
                        this.setSearchMode(true, false);
                    }
                }
                // Each completed query scrolls the list back to its first row when any rows
                // remain.
                filter.filter(filTer, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(final int n) {
                        if (targetListView.getCount() > 0) {
                            targetListView.setSelection(0);
                        }
                    }
                });
            }
            else {
                // An empty query clears the filter; FilterCompleteListener then ends the session
                // and restores the saved position.
                filter.filter((CharSequence)null, new FilterCompleteListener(this, targetListView));
            }
        }
    }
    
    public void setTitle(final String text) {
        if (this.titleView != null) {
            if (text != null) {
                this.titleView.setText((CharSequence)text);
                this.titleView.setVisibility(View.VISIBLE);
            }
            else {
                this.titleView.setVisibility(View.GONE);
            }
        }
    }
    
    public void updateVisibility() {
        // In a TabletHomeActivity the toolbar is shown only while the search bar is visible; otherwise it
        // is always visible.
        if (this.getContext() instanceof jp.lorvavan.a2chMate.activity.TabletHomeActivity) {
            // 8 is GONE, used when the search bar was never created.
            this.setVisibility((this.micBar != null) ? this.micBar.getVisibility() : 8);
        }
        else {
            this.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * pivotY turns search mode on or off; b also focuses the box, shows its history and opens the
     * soft keyboard. The filter is reapplied from the box text on entry and cleared on exit even
     * when the mode is unchanged; animations and the editBoxListener callback run only on a real
     * change.
     */
    public final void setSearchMode(final boolean pivotY, final boolean b) {
        if (pivotY) {
            this.ensureMicBar().setVisibility(View.VISIBLE);
        }
        else if (this.micBar != null) {
            // The keyboard is hidden before the search bar goes GONE.
            this.micBar.hideKeyboard();
            this.micBar.setVisibility(View.GONE);
        }
        // The title is GONE (8) while searching and VISIBLE (0) otherwise.
        this.titleContainer.setVisibility(pivotY ? 8 : 0);
        this.updateVisibility();
        if (pivotY) {
            if (b) {
                this.ensureMicBar().binding.searchText.requestFocus();
                this.ensureMicBar().showHistory();
            }
            // Reapplying the text left in the box resumes filtering from an earlier session.
            this.setFilter(this.ensureMicBar().binding.searchText.getText());
            if (b) {
                final InputMethodManager inputMethodManager = (InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput((View)this.micBar.binding.searchText, 0);
                }
            }
        }
        else {
            this.setFilter((CharSequence)null);
        }
        if (pivotY == this.searchVisible) {
            return;
        }
        this.searchVisible = pivotY;
        if (this.searchVisible) {
            // Entry and exit animations run only when MateApplication.isSomeFeatureEnabled returns
            // true; the two sets use mirrored arguments.
            if (MateApplication.isSomeFeatureEnabled(this.getContext())) {
                if (this.micBar != null) {
                    this.micBar.startAnimation(AnimationFactory.createSlideFadeAnimation(0.0f, -1.0f, 0.0f));
                }
                this.titleContainer.startAnimation(AnimationFactory.createSlideFadeAnimation(0.0f, 0.0f, 1.0f));
            }
        }
        else if (MateApplication.isSomeFeatureEnabled(this.getContext())) {
            if (this.micBar != null) {
                this.micBar.startAnimation(AnimationFactory.createSlideFadeAnimation(0.0f, 0.0f, -1.0f));
            }
            this.titleContainer.startAnimation(AnimationFactory.createSlideFadeAnimation(0.0f, 1.0f, 0.0f));
        }
        if (this.editBoxListener != null) {
            this.editBoxListener.onEditBoxVisibilityChanged();
        }
    }
    
    /**
     * On first call wraps the title in an IconOverlayDrawable built from the theme's check
     * drawable and the title's current padding, makes it focusable and attaches onClickListener;
     * later calls find that drawable and only replace its icon, loaded from n and n2.
     */
    public void setOnTitleClickListener(final View.OnClickListener onClickListener, final int n, final int n2) {
        if (this.titleView != null) {
            final ThemeStyle from = ThemeStyle.from(this.getContext());
            IconOverlayDrawable drawable;
            if (this.titleView.getBackground() instanceof IconOverlayDrawable) {
                drawable = (IconOverlayDrawable)this.titleView.getBackground();
            }
            else {
                final int paddingLeft = this.titleView.getPaddingLeft();
                final int paddingTop = this.titleView.getPaddingTop();
                final TextView titleView = this.titleView;
                final Rect rect = new Rect(paddingLeft, paddingTop, titleView.getPaddingRight(), this.titleView.getPaddingBottom());
                final IconOverlayDrawable icon = new IconOverlayDrawable(from.getCheckDrawable(), rect, this.barHeight);
                this.titleView.setFocusable(true);
                this.titleView.setBackgroundDrawable((Drawable)icon);
                this.titleView.setOnClickListener(onClickListener);
                drawable = icon;
            }
            drawable.icon = from.loadIcon(n, n2, 0);
            drawable.invalidateSelf();
        }
    }
    
    public void setOnEditBoxVisibilityChangedListener(final OnEditBoxVisibilityChangedListener editBoxListener) {
        this.editBoxListener = editBoxListener;
    }
    
    /**
     * Hides top bar buttons that a visible bottom bar already offers. Example: in landscape with
     * gravityLand nonzero, a visible bottom search button and needsMenuButton false, b becomes
     * false and n stays 0, so both top buttons hide and the title falls back to
     * titlebar_def_height. With no bottom bar for the orientation both buttons show.
     */
    public void setBottomButtonInfo(final ButtonList list) {
        int n = 0;
        final int orientation = this.getContext().getResources().getConfiguration().orientation;
        boolean b = true;
        // Orientation 2 is landscape; a zero gravity means the list has no bottom bar for that
        // orientation.
        if ((orientation == 2) ? (list.gravityLand != 0) : (list.gravityPort != 0)) {
            final int indexOfId = list.indexOfId(9);
            ButtonInfo value = null;
            ButtonInfo value2;
            if (indexOfId != -1) {
                value2 = list.get(indexOfId);
            }
            else {
                value2 = null;
            }
            if (value2 != null && value2.visible) {
                b = false;
            }
            // The top menu button appears only when needed and the bottom list lacks a visible one
            // (id 7).
            if (this.needsMenuButton) {
                final int indexOfId2 = list.indexOfId(7);
                if (indexOfId2 != -1) {
                    value = list.get(indexOfId2);
                }
                if (value == null || !value.visible) {
                    n = 1;
                }
            }
        }
        else {
            n = 1;
            b = true;
        }
        this.buttonBar.setButtonVisible(9, b);
        this.buttonBar.setButtonVisible(7, n != 0);
        final float density = this.getResources().getDisplayMetrics().density;
        if (n == 0 && !b) {
            // With no top buttons the title takes the default height; otherwise it matches the
            // button size.
            this.titleView.setHeight(this.getResources().getDimensionPixelSize(R.dimen.titlebar_def_height));
        }
        else {
            final int intPref = Prefs.getIntPref(Prefs.toolbarButtonSize);
            this.titleView.setHeight((int)(intPref * density));
        }
    }
    
    /**
     * Created once as INVISIBLE, so it keeps its layout space while hidden, and pinned to the
     * bottom edge (gravity 80 is BOTTOM).
     */
    public final ProgressView ensureHeadView() {
        if (this.headView == null) {
            (this.headView = new ProgressView(this.getContext(), null)).setVisibility(View.INVISIBLE);
            this.addView(this.headView, new FrameLayout.LayoutParams(-1, -2, 80));
        }
        return this.headView;
    }
    
    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);
    }
    
    public interface OnEditBoxVisibilityChangedListener
    {
        void onEditBoxVisibilityChanged();
    }
    
    /**
     * Title background that draws a base drawable and an icon centred at its right end; its
     * padding reserves rightPadding pixels there so the title text stays clear of the icon.
     */
    static final class IconOverlayDrawable extends Drawable
    {
        private Drawable backgroundDrawable;
        private Rect paddingRect;
        Drawable icon;
        int rightPadding;
        
        public IconOverlayDrawable(final Drawable backgroundDrawable, final Rect rect, final int rightPadding) {
            this.backgroundDrawable = backgroundDrawable;
            this.paddingRect = new Rect(rect);
            this.rightPadding = rightPadding;
        }
        
        @Override
        public final void draw(final Canvas canvas) {
            this.backgroundDrawable.draw(canvas);
            if (this.icon != null) {
                final int intrinsicWidth = this.icon.getIntrinsicWidth();
                final int intrinsicHeight = this.icon.getIntrinsicHeight();
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    // centre the icon in a square of the bounds' height at the right end
                    final Rect bounds = this.getBounds();
                    // Example: bounds 0,0,300,96 with a 48x48 icon give n = 300 - 48 - 24 = 228
                    // and n2 = 96 - 48 - 24 = 24.
                    final int n = bounds.right - bounds.height() / 2 - intrinsicWidth / 2;
                    final int n2 = bounds.bottom - bounds.height() / 2 - intrinsicHeight / 2;
                    this.icon.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                    canvas.translate((float)n, (float)n2);
                    this.icon.draw(canvas);
                    // Undoing the translation leaves the canvas as it was for later drawing.
                    canvas.translate((float)(-n), (float)(-n2));
                }
            }
        }
        
        @Override
        public final boolean setState(final int[] state) {
            this.backgroundDrawable.setState(state);
            this.invalidateSelf();
            return true;
        }
        
        @Override
        public final void setAlpha(final int n) {
        }
        
        @Override
        public final void setColorFilter(final ColorFilter colorFilter) {
        }
        
        @Override
        public final int getOpacity() {
            // -3 is PixelFormat.TRANSLUCENT.
            return -3;
        }
        
        @Override
        public final boolean isStateful() {
            // Needed so the view passes pressed and focused states to setState.
            return true;
        }
        
        @Override
        public final boolean getPadding(final Rect rect) {
            // The view takes these as its padding when this drawable becomes its background, so
            // its right padding becomes rightPadding.
            rect.set(this.paddingRect);
            rect.right = this.rightPadding;
            return true;
        }
        
        @Override
        protected final void onBoundsChange(final Rect rect) {
            super.onBoundsChange(rect);
        }
        
        @Override
        public final void setBounds(final int n, final int n2, final int n3, final int n4) {
            // The base drawable is kept at the same bounds so it fills the whole area.
            super.setBounds(n, n2, n3, n4);
            this.backgroundDrawable.setBounds(n, n2, n3, n4);
        }
    }
    
    public interface OnTitleBarEventListener
    {
        void onTitleClick();
        
        boolean isBackEnabled();
    }
}
