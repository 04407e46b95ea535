/*
 * Runs a two-pane tabbed home screen. Each side is a Pane that pairs a ShortcutViewPager of
 * fragment pages (NavEntry items in a FragmentPageAdapter) with a ListView2 tab strip driven by a
 * TabPagerAdapter. Requests to open boards, threads, web pages or empty tabs come in through
 * openEntry, showFragmentAt and the other show methods. Each one reselects a matching page,
 * replaces a reusable page, or inserts a new entry, then schedules a delayed saveState that writes
 * both panes' tab lists and the closed-tab history as JSON to the "tabletHome2" preferences.
 * relayoutPanes lays the panes out side by side, as a slide-over drawer, or as a full-width swap,
 * based on the measured root size. The fields compactLayout, activePane and drawerOpen are read by
 * nearly every method, so setActivePane and relayoutPanes are the single places that change them.
 */
package jp.lorvavan.a2chMate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.fragment.SearchFragment;
import jp.lorvavan.a2chMate.shortcutkey.ShortcutLocation;

import androidx.activity.OnBackPressedCallback;
import o.PanelActivityBase;
import o.ShortcutViewPager;
import o.ColorUtils;
import o.DragHelper;
import o.DropMenuView;
import o.GestureLayout;
import o.FragmentPageAdapter;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerator;
import androidx.lifecycle.Lifecycle;
import o.ListAdapterFragment;
import o.ListFragmentBase;
import o.ListView2;
import o.ShortcutListView;
import o.MateApplication;
import androidx.core.view.MenuProvider;
import o.MessageDialog;
import o.MessageDialog;
import o.ReflectionCache;
import o.NavEntry;
import o.EventHub;
import androidx.fragment.app.FragmentTransaction;
import o.BoardListFragment;
import o.MenuBuilder;
import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import o.StartupFragment;
import o.SubjectTxtWriter;
import o.TabListFragment;
import o.TabPagerAdapter;
import o.TabletHomeCallback;
import o.ThemeStyle;
import o.ThreadListFragment;
import o.TimeTickFragment;
import o.ToolbarTextButton;
import o.WebViewFragment;

/**
 * The activity coordinates the two Pane objects. Each Pane keeps its own views and adapters, while
 * tab moves, closing, back handling and persistence that span both panes are handled here.
 */
public class TabletHomeActivity extends PanelActivityBase {
    /**
     * insertEntry puts a RIGHT entry just after the current page, and a LEFT entry at the current
     * index so the current page shifts right.
     */
    public enum Side {LEFT, RIGHT}

    public final Pane leftPane = new Pane();
    private Pane rightPane = new Pane();
    /**
     * The array order matches Pane.index (0 left, 1 right), which init sets. Loops over panes
     * therefore check the left pane before the right, except onKeyDown, which walks the array
     * backwards.
     */
    final Pane[] panes = {leftPane, rightPane};
    private ToolbarTextButton homeButton;
    private RelativeLayout rootLayout;
    private View rightContainer;
    private View rightTabBar;
    private View leftTabBar;
    private View scrim;

    /**
     * True while only one pane is shown at a time, either as a drawer or in tab-drawer mode. Only
     * relayoutPanes assigns it, and every change is followed by refreshPaneStates and
     * updateBackCallback.
     */
    boolean compactLayout;
    /**
     * Tab-drawer mode, where the two tab bars share the top edge and one pane fills the width.
     * setDrawerOpen toggles it and onConfigurationChanged clears it.
     */
    boolean drawerOpen;
    /**
     * Cleared during the first measure-driven relayout so the initial placement is not animated.
     */
    boolean relayoutEnabled = true;
    private DataSetObserver pageObserver;

    /**
     * Cached copy of the always-two-pane preference. onResume relayouts only when the preference
     * differs from this value.
     */
    private boolean always2Pane;
    /**
     * Intent to open on the next onResume. It is set on a fresh create and by onNewIntent, and
     * cleared before use so a later resume does not open it again.
     */
    private Intent pendingIntent;
    /**
     * Non-null only while updateFragmentId is inside onTimeTick. showFragmentAt then replaces this
     * entry instead of opening a new page.
     */
    private NavEntry pendingEntry;
    /**
     * 0 selects the left pane and 1 the right. The field starts at 0, and onCreate switches it to
     * 1.
     */
    int activePane;
    /**
     * Created lazily by ensurePopup and shared by the tab click menu and the drag menu.
     */
    DropMenuView popup;
    /**
     * Fragment waiting for the lock confirmation dialog. The "confirmCloseTab" result listener
     * always clears it.
     */
    Fragment closingFragment;
    /**
     * inflateFragmentMenu and onDragStart set it. onPrepareOptionsMenu and onOptionsMenuClosed
     * clear it, so menu actions act only on the fragment whose menu was opened.
     */
    Fragment menuFragment; // option menu target
    /**
     * A drawer change postponed while a pager was scrolling. onPageScrollStateChanged runs it once
     * the pager goes idle.
     */
    Runnable pendingRunnable;
    /**
     * Recently closed or replaced entries. getToolbarState loads it on first use, and saveState
     * writes it only after that load has happened.
     */
    private SubjectTxtWriter closedTabs;

