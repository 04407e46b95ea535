/*
 * Base fragment for the list screens. onViewCreated finds the screen's views, subscribes to
 * ListViewModel LiveData to keep the toolbar, search bar, progress and empty view current, and
 * wires clicks, long clicks, keys, gestures and menu items into the single dispatcher
 * handleAction. Toolbar buttons move between a saved set and a temporary set. Temporary buttons or
 * search-result mode turn on a back-press callback that restores the earlier state. An optional
 * delegate object is built by reflection and called at lifecycle points (onStart, onResume,
 * onPause, auto-scroll changes, configuration changes, onDestroyView), always after a null check.
 * The fragment also starts and stops list auto-scroll.
 */
package o;

import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.cdma.CdmaCellLocation;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.TabletHomeActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public class ListFragmentBase extends ListAdapterFragment
        implements View.OnKeyListener, View.OnClickListener,
        ButtonsListener, ShortcutListView.OnAutoScrollListener, ImageListListener, PullRefreshLayout.OnPullListener,
        View.OnLongClickListener, AbsListView.OnScrollListener,
        MenuProvider {

    /**
     * Assigned in onCreate through createViewModel. Methods such as setCounter, refreshCounter and
     * updateBackPressCallback read it without a null check, so they need onCreate to have run.
     */
    ListViewModel viewModel;

    /**
     * Built in onViewCreated and set to null in onDestroyView. Callbacks can arrive outside that
     * window, so almost every reader checks it for null first.
     */
    public FragmentViews views;

    /**
     * Non-null only after attachDelegate has constructed the object. Each reflective call site
     * checks it before invoking.
     */
    public Object delegate;

    /**
     * Built during field initialisation with the fragment's handler, then bound to the view
     * lifecycle in onViewCreated. onScroll updates its lastRunMillis.
     */
    private PeriodicTask refreshTask = new AdRefreshTask(this, "Banner", getHandler());

    /**
     * Set in onStop when any visible row was told it moved to the scrap heap. onStart then calls
     * notifyDataSetChanged so those rows bind again.
     */
    private boolean mNeedsRefresh;

    /**
     * Created lazily by showMessage. onDestroyView removes it from messageView so it cannot run
     * against a view that has been dropped.
     */
    private Runnable mHideMessageTask;

    /**
     * Ids that handleAction turns into setCounter calls. refreshCounter and disableSortMenu also
     * use them to check or grey out the matching toolbar buttons.
     */
    private int[] mHiddenMenuIds;

    private FragmentManager.FragmentLifecycleCallbacks mBackStackListener;

    /**
     * Registered as a field initialiser because registerForActivityResult must be called before
     * the fragment is created. On a result, the first recognised phrase becomes the search text
     * and an IME search action is sent, as if the user had typed it and pressed search.
     */
    ActivityResultLauncher<SpeechContracts.RecognizeSpeech.Request> mMicResultLauncher = registerForActivityResult(
            new SpeechContracts.RecognizeSpeech(),
            (java.util.List<String> results) -> {
                SearchToolbar bar = views != null ? views.searchBar : null;
                if (bar != null) {
                    // ensureMicBar runs even when there are no results. A null or empty list
                    // leaves the search text unchanged.
                    SearchHistoryView histView = bar.ensureMicBar();
                    if (results != null && results.size() > 0) {
                        var sb = new SpannableStringBuilder();
                        sb.append(results.get(0));
                        histView.binding.searchText.setText(sb);
                        histView.binding.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                    }
                }
            });

    /**
     * The lifecycle callback cancels any gesture in progress when a DialogFragment starts, so the
     * gesture cannot finish behind the modal. It is registered in onCreate and removed in
     * onDestroy.
     */
    public ListFragmentBase() {
        // Kept in a field so onDestroy can unregister the same instance that onCreate registered.
        mBackStackListener = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                super.onFragmentStarted(fm, f);
                if (f instanceof androidx.fragment.app.DialogFragment) {
                    GestureLayout gestureView = views != null ? views.actionMenu : null;
                    if (gestureView != null) {
                        // Cancel the gesture in progress
                        SwipeDetector tracker = gestureView.detector;
                        // The gesture listener is told about the change only when a gesture had
                        // got past step 0. Both branches leave the step at -1.
                        if (tracker.gestureStep > 0) {
                            tracker.gestureStep = -1;
                            tracker.listener.onGestureChanged();
                        } else {
                            tracker.gestureStep = -1;
                        }
                        // Clearing gestureActive and invalidating makes the layout redraw without
                        // the gesture in progress.
                        if (gestureView.gestureActive) {
                            if (gestureView.gestureActive) {
                                gestureView.gestureActive = false;
                                GestureLayout.OnGestureListener listener = gestureView.gestureListener;
                            }
                            gestureView.invalidate();
                        }
                    }
                }
            }
        };
    }

    /**
     * Scoped to this fragment, so the same ViewModel comes back after a configuration change.
     * Subclasses can override this to return a subclass; onViewCreated, for example, checks for
     * SelectionViewModel.
     */
    protected ListViewModel createViewModel() {
        return new ViewModelProvider(this).get(ListViewModel.class);
    }

    public ListViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onViewCreated, whose observers all read viewModel.
        viewModel = createViewModel();
        // Registration goes through AppEvents with this fragment as owner. REQUEST_RELOAD_TOOLBAR
        // events reach a new ToggleListener built for this fragment.
        AppEvents.REQUEST_RELOAD_TOOLBAR.register(this,
                new ToggleListener(this)::onResult);

        // With recursive false, only fragments started directly in the parent manager reach the
        // callback, not fragments nested inside them.
        if (getActivity() != null) {
            getParentFragmentManager()
                    .registerFragmentLifecycleCallbacks(mBackStackListener, false);
        }

    }

    /**
     * Applying the toolbar's current buttons again also stores them as savedButtons and reapplies
     * the toolbar gravity.
     */
    final void refreshButtons() {
        ButtonBarView toolbar = views != null ? views.toolbar : null;
        if (toolbar != null && toolbar.buttons != null) {
            applyButtons(toolbar.buttons);
        }
        SearchToolbar searchBar = views != null ? views.searchBar : null;
        if (searchBar != null) {
            searchBar.updateVisibility();
        }
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            // Mirrors the registration in onCreate, under the same activity check.
            var fm = getParentFragmentManager();
            FragmentManager.FragmentLifecycleCallbacks callback = mBackStackListener;
            fm.unregisterFragmentLifecycleCallbacks(callback);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        var host = requireActivity();
        // Tied to the view lifecycle owner, so the menu provider is removed when the view is
        // destroyed rather than when the fragment is.
        host.addMenuProvider(this, getViewLifecycleOwner());

        // The refresh task follows the view lifecycle, not the fragment's.
        refreshTask.attach(getViewLifecycleOwner());

        // Must come before the observers and listeners below, which all read views.
        views = new FragmentViews(view);

        var owner = this.getViewLifecycleOwner();

        // Outside a TabletHomeActivity the title becomes the activity title.
        viewModel.title.observe(owner, title -> {
            Activity activity = getActivity();
            if (activity != null) {
                if (activity instanceof TabletHomeActivity) {
                    ((TabletHomeActivity) activity).refreshPanels(this);
                } else {
                    activity.setTitle(title);
                }
            }
        });

        // Only a tablet host gets this flag. A null value is ignored.
        viewModel.isUnread.observe(owner, isUnread -> {
            if (getActivity() instanceof TabletHomeActivity && isUnread != null) {
                ((TabletHomeActivity) getActivity()).setPanelVisible(isUnread, ListFragmentBase.this);
            }
        });

        // The current search text is shown as the list's empty text.
        viewModel.searchText.observe(owner, text -> {
            if (listView != null) {
                listView.setEmptyText(text);
            }
        });

        // Progress shows while the two counts differ. For example, 3 of 10 shows the empty view
        // and progress, and 10 of 10 hides them. Visibility is changed only when it differs from
        // what is shown.
        viewModel.searchResults.observe(owner, state -> {
            if (state != null) {
                int totalResults = state.progress;
                int totalCount = state.max;
                boolean needProgress = (totalResults != totalCount);

                View empty = views != null ? views.emptyView : null;
                if (empty != null) {
                    boolean showing = empty.getVisibility() == View.VISIBLE;
                    if (showing != needProgress) {
                        empty.setVisibility(needProgress ? View.VISIBLE : View.GONE);
                    }
                }

                // A tablet host shows the counts in its tab. Otherwise they go to a progress view
                // in the search bar.
                if (getActivity() instanceof TabletHomeActivity) {
                    ((TabletHomeActivity) getActivity()).updateFragmentTab(this, totalResults, totalCount);
                } else {
                    SearchToolbar bar = views != null ? views.searchBar : null;
                    if (bar != null) {
                        ProgressView progress = bar.ensureHeadView();
                        progress.setMax(totalCount);
                        progress.setProgress(totalResults);
                        boolean showing = progress.getVisibility() == View.VISIBLE;
                        if (showing != needProgress) {
                            if (needProgress) {
                                // Cancels any fade still running, so the bar reappears at full
                                // opacity.
                                progress.clearAnimation();
                                progress.setVisibility(View.VISIBLE);
                            } else {
                                // Fades out over 500 ms scaled by MateApplication, starting 400 ms
                                // after the call.
                                var fadeOut = new AlphaAnimation(1, 0);
                                fadeOut.setInterpolator(new LinearInterpolator());
                                fadeOut.setStartOffset(400);
                                fadeOut.setDuration(MateApplication.scaleLongByFactor(progress.getContext(), 500L));
                                progress.startAnimation(fadeOut);
                                // The framework still draws a child that has an animation
                                // attached, so marking it INVISIBLE right away still lets the fade
                                // play out.
                                progress.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        });

        // Mirrors the selected state into bit 0 of toolbar button 9. For example, flags 6 with
        // event true gives (6 & 1) = 0, which is not 1, so the flags become 1 | (6 & ~1) = 7 and
        // the button is redrawn.
        viewModel.selectedEvent.observe(owner, event -> {
            ButtonBarView toolbar = views != null ? views.toolbar : null;
            if (toolbar != null && event != null) {
                int selected = event ? 1 : 0;
                ButtonStateHelper button = toolbar.buttonsById.get(9);
                if (button != null) {
                    int flags = button.flags;
                    if ((flags & 1) != selected) {
                        button.flags = selected | flags & ~1;
                        button.updateState();
                        toolbar.invalidate();
                    }
                }
            }

            // Search-result mode is part of the back-callback condition, so the callback is
            // recomputed whenever it changes.
            updateBackPressCallback();
        });

        // Same bit-0 update for button 4. handleAction sets cancelEvent to TRUE when it opens the
        // section popup, and PopupDismissListener sets it back to FALSE.
        viewModel.cancelEvent.observe(owner, event -> {
            ButtonBarView toolbar = views != null ? views.toolbar : null;
            if (toolbar != null && event != null) {
                int selected = event ? 1 : 0;
                ButtonStateHelper button = toolbar.buttonsById.get(4);
                if (button != null) {
                    int flags = button.flags;
                    if ((flags & 1) != selected) {
                        button.flags = selected | flags & ~1;
                        button.updateState();
                        toolbar.invalidate();
                    }
                }
            }
        });

        viewModel.listEvent.observe(owner, new ListSelectionObserver(this));

        viewModel.menuEvent.observe(owner, new MenuEventObserver(this));

        // The toolbar is bound only when the ViewModel is a SelectionViewModel. Other ViewModels
        // leave it unbound.
        if (views.toolbar != null && viewModel instanceof SelectionViewModel) {
            views.toolbar.setViewModel((SelectionViewModel) viewModel);
        }

        if (views.listContainer != null) {
            views.listContainer.setListener(this);
        }

        if (views.actionMenu != null) {
            views.actionMenu.setOnInterceptKeyListener(this);
        }

        if (views.searchBar != null) {
            views.searchBar.setOnClickMicListener(v -> {
                try {
                    // Without a speech recognition activity the launch throws
                    // ActivityNotFoundException, and a toast is shown instead.
                    mMicResultLauncher.launch(new SpeechContracts.RecognizeSpeech.Request(getString(R.string.speech_prompt), null), null);
                } catch (ActivityNotFoundException ignored) {
                    ToastHelper.showResToast(v.getContext(), R.string.speech_not_available, Toast.LENGTH_LONG);
                }
            });
            views.searchBar.setOnSearchListener(v -> toggleSearchBar(null));
            views.searchBar.setOnLongClickToolbarListener(this);
        }

        if (views.actionMenu != null) {
            // Gestures are ignored unless the fragment is resumed. Only first/last row and a
            // gesture the tablet host accepts return true. Close and home still run their handler
            // but return false.
            views.actionMenu.setOnGestureListener((v, id, edges) -> {
                if (!isResumed()) return false;

                if (id == R.id.close) {
                    onGestureClose(this, edges);
                } else if (id == R.id.return_home) {
                    handleFragmentGesture(this, edges);
                } else if (id == R.id.first_message) {
                    selectFirstItem();
                    return true;
                } else if (id == R.id.last_message) {
                    selectLastItem();
                    return true;
                } else if (getActivity() instanceof TabletHomeActivity
                        && ((TabletHomeActivity) getActivity()).handleFragmentResult(ListFragmentBase.this, id, edges)) {
                    return true;
                } else {
                    // The gesture's view takes the gesture id as its own view id, so onClick and
                    // handleAction dispatch on that id.
                    v.setId(id);
                    onClick(v);
                }
                return false;
            });
        }

        if (views.toolbar != null) {
            views.toolbar.setOnClickListener(this);
            views.toolbar.setOnLongClickListener(this);

        }

        if (listView != null) {
            listView.setOnAutoScrollListener(this);

            // Scrap notices go both to a row's tag and to the row itself, whichever implements
            // RecyclerListener. onStop uses the same pattern.
            listView.setRecyclerListener((view1) -> {
                Object tag = view1.getTag();
                if (tag instanceof AbsListView.RecyclerListener) {
                    ((AbsListView.RecyclerListener) tag).onMovedToScrapHeap(view1);
                }
                if (view1 instanceof AbsListView.RecyclerListener) {
                    ((AbsListView.RecyclerListener) view1).onMovedToScrapHeap(view1);
                }
            });

            listView.setOnTouchListener((v, event) -> {
                // A touch-down on the list closes the soft keyboard. Returning false leaves the
                // touch for the list's own scrolling and clicks.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                return false;
            });

            listView.setOnScrollListener(this);
        }

        // These four screens need a view with id delegate. If it is missing, the process exits
        // before attachDelegate is reached.
        if ((Object) this instanceof ResListFragment
                || this instanceof BoardListFragment
                || (Object) this instanceof SettingsFragment
                || this instanceof NoticeViewer) {
            ListBottomBar bar = (ListBottomBar) view.findViewById(R.id.delegate);
            if (bar == null) {
                System.exit(0);
            }
            attachDelegate(bar);
        }
        // The customise dialog's result is always saved to the preference under prefKey. While
        // temporary buttons show, it only replaces savedButtons, so restoreButtons brings it in
        // later; otherwise it is applied at once.
        getChildFragmentManager().setFragmentResultListener("listToolbarSetting",
                getViewLifecycleOwner(),
                new app.ToolbarSettingsDialogFragment.ResultListener() {
                    @Override
                    public final void onSettingsResult(ButtonList buttons) {
                        PreferenceManager.getDefaultSharedPreferences(appContainer).edit()
                                .putString(prefKey, buttons.toJson()).apply();
                        if (buttonsPending) {
                            savedButtons = buttons;
                            return;
                        }
                        applyButtons(buttons);
                    }
                });

        // Bound to the view lifecycle owner, so the callback is dropped with the view. Whether it
        // fires depends on setEnabled in updateBackPressCallback.
        requireActivity().getOnBackPressedDispatcher().addCallback(owner, mOnBackPressedCallback);

    }

    /**
     * Starts disabled, so back presses go to the host until updateBackPressCallback turns it on.
     */
    private final OnBackPressedCallback mOnBackPressedCallback = new OnBackPressedCallback(false) {
        @Override
        public final void handleOnBackPressed() {
            DebugLog.log("back\u30ad\u30fc\u306e\u30cf\u30f3\u30c9\u30eb");
            handleBackPressed();
        }
    };

    /**
     * Enabled only while content can be shown and either search-result mode is on or temporary
     * buttons are pending. Those are the two states handleBackPressed undoes.
     */
    protected void updateBackPressCallback() {
        // The identity check holds for Boolean.TRUE and for autoboxed true, since both are the
        // same cached instance.
        boolean isSearchResultMode = viewModel.selectedEvent.getValue() == Boolean.TRUE;
        boolean isEnable = canShowContent()
                && (isSearchResultMode || buttonsPending);
        DebugLog.log("mOnBackPressedCallback.setEnabled(%s)", isEnable);
        mOnBackPressedCallback.setEnabled(isEnable);
    }

    // The delegate's class is resolved at runtime and driven through reflection.
    public void attachDelegate(ListBottomBar bar) {
        try {
            Bundle args = getArguments();
            // False unless a subclass overrides shouldShowMenu. It becomes the constructor's
            // boolean argument.
            boolean hasMenu = shouldShowMenu();
            Object created;
            try {
                // Argument order matches the constructor signature looked up below: ListBottomBar,
                // Fragment, Bundle, boolean.
                Object[] params = {bar, this, args, hasMenu};
                // The Constructor is cached in the same map as the methods, under its own key.
                Object constructor = ReflectionCache.methods.get(955114559);
                if (constructor == null) {
                    char key = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 37001);
                    int length = 3 - MotionEvent.axisFromString("");
                    float zero = TypedValue.complexToFloat(0);
                    constructor = ((Class<?>) ReflectionCache.resolveClass(key, length,
                            1202 - (zero > 0.0F ? 1 : zero == 0.0F ? 0 : -1)))
                            .getDeclaredConstructor(ListBottomBar.class, Fragment.class, Bundle.class, boolean.class);
                    ReflectionCache.methods.put(955114559, constructor);
                }
                created = ((Constructor<?>) constructor).newInstance(params);
            } catch (ClassNotFoundException e) {
                // The delegate's class is in the hidden table (decoded nowhere): the list goes on
                // without it.
                return;
            } catch (Throwable e) {
                // A failure inside the delegate's constructor comes back as the cause of an
                // InvocationTargetException, and that cause is rethrown.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Set only after a successful construction. On ClassNotFoundException the method
            // returns early and delegate keeps its old value.
            delegate = created;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // super runs first, then the delegate's no-argument b method is called while the
            // delegate is still held.
            super.onDestroyView();

            Object target = this.delegate;
            if (target != null) {
                try {
                    Object method = ReflectionCache.methods.get(-464286598);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.resolveClass((char) (Color.green(0) + 37001),
                                4 - KeyEvent.keyCodeFromString(""),
                                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1202))
                                .getMethod("b", (Class<?>[]) null);
                        ReflectionCache.methods.put(-464286598, method);
                    }
                    ((Method) method).invoke(target, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }

            // Removing the pending hide task means it cannot run after the view is gone. The
            // references are then dropped so a new view can rebuild them.
            if (messageView != null && mHideMessageTask != null) {
                messageView.removeCallbacks(mHideMessageTask);
            }
            messageView = null;
            zoomPanel = null;
            this.views = null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);

            Object target = this.delegate;
            if (target != null) {
                try {
                    // The new Configuration is passed to the delegate's NX_ method.
                    Object[] args = {newConfig};
                    Object method = ReflectionCache.methods.get(209929751);
                    if (method == null) {
                        char key = (char) (37001 - Color.blue(0));
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        method = ((Class<?>) ReflectionCache.resolveClass(key,
                                (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 3,
                                Color.alpha(0) + 1202)).getMethod("NX_", Configuration.class);
                        ReflectionCache.methods.put(209929751, method);
                    }
                    ((Method) method).invoke(target, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }

            // Portrait and landscape can use different toolbar gravities, so the gravity is
            // applied again for the new orientation.
            applyToolbarGravity();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only rows attached at this moment are notified. Each notified row sets mNeedsRefresh so
        // onStart rebinds the list.
        ViewGroup parent = this.listView;
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); ++i) {
                View view = parent.getChildAt(i);
                Object tag = view.getTag();
                if (tag instanceof AbsListView.RecyclerListener) {
                    ((AbsListView.RecyclerListener) tag).onMovedToScrapHeap(view);
                    mNeedsRefresh = true;
                }
                if (view instanceof AbsListView.RecyclerListener) {
                    ((AbsListView.RecyclerListener) view).onMovedToScrapHeap(view);
                    mNeedsRefresh = true;
                }
            }
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();

            // The delegate's c method gets the stored position preference only outside the
            // tablet home (TabletHomeActivity).
            if (delegate != null && !(getActivity() instanceof TabletHomeActivity)) {
                Object target = this.delegate;
                // The position is read from preferences each time, so a changed setting reaches
                // the delegate on the next start.
                int position = Prefs.getIntPref(Prefs.adPosition);
                try {
                    Object[] args = {position};
                    Object method = ReflectionCache.methods.get(-1507953386);
                    if (method == null) {
                        double zero = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        method = ((Class<?>) ReflectionCache.resolveClass(
                                (char) ((zero > 0.0 ? 1 : zero == 0.0 ? 0 : -1) + 37001),
                                3 - TextUtils.lastIndexOf("", '0'),
                                1202 - (ViewConfiguration.getWindowTouchSlop() >> 8))).getMethod("c", int.class);
                        ReflectionCache.methods.put(-1507953386, method);
                    }
                    ((Method) method).invoke(target, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }

            // Rows released in onStop are bound again through notifyDataSetChanged. This happens
            // only when the adapter is a BaseAdapter.
            if (mNeedsRefresh) {
                View v = this.listView;
                if (v instanceof ListView) {
                    ListView lv = (ListView) v;
                    if (lv.getAdapter() instanceof BaseAdapter) {
                        ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
                    }
                }
                mNeedsRefresh = false;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onPause() {
        try {
            // The delegate's e method is called only when content can be shown. onResume uses the
            // same condition for a.
            if (canShowContent()) {
                Object target = this.delegate;
                if (target != null) {
                    try {
                        // Shares its cache key with the stop branch of onAutoScrollChanged, so
                        // whichever call site runs first stores the method for both.
                        Object method = ReflectionCache.methods.get(-464283715);
                        if (method == null) {
                            long group = ExpandableListView.getPackedPositionForGroup(0);
                            method = ((Class<?>) ReflectionCache.resolveClass(
                                    (char) ((group < 0L ? -1 : group == 0L ? 0 : 1) + 37001),
                                    4 - Drawable.resolveOpacity(0, 0), TextUtils.indexOf("", '0', 0) + 1203))
                                    .getMethod("e", (Class<?>[]) null);
                            ReflectionCache.methods.put(-464283715, method);
                        }
                        ((Method) method).invoke(target, (Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
            }

            // The open popup is dismissed and dropped so it does not outlive the paused screen.
            if (popup != null) {
                popup.dismiss();
                popup = null;
            }

            // Auto-scroll stops before super.onPause. stopAutoScroll does nothing without a list.
            stopAutoScroll();
            super.onPause();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();

            if (canShowContent()) {
                Object target = this.delegate;
                if (target != null) {
                    try {
                        // Shares its cache key with the start branch of onAutoScrollChanged.
                        Object method = ReflectionCache.methods.get(-464287559);
                        if (method == null) {
                            char key = (char) (37001 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                            int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 4;
                            long group = ExpandableListView.getPackedPositionForGroup(0);
                            method = ((Class<?>) ReflectionCache.resolveClass(key, length,
                                    1202 - (group < 0L ? -1 : group == 0L ? 0 : 1)))
                                    .getMethod("a", (Class<?>[]) null);
                            ReflectionCache.methods.put(-464287559, method);
                        }
                        ((Method) method).invoke(target, (Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
            }

            // Only these two screens call refreshPeriodically, and only when the shareNg
            // preference is on.
            if ((Object) this instanceof ResListFragment
                    || this instanceof BoardListFragment) {
                if (Prefs.getBooleanPref(Prefs.shareNg)) {
                    appContainer.refreshPeriodically();
                }
            }

            PullRefreshLayout listContainer = views != null ? views.listContainer : null;
            if (listContainer != null) {
                // Pull distance, gesture hints and scroll speed are read again from preferences on
                // every resume, so changes made in settings apply on return.
                listContainer.setPullDistance(Prefs.getIntPref(Prefs.pullToRefreshDistance));
            }

            GestureLayout actionMenu = views != null ? views.actionMenu : null;
            if (actionMenu != null) {
                // Hints are cleared before populateMenu adds them back, so repeated resumes do not
                // stack duplicates.
                actionMenu.hints.clear();
                GestureSettings gs = GestureSettings.getInstance(appContainer);
                populateMenu(actionMenu, gs);
            }

            if (listView != null) {
                listView.setScrollSpeed(Prefs.getFloatPref(Prefs.scrollSpeed));
                // Focus is needed for the list's key events to reach onKey through the action
                // menu's key interceptor.
                listView.requestFocus();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Registers the gestures for this screen. Panel gestures are added only under a TabletHomeActivity,
     * settings only for a plain activity, search only when a search bar exists, and id 34 only in
     * a BaseActivity. handleAction treats 34 as the notice action.
     */
    public void populateMenu(GestureLayout v, GestureSettings gs) {
        if (getActivity() instanceof TabletHomeActivity) {
            v.addHint(R.id.next_fragment, gs.gestureRightTab, R.string.gesture_next);
            v.addHint(R.id.prev_fragment, gs.gestureLeftTab, R.string.gesture_prev);
            v.addHint(R.id.dismiss, gs.gestureCloseTab, R.string.gesture_dismiss);
            v.addHint(R.id.update, gs.gestureRefresh, R.string.gesture_update);
        }
        // These seven gestures are added on every screen. addHint returns the layout, so the calls
        // chain.
        v.addHint(R.id.close, gs.gestureBack, R.string.gesture_back)
                .addHint(R.id.return_home, gs.gestureHome, R.string.gesture_forward)
                .addHint(R.id.first_message, gs.gestureTop, R.string.gesture_top)
                .addHint(R.id.last_message, gs.gestureBottom, R.string.gesture_bottom)
                .addHint(R.id.left, gs.left, R.string.gesture_left)
                .addHint(R.id.right, gs.right, R.string.gesture_right)
                .addHint(R.id.center, gs.center, R.string.gesture_home);
        if (SettingsHolder.PrefsCache.isPlainActivity(getActivity())) {
            v.addHint(R.id.settings, gs.gestureSetting, R.string.gesture_settings);
        }

        SearchToolbar searchBar = views != null ? views.searchBar : null;
        if (searchBar != null) {
            v.addHint(R.id.search, gs.gestureSearch, R.string.gesture_search);
        }

        if (getActivity() instanceof BaseActivity) {
            v.addHint(34, gs.notice, R.string.gesture_notice);
        }
    }

    protected void selectFirstItem() {
        AdapterView listView = this.listView;
        // The count check keeps an empty list from getting setSelection(-1) in selectLastItem, and
        // keeps both methods from running without a list.
        if (listView != null && listView.getCount() > 0) {
            listView.setSelection(0);
        }
    }

    protected void selectLastItem() {
        AdapterView listView = this.listView;
        if (listView != null && listView.getCount() > 0) {
            listView.setSelection(listView.getCount() - 1);
        }
    }

    public final void closeOrReturnHome() {
        if (getActivity() == null) return;

        if (getActivity() instanceof TabletHomeActivity) {
            var host = (TabletHomeActivity) getActivity();
            // The close is posted to the handler, so it runs after the current callback returns
            // rather than inside it.
            getHandler().post(() -> host.closeFragment(this, false));
        } else {
            getActivity().finish();
        }
    }

    /**
     * Central dispatcher for toolbar buttons, gestures, keys and menu items. It returns true when
     * the id was consumed, and a fragment that is not added reports true so nothing else acts on
     * it.
     */
    public boolean handleAction(int id, Object arg) {
        if (!isAdded()) return true;

        if (mHiddenMenuIds != null) {
            // Ids in mHiddenMenuIds are checked before any other branch and only update the
            // counter.
            for (int tabId : mHiddenMenuIds) {
                if (tabId == id) {
                    setCounter(id);
                    return true;
                }
            }
        }

        if (id == 34) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).hideSplashView();
            }
            return true;
        }

        if (id == 3) {
            if (isAutoScrolling()) {
                stopAutoScroll();
            } else {
                int scrollFps = Prefs.getIntPref(Prefs.autoScrollFps);
                // Pixels per tick are speed * 15 / fps, rounded. For example, speed 5 at 30 fps
                // gives round(2.5) = 3. startAutoScroll raises any result below 1 to 1.
                int pixels = Math.round(Prefs.getIntPref(Prefs.autoScrollSpeed) * 15.0F / scrollFps);
                startAutoScroll(pixels, scrollFps);
            }
        } else if (id == 10) {
            // Ids 10 and 11 scroll by the stored amount, negated for 10.
            flingScroll(-Prefs.getFloatPref(Prefs.scrollAmount), 0);
        } else if (id == 11) {
            flingScroll(Prefs.getFloatPref(Prefs.scrollAmount), 0);
        } else if (id == 4) {
            if (listView != null) {
                ShortcutListView listView = this.listView;
                if (getActivity() != null) {

                    // Checks toolbar button 4 through the cancelEvent observer.
                    // PopupDismissListener clears it when the popup closes.
                    getViewModel().cancelEvent.setValue(Boolean.TRUE);

                    MenuBuilder menu = new MenuBuilder(getActivity());
                    ListAdapter adapter = getAdapter2();
                    // The menu items are supplied by the adapter when it implements MenuPreparer.
                    // Otherwise the menu stays empty.
                    if (adapter instanceof MenuPreparer) {
                        ((MenuPreparer) adapter).prepareMenu(menu);
                    }

                    MenuBaseAdapter fastScrollAdapter = new MenuBaseAdapter(getActivity(), 2131558501, menu);

                    MenuPopup dismissPopup = new MenuPopup(getActivity(),
                            fastScrollAdapter,
                            new PopupMenuItemClickListener(this));

                    View layout = View.inflate(getActivity(), 2131558500, null);
                    // The panel wires its buttons and seek bar into the inflated layout. Because
                    // it is a FastScrollPanelDismissing, each panel button also closes this popup.
                    new FastScrollPanelDismissing(this,
                            layout.findViewById(R.id.ll_scroll), listView, dismissPopup);

                    dismissPopup.setOnDismissListener(new PopupDismissListener(this));

                    dismissPopup.setContentView(layout);

                    // The anchor is the clicked view when one was passed, else a view in the
                    // inflated layout. A toolbar on the left or right edge anchors to the alert
                    // view's spacer instead.
                    View atView = arg instanceof View ? (View) arg : null;
                    if (atView == null) {
                        atView = layout.findViewById(R.id.list_button_bar);
                    }
                    var toolbar = views != null ? views.toolbar : null;
                    var fvAlertView = views != null ? views.alertView : null;
                    if (toolbar != null && fvAlertView != null
                            && (toolbar.layoutGravity == Gravity.LEFT || toolbar.layoutGravity == Gravity.RIGHT)) {
                        atView = fvAlertView.spacer;
                    }
                    dismissPopup.show(atView);

                    // Chooses the item with the largest order that does not exceed the first fully
                    // visible position. For example, position 57 with orders 0, 50 and 100 gives
                    // deltas 57, 7 and -43, so index 1 is chosen.
                    int firstVisiblePosition = ShortcutListView.getFirstFullVisiblePosition(this.listView);
                    int nearestIndex = -1;
                    int delta, minDelta = Integer.MAX_VALUE;
                    for (int i = 0, count = menu.size(); i < count; ++i) {
                        delta = firstVisiblePosition - menu.getItem(i).getOrder();
                        if (0 <= delta && delta < minDelta) {
                            minDelta = delta;
                            nearestIndex = i;
                        }
                    }
                    // With no item at or before the position, the popup list is left where it is.
                    if (nearestIndex != -1) {
                        ShortcutListView.scrollToPosition(dismissPopup.listView, nearestIndex);
                    }
                }
            }
        } else if (id == 1 || id == R.id.list_button_bar) {
            if (listView != null) {
                listView.autoScrollBy(Prefs.getFloatPref(Prefs.scrollAmount), 0);
            }
        } else if (id == R.id.search
                || id == 9) {
            // The search bar toggles only when it exists and its searchEnabled flag is set. Either
            // way the id counts as not consumed.
            var toolbar = views != null ? views.searchBar : null;
            if (toolbar != null) {
                toolbar = views != null ? views.searchBar : null;
                // The search action opens or closes the search bar while search is enabled.
                if (toolbar.searchEnabled) {
                    toggleSearchBar(null);
                }
            }
        } else if (id == 7) {
            // Under a TabletHomeActivity the popup menu is tied to this fragment. Otherwise it has no
            // fragment.
            if (getActivity() instanceof TabletHomeActivity) {
                ((BaseActivity2) getActivity()).showPopupMenu((View) arg, this);
            } else if (getActivity() instanceof BaseActivity2) {
                ((BaseActivity2) getActivity()).showPopupMenu((View) arg, null);
            }
        } else if (id == R.id.customize) {
            // Without a preference key there is nowhere to save the result, so the dialog is not
            // shown and the action falls through to return false.
            if (prefKey != null) {
                app.ToolbarSettingsDialogFragment.newInstance("listToolbarSetting",
                        savedButtons, getDefaultButtons(), true)
                        .show(getChildFragmentManager(), "dialog");
                return true;
            }
        } else {
            // Any other id goes to MenuDispatch with the host activity. The view is passed only
            // when arg is a View.
            if (arg instanceof View) {
                return MenuDispatch.handleClick(getActivity(), (View) arg, id);
            } else {
                return MenuDispatch.handleClick(getActivity(), null, id);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The result of handleAction is discarded here. A click that is not consumed has no
        // fallback.
        if (v == null) return;

        if (isAdded()) {
            handleAction(v.getId(), v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v != null) {
            int id = v.getId();
            // A long press on button 9 opens a fixed web page.
            if (id == 9) {
                MateApplication.openWebView(getActivity(), "https://search.example/");
                return true;
            }
            // Ids 100–102, 104–106, 200–202 and 300–301 open the display settings, but only on
            // these three screens. Elsewhere the long press is not consumed.
            if ((v.getId() >= 100 && v.getId() <= 102)
                    || (v.getId() >= 104 && v.getId() <= 106)) {
                if ((Object) this instanceof ResListFragment
                        || this instanceof BoardListFragment
                        || this instanceof NoticeViewer) {
                    handleAction(R.id.thread_list_display_settings, v);
                    return true;
                }
            } else if ((v.getId() >= 200 && v.getId() <= 202)
                    || (v.getId() >= 300 && v.getId() <= 301)) {
                if ((Object) this instanceof ResListFragment
                        || this instanceof BoardListFragment
                        || this instanceof NoticeViewer) {
                    handleAction(R.id.thread_list_display_settings, v);
                    return true;
                }
            } else if (v.getId() == 107) {
                handleAction(R.id.details, v);
            }
        }
        return false;
    }

    /**
     * The returned value is always false, even when the list scrolled.
     */
    public boolean flingScroll(float from, int to) {
        ShortcutListView listView = this.listView;
        if (listView != null) {
            listView.autoScrollBy(from, to);
        }
        return false;
    }

    @Override
    public void onAutoScrollChanged(boolean started) {
        try {
            // The toolbar and zoom panel are updated first, then the delegate, then the back
            // callback.
            onAutoScrollRunningChanged(started);

            Object target = this.delegate;
            if (target != null) {
                try {
                    // Starting auto-scroll calls the delegate's a method and stopping calls e, the
                    // same pair onResume and onPause use.
                    if (started) {
                        Object method = ReflectionCache.methods.get(-464287559);
                        if (method == null) {
                            char key = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 37001);
                            long nanos = SystemClock.elapsedRealtimeNanos();
                            method = ((Class<?>) ReflectionCache.resolveClass(key,
                                    (nanos < 0L ? -1 : nanos == 0L ? 0 : 1) + 3,
                                    1202 - (ViewConfiguration.getWindowTouchSlop() >> 8)))
                                    .getMethod("a", (Class<?>[]) null);
                            ReflectionCache.methods.put(-464287559, method);
                        }
                        ((Method) method).invoke(target, (Object[]) null);
                    } else {
                        Object method = ReflectionCache.methods.get(-464283715);
                        if (method == null) {
                            method = ((Class<?>) ReflectionCache.resolveClass(
                                    (char) (37000 - (byte) KeyEvent.getModifierMetaStateMask()), Color.red(0) + 4,
                                    1202 - (ViewConfiguration.getFadingEdgeLength() >> 16)))
                                    .getMethod("e", (Class<?>[]) null);
                            ReflectionCache.methods.put(-464283715, method);
                        }
                        ((Method) method).invoke(target, (Object[]) null);
                    }
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }

            updateBackPressCallback();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void onPanelDismissed(boolean panelVisible) {
        try {
            Object target = this.delegate;
            if (target != null) {
                try {
                    // The panel's visibility goes to the delegate's d method.
                    Object[] args = {panelVisible};
                    Object method = ReflectionCache.methods.get(-1507923068);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.resolveClass(
                                (char) (TextUtils.indexOf("", '0', 0, 0) + 37002),
                                TextUtils.lastIndexOf("", '0') + 5,
                                (ViewConfiguration.getLongPressTimeout() >> 16) + 1202))
                                .getMethod("d", boolean.class);
                        ReflectionCache.methods.put(-1507923068, method);
                    }
                    ((Method) method).invoke(target, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean onPullConfirmed(PullRefreshLayout view, PullRefreshLayout.PullState direction) {
        // Pulls are not acted on here. The overscroll indicator in onDrawOverscroll calls this, so
        // subclasses override it to handle a pull.
        return false;
    }

    protected void applySearchQuery(SearchQuery q) {
        SearchToolbar searchBar = views != null ? views.searchBar : null;
        if (searchBar != null) {
            View historyView = searchBar.micBar;
            // A query is applied only while the mic bar is hidden. Setting selectedEvent to TRUE
            // turns on search-result mode, which also enables the back callback.
            if (historyView == null || historyView.getVisibility() != View.VISIBLE) {
                getViewModel().selectedEvent.setValue(Boolean.TRUE);
                getViewModel().query.setValue(q.query);
            }
        }
    }

    /**
     * With edge 0 and forwardScrollValue set, a scroll is tried first, but this class's flingScroll never
     * reports success. The activity is asked next, then the static IT_ method. Its Boolean result
     * is unboxed, so it must not be null.
     */
    public boolean handleFragmentGesture(Fragment target, GestureLayout.GestureInfo edges) {
        try {
            if (edges.edges == 0) {
                GestureSettings gs = GestureSettings.getInstance(appContainer);
                if ((gs.gestureForwardScroll & GestureSettings.forwardScrollValue) != 0) {
                    if (flingScroll(Prefs.getFloatPref(Prefs.scrollAmount), 0)) {
                        return true;
                    }
                }
            }

            if (getActivity() instanceof BaseActivity2
                    && ((BaseActivity2) getActivity()).onFragmentOptionsItem(target, edges)) {
                return true;
            }
            var activity = getActivity();
            try {
                Object[] args = {activity};
                Object method = ReflectionCache.methods.get(-2072022302);
                if (method == null) {
                    method = ((Class<?>) ReflectionCache.resolveClass((char) Gravity.getAbsoluteGravity(0, 0),
                            3 - TextUtils.indexOf("", '0'), 617 - TextUtils.lastIndexOf("", '0', 0, 0)))
                            .getMethod("IT_", Activity.class);
                    ReflectionCache.methods.put(-2072022302, method);
                }
                // The static method gets the activity, which may be null when the fragment is
                // detached.
                return (Boolean) ((Method) method).invoke(null, args);
            } catch (ClassNotFoundException e) {
                // The class is in the hidden table (decoded nowhere): the gesture goes on unhandled.
                return false;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean onGestureClose(Fragment target, GestureLayout.GestureInfo edges) {
        try {
            // Closing first undoes search-result mode or temporary buttons. Only when neither
            // applies does it ask the activity and then the static IU_ method.
            if (handleBackPressed()) {
                return true;
            }
            if (getActivity() instanceof BaseActivity2
                    && ((BaseActivity2) getActivity()).onFragmentBackKey(target, edges)) {
                return true;
            }
            var activity = getActivity();
            try {
                Object[] args = {activity};
                Object method = ReflectionCache.methods.get(-2041002495);
                if (method == null) {
                    char key = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    method = ((Class<?>) ReflectionCache.resolveClass(key,
                            5 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                            617 - (byte) KeyEvent.getModifierMetaStateMask())).getMethod("IU_", Activity.class);
                    ReflectionCache.methods.put(-2041002495, method);
                }
                // The Boolean result is unboxed, so a null return would throw.
                return (Boolean) ((Method) method).invoke(null, args);
            } catch (ClassNotFoundException e) {
                // The class is in the hidden table (decoded nowhere): the gesture goes on unhandled.
                return false;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Undoes one state per press, in order: search-result mode when the mic bar is visible,
        // then temporary buttons. Returning false lets the caller go on.
        SearchToolbar searchBar = views != null ? views.searchBar : null;
        if (searchBar != null) {
            View historyView = searchBar.micBar;
            if (historyView != null && historyView.getVisibility() == View.VISIBLE) {
                // Setting selectedEvent to FALSE also makes its observer uncheck button 9 and
                // recompute the back callback.
                getViewModel().selectedEvent.setValue(Boolean.FALSE);
                return true;
            }
        }

        if (buttonsPending) {
            restoreButtons();
            return true;
        }

        return false;
    }

    public final CharSequence getTitle() {
        return viewModel != null && viewModel.title != null ? viewModel.title.getValue() : null;
    }

    @Override
    public void startActivity(Intent intent) {
        // Every start goes through startActivityForResult with request code 0, so the error
        // handling below covers both.
        startActivityForResult(intent, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // A failed start, such as no matching activity, shows an error toast instead of
            // propagating.
            ToastHelper.showErrorToast(getContext(), e, Toast.LENGTH_LONG);
        }
    }


    /**
     * True while applyTemporaryButtons' set is shown. savedButtons then holds the set
     * restoreButtons goes back to.
     */
    boolean buttonsPending;
    protected ButtonList savedButtons;
    /**
     * The preference key under which the customised buttons are stored as JSON. It stays null when
     * loadButtons was not called or had no default buttons.
     */
    protected String prefKey;
    /**
     * At most one popup is held. showPopup dismisses the previous one and onPause clears it.
     */
    private MenuPopup popup;
    TextView messageView;

    private ViewGroup zoomPanel;
    /**
     * One instance is reused: onRangeChanged changes it and posts the same object each time.
     */
    ProgressState listState = new ProgressState();

    public final void showPopup(View v, MenuBaseAdapter adapter, MenuPopup.ItemActionListener l) {
        // The old popup is dismissed before the reference is replaced, so two popups are not left
        // open.
        if (popup != null) {
            popup.dismiss();
        }

        popup = new MenuPopup(getActivity(), adapter, l);
        popup.show(v);
    }

    public final ButtonList getSavedButtons() {
        return savedButtons;
    }

    public final void loadButtons(String key) {
        // With no default buttons the method does nothing, and prefKey is left unchanged.
        ButtonList buttons = getDefaultButtons();
        if (buttons != null) {
            prefKey = key;
            if (key != null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContainer);
                // The stored JSON is merged over the defaults. With no stored value an empty
                // string is parsed.
                buttons.merge(new ButtonList(prefs.getString(key, "")));
            }
            applyButtons(buttons);
        }
    }

    public final void applyButtons(ButtonList buttons) {
        // Every apply replaces savedButtons, including the one restoreButtons makes.
        savedButtons = buttons;
        SearchToolbar searchBar = views != null ? views.searchBar : null;
        if (searchBar != null) {
            searchBar.setBottomButtonInfo(buttons);
        }
        ButtonBarView toolbar = views != null ? views.toolbar : null;
        if (toolbar != null) {
            toolbar.setButtons(buttons);

            // The onButtonsChanged hook and the gravity update run only when a toolbar exists.
            onButtonsChanged(buttons);
            applyToolbarGravity();
        }
    }

    private int toolbarGravity;

    private void applyToolbarGravity() {
        ButtonBarView toolbar = views != null ? views.toolbar : null;
        if (toolbar != null) {
            ButtonList buttons = toolbar.buttons;
            if (buttons != null) {
                // Any orientation other than landscape uses the portrait gravity.
                final int gravity = getResources().getConfiguration()
                        .orientation != Configuration.ORIENTATION_LANDSCAPE
                        ? buttons.gravityPort
                        : buttons.gravityLand;
                // Saved so createSlideAnimation can pick the slide direction.
                toolbarGravity = gravity;
                ToolbarLayout fvAlertView = views != null ? views.alertView : null;
                if (fvAlertView != null) {
                    fvAlertView.setToolbarGravity(gravity);
                }
            }
        }
    }

    public void onButtonsChanged(ButtonList buttons) {
    }

    public final void hideToolbar() {
        ButtonBarView toolbar = views != null ? views.toolbar : null;
        if (toolbar != null && toolbar.getVisibility() == View.VISIBLE) {
            // The toolbar is hidden first and the slide-out then plays. The framework keeps
            // drawing a view while its animation runs.
            toolbar.setVisibility(View.GONE);
            Animation anime = createSlideAnimation(false);
            toolbar.startAnimation(anime);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                // The star key clicks the mic button, but only when it is visible. Otherwise it
                // falls through to return false.
                case KeyEvent.KEYCODE_STAR: {
                    SearchToolbar bar = views != null ? views.searchBar : null;
                    if (bar != null) {
                        View btn = views != null ? views.searchBar.findViewById(R.id.mic_button) : null;
                        if (btn != null && btn.getVisibility() == View.VISIBLE) {
                            btn.performClick();
                            return true;
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_POUND: {
                    // The pound key acts like the search button, id 9.
                    return handleAction(9, null);
                }
                default: {
                    // Keys 1-9 press the toolbar buttons; 7-9 count from the end
                    if (KeyEvent.KEYCODE_1 <= keyCode && keyCode <= KeyEvent.KEYCODE_9) {
                        int index = keyCode - KeyEvent.KEYCODE_1;
                        ButtonBarView bar = views != null ? views.toolbar : null;
                        if (bar != null && bar.getVisibility() == View.VISIBLE) {
                            int buttonCount = bar.buttonList.size();
                            // For keys 7–9 the index counts from the end. With 10 buttons, key 7
                            // (index 6) gives 10 - 1 - 2 = 7 and key 9 gives 9, the last button.
                            // When that falls outside the list, the plain index is tried. With 2
                            // buttons, key 7 gives -1, then index 6 is not below 2, so nothing is
                            // pressed.
                            int reversed = buttonCount - 1 - (8 - index);
                            if (index >= 6 && 0 <= reversed && reversed < buttonCount) {
                                bar.clickButton(bar.buttonList.get(reversed));
                                return true;
                            } else if (index < buttonCount) {
                                bar.clickButton(bar.buttonList.get(index));
                                return true;
                            }
                        }
                        return false;
                    }
                    break;
                }
            }
        }
        return false;
    }

    protected final void setTabIndex(int tabIndex) {
        // The counter is updated before the toolbar buttons are checked again.
        getViewModel().counter.setValue(Integer.valueOf(tabIndex));
        refreshCounter();
    }

    protected final void setHiddenMenuIds(int[] ids) {
        mHiddenMenuIds = ids;
    }

    protected final void refreshCounter() {
        // A null counter counts as 0, and a negative one uses its magnitude, so -3 checks the same
        // button as 3.
        int counter = viewModel.counter.getValue() != null ? viewModel.counter.getValue() : 0;
        if (counter < 0) counter = -counter;
        ButtonBarView toolbar = views != null ? views.toolbar : null;
        if (toolbar != null) {
            ButtonBarView bar = views != null ? views.toolbar : null;
            bar.setCheckedButtons(mHiddenMenuIds, counter);
        }
    }

    public void setCounter(int counter) {
        // Setting the current value again only increments repeatCount. A new value resets it to 0
        // and publishes the counter.
        int oldCounter = viewModel.counter.getValue() != null ? viewModel.counter.getValue() : 0;
        if (oldCounter == counter) {
            ++repeatCount;
        } else {
            repeatCount = 0;
            viewModel.counter.setValue(Integer.valueOf(counter));
        }
    }

    public int repeatCount;

    public void startAutoScroll(int pixels, int scrollFps) {
        if (listView != null) {
            // The speed is always updated and never drops below 1 pixel. The rest runs only when
            // scrolling is not already active.
            listView.setAutoScrollSpeed(Math.max(pixels, 1), scrollFps);
            ShortcutListView.AutoScroller scroller = listView.autoScroller;
            if (!scroller.running) {
                scroller.running = true;
                scroller.paused = false;
                scroller.lastTickTime = SystemClock.elapsedRealtime();
                // This fragment registers itself as that listener in onViewCreated, so starting
                // leads to onAutoScrollChanged(true).
                ShortcutListView.OnAutoScrollListener listener = listView.autoScrollListener;
                if (listener != null) {
                    listener.onAutoScrollChanged(true);
                }
                ShortcutListView.enableChildrenDrawingCache(listView);
                ShortcutListView.enableChildrenDrawnWithCache(listView);
                // The first tick is scheduled after the scroller's own tickDelay.
                listView.postDelayed(scroller, scroller.tickDelay);
            }
        }
    }

    public boolean isAutoScrolling() {
        return listView != null && listView.autoScroller.running;
    }

    protected void stopAutoScroll() {
        if (listView != null) {
            listView.autoScroller.stop();
        }
    }

    public void onPreResume() {

    }

    public void onAutoScrollRunningChanged(boolean scrolling) {
        ButtonBarView toolbar = views != null ? views.toolbar : null;
        if (toolbar != null) {
            if (scrolling) {
                // The image level of button 3 shows the scroll state, and the screen is kept on
                // while scrolling.
                toolbar.setButtonImageLevel(3, 1);
                this.setKeepScreen(true);

                if (Prefs.getBooleanPref(Prefs.autoScrollController)) {
                    ViewGroup listContainer = views != null ? views.listContainer : null;
                    // The zoom panel is inflated once, on the first start with the controller
                    // preference on, and reused afterwards. Its zoom control adjusts speed through
                    // ZoomChangeListener.
                    if (zoomPanel == null
                            && getContext() != null && listContainer != null) {
                        zoomPanel = (ViewGroup)
                                LayoutInflater.from(getContext())
                                        .inflate(2131558585, listContainer, false);
                        if (zoomPanel != null) {
                            listContainer.addView(zoomPanel);
                            var picker = (ZoomControl) zoomPanel.findViewById(R.id.scale);
                            picker.setOnZoomListener(new ZoomChangeListener(this));
                        }
                    }

                    if (zoomPanel != null) {
                        zoomPanel.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Stopping hides the panel with INVISIBLE but keeps it, so later starts reuse it.
                if (zoomPanel != null) {
                    zoomPanel.setVisibility(View.INVISIBLE);
                }
                this.setKeepScreen(false);
                toolbar.setButtonImageLevel(3, 0);
            }
        }

        if (getActivity() instanceof TabletHomeActivity) {
            TabletHomeActivity host = (TabletHomeActivity) getActivity();
        }
    }

    public final void applyTemporaryButtons(ButtonList buttons) {
        // savedButtons is not touched here, so restoreButtons can return to the set shown before.
        buttonsPending = true;
        ButtonBarView toolbar = views != null ? views.toolbar : null;
        if (toolbar != null) {
            toolbar.setButtons(buttons);
            if (MateApplication.isSomeFeatureEnabled(getActivity())) {
                toolbar.startAnimation(createSlideAnimation(true));
            }
        }
        // Pending temporary buttons are one of the states that enable the back callback.
        updateBackPressCallback();
    }

    public void restoreButtons() {
        ButtonList buttons = savedButtons;
        // With no saved set nothing changes, and buttonsPending keeps its value.
        if (buttons != null) {
            applyButtons(buttons);
            // The slide-in plays only when coming back from temporary buttons, so this check must
            // run before the flag is cleared.
            if (MateApplication.isSomeFeatureEnabled(getActivity()) && buttonsPending) {
                ButtonBarView toolbar = views != null ? views.toolbar : null;
                if (toolbar != null) {
                    toolbar.startAnimation(createSlideAnimation(true));
                }
            }
            buttonsPending = false;
            updateBackPressCallback();
        }
    }

    private Animation createSlideAnimation(boolean slideIn) {
        // A toolbar at the top slides with direction -1, any other gravity with 1. Sliding in
        // passes the direction as the second argument, sliding out as the third.
        final int dir = (toolbarGravity == Gravity.TOP) ? -1 : 1;
        if (slideIn) {
            return AnimationFactory.createSlideFadeAnimation(0, dir, 0);
        } else {
            return AnimationFactory.createSlideFadeAnimation(0, 0, dir);
        }
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        if (getActivity() == null) return;

        final ButtonBarView toolbar = views != null ? views.toolbar : null;
        if (toolbar != null) {
            ButtonList buttons = toolbar.buttons;
            if (buttons != null) {
                for (ButtonInfo button : buttons) {
                    int id = button.buttonId;
                    // An overflow item is shown only when its button's visible flag is false.
                    boolean visible = !button.visible;
                    MenuItem item = menu.findItem(id);
                    if (item != null) item.setVisible(visible);
                }
            }
        }

        final ButtonBarView toolbar2 = views != null ? views.toolbar : null;
        final View searchBar = views != null ? views.searchBar : null;
        // The search menu item is hidden when a search bar is showing or the toolbar has button 9.
        final boolean visibleToolbar = (toolbar2 != null && ((searchBar != null && searchBar.getVisibility() == View.VISIBLE) || toolbar2.findButton(9) != null));
        MenuItem searchMenu = menu.findItem(R.id.search_menu);
        if (searchMenu != null) {
            searchMenu.setVisible(!visibleToolbar);
        }
    }

    @Override
    public final void onMenuClosed(Menu menu) {

    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater inflater) {
        // The list screens that inflate their menu in onCreateOptionsMenu are reached through here.
        onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (getActivity() == null) return false;

        int id = item.getItemId();
        // Order: the search menu item, then handleAction, then the item's intent, then
        // onOptionsItemSelected. A BBS URL with a thread id opens the thread, and another BBS URL
        // opens a thread or board. Anything else starts the intent.
        if (id == R.id.search_menu) {
            toggleSearchBar(null);
            return true;
        } else if (handleAction(id, item)) {
            return true;
        } else if (item.getIntent() != null) {
            String url = item.getIntent().getDataString();
            BBSUrlInfo target = BBSUrlInfo.parse(url);
            if (target != null) {
                if (target.threadId != null) {
                    MateApplication.openThread(getActivity(), this,
                            90, -1L, url);
                } else {
                    MateApplication.openBoard(getActivity(), this,
                            90, url);
                }
            } else {
                startActivity(item.getIntent());
            }
            return true;
        }
        // If the item was not handled above, the standard options-item path decides.
        return onOptionsItemSelected(item);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Each scroll callback stores the current time on the refresh task.
        refreshTask.lastRunMillis = System.currentTimeMillis();
    }

    @Override
    public final void onRangeChanged(int progress, int max) {
        ProgressState state = this.listState;
        state.progress = progress;
        state.max = max;
        // postValue lets this run off the main thread. Observers receive the same listState object
        // each time.
        viewModel.searchResults.postValue(this.listState);
    }

    @Override
    public final void onItemsChanged(okhttp3.Call items) {

    }

    private BasePullRefreshIndicator overscrollHelper;

    @Override
    public final void onDrawOverscroll(PullRefreshLayout listView, Canvas canvas, Rect bounds,
                                       PullRefreshLayout.PullState oldState, PullRefreshLayout.PullState newState) {
        if (getActivity() == null) return;

        // The indicator is created once per fragment and reused. A pull it confirms is passed back
        // to this fragment's onPullConfirmed.
        if (overscrollHelper == null) {
            var activity = getActivity();
            int pullDistance = listView.pullDistancePx;
            overscrollHelper = new BasePullRefreshIndicator(activity) {
                @Override
                public final boolean onPullConfirmed(PullRefreshLayout layout, PullRefreshLayout.PullState state) {
                    return ListFragmentBase.this.onPullConfirmed(layout, state);
                }
            };
        }
        overscrollHelper.onDrawOverscroll(listView, canvas, bounds, oldState, newState);
    }

    public final boolean showMessage(CharSequence message) {
        // No message is shown while content cannot be shown or before the view exists. The method
        // then returns false.
        if (!canShowContent()
                || getView() == null) return false;

        if (messageView == null) {
            messageView = getView().findViewById(R.id.toastview);
            // The hide task slides the message out and sets it GONE. It is created once and reused
            // for each message.
            mHideMessageTask = () -> {
                Animation anim = AnimationFactory.createSlideFadeAnimation(0, 0, 1);
                messageView.startAnimation(anim);
                messageView.setVisibility(View.GONE);
            };
        }

        View view = this.messageView;
        if (view == null) return false;

        // A running slide-out is cancelled so the new text slides in from the start.
        view.clearAnimation();
        messageView.setText(message);
        Animation anim = AnimationFactory.createSlideFadeAnimation(0, 1, 0);
        messageView.setVisibility(View.VISIBLE);
        messageView.startAnimation(anim);

        // Each new message restarts the 3000 ms hide timer, so the latest one stays up for the
        // full time.
        messageView.removeCallbacks(mHideMessageTask);
        messageView.postDelayed(mHideMessageTask, 3000);

        return true;
    }

    public final void resetMessageTimer() {
        View messageView = this.messageView;
        if (messageView != null && messageView.getVisibility() == View.VISIBLE) {
            if (mHideMessageTask != null) {
                messageView.removeCallbacks(mHideMessageTask);
                // A zero delay still posts, so the message hides on the next handler pass rather
                // than at once.
                messageView.postDelayed(mHideMessageTask, 0);
            }
        }
    }

    public void toggleSearchBar(String text) {
        SearchToolbar searchBar = views != null ? views.searchBar : null;
        if (searchBar != null) {
            // Flips the bar between shown and hidden based on its searchVisible flag.
            searchBar.setSearchMode(!searchBar.searchVisible, true);
        }
    }

    public ButtonList getDefaultButtons() {
        // Null means no toolbar buttons: loadButtons then does nothing and customise stays
        // disabled. Subclasses override this.
        return null;
    }

    public boolean shouldShowMenu() {
        return false;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked throwable passes the compiler unchanged. Returning
        // RuntimeException lets callers write throw at the call site.
        throw (T) thrown;
    }

    /**
     * Wires a scroll panel found in a root view: jump to top or bottom, a seek bar over list
     * positions, and a refresh button. Each button calls onPanelDismiss after acting.
     */
    static class ScrollPanel {

        private View scrollTop;
        private View scrollBottom;
        private View refreshButton;
        private SeekBar seekBar;

        public ScrollPanel(final ListFragmentBase fragment, View rootView, final ListView listView) {
            scrollTop = rootView.findViewById(R.id.btn_scroll_top);
            scrollBottom = rootView.findViewById(R.id.btn_scroll_bottom);
            refreshButton = rootView.findViewById(R.id.btn_refresh);
            seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);

            // The refresh button is visible only for NoticeViewer.
            if (!(fragment instanceof NoticeViewer)) {
                refreshButton.setVisibility(View.GONE);
            }

            rootView.setBackgroundColor(fragment.appServices.listPopupBackgroundColor);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;

            // The seek bar covers positions 0 to count - 1 and starts at the first visible row.
            seekBar.setMax(listView.getCount() - 1);
            seekBar.setProgress(listView.getFirstVisiblePosition());
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags move the list, and only to positions the list currently has.
                    if (progress < listView.getCount()) {
                        if (fromUser) {
                            listView.setSelection(progress);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            scrollTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.setSelection(0);
                    ScrollPanel.this.onPanelDismiss();
                }
            });

            scrollBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.setSelection(listView.getCount() - 1);
                    ScrollPanel.this.onPanelDismiss();
                }
            });

            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reaches the fragment with this button's view, so handleAction
                    // dispatches on the button's own id.
                    fragment.onClick(v);
                    ScrollPanel.this.onPanelDismiss();
                }
            });
        }

        /**
         * Empty hook, called after each button click. FastScrollPanelDismissing overrides it to
         * close its popup.
         */
        public void onPanelDismiss() {
        }
    }

    public static final class FragmentViews {
        public final SearchToolbar searchBar;
        public final ButtonBarView toolbar;
        final GestureLayout actionMenu;
        protected final View emptyView;
        protected final ToolbarLayout alertView;
        final PullRefreshLayout listContainer;

        /**
         * Each field is null when the layout lacks that id. This is why readers of views check
         * every field.
         */
        public FragmentViews(View v) {
            searchBar = v.findViewById(R.id.search_container);
            toolbar = v.findViewById(R.id.list_button_bar);
            actionMenu = v.findViewById(R.id.action_menu);
            emptyView = v.findViewById(R.id.empty);
            alertView = v.findViewById(R.id.alert_view);
            listContainer = v.findViewById(R.id.list_container);
        }
    }

    /** Greys out the counter (sort) buttons: the list shown cannot be re-sorted (search results). */
    protected final void disableSortMenu() {
        ButtonBarView toolbar = views != null ? views.toolbar : null;
        if (toolbar != null && mHiddenMenuIds != null) {
            for (int id : mHiddenMenuIds) toolbar.setButtonEnable(id, false);
        }
    }

    /** The list shows its first row (scrolled to the top). */
    protected final boolean isHeaderShown() {
        // False without a list.
        return listView != null && listView.getFirstVisiblePosition() == 0;
    }
}