    /**
     * Every change removes and then reposts this runnable with SAVE_TIMEOUT. A burst of edits
     * therefore produces one save, 10 seconds after the last edit.
     */
    private Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            saveState();
        }
    };

    /**
     * Starts disabled so the system handles back by default. updateBackCallback enables it only
     * when finishOnBack would consume the press.
     */
    private OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public final void handleOnBackPressed() {
            finishOnBack();
        }
    };

    /**
     * Milliseconds, the unit postDelayed uses, so the delay is 10 seconds.
     */
    private static final int SAVE_TIMEOUT = 10000;

    /**
     * Returns true after starting TabletHomeActivity. The caller uses this to know the request was
     * handed off. Without the extra, the decision follows the preference. An extra of false blocks
     * forwarding, and an extra of true forces it even when the preference is off.
     */
    public static boolean forwardToTabletHome(Activity activity) {
        Boolean forwardExtra = null;
        Intent intent = activity.getIntent();
        // hasExtra is checked first because getBooleanExtra cannot tell a missing extra from its
        // default. Null here means "no override".
        if (intent.hasExtra("forwardTabletHome")) {
            forwardExtra = intent.getBooleanExtra("forwardTabletHome", true);
        }
        // The reference comparisons with Boolean.FALSE and Boolean.TRUE hold because autoboxing a
        // boolean returns those two canonical instances.
        if ((Prefs.isTabletHome2Enabled(activity) && forwardExtra != Boolean.FALSE) || forwardExtra == Boolean.TRUE) {
            intent = new Intent(activity, TabletHomeActivity.class);
            // The incoming intent is converted with toTabBundle so the new activity receives the
            // same tab arguments. FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an
            // existing instance.
            intent.putExtras(MateApplication.toTabBundle(activity.getIntent()));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SharedPreferences prefs = activity.getSharedPreferences("tabletHome2", MODE_PRIVATE);
            activity.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    public static void openPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tabletHome2", MODE_PRIVATE);
    }

    @Override
    public void onCreate(Bundle b) {
        // Window features must be requested before any content is set, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(b);

        // The root layout relayouts the panes whenever its measured size changes, then measures
        // again so the new child LayoutParams take effect in the same pass.
        rootLayout = new RelativeLayout(this) {
            private boolean firstMeasure = true;

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

                // These values come from the previous pass and are 0 on the very first one, so the
                // first real size always counts as a change.
                int w0 = getMeasuredWidth();
                int h0 = getMeasuredHeight();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                if (w0 != getMeasuredWidth() || h0 != getMeasuredHeight()) {
                    // relayoutPanes returns false while width or height is still 0, so
                    // firstMeasure stays set until one layout has actually been applied. Animation
                    // stays off for that layout.
                    if (firstMeasure) {
                        relayoutEnabled = false;
                        if (relayoutPanes()) {
                            firstMeasure = false;
                        }
                        relayoutEnabled = true;
                    } else {
                        relayoutPanes();
                    }
                    // The second measure is required because relayoutPanes has just replaced
                    // widths and margins on the children.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        };
        setContentView(rootLayout);
        View.inflate(this, R.layout.tablet_home, rootLayout);
        // These views come from R.layout.tablet_home and must exist before Pane.init and
        // relayoutPanes run.
        rightContainer = rootLayout.findViewById(R.id.rightContainer);
        scrim = rootLayout.findViewById(R.id.scrim);
        rightTabBar = rootLayout.findViewById(R.id.rightTabBar);
        leftTabBar = rootLayout.findViewById(R.id.leftTabBar);

        if (getActionBar() != null) {
            getActionBar().hide();
        }

        // The scrim covers the right side only while the left drawer is open in compact mode. A
        // touch-down on it returns to the right pane and closes any popup. Other actions return
        // false.
        scrim.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
                setActivePane(1);
                if (popup != null) popup.dismiss();
                return true;
            }
        });

        // init looks up its pager and tab strip with findViewById, so it has to follow the inflate
        // above.
        leftPane.init("left", 0, R.id.leftPane, R.id.leftTabStrip);
        rightPane.init("right", 1, R.id.rightPane, R.id.rightTabStrip);

        // Any change to a pane's page list posts the tabsChanged event. The observer is
        // unregistered in onDestroy.
        pageObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyNgChanged();
            }

            @Override
            public void onInvalidated() {
            }
        };
        for (Pane pane : panes) {
            pane.pageAdapter.dataSetObservable.registerObserver(pageObserver);
        }

        // The theme's divider height doubles as the width of the vertical divider strip drawn at
        // the right edge of the left side.
        final int tabWidth = appTheme.dividerHeight;
        // With a positive divider size, the left pager and left tab bar get a ShapeDrawable that
        // paints the strip and reports it as right padding, so content stops before it. For
        // example, a divider of 2 px paints from right-2 to right and pads 2 px.
        if (appTheme.dividerHeight > 0) {
            {
                final ThemeStyle theme = appTheme;
                final int dividerHeight = tabWidth;
                leftPane.viewPager.setBackgroundDrawable(new ShapeDrawable(
                        new Shape() {
                            private final Rect clipBounds = new Rect();

                            @Override
                            public void draw(Canvas canvas, Paint paint) {
                                // If the clip is empty, nothing is drawn.
                                if (!canvas.getClipBounds(clipBounds)) return;
                                paint.setColor(theme.dividerZero);
                                int x0 = clipBounds.right - dividerHeight;
                                canvas.drawRect(x0, clipBounds.top,
                                        x0 + dividerHeight, clipBounds.bottom, paint);
                            }
                        }) {
                    @Override
                    public boolean getPadding(Rect r) {
                        r.set(0, 0, theme.dividerHeight, 0);
                        return true;
                    }
                });
            }

            {
                final ThemeStyle theme = appTheme;
                final int dividerHeight = tabWidth;
                // LayerDrawable nests each later layer inside the padding of the earlier ones, so
                // the category background ends where the divider strip begins.
                leftTabBar.setBackgroundDrawable(new LayerDrawable(new Drawable[]{
                        new ShapeDrawable(
                                new Shape() {
                                    private final Rect clipBounds = new Rect();

                                    @Override
                                    public void draw(Canvas canvas, Paint paint) {
                                        if (!canvas.getClipBounds(clipBounds)) return;
                                        paint.setColor(theme.dividerZero);
                                        int x0 = clipBounds.right - dividerHeight;
                                        canvas.drawRect(x0, clipBounds.top,
                                                x0 + dividerHeight, clipBounds.bottom, paint);
                                    }
                                }) {
                            @Override
                            public boolean getPadding(Rect r) {
                                r.set(0, 0, theme.dividerHeight, 0);
                                return true;
                            }
                        },
                        appTheme.getCategoryDrawable(),
                }));
            }
        } else {
            // Without a drawable divider, the pager draws its own right border in the divider
            // colour instead.
            leftPane.viewPager.setBorderColorRight(appTheme.dividerZero);
            leftTabBar.setBackgroundDrawable(appTheme.getCategoryDrawable());
        }

        {
            final int borderColor = ColorUtils.scaleAlpha(appTheme.textColor2, 0.5f);
            if (borderColor >>> 24 != 0) {
                final int inset = (int) (getResources().getDisplayMetrics().density * 8 + 0.5f);
                final Pane pane = panes[1];
                new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setColor(borderColor);
                        int x = pane.tabStrip.getWidth() - tabWidth;
                        canvas.drawRect(x, inset,
                                x + tabWidth, pane.tabStrip.getHeight() - inset, paint);
                    }
                };
            }
        }

        rightTabBar.setBackgroundDrawable(appTheme.getCategoryDrawable());

        // The home button opens the popup menu for the "commonHome" StartupFragment, which is
        // added below on a fresh start.
        homeButton = findViewById(R.id.button);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v, getSupportFragmentManager().findFragmentByTag("commonHome"));
            }
        });

        // Saved tabs are restored before the defaults are checked, so the default pages are added
        // only when nothing was restored. setActivePane(1) changes activePane from its initial 0,
        // which also runs refreshPaneStates.
        SharedPreferences prefs = getSharedPreferences("tabletHome2", MODE_PRIVATE);
        leftPane.restoreTabs(prefs);
        rightPane.restoreTabs(prefs);
        setActivePane(rightPane.index);
        if (leftPane.pageAdapter.pages.size() == 0) {
            // menu page
            leftPane.pageAdapter.addPage(new NavEntry(0, null));
        }
        if (rightPane.pageAdapter.pages.size() == 0) {
            // empty tab page
            rightPane.pageAdapter.addPage(new NavEntry(3, null));
        }

        // The bundle is null only on a fresh create. On recreation the fragment manager restores
        // "commonHome" itself, and adding it again would duplicate it.
        if (b == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(new StartupFragment(), "commonHome");
            ft.commit();
            pendingIntent = getIntent();
        }

        // "Close all tabs" result: on a positive choice, every page without lock bit 1 is removed
        // from both panes. The loop walks backwards so each removal does not shift indices that
        // are still to be visited.
        getSupportFragmentManager().setFragmentResultListener(
                "confirmCloseTabAll", this, new MessageDialog.ChoiceCallback() {
                    @Override
                    public void onChoice(MessageDialog.ChoiceResult choice) {
                        if (choice != MessageDialog.ChoiceResult.Positive) {
                            return;
                        }
                        for (Pane pane : panes) {
                            for (int i = pane.pageAdapter.pages.size() - 1; i >= 0; i--) {
                                NavEntry e = pane.pageAdapter.pages.get(i);
                                if ((e.flags & 1) == 0) {
                                    pane.removeFragment(e.fragment, true);
                                }
                            }
                        }
                    }
                });
        // The lock check was already answered by the user, so close=true skips the confirmation
        // prompt in Pane.removeFragment.
        getSupportFragmentManager().setFragmentResultListener(
                "confirmCloseTab", this, new MessageDialog.ChoiceCallback() {
                    @Override
                    public void onChoice(MessageDialog.ChoiceResult choice) {
                        if (choice == MessageDialog.ChoiceResult.Positive) {
                            TabletHomeActivity.this.closeFragment(closingFragment, true);
                        }
                        closingFragment = null;
                    }
                });
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    /**
     * Back is intercepted while the popup's loadingState is TRUE, or while backKeyHandled says the
     * press would switch panes.
     */
    public final void updateBackCallback() {
        backCallback.setEnabled((popup != null && popup.loadingState.getValue() == Boolean.TRUE) || backKeyHandled());
    }

    /**
     * Mirrors the pane-switching part of finishOnBack. For example, with action 0 in compact
     * layout and the left pane active, the result is true and back returns to the right pane.
     */
    private boolean backKeyHandled() {
        switch (Prefs.getIntPref(Prefs.tabletBackKeyAction)) {
            case 0: {
                return (activePane == 0 && compactLayout);
            }
            case 1: {
                return (activePane == 1 && compactLayout);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The TABLET_HOME key map is parsed from the shortcut-key preference on first use, when
        // mKeys is still null.
        ShortcutLocation location = ShortcutLocation.TABLET_HOME;
        if (location.mKeys == null) {
            ShortcutLocation.parseHelp(Prefs.getStringPref(Prefs.shortcutKey), true);
        }
        int key = location.mKeys.resolveKey(event);
        // Pane-focus and paging shortcuts are handled before any list sees the key.
        if (key == R.id.rightContainer) {
            setActivePane(rightPane.index);
            rightPane.viewPager.requestFocus();
            return true;
        } else if (key == R.id.tabletHome_LeftPane) {
            setActivePane(leftPane.index);
            leftPane.viewPager.requestFocus();
            return true;
        } else if (key == R.id.previousMessage) {
            scrollFocusedList(event, true);
            return true;
        } else if (key == R.id.nextMessage) {
            scrollFocusedList(event, false);
            return true;
        }
        ResListFragment resList = null;
        // Walks the panes from right to left, so a ResListFragment in the right pane gets the key
        // before one in the left pane.
        for (int i = panes.length - 1; i >= 0; i--) {
            Pane pane = panes[i];
            NavEntry e = pane.currentEntry();
            Fragment f = e != null ? e.fragment : null;
            if (f instanceof ResListFragment) {
                resList = (ResListFragment) f;
                break;
            }
        }
        if (resList != null && resList.listView != null) {
            if (resList.listView.onKeyDown(keyCode, event)) {
                return true;
            }
        }

        // If no thread list consumes the key, the first list fragment found by
        // findActiveListFragment gets the next chance.
        ListAdapterFragment list = findActiveListFragment();
        if (list != null && list.listView != null) {
            if (list.listView.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        if (super.onKeyDown(keyCode, event)) return true;
        return false;
    }

    /**
     * Pages the active list, requesting focus first so later keys go to it. The previous direction
     * passes 1 and the next direction -1, and the repeat count lets held keys page further.
     */
    private void scrollFocusedList(KeyEvent event, boolean before) {
        ListAdapterFragment list = TabletHomeActivity.this.findActiveListFragment();
        if (list != null && list.listView != null) {
            ShortcutListView lv = list.listView;
            if (!lv.hasFocus()) {
                lv.requestFocus();
            }
            lv.pageBy(before ? 1 : -1, event.getRepeatCount());
        }
    }

    @Override
    public void onDestroy() {
        for (Pane pane : panes) {
            pane.pageAdapter.dataSetObservable.unregisterObserver(pageObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the active pane index is stored here. The tab lists themselves are kept in
        // preferences by saveState.
        outState.putInt("activePane", activePane);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        setActivePane(savedInstanceState.getInt("activePane"));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is not opened here. onResume handles it together with the intent from a fresh
        // create.
        pendingIntent = intent;
    }

    @Override
    public void onResume() {
        super.onResume();

        // always2Pane starts false, so turning the preference on triggers a relayout on the first
        // resume.
        boolean alwaysPane = Prefs.getBooleanPref(Prefs.tabletHomeAlways2Pane);
        if (alwaysPane != always2Pane) {
            always2Pane = alwaysPane;
            relayoutPanes();
        }

        // An intent with tab data opens a thread (showFragmentAt) when the parsed URL has a thread
        // id, and otherwise opens a type 1 entry in the left pane. Without tab data, a "bid"
        // parcelable opens a type 1 entry instead.
        if (pendingIntent != null) {
            Intent intent = pendingIntent;
            pendingIntent = null;
            Bundle args = intent.getExtras();
            if (args != null) {
                String data = MateApplication.getTabData(args);
                if (data != null) {
                    BBSUrlInfo i = BBSUrlInfo.parse(data);
                    if (i != null) {
                        if (i.threadId != null) {
                            showFragmentAt(null, 0, args);
                        } else {
                            openEntry(new NavEntry(1, args),
                                    false, leftPane, Side.RIGHT, true, null);
                        }
                    }
                } else {
                    BBSUrlInfo.BoardID bid = args.getParcelable("bid");
                    if (bid != null) {
                        openEntry(new NavEntry(1, args),
                                false, leftPane, Side.RIGHT, true, null);
                    }
                }
            }
        }

        // The tab height preference is reapplied on every resume so changes made in settings
        // appear on return.
        boolean autoHeight = Prefs.getBooleanPref(Prefs.tabletTabHeightAuto);
        for (Pane pane : panes) {
            pane.tabStrip.setHeightAuto(autoHeight);
        }

        updateBackCallback();
    }

    @Override
    public void onPause() {
        // Saves at once instead of waiting for the delayed save. saveState also cancels that
        // pending run.
        saveState();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_tablet_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false before STARTED suppresses the menu for this pass.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return false;
        }
        super.onPrepareOptionsMenu(menu);
        // The page popups set menuFragment again when they build their menus, so a plain options
        // menu starts with none.
        menuFragment = null;
        MenuItem item = menu.findItem(R.id.refreshPanels);
        if (item != null) {
            // Refresh panels is hidden when a menu page (type 0) already exists in either pane.
            if (findMatchingPane(new NavEntry(0, null)) != null) {
                item.setVisible(false);
            }
        }
        return true;
    }

    /**
     * Cancels any pending delayed save, then writes both panes under the "left" and "right" key
     * prefixes. apply commits asynchronously.
     */
    final void saveState() {
        mainHandler.get().removeCallbacks(saveRunnable);
        SharedPreferences.Editor editor = getSharedPreferences("tabletHome2", MODE_PRIVATE).edit();
        leftPane.saveTabs(editor);
        rightPane.saveTabs(editor);
        // The closed list is written only if getToolbarState has loaded it. An IOException while
        // serialising skips it, and the tab lists are still applied.
        SubjectTxtWriter st = closedTabs;
        if (st != null) {
            try {
                editor.putString("closed", st.serialize());
            } catch (IOException e) {
            }
        }
        editor.apply();
    }

    /**
     * Back is handled in this order: dismiss the popup; let the active right-pane fragment handle
     * it; switch panes according to the preference; ask the right fragment and then the left
     * fragment; otherwise defer to the base class.
     */
    @Override
    public final boolean finishOnBack() {
        if (popup != null && popup.isShown()) {
            popup.dismiss();
            return true;
        }

        if (activePane == 1) {
            NavEntry pageEntry = rightPane.currentEntry();
            Fragment fragment = pageEntry != null ? pageEntry.fragment : null;
            if (fragment instanceof ListFragmentBase) {
                ListFragmentBase pager = (ListFragmentBase) fragment;
                if (pager.handleBackPressed()) {
                    return true;
                }
            }
        }

        // Action 0 returns from the left pane to the right, and action 1 from the right pane to
        // the left, but only in compact layout. Other values never switch panes.
        switch (Prefs.getIntPref(Prefs.tabletBackKeyAction)) {
            case 0: {
                if (activePane == 0 && compactLayout) {
                    setActivePane(1);
                    return true;
                }
                break;
            }
            case 1: {
                if (activePane == 1 && compactLayout) {
                    setActivePane(0);
                    return true;
                }
                break;
            }
        }

        NavEntry pageEntry = rightPane.currentEntry();
        Fragment fragment = pageEntry != null ? pageEntry.fragment : null;
        if (fragment instanceof ListFragmentBase) {
            ListFragmentBase pager = (ListFragmentBase) fragment;
            if (pager.handleBackPressed()) {
                return true;
            }
        }
        pageEntry = leftPane.currentEntry();
        fragment = pageEntry != null ? pageEntry.fragment : null;
        if (fragment instanceof ListFragmentBase) {
            ListFragmentBase pager = (ListFragmentBase) fragment;
            if (pager.handleBackPressed()) {
                return true;
            }
        }

        return super.finishOnBack();
    }

    /**
     * Maps gesture items to tab actions. newTab opens a tab beside the fragment's page but still
     * returns false.
     */
    @Override
    public final boolean handleFragmentResult(
            Fragment fragment, int itemId, GestureLayout.GestureInfo event) {
        if (itemId == R.id.closeTab) {
            removeFragment(fragment);
            return true;
        } else if (itemId == R.id.backKey) {
            onFragmentBackKey(fragment, event);
            return true;
        } else if (itemId == R.id.gestures) {
            onFragmentOptionsItem(fragment, event);
            return true;
        } else if (itemId == R.id.newTab) {
            openNewTab(paneForFragment(fragment), Side.RIGHT);
        }
        return false;
    }

    @Override
    public final boolean onFragmentBackKey(Fragment fragment, GestureLayout.GestureInfo event) {
        // With no edge flags, the gesture moves the owning pane one page left. A move past the
        // first page, or an edge gesture, falls through to showing the left pane in compact
        // layout. The method always returns true.
        if (event.edges == 0) {
            if (leftPane.pageAdapter.findPage(fragment) != null) {
                if (leftPane.shiftPage(-1)) {
                    return true;
                }
            } else {
                if (rightPane.shiftPage(-1)) {
                    return true;
                }
            }
        }
        if (compactLayout) {
            setActivePane(leftPane.index);
        }
        return true;
    }

    @Override
    public final boolean onFragmentOptionsItem(Fragment fragment, GestureLayout.GestureInfo event) {
        // An edge gesture in compact layout with the left pane showing just switches to the right
        // pane.
        if (event.edges != 0) {
            if (compactLayout && activePane == 0) {
                setActivePane(rightPane.index);
                return true;
            }
            boolean handled;
            try {
                Object[] args = {this};
                // The method found on first use is cached in ReflectionCache.methods under a fixed
                // key so later gestures skip the lookup. Its Boolean result decides whether the
                // gesture stops here.
                Object method = ReflectionCache.methods.get(-1978962881);
                if (method == null) {
                    method = ((Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                            (ViewConfiguration.getLongPressTimeout() >> 16) + 4,
                            618 - (ViewConfiguration.getTapTimeout() >> 16))).getMethod("IW_", Activity.class);
                    ReflectionCache.methods.put(-1978962881, method);
                }
                handled = (Boolean) ((Method) method).invoke(null, args);
            } catch (ClassNotFoundException e) {
                // The class is in the hidden table (decoded nowhere): the gesture goes on to the pages.
                handled = false;
            } catch (Throwable e) {
                // Wrapped exceptions are unwrapped through getCause and rethrown unchecked, so the
                // real failure surfaces instead of the reflection wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(e);
            }
            if (handled) {
                return true;
            }
        }
        // Otherwise the owning pane moves one page right. Failing that, compact layout with the
        // left pane showing switches to the right pane.
        if (leftPane.pageAdapter.findPage(fragment) != null) {
            if (leftPane.shiftPage(1)) {
                return true;
            }
        } else {
            if (rightPane.shiftPage(1)) {
                return true;
            }
        }
        if (compactLayout) {
            if (activePane == 0) {
                setActivePane(rightPane.index);
                return true;
            }
        }

        // As a last step, the page's forwardId is followed to the page it opened. For example, if
        // A.forwardId equals B's item id and B is at index 3 of the right pane, the right pane
        // becomes active and index 3 is selected.
        for (Pane pane : panes) {
            NavEntry page = pane.pageAdapter.findPage(fragment);
            if (page != null) {
                long forwardId = page.forwardId;
                if (forwardId != 0L) {
                    for (Pane pane1 : panes) {
                        int i = pane1.pageAdapter.indexOfItemId(forwardId);
                        if (i != -1) {
                            setActivePane(pane1.index);
                            pane1.selectPage(i);
                            return true;
                        }
                    }
                }
                // If the forward page is gone, a page looked up by this page's own id with flag
                // argument 0 is tried. The method returns true either way.
                if (forwardId != 0L) {
                    long id = page.id;
                    for (Pane pane1 : panes) {
                        int i = pane1.pageAdapter.indexOfPageByIdAndFlags(id, 0);
                        if (i != -1) {
                            setActivePane(pane1.index);
                            pane1.selectPage(i);
                            return true;
                        }
                    }
                    return true;
                }
                break;
            }
        }
        return true;
    }

    /**
     * Generic erasure turns the cast into a no-op, so any Throwable, checked ones included, is
     * thrown without a throws clause. The RuntimeException return type lets callers write "throw
     * sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final void inflateFragmentMenu(Menu menu, Fragment fragment) {
        // Only these page types get a Close item, added before the base class adds its own items.
        if (fragment instanceof ThreadListFragment ||
                fragment instanceof ResListFragment ||
                fragment instanceof WebViewFragment ||
                fragment instanceof TabListFragment ||
                fragment instanceof BoardListFragment ||
                fragment instanceof SearchFragment) {
            menu.add(Menu.NONE, R.id.draggingClose, Menu.NONE, R.string.close)
                    .setIcon(R.drawable.ic_close);
        }

        // Recorded so onOptionsItemSelected knows which page the chosen item belongs to.
        menuFragment = fragment;
        super.inflateFragmentMenu(menu, fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The fixed address is wrapped through toTabBundle into a type 4 entry. It opens tabbed in
        // the left pane, taking the place of an empty tab there if one exists.
        if (id == R.id.website) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("https://search.example/"));
            Bundle args = MateApplication.toTabBundle(intent);
            openEntry(new NavEntry(4, args),
                    true, leftPane, Side.RIGHT, true, null);
            return true;
        } else if (id == R.id.draggingClose) {
            // Goes through removeFragment, so a locked page asks for confirmation instead of
            // closing.
            if (menuFragment != null) {
                removeFragment(menuFragment);
            }
            return true;
        } else if (id == R.id.closeAllTabs) {
            // Opens the confirmation dialog only; the "confirmCloseTabAll" listener registered in
            // onCreate does the closing. This branch does not return and goes on to the base
            // class.
            if (menuFragment != null) {
                MessageDialog dialog = MessageDialog.newSimpleMessage("\u3059\u3079\u3066\u306e\u30bf\u30d6\u3092\u9589\u3058\u307e\u3059\u304b?");
                MateApplication.setRequestKey(dialog, "confirmCloseTabAll");
                dialog.show(getSupportFragmentManager(), "closeAll");
            }
        } else if (id == R.id.openTab) {
            Pane pane = paneForFragment(menuFragment);
            if (pane == leftPane) {
                openNewTab(leftPane, Side.RIGHT);
            } else {
                openNewTab(rightPane, Side.RIGHT);
            }
            return true;
        } else if (id == R.id.lockTab) {
            // Sets lock bit 1. The tab strip is notified only when the bit actually changed, so
            // repeated locking costs nothing.
            Pane pane = paneForFragment(menuFragment);
            NavEntry entry = pane.pageAdapter.findPage(menuFragment);
            if (entry != null) {
                int flags = entry.flags;
                entry.flags |= 1;
                if (flags != entry.flags) {
                    pane.pageAdapter.notifyDataSetChanged();
                }
            }
            return true;
        } else if (id == R.id.unlockTab) {
            Pane pane = paneForFragment(menuFragment);
            NavEntry entry = pane.pageAdapter.findPage(menuFragment);
            if (entry != null) {
                int flags = entry.flags;
                entry.flags &= ~1;
                if (flags != entry.flags) {
                    pane.pageAdapter.notifyDataSetChanged();
                }
            }
            return true;
        } else if (id == R.id.refreshPanels) {
            refreshPanels();
            return true;
        } else if (id == R.id.showTabs) {
            // The page's pane becomes active before the drawer opens. setDrawerOpen refuses to
            // open it in compact layout.
            if (menuFragment != null) {
                setActivePane(paneForFragment(menuFragment).index);
            }
            setDrawerOpen(true);
        } else if (id == R.id.closeTabs) {
            setDrawerOpen(false);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        // Cleared so a later menu cannot act on a stale fragment.
        menuFragment = null;
    }

    /**
     * Returns false when the index is already active. Only compact layout needs a relayout,
     * because the split layout shows both panes anyway.
     */
    public final boolean setActivePane(int index) {
        if (activePane == index) return false;
        activePane = index;
        refreshPaneStates();
        updateBackCallback();
        if (compactLayout) {
            relayoutPanes();
        }
        return true;
    }

    private void refreshPaneStates() {
        for (Pane pane : panes) {
            // A pane counts as active unless the layout is compact and the pane is not the
            // selected one. Bit 0 of the tab adapter's mode mirrors this. For example, mode 6
            // becomes 7 when activated, and the adapter is notified only on such a change.
            int active = (compactLayout && pane.index != activePane) ? 0 : 1;
            pane.tabStrip.setActivated(active != 0);
            TabPagerAdapter adapter = pane.tabAdapter;
            int mode = adapter.mode;
            if ((mode & 1) != active) {
                adapter.mode = active | mode & ~1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns false when nothing changes: the state is already as requested, or opening is
     * requested in compact layout. While any pager is mid-scroll, the call is stored in
     * pendingRunnable and replayed when the pager goes idle, and true is returned as if accepted.
     */
    public final boolean setDrawerOpen(boolean open) {
        if (drawerOpen == open) return false;
        if (compactLayout && open) return false;
        for (Pane pane : panes) {
            if (pane.scrollState != ViewPager.SCROLL_STATE_IDLE) {
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        setDrawerOpen(open);
                    }
                };
                return true;
            }
        }

        // Clearing the deferred call here means a replayed request does not run again on the next
        // idle state.
        pendingRunnable = null;
        drawerOpen = open;
        relayoutPanes();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change leaves drawer mode. The measure hook then relayouts once the new
        // size arrives.
        drawerOpen = false;
    }

    /**
     * Chooses one of three layouts from the measured size and activePane. Example at density 2 and
     * 1600x1000 landscape: minLeftWidth is 640, leftWidth is 35% or 560, and the ratio 160 is
     * above 122, so leftWidth stays 560 and, being at most 640, gives compact layout. At
     * 2560x1600, leftWidth is 896, giving a split of 896 and 1664.
     */
    public final boolean relayoutPanes() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = rootLayout.getMeasuredWidth();
        int height = rootLayout.getMeasuredHeight();
        int maxRightTabWidth = width - homeButton.getMeasuredWidth();

        // Returns false before the first real measure; the root layout's onMeasure relies on this
        // to retry.
        if (width <= 0 || height <= 0) return false;

        int minLeftWidth = Math.min((int) (320 * dm.density + 0.5f), width);
        int tabBarWidth = (int) (52 * dm.density + 0.5f);
        int leftWidth = width * 35 / 100;
        // Landscape screens whose width is at most 122% of their height give half the width to the
        // left pane. For example, 1200x1000 gives 600, which at density 1.5 (minimum 480) produces
        // a 600/600 split.
        if (width * 100 / height <= 122 &&
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            leftWidth = width / 2;
        }

        // Animation needs both the first-layout guard and the application-level setting.
        boolean animate = relayoutEnabled && MateApplication.isSomeFeatureEnabled(this);

        // Both tab bars get fresh params on every call; animatePane fills in width and left
        // margin, and the ALIGN_BOTTOM rules added below keep the two bars the same height.
        RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        leftTabBar.setLayoutParams(lp0);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rightTabBar.setLayoutParams(lp1);

        // Drawer mode: the active pane fills the width and the other is parked just off-screen at
        // +width or -width. With the left pane active, the left tab bar takes the room the home
        // button leaves minus one bar width. For example, width 1600, button 100 and bar 104 give
        // a left bar of 1396 and a right bar of 204 at x 1396.
        if (drawerOpen) {
            if (true != compactLayout) {
                compactLayout = true;
                refreshPaneStates();
                updateBackCallback();
            }
            if (activePane == 0) {
                animatePane(leftPane.viewPager, 0, width, animate);
                animatePane(rightContainer, width, 0, animate);
                tabBarWidth = maxRightTabWidth - tabBarWidth;
                lp1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.leftTabBar);
            } else {
                animatePane(leftPane.viewPager, -width, 0, animate);
                animatePane(rightContainer, 0, width, animate);
                lp0.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rightTabBar);
            }
            animatePane(leftTabBar, 0, tabBarWidth, animate);
            animatePane(rightTabBar, tabBarWidth, width - tabBarWidth, animate);
            scrim.setVisibility(View.GONE);
        } else if (!always2Pane && leftWidth <= minLeftWidth) {
            if (true != compactLayout) {
                compactLayout = true;
                refreshPaneStates();
                updateBackCallback();
            }
            int drawerWidth = (int) (width * 0.8) + 1;
            int x = (activePane == 0 ? drawerWidth : 0);
            int x1 = (activePane == 0 ? 0 : -drawerWidth);
            animatePane(leftPane.viewPager, x1, drawerWidth, animate);
            animatePane(rightContainer, x, width, animate);
            if (activePane == 0) {
                Animation anim = new AlphaAnimation(0f, 1f);
                anim.setDuration(250);
                scrim.setVisibility(View.VISIBLE);
                scrim.startAnimation(anim);
                // The left tab bar is no wider than the drawer and leaves room for one right bar
                // beside the home button.
                tabBarWidth = Math.min(drawerWidth, maxRightTabWidth - tabBarWidth);
                lp1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.leftTabBar);
            } else {
                Animation anim = new AlphaAnimation(1f, 0f);
                anim.setDuration(250);
                scrim.startAnimation(anim);
                scrim.setVisibility(View.GONE);
                lp0.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rightTabBar);
            }
            animatePane(leftTabBar, 0, tabBarWidth, animate);
            animatePane(rightTabBar, tabBarWidth, width - tabBarWidth, animate);
            lp0.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            if (compactLayout) {
                compactLayout = false;
                refreshPaneStates();
                updateBackCallback();
            }
            animatePane(leftPane.viewPager, 0, leftWidth, animate);
            int rightWidth = width - leftWidth;
            animatePane(rightContainer, leftWidth, rightWidth, animate);
            animatePane(leftTabBar, 0, leftWidth, animate);
            animatePane(rightTabBar, leftWidth, rightWidth, animate);
            scrim.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Applies x and width to a child of either a RelativeLayout or an AbsoluteLayout. It returns
     * early when nothing changed. Only the view with id leftPane is hidden at width 0 and shown
     * again otherwise.
     */
    private static void animatePane(View v, int x, int w, boolean animate) {
        if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
            if (lp.width == w && lp.leftMargin == x) return;
            if (w == 0) {
                if (v.getId() == R.id.leftPane) {
                    v.setVisibility(View.GONE);
                }
            } else {
                if (v.getId() == R.id.leftPane) {
                    v.setVisibility(View.VISIBLE);
                }
                // The layout jumps straight to the new x, so the translation starts at old minus
                // new and eases to 0. For example, a margin change from 0 to 560 starts the view
                // 560 px left of its new place and slides it in over 200 ms.
                if (animate && x != lp.leftMargin) {
                    DecelerateInterpolator ip = new DecelerateInterpolator();
                    Animation a = new TranslateAnimation(
                            TranslateAnimation.ABSOLUTE,
                            lp.leftMargin - x,
                            TranslateAnimation.RELATIVE_TO_SELF,
                            0,
                            TranslateAnimation.RELATIVE_TO_SELF,
                            0,
                            TranslateAnimation.RELATIVE_TO_SELF,
                            0);
                    a.setInterpolator(ip);
                    a.setDuration(200);
                    v.startAnimation(a);
                }
            }
            lp.width = w;
            lp.leftMargin = x;
            v.requestLayout();
        } else {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
            if (lp.width == w && lp.x == x) return;
            if (w == 0) {
                if (v.getId() == R.id.leftPane) {
                    v.setVisibility(View.GONE);
                }
            } else {
                if (v.getId() == R.id.leftPane) {
                    v.setVisibility(View.VISIBLE);
                }
                if (animate && x != lp.x) {
                    DecelerateInterpolator ip = new DecelerateInterpolator();
                    Animation a = new TranslateAnimation(
                            TranslateAnimation.ABSOLUTE,
                            lp.x - x,
                            TranslateAnimation.RELATIVE_TO_SELF,
                            0,
                            TranslateAnimation.RELATIVE_TO_SELF,
                            0,
                            TranslateAnimation.RELATIVE_TO_SELF,
                            0);
                    a.setInterpolator(ip);
                    a.setDuration(200);
                    v.startAnimation(a);
                }
            }
            lp.width = w;
            lp.x = x;
            v.requestLayout();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public final void showFragment(ListFragmentBase currentPager, Bundle args) {
        // A type 1 entry opens untabbed in the left pane. Passing currentPager links the two pages
        // through backId and forwardId.
        openEntry(new NavEntry(1, args),
                false, leftPane, Side.RIGHT, true, currentPager);
    }

    @Override
    public final void showFragmentAt(ListFragmentBase currentPager, int y, Bundle args) {
        // Thread entries are type 2. When a time tick is in progress (pendingEntry set) and that
        // page is not locked, it is replaced in place.
        NavEntry pageEntry = new NavEntry(2, args);
        if (pendingEntry != null && (pendingEntry.flags & 1) == 0) {
            NavEntry entry = pendingEntry;
            pendingEntry = null;
            replaceEntry(entry, pageEntry);
            return;
        }

        for (Pane pane : panes) {
            int i = pane.pageAdapter.indexOfMatchingPage(pageEntry);
            if (i != -1) {
                // selectPage returns false when the page is already current. In that case the
                // page's onPreResume runs instead, so reopening still refreshes it.
                if (!pane.selectPage(i)) {
                    NavEntry current = pane.currentEntry();
                    Fragment f = current != null ? current.fragment : null;
                    if (f instanceof ListFragmentBase) {
                        ((ListFragmentBase) f).onPreResume();
                    }
                }
                setActivePane(pane.index);
                return;
            }
        }
        // The new-tab preference, or a y of exactly 90, skips every reuse rule and opens a new tab
        // in the right pane.
        boolean newTab = Prefs.getBooleanPref(Prefs.newTabThread) || y == 90;
        if (!newTab) {
            NavEntry pageEntry0 = rightPane.currentEntry();
            // An unlocked thread page or an empty tab showing in the right pane is reused. The
            // caller's page gets a forward link to the new entry and the new entry gets a back
            // link to the caller.
            if (pageEntry0 != null && pageEntry0.type == 2 && (pageEntry0.flags & 1) == 0) {
                if (currentPager != null) {
                    NavEntry e = paneForFragment(currentPager).pageAdapter.findPage(currentPager);
                    if (e != null) {
                        e.forwardId = pageEntry.id;
                        pageEntry.backId = e.id;
                    }
                }
                replaceEntry(pageEntry0, pageEntry);
                return;
            } else if (pageEntry0 != null && pageEntry0.type == 3) {
                if (currentPager != null) {
                    NavEntry e = paneForFragment(currentPager).pageAdapter.findPage(currentPager);
                    if (e != null) {
                        e.forwardId = pageEntry.id;
                        pageEntry.backId = e.id;
                    }
                }
                replaceEntry(pageEntry0, pageEntry);
                return;
            }
            // Otherwise a page is looked up in either pane by the caller page's id with flag
            // argument 1; the last match across the panes wins. It is reused if it is an unlocked
            // thread page.
            for (Pane pane : panes) {
                NavEntry page = pane.pageAdapter.findPage(currentPager);
                if (page != null) {
                    for (Pane pane1 : panes) {
                        int i = pane1.pageAdapter.indexOfPageByIdAndFlags(page.id, 1);
                        if (i != -1) {
                            pageEntry0 = pane1.pageAdapter.pages.get(i);
                        }
                    }
                    break;
                }
            }
            if (pageEntry0 != null && pageEntry0.type == 2 && (pageEntry0.flags & 1) == 0) {
                replaceEntry(pageEntry0, pageEntry);
                if (currentPager != null) {
                    NavEntry e = paneForFragment(currentPager).pageAdapter.findPage(currentPager);
                    if (e != null) {
                        e.forwardId = pageEntry.id;
                        pageEntry.backId = e.id;
                    }
                }
                return;
            }
        }
        openEntry(pageEntry, true, rightPane, Side.RIGHT, true, currentPager);
    }

    @Override
    public final void showFragmentWithState(ListFragmentBase currentPager,
                                            Bundle args,
                                            boolean forceForeground) {
        // Web entries (type 4) go to the right or left pane by preference, and open in the
        // background unless forced or the background preference is off.
        Pane targetPane = Prefs.getBooleanPref(Prefs.newTabWebRight) ? rightPane : leftPane;
        boolean bg = !forceForeground && Prefs.getBooleanPref(Prefs.newTabWebBackground);
        openEntry(new NavEntry(4, args),
                true, targetPane, Side.RIGHT, !bg, currentPager);
    }

    /**
     * The empty tab (type 3) is linked both ways with the current page, so closing it returns to
     * that page through backId in Pane.removeFragment.
     */
    private void openNewTab(Pane pane, Side side) {
        NavEntry newEntry = new NavEntry(3, null);
        if (pane.currentEntry() != null) {
            NavEntry current = pane.currentEntry();
            current.forwardId = newEntry.id;
            newEntry.backId = current.id;
        }
        insertEntry(pane, newEntry, side, true);
    }

    @Override
    public final void restoreViewState(Bundle args) {
        openEntry(new NavEntry(5, args),
                false, leftPane, Side.RIGHT, true, null);
    }

    /**
     * The entry must currently be in one of the panes. The old entry moves to the closed-tab
     * history, and a save is scheduled.
     */
    private boolean replaceEntry(NavEntry entry, NavEntry newEntry) {
        Pane pane = findPane(entry);
        int i = pane.pageAdapter.indexOfPage(entry);
        pane.pageAdapter.replacePage(i, newEntry);
        setActivePane(pane.index);
        pane.selectPage(i);
        recordClosedTab(entry);

        mainHandler.get().removeCallbacks(saveRunnable);
        mainHandler.get().postDelayed(saveRunnable, SAVE_TIMEOUT);
        return true;
    }

    /**
     * Returns false when an equivalent page already exists; that page is selected instead. When
     * tabbed is set and the target pane holds an empty tab, the entry takes that tab's slot. For
     * example, an empty tab at index 2 is removed and the entry is inserted and selected at 2.
     * Otherwise insertEntry places it beside the current page.
     */
    public final boolean openEntry(NavEntry entry,
                                   boolean tabbed,
                                   Pane pane,
                                   Side side,
                                   boolean select,
                                   ListFragmentBase currentPager) {
        Pane pane1 = findMatchingPane(entry);
        if (pane1 != null) {
            pane1.selectPage(pane1.pageAdapter.indexOfMatchingPage(entry));
            setActivePane(pane1.index);
            return false;
        }
        if (currentPager != null) {
            NavEntry e = paneForFragment(currentPager).pageAdapter.findPage(currentPager);
            if (e != null) {
                e.forwardId = entry.id;
                entry.backId = e.id;
            }
        }

        if (tabbed) {
            TabletHomeActivity.Pane tabPane = null;
            NavEntry tab = new NavEntry(3, null);
            if (pane.pageAdapter.indexOfMatchingPage(tab) != -1) {
                tabPane = pane;
            }
            if (tabPane != null) {
                int i = tabPane.pageAdapter.indexOfMatchingPage(tab);
                if (i != -1) {
                    tabPane.pageAdapter.removePage(i);
                }
                if (i == -1) {
                    i = tabPane.pageAdapter.pages.size();
                }
                tabPane.pageAdapter.insertPage(i, entry);
                tabPane.selectPage(i);
                setActivePane(tabPane.index);
                return true;
            }
        }
        insertEntry(pane, entry, side, select);
        mainHandler.get().removeCallbacks(saveRunnable);
        mainHandler.get().postDelayed(saveRunnable, SAVE_TIMEOUT);
        return true;
    }

    private void insertEntry(
            Pane pane, NavEntry entry, Side side, boolean select) {
        // Example: current page 2 with RIGHT inserts at 3, and an empty pager inserts at 0. The
        // clamps keep the index between 0 and the page count.
        int i = pane.viewPager.getCurrentItem();
        if (i == -1 || pane.pageAdapter.pages.size() == 0) {
            i = 0;
        } else if (side == Side.RIGHT) {
            i++;
        }
        if (i < 0) {
            i = 0;
        }
        if (i > pane.pageAdapter.pages.size()) {
            i = pane.pageAdapter.pages.size();
        }
        pane.pageAdapter.insertPage(i, entry);
        if (select) {
            pane.selectPage(i);
            setActivePane(pane.index);
        }
    }

    @Override
    public final void refreshPanels(Fragment fragment) {
        // Can be called before onCreate has set up the panes, so it does nothing until then.
        if (leftPane.viewPager == null) return;
        Pane pane = paneForFragment(fragment);
        pane.tabAdapter.notifyDataSetChanged();
    }

    /**
     * A fragment not found in the left pane is assumed to be in the right pane, so the result is
     * never null.
     */
    private Pane paneForFragment(Fragment fragment) {
        if (leftPane.pageAdapter.findPage(fragment) != null) {
            return leftPane;
        } else {
            return rightPane;
        }
    }

    /**
     * Matches the exact entry object through indexOfPage. It returns null when neither pane holds
     * it.
     */
    final Pane findPane(NavEntry pageEntry) {
        if (leftPane.pageAdapter.indexOfPage(pageEntry) != -1) {
            return leftPane;
        }
        if (rightPane.pageAdapter.indexOfPage(pageEntry) != -1) {
            return rightPane;
        }
        return null;
    }

    /**
     * Uses the adapter's matching rule instead of identity, checking the left pane first.
     * openEntry uses it to avoid opening a duplicate.
     */
    private Pane findMatchingPane(NavEntry pageEntry) {
        if (leftPane.pageAdapter.indexOfMatchingPage(pageEntry) != -1) {
            return leftPane;
        }
        if (rightPane.pageAdapter.indexOfMatchingPage(pageEntry) != -1) {
            return rightPane;
        }
        return null;
    }

    @Override
    public final void refreshPanels() {
        // The menu page (type 0) is selected where it exists, otherwise inserted and selected at
        // the front of the left pane.
        NavEntry pageEntry = new NavEntry(0, null);
        for (Pane pane : panes) {
            int i = pane.pageAdapter.indexOfMatchingPage(pageEntry);
            if (i != -1) {
                pane.selectPage(i);
                setActivePane(pane.index);
                return;
            }
        }
        Pane pane = leftPane;
        pane.pageAdapter.insertPage(0, pageEntry);
        pane.selectPage(0);
        setActivePane(pane.index);
    }

    /**
     * The close flag is passed as the confirmation, so true closes even a locked page.
     */
    public final void closeFragment(Fragment fragment, boolean close) {
        Pane pane = leftPane.pageAdapter.findPage(fragment) != null ? leftPane : rightPane;
        pane.removeFragment(fragment, close);

        mainHandler.get().removeCallbacks(saveRunnable);
        mainHandler.get().postDelayed(saveRunnable, SAVE_TIMEOUT);
    }

    public final void removeFragment(Fragment fragment) {
        Pane pane = leftPane.pageAdapter.findPage(fragment) != null ? leftPane : rightPane;
        // Passes false, so a locked page opens the confirmation dialog instead of closing.
        pane.removeFragment(fragment, false);

        mainHandler.get().removeCallbacks(saveRunnable);
        mainHandler.get().postDelayed(saveRunnable, SAVE_TIMEOUT);
    }

    /**
     * Runs after a page is removed. It restores a menu page to an emptied left pane and an empty
     * tab to an emptied right pane, then puts the removed entry in the closed-tab history.
     */
    public final void afterEntryOpened(NavEntry entry) {
        if (leftPane.pageAdapter.pages.size() == 0 &&
                findMatchingPane(new NavEntry(0, null)) == null) {
            refreshPanels();
        }
        if (rightPane.pageAdapter.pages.size() == 0 &&
                findMatchingPane(new NavEntry(3, null)) == null) {
            openNewTab(rightPane, Side.RIGHT);
        }
        recordClosedTab(entry);
    }

    public final void confirmCloseTab(Fragment fragment) {
        // Showing a dialog fragment after the state has been saved is not allowed, so the request
        // is dropped when not at least STARTED.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;

        MessageDialog dialog = MessageDialog.newSimpleMessage(
                "\u30ed\u30c3\u30af\u3055\u308c\u305f\u30bf\u30d6\u3092\u9589\u3058\u307e\u3059\u304b?");
        closingFragment = fragment;
        MateApplication.setRequestKey(dialog, "confirmCloseTab");
        dialog.show(getSupportFragmentManager(), "closeTab");
    }

    /**
     * The popup is created once and added to the window's root view so it can draw over both
     * panes. Its loadingState is observed by TabletHomeCallback.
     */
    final void ensurePopup() {
        if (popup == null) {
            popup = new DropMenuView(this, null);
            popup.loadingState.observe(this, new TabletHomeCallback(this));
            ((ViewGroup) findViewById(android.R.id.content).getRootView()).addView(popup);
        }
    }

    static void notifyNgChanged() {
        // Posting TRUE through the shared EventHub tells observers that the tab set or the
        // selection changed.
        EventHub.get().tabsChanged.setValue(Boolean.TRUE);
    }

    @Override
    public final NavEntry findBoard(BBSUrlInfo info) {
        // Scans type 2 pages for one whose "_data" equals the URL from info, checking the left
        // pane first. Live fragment arguments are copied into the entry first so changes made by
        // the page are seen. Pages without a fragment rely on their stored args.
        if (info == null) return null;
        for (Pane pane : panes) {
            NavEntry found = null;
            String url = info.getUrl();
            NavEntry page;
            for (int i = 0, size = pane.pageAdapter.pages.size(); i < size; i++) {
                page = pane.pageAdapter.pages.get(i);
                if (page.type == 2) {
                    Fragment f = page.fragment;
                    if (f != null) {
                        page.args = f.getArguments();
                    }
                    if (TextUtils.equals(url, page.args.getString("_data"))) {
                        found = page;
                        break;
                    }
                }
            }
            if (found != null) return found;
        }
        return null;
    }

    @Override
    public final NavEntry findBoardById(BBSUrlInfo.BoardID bid) {
        // Scans type 1 pages. The board id comes from the "bid" parcelable, or failing that from
        // parsing "_data". The first equal id wins, left pane first.
        if (bid == null) return null;
        for (Pane pane : panes) {
            NavEntry found = null;
            for (int i = 0, size = pane.pageAdapter.pages.size(); i < size; i++) {
                NavEntry page = pane.pageAdapter.pages.get(i);
                if (page.type == 1) {
                    Fragment f = page.fragment;
                    if (f != null) {
                        page.args = f.getArguments();
                    }
                    BBSUrlInfo.BoardID bid0 = page.args.getParcelable("bid");
                    if (bid0 == null) {
                        BBSUrlInfo info = BBSUrlInfo.parse(page.args.getString("_data"));
                        if (info != null) {
                            bid0 = info.getBoardId();
                        }
                    }
                    if (bid.equals(bid0)) {
                        found = page;
                        break;
                    }
                }
            }
            if (found != null) return found;
        }
        return null;
    }

    /**
     * One side of the screen: a pager of NavEntry pages and a tab strip that mirrors it. Both
     * adapters are created in init, so no other method may run before init.
     */
    public final class Pane {
        TabPagerAdapter tabAdapter;
        int index;
        ShortcutViewPager viewPager;
        FragmentPageAdapter pageAdapter;
        /**
         * Last ViewPager scroll state. setDrawerOpen defers while any pane is not idle.
         */
        int scrollState;
        ListView2 tabStrip;
        /**
         * Either "left" or "right". It prefixes the preference keys for selection and tabs.
         */
        private String prefix;

        private Pane() {
        }

        public final void init(String s, int i, int vpId, int idxId) {
            prefix = s;
            index = i;
            viewPager = findViewById(vpId);
            tabStrip = findViewById(idxId);
            pageAdapter = new FragmentPageAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pageAdapter);
            ViewPager pager = viewPager;
            final Pane host = this;
            ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public final void onPageSelected(int position) {
                    // Reads the pager's current item rather than the callback argument. It then
                    // moves the tab strip selection and the adapter position to that page.
                    int sel = host.viewPager.getCurrentItem();
                    NavEntry e = sel >= 0 && sel < host.pageAdapter.pages.size()
                            ? host.pageAdapter.pages.get(sel) : null;
                    host.tabStrip.setSelection(e);

                    TabPagerAdapter tabs = host.tabAdapter;
                    if (tabs.position != sel) {
                        tabs.position = sel;
                        tabs.notifyDataSetChanged();
                    }
                    TabletHomeActivity.notifyNgChanged();
                }

                @Override
                public final void onPageScrollStateChanged(int state) {
                    host.scrollState = state;
                    // Replays a drawer change that was postponed while this pager was scrolling.
                    if (state == ViewPager.SCROLL_STATE_IDLE && host.outerActivity().pendingRunnable != null) {
                        host.outerActivity().pendingRunnable.run();
                    }
                }
            };
            // page change listeners of the pager
            pager.addOnPageChangeListener(pageListener);
            // ViewPager keeps up to 8 pages on each side of the current one alive, so switching
            // between nearby tabs does not recreate fragments.
            viewPager.setOffscreenPageLimit(8);

            tabAdapter = new TabPagerAdapter(viewPager.getContext(), viewPager, tabStrip);
            tabStrip.setTabMode(true);
            // The tab dividers use the theme divider size and the tab text colour at 30% alpha.
            tabStrip.setDivider(appTheme.dividerHeight, ColorUtils.scaleAlpha(appTheme.tabbarTextColor, 0.3f));
            tabStrip.setAdapter(tabAdapter);
            tabStrip.setSelector(appTheme.getTabDrawable());
            tabStrip.setListener(new ListView2.Listener() {
                @Override
                public boolean onItemFocused(ListView2 v, Object data) {
                    NavEntry page = (NavEntry) data;
                    // close button
                    if (v.buttonState.value == 4) {
                        host.removeFragment(page.fragment, false);
                        return true;
                    }
                    // Otherwise focusing a tab selects its page and makes this pane active.
                    int pageIndex = host.pageAdapter.indexOfPage(page);
                    if (pageIndex != -1) {
                        host.selectPage(pageIndex);
                        host.outerActivity().setActivePane(host.index);
                    }
                    return true;
                }

                @Override
                public boolean onItemClick(ListView2 v, Object data) {
                    NavEntry page = (NavEntry) data;
                    // close button
                    if (v.buttonState.value == 4) {
                        host.removeFragment(page.fragment, false);
                        return true;
                    }
                    // Tapping a different tab switches to it. Tapping the current tab of an
                    // inactive pane in compact layout activates that pane. Tapping the current tab
                    // again opens its fragment menu under the touch point.
                    int pageIndex = host.pageAdapter.indexOfPage(page);
                    if (host.viewPager.getCurrentItem() != pageIndex) {
                        host.viewPager.setCurrentItem(pageIndex, false);
                        host.outerActivity().setActivePane(host.index);
                    } else if (host.outerActivity().compactLayout && host.outerActivity().activePane != host.index) {
                        host.outerActivity().setActivePane(host.index);
                    } else if (page.fragment != null) {
                        int x = (new int[]{v.touchPoint.x, v.touchPoint.y})[0];
                        TabletHomeActivity activity = host.outerActivity();
                        if (page != null && page.fragment != null) {
                            activity.ensurePopup();
                            MenuBuilder po = new MenuBuilder(activity);
                            activity.inflateFragmentMenu(po, page.fragment);
                            activity.popup.show(v, x, 0, 96,
                                    false, po,
                                    new MenuItem.OnMenuItemClickListener() {
                                        @Override
                                        public boolean onMenuItemClick(MenuItem item) {
                                            // The fragment handles the item first, through
                                            // MenuProvider or onOptionsItemSelected. Unhandled
                                            // items go to the activity, and onOptionsMenuClosed
                                            // then clears menuFragment.
                                            if (page.fragment != null) {
                                                boolean r;
                                                if (page.fragment instanceof MenuProvider) {
                                                    r = ((MenuProvider) page.fragment).onMenuItemSelected(item);
                                                } else {
                                                    r = page.fragment.onOptionsItemSelected(item);
                                                }
                                                if (!r) {
                                                    activity.onOptionsItemSelected(item);
                                                }
                                                activity.onOptionsMenuClosed(po);
                                            }
                                            return true;
                                        }
                                    });
                            activity.popup.setDismissOnLostFocus(true);
                        }
                    }
                    return false;
                }

                @Override
                public boolean onItemDropped(Object src, Object dst) {
                    // A drop with mismatched data is consumed and ignored. A null target means a
                    // drop past the last tab of this strip.
                    if (!((src instanceof NavEntry) && (dst == null || dst instanceof NavEntry))) {
                        return true;
                    }
                    NavEntry srcObj = (NavEntry) src;
                    NavEntry dstObj = (NavEntry) dst;
                    Pane srcPane = host.outerActivity().findPane(srcObj);
                    Pane dstPane = (dst == null ? host : host.outerActivity().findPane(dstObj));
                    if (dstPane == null || srcPane == null) {
                        return true;
                    }
                    // Within one pane the page is removed and reinserted at the target index. For
                    // example, moving from 1 to 4 leaves it at 4, with pages 2 to 4 shifted left.
                    // A target not found in the pane does nothing.
                    if (srcPane == dstPane) {
                        int srcIndex = srcPane.pageAdapter.indexOfPage(srcObj);
                        int dstIndex = srcPane.pageAdapter.indexOfPage(dstObj);
                        if (dstIndex != -1) {
                            FragmentPageAdapter adapter = host.pageAdapter;
                            NavEntry moved = adapter.pages.remove(srcIndex);
                            adapter.pages.add(dstIndex, moved);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Across panes the page is appended when the target is not found, then
                        // selected in its new pane.
                        int srcIndex = srcPane.pageAdapter.indexOfPage(srcObj);
                        int dstIndex = dstPane.pageAdapter.indexOfPage(dstObj);
                        if (dstIndex == -1) {
                            dstIndex = dstPane.pageAdapter.pages.size();
                        }
                        srcPane.pageAdapter.removePage(srcIndex);
                        dstPane.pageAdapter.insertPage(dstIndex, srcObj);
                        dstPane.selectPage(dstIndex);
                    }
                    return true;
                }

                @Override
                public boolean onDragStart(DragHelper.DragEvent e) {
                    Object data = e.data.value;
                    if (data instanceof NavEntry) {
                        TabletHomeActivity activity = host.outerActivity();
                        ListView2 tabStrip = host.tabStrip;
                        int x = e.x;
                        int y = e.y;
                        NavEntry entry = (NavEntry) data;
                        if (entry == null || entry.fragment == null) {
                            return true;
                        }
                        activity.ensurePopup();
                        MenuBuilder po = new MenuBuilder(activity);
                        activity.getMenuInflater().inflate(R.menu.tab_menu, po);
                        if (entry.type == 3) {
                            MenuItem mi0 = po.findItem(R.id.lockTab);
                            if (mi0 != null) {
                                mi0.setEnabled(false);
                            }
                        }

                        boolean locked = (entry.flags & 1) != 0;
                        boolean unlocked = !locked;
                        {
                            MenuItem mi = po.findItem(R.id.lockTab);
                            if (mi != null) {
                                mi.setVisible(unlocked);
                            }
                        }
                        {
                            MenuItem mi = po.findItem(R.id.unlockTab);
                            if (mi != null) {
                                mi.setVisible(locked);
                            }
                        }
                        if (activity.compactLayout && !activity.drawerOpen) {
                            MenuItem mi = po.findItem(R.id.showTabs);
                            if (mi != null) {
                                mi.setEnabled(false);
                            }
                            MenuItem mi1 = po.findItem(R.id.closeTabs);
                            if (mi1 != null) {
                                mi1.setVisible(false);
                            }
                        } else {
                            MenuItem mi = po.findItem(R.id.showTabs);
                            if (mi != null) {
                                mi.setVisible(!activity.drawerOpen);
                            }
                            MenuItem mi1 = po.findItem(R.id.closeTabs);
                            if (mi1 != null) {
                                mi1.setVisible(activity.drawerOpen);
                            }
                        }

                        // Set before showing so onOptionsItemSelected acts on the dragged tab's
                        // fragment.
                        activity.menuFragment = entry.fragment;

                        int x0 = (int) (activity.appTheme.densityScale * 16.0f);
                        int w = activity.appTheme.screenBaseSize > 400 ? 120 : 96;
                        activity.popup.show(tabStrip, x, x0, w, true, po,
                                new MenuItem.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        if (entry.fragment != null) {
                                            activity.onOptionsItemSelected(item);
                                            activity.onOptionsMenuClosed(po);
                                        }
                                        return true;
                                    }
                                });
                        activity.popup.setDismissOnLostFocus(false);
                        return true;
                    }
                    return true;
                }

                @Override
                public boolean onDragEnd() {
                    if (host.outerActivity().popup != null) {
                        host.outerActivity().popup.dismiss();
                    }
                    return false;
                }

                @Override
                public boolean onDropOutside(DragHelper.DragEvent e, Object data) {
                    // A drop above the strip (negative y) activates the tab's pane and toggles
                    // drawer mode.
                    if (e.y < 0) {
                        NavEntry entry = (NavEntry) data;
                        Pane v = host.outerActivity().findPane(entry);
                        if (v != null) {
                            host.outerActivity().setActivePane(v.index);
                            host.outerActivity().setDrawerOpen(
                                    !host.outerActivity().drawerOpen);
                        }
                    }
                    return false;
                }

                @Override
                public boolean onItemLongPress(Object data) {
                    NavEntry entry = (NavEntry) data;
                    // A long press asks a list fragment to toggle its own lock through
                    // handleAction.
                    if (entry.fragment != null) {
                        if (entry.fragment instanceof ListFragmentBase) {
                            ListFragmentBase fg = (ListFragmentBase) entry.fragment;
                            fg.handleAction(R.id.toggleLockTab, null);
                        }
                    }
                    return true;
                }
            });
        }

        /**
         * Returns false for an out-of-range index or the page that is already current.
         * showFragmentAt relies on the false result to refresh the current page.
         */
        public final boolean selectPage(int index) {
            if (viewPager.getCurrentItem() != index && index >= 0 && index < pageAdapter.pages.size()) {
                viewPager.setCurrentItem(index, false);
                return true;
            }
            return false;
        }

        /**
         * Example: current page 0 moved by -1 gives -1, which is out of range, so it returns false
         * and the caller falls back to switching panes.
         */
        public final boolean shiftPage(int move) {
            int index = viewPager.getCurrentItem() + move;
            if (index >= 0 && index < pageAdapter.pages.size()) {
                viewPager.setCurrentItem(index, false);
                return true;
            }
            return false;
        }

        /**
         * A locked page (bit 1) closes only when confirmed; otherwise the dialog is shown and true
         * is returned. After removal the pager jumps to the page recorded in backId, if it is in
         * this same pane.
         */
        public final boolean removeFragment(Fragment f, boolean confirmed) {
            int i = pageAdapter.indexOfFragment(f);
            if (i != -1) {
                NavEntry entry = pageAdapter.pages.get(i);
                if (!confirmed && (entry.flags & 1) != 0) {
                    confirmCloseTab(f);
                    return true;
                }
                pageAdapter.removePage(i);
                if (entry.backId != 0L) {
                    int backIndex = pageAdapter.indexOfItemId(entry.backId);
                    if (backIndex != -1) {
                        viewPager.setCurrentItem(backIndex, false);
                    }
                }
                afterEntryOpened(entry);
                return true;
            }
            return false;
        }

        /**
         * Adds straight to the page list and notifies once, so a restore does not trigger one
         * update per entry.
         */
        private void insertEntries(int beforeIndex, List<NavEntry> list) {
            FragmentPageAdapter pa = pageAdapter;
            for (int i = 0; i < list.size(); i++) {
                pa.pages.add(beforeIndex + i, list.get(i));
            }
            pa.notifyDataSetChanged();
        }

        /**
         * Null when the pager has no valid current item, such as when it is empty.
         */
        public final NavEntry currentEntry() {
            int i = viewPager.getCurrentItem();
            if (i >= 0 && i < pageAdapter.pages.size()) {
                return pageAdapter.pages.get(i);
            }
            return null;
        }

        /**
         * Reads a JSON array of entries, skipping any that fromJson cannot build. Entries are
         * inserted only after the whole array has parsed, so an empty or malformed string leaves
         * the pane unchanged. A missing selection of -1 is ignored by selectPage.
         */
        public final void restoreTabs(SharedPreferences prefs) {
            int index = prefs.getInt(prefix + "selection", -1);
            String pages = prefs.getString(prefix + "tabs", "");
            try {
                ArrayList<NavEntry> entries = new ArrayList<NavEntry>();
                try (JsonParser jr = o.JsonParser.createStringReader(pages)) {
                    if (jr.nextToken() == JsonToken.START_ARRAY) {
                        while (jr.nextToken() != JsonToken.END_ARRAY) {
                            NavEntry entry = NavEntry.fromJson(jr);
                            if (entry != null) {
                                entries.add(entry);
                            }
                        }
                    }
                }
                insertEntries(pageAdapter.pages.size(), entries);
                selectPage(index);
            } catch (Exception e) {
            }
        }

        /**
         * Keys are put only after the array is complete, so a failure while serialising leaves the
         * previously saved values in place.
         */
        public final void saveTabs(SharedPreferences.Editor editor) {
            StringWriter outPages = new StringWriter();
            try (
                    JsonGenerator w = o.JsonParser.getParser().createGenerator(outPages);
            ) {
                w.writeStartArray();
                for (int i = 0; i < pageAdapter.pages.size(); i++) {
                    NavEntry tab = pageAdapter.pages.get(i);
                    tab.toJson(w);
                }
                w.writeEndArray();
                w.flush();

                editor.putInt(prefix + "selection", viewPager.getCurrentItem())
                        .putString(prefix + "tabs", outPages.toString());
            } catch (Exception e) {
            }
        }

        final TabletHomeActivity outerActivity() {
            return TabletHomeActivity.this;
        }
    }

    @Override
    public final SubjectTxtWriter getToolbarState() {
        // Loaded once from the "closed" key. Empty tabs are dropped, and a parse failure still
        // leaves an empty list cached, so the preference is not read again.
        if (closedTabs == null) {
            closedTabs = new SubjectTxtWriter();
            SharedPreferences prefs = getSharedPreferences("tabletHome2", MODE_PRIVATE);
            String pages = prefs.getString("closed", "");
            try {
                SubjectTxtWriter out = closedTabs;
                try (JsonParser jr = o.JsonParser.createStringReader(pages)) {
                    if (jr.nextToken() == JsonToken.START_ARRAY) {
                        while (jr.nextToken() != JsonToken.END_ARRAY) {
                            NavEntry entry = NavEntry.fromJson(jr);
                            // empty tab pages are not kept
                            if (entry == null || entry.type == 3) continue;
                            out.items.add(entry);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return closedTabs;
    }

    /**
     * Keeps the history newest-first without duplicates. Equal entries are removed, saved state is
     * dropped, and the entry goes to the front. The list is then trimmed to maxItems, so with 3
     * items allowed, [B, C, D] plus A becomes [A, B, C].
     */
    private void recordClosedTab(NavEntry entry) {
        SubjectTxtWriter closed = getToolbarState();
        if (entry.type == 3) return;
        for (int i = closed.items.size() - 1; i >= 0; i--) {
            NavEntry ex = closed.items.get(i);
            if (NavEntry.isSameEntry(ex, entry)) {
                closed.items.remove(i);
            }
        }
        entry.savedState = null;
        closed.items.add(0, entry);
        while (closed.items.size() > closed.maxItems) {
            closed.items.remove(closed.items.size() - 1);
        }
    }

    @Override
    public final void updateFragmentTab(Fragment fragment, int position, int order) {
        for (Pane pane : panes) {
            NavEntry entry = pane.pageAdapter.findPage(fragment);
            if (entry != null) {
                entry.position = position;
                entry.order = order;
                pane.tabAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public final void updateFragmentId(final Fragment fragment, long id) {
        Pane pane = paneForFragment(fragment);
        if (pane == null) return;
        if (pendingEntry == null) {
            pendingEntry = pane.pageAdapter.findPage(fragment);
            TimeTickFragment list = TimeTickFragment.getCurrent();
            if (list != null) {
                list.onTimeTick(id);
            }
            pendingEntry = null;
        }
    }

    @Override
    public final void setPanelVisible(boolean visible, ListFragmentBase fragment) {
        for (Pane pane : panes) {
            NavEntry page = pane.pageAdapter.findPage(fragment);
            if (page == null) continue;
            int lastFlags = page.flags;
            page.flags = page.flags & ~8 | (visible ? 8 : 0);
            if (lastFlags != page.flags) {
                pane.tabAdapter.notifyDataSetChanged();
                return;
            }
            break;
        }
    }

    /**
     * Returns the current page's list fragment if it has one. Otherwise it returns the first list
     * fragment anywhere in that pane, checking the left pane before the right, so the result may
     * not be on screen.
     */
    private ListFragmentBase findActiveListFragment() {
        for (Pane pane : panes) {
            NavEntry entry = pane.currentEntry();
            Fragment f = entry != null ? entry.fragment : null;
            if (f instanceof ListFragmentBase) {
                return (ListFragmentBase) f;
            }
            FragmentPageAdapter adapter = pane.pageAdapter;
            for (int i = 0, n = adapter.pages.size(); i < n; i++) {
                NavEntry e = adapter.pages.get(i);
                if (e.fragment instanceof ListFragmentBase) {
                    return (ListFragmentBase) e.fragment;
                }
            }
        }
        return null;
    }

    @Override
    public final ListFragmentBase currentPanel() {
        Fragment fragment = null;
        if (compactLayout && activePane == 0) {
            NavEntry leftEntry = leftPane.currentEntry();
            fragment = leftEntry != null ? leftEntry.fragment : null;
        } else {
            NavEntry rightEntry = rightPane.currentEntry();
            fragment = rightEntry != null ? rightEntry.fragment : null;
        }
        return fragment instanceof ListFragmentBase ? (ListFragmentBase) fragment : null;
    }

    /** The right pane, where BaseActivity2 opens the local search as a page. */
    public final Pane getRightPane() {
        return rightPane;
    }
}
