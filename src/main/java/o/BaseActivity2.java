/*
 * A base activity for the app's screens, doing themed setup, key and touch tracking, menu display,
 * launch filtering and image saving. onCreate runs a reflective hook, then sets orientation, bar
 * colours and theme before super.onCreate, and subscribes the activity to app-wide recreate
 * events. dispatchTouchEvent and onKeyUp keep a short "user just acted" deadline in a shared
 * PopupBlocker, and the three-argument startActivityForResult reads it to drop web URLs launched
 * from a WebView's shouldOverrideUrlLoading without recent input. Back-key state lives in
 * keyState, set in onKeyDown, cleared in onKeyUp, with a delayed runnable on a lazily made
 * main-thread handler.
 */
package o;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.HomeActivity;
import jp.lorvavan.a2chMate.activity.ImagesViewer2Activity;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.activity.SearchActivity;
import jp.lorvavan.a2chMate.activity.SettingActivity;
import jp.lorvavan.a2chMate.activity.TabletHomeActivity;
import jp.lorvavan.a2chMate.activity.ThreadListActivity;
import jp.lorvavan.a2chMate.client.cloudflare.ChallengeParam;
import jp.lorvavan.a2chMate.fragment.SaveImageListFragment;
import jp.lorvavan.a2chMate.saveimage.SaveImageWork;
import jp.lorvavan.a2chMate.shortcutkey.ShortcutLocation;

/**
 * Acts as the SelectionHost for SelectableTextView, so a text view registers itself through
 * bindSelection and one view at a time is held in jsBeforeUnloadHandler.
 */
public abstract class BaseActivity2 extends AppCompatActivity
        implements SelectableTextView.SelectionHost
{
    /**
     * Tablet-home preference value read in onCreate; onResume compares it with the current value
     * and restarts from HomeActivity when they differ.
     */
    private boolean prefsSnapshot;

    public final RecreateEvent helper = new RecreateEvent();
    
    private boolean created;

    /**
     * Cleared by dismissPopup, which onSaveInstanceState runs before the state is saved.
     */
    public PopupWindow popup;
    private Dialog dialog;
    /**
     * Built on the first onCreateView call with the context given then, and reused for every later
     * view of this activity.
     */
    private ThemeStyle.ThemeInflater layoutInflater;
    /**
     * The text view bound through bindSelection; a touch up or cancel in dispatchTouchEvent
     * unbinds it from its host and cancels its pending press.
     */
    private SelectableTextView jsBeforeUnloadHandler;

    /**
     * Kept up to date by onActionModeStarted and onActionModeFinished so that bindSelection can
     * end the mode when a different view is bound.
     */
    public ActionMode actionMode;

    /**
     * Holds the last touch point and lastClickTime, a deadline in milliseconds: while it is later
     * than now, the user counts as having just acted, and a WebView may open an external URL.
     */
    private PopupBlocker touchTracker = new PopupBlocker();

    public ThemeStyle appTheme;
    
    /**
     * Bit flags: 1 means the back key went down in this activity, 8 means that press was judged
     * long; onKeyDown sets 1, longPressRunnable sets 8, and onKeyUp clears both.
     */
    int keyState;
    /**
     * Posted when the back key first goes down; when it fires while the key is still held, it may
     * mark the press as long.
     */
    private Runnable longPressRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // isLongPressPending returns false in this class, so bit 8 is set only when a subclass
            // overrides it.
            if (isLongPressPending())
            {
                keyState |= 8;
            }
        }
    };

    /**
     * The handler is made on the first get(); onDestroy reads value directly so that it never
     * creates a handler just to clear it.
     */
    public final LazyHolder<Handler> mainHandler =
            new LazyHolder<Handler>() {
                @Override
                public Handler create() {
                    return new Handler(Looper.getMainLooper());
                }
            };

    /**
     * The theme, window animation and orientation must be set before super.onCreate so the
     * framework builds the window and views with them; a finishing activity skips all of this and
     * only calls super.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try {
            if (isFinishing())
            {
                super.onCreate(savedInstanceState);
                return;
            }
            created = false;

            // Looks up a cached Method under a fixed key, or resolves the class through
            // ReflectionCache.resolveClass, finds its static one-Activity method, caches it and
            // calls it with this activity.
            try {
                Object[] args = {this};
                Object method = ReflectionCache.methods.get(-2103042109);
                if (method == null) {
                    char key = (char) (-1 - ImageFormat.getBitsPerPixel(0));
                    float minVolume = AudioTrack.getMinVolume();
                    method = ((Class<?>) ReflectionCache.resolveClass(key,
                            4 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                            MotionEvent.axisFromString("") + 619)).getMethod("IS_", Activity.class);
                    ReflectionCache.methods.put(-2103042109, method);
                }
                ((Method) method).invoke(null, args);
            } catch (ClassNotFoundException e) {
                // The class it names is in the hidden table (decoded nowhere): the start goes on.
            } catch (Throwable e) {
                // An InvocationTargetException is unwrapped so that the called method's own
                // exception propagates; the outer catch lets checked types through via rethrow.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            prefsSnapshot = Prefs.isTabletHome2Enabled(this);

            MateApplication app = getApp();

            ThemeStyle theme = app.getThemeStyle();

            // Dialog-mode activities get the dialog style styleRes2 and keep the default system
            // bar colours.
            boolean isDialog = getIntent().getBooleanExtra("isDialog", false);

            appTheme = theme;

            // When this dispatch check is true, the window animation and orientation steps are
            // skipped; finish consults the same check to pick its exit animation.
            boolean pinnedBackButton;
            if ((boolean) MateApplication.dispatch(
                    new Object[]{this}, -502122499, 502122509, (int) System.currentTimeMillis())) {
                pinnedBackButton = true;
            } else {
                pinnedBackButton = false;
            }

            // The labelled block lets the image viewer leave right after setting its orientation,
            // skipping bar colours, setTheme and the window background.
            applyTheme:
            {
                if (!pinnedBackButton)
                {
                    getWindow().setWindowAnimations(R.style.Animation_App_Activity);
                    try
                    {
                        if (this instanceof ImagesViewer2Activity)
                        {
                            setRequestedOrientation(Prefs.getImageViewerScreenOrientation());
                            // 画像ビューアではバーの色とテーマを変更しない
                            break applyTheme;
                        }
                        setRequestedOrientation(Prefs.getScreenOrientation());
                    } catch (IllegalStateException e)
                    {
                        // An orientation request that throws IllegalStateException is reported and
                        // startup carries on without it.
                        CrashReporter.report(e);
                    }
                }

                // windowColor2 >>> 24 is the alpha byte, so bars are coloured only for a
                // non-transparent colour: 0x00FFFFFF leaves the system defaults, 0x80FFFFFF is
                // applied.
                if (theme.windowColor2 >>> 24 > 0 && !isDialog) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On Android 10 and later, turning off contrast enforcement keeps the
                        // system from laying its own scrim over the chosen status bar colour.
                        getWindow().setStatusBarContrastEnforced(false);
                    }
                    getWindow().setStatusBarColor(theme.windowColor2);

                    boolean lightStatusBars = theme.isCompact;
                    boolean darkNavigationBar = theme.isDark;
                    getWindow().setNavigationBarColor(theme.windowColor);

                    // This flag lets the window draw the system bar backgrounds, which the bar
                    // colours set above need in order to show.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }

                if (isDialog) {
                    setTheme(theme.styleRes2);
                } else {
                    setTheme(theme.styleRes);
                    theme.applyWindowBackground(this);

                }
            }
            super.onCreate(savedInstanceState);

            // getInstance runs first so the settings cache exists before applyFullscreen uses it;
            // onResume repeats both so fullscreen follows preference changes.
            SettingsHolder.PrefsCache.getInstance(getApp());
            SettingsHolder.PrefsCache.applyFullscreen(this);

            // The application is told when one of the main browsing screens is created.
            if (this instanceof HomeActivity ||
                    this instanceof ThreadListActivity ||
                    this instanceof TabletHomeActivity ||
                    this instanceof ResListActivity) {
                MateApplication.onMainActivityCreated();
            }
            // Every activity except the settings screen recreates itself when AppEvents.recreate
            // fires; the activity is passed as the owner of the observation.
            if (!(this instanceof SettingActivity)) {
                RecreateEvent recreateEvent = AppEvents.recreate;
                RecreateEvent.Listener listener = this::recreate;
                recreateEvent.event.observe(this, recreateEvent.observer(listener));
            }

            MateApplication.dispatch(new Object[0], -2056323754, 2056323769, (int) System.currentTimeMillis());
            
            // touchTracker's listener follows this activity's lifecycle from here on.
            getLifecycle().addObserver(touchTracker.touchListener);
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables from the reflective call leave onCreate, which
            // declares none, without being wrapped.
            throw rethrow(undeclared);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LazyHolder<Handler> mainHandler = this.mainHandler;
        Consumer<Handler> clearCallbacks = (h) -> {
            h.removeCallbacksAndMessages(null);
        };
        Handler handler = mainHandler.value;
        if (handler != null) {
            clearCallbacks.accept(handler);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The popup is closed before super saves state, so no popup window outlives the saved
        // activity.
        dismissPopup();
        super.onSaveInstanceState(outState);
    }

    /**
     * Re-reads the theme from the application and reapplies the window background, so each
     * configuration change picks up the current theme; dialog-mode activities keep their own
     * background.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        boolean isDialog = getIntent().getBooleanExtra("isDialog", false);
        if  (!isDialog) {
            MateApplication app = getApp();
            appTheme = app.getThemeStyle();
            appTheme.applyWindowBackground(this);
        }
    }

    @Override
    public void onPause()
    {
        if (getTitle() != null)
        {
            // ORing 0xFF000000 forces full alpha, so the task colour is always opaque: 0x00336699
            // becomes 0xFF336699.
            setTaskDescription(new ActivityManager.TaskDescription(
                    getTitle().toString(), null,
                    0xFF000000 | appTheme.titlebarStyle.lightColor));
        }
        super.onPause();

        // Removing the runnable stops a back long press started before the pause from being marked
        // after it.
        mainHandler.get().removeCallbacks(longPressRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A changed tablet-home preference needs a different home layout, so this screen finishes
        // and HomeActivity is started in its place.
        if (prefsSnapshot != Prefs.isTabletHome2Enabled(this)) {
            finish();
            startActivity(new Intent(this, HomeActivity.class));

        } else {
            BaseActivity2 activity = this;
            // Cloudflare challenges raised while this activity is registered show a
            // ChallengeDialog, but only if the activity is still at least resumed when the event
            // arrives, since a fragment dialog cannot be shown safely otherwise.
            AppEvents.CF_CHALLENGE.register(this, new EventListener<ChallengeParam>() {
                @Override
                public void onEvent(ChallengeParam value) {
                    ChallengeParam challenge = value;
                    if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        DebugLog.log("Cloudflareのチャレンジをする");
                        ChallengeDialog.newInstance(challenge).show(activity.getSupportFragmentManager(), "cloudflare");
                    }
                }
            });

            SettingsHolder.PrefsCache.getInstance(getApp());
            SettingsHolder.PrefsCache.applyFullscreen(this);
        }
    }

    /**
     * mainフラグメントが検索を扱える場合はそのフラグメントに検索を任せる。
     */
    @Override
    public boolean onSearchRequested() {
        BaseActivity2 activity = this;
        FragmentManager fm = activity.getSupportFragmentManager();

        // Only the fragment tagged "main" is asked; the method returns false when it is neither of
        // the two handled kinds.
        Fragment fragment = fm.findFragmentByTag("main");

        if (fragment instanceof ListFragmentBase) {
            ((ListFragmentBase) fragment).handleAction(9, null);
            return true;
        }
        // The reader (a plain fragment) takes the same search action.
        if (fragment instanceof jp.lorvavan.a2chMate.ui.reslist.ResListFragment) {
            return ((jp.lorvavan.a2chMate.ui.reslist.ResListFragment) fragment).handleAction(9, null);
        }

        return false;
    }
    
    /**
     * Views come from the theme inflater first and from the default path only when it returns
     * null; the style attribute then picks a themed background for divider and context-menu
     * widgets, while other views are returned as they are.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (layoutInflater == null)
        {
            layoutInflater = new ThemeStyle.ThemeInflater(context);
        }

        View view = layoutInflater.onCreateView(name, context, attrs);
        if (view == null)
        {
            view = super.onCreateView(parent, name, context, attrs);
        }
        if (view != null) {
            int styleAttr = attrs.getStyleAttribute();
            Drawable apply;
            switch (styleAttr) {
            case R.style.Widget_App_Divider:
                apply = appTheme.getDividerDrawable();
                break;
            case R.style.Widget_App_ContextMenu:
            {
                ThemeStyle theme = appTheme;
                Drawable cached = theme.contextMenuBackground;
                if (cached == null) {
                    // The corner radius is 8 dp in pixels: at density 2.75 it is (int) 22.0 = 22
                    // px.
                    int cornerRadius = (int) (theme.displayMetrics.density * 8.0F);
                    // The first context menu view gets the drawable that is also cached on the
                    // theme; later views each get a fresh copy from its constant state, so they do
                    // not share drawable state.
                    apply = theme.contextMenuBackground = new RoundedBackgroundDrawable(
                            theme.listPopupBackgroundColor, theme.listPopupBorderColor, cornerRadius);
                } else {
                    apply = cached.getConstantState().newDrawable();
                }
                break;
            }
            default:
                return view;
            }
            view.setBackgroundDrawable(apply);
        }
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Keys are handled only once the activity is at least started; otherwise they go straight
        // to super.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
        {
            ShortcutLocation location = ShortcutLocation.COMMON;
            // The shortcut map is parsed from the preference the first time it is needed.
            if (location.mKeys == null)
            {
                ShortcutLocation.parseHelp(Prefs.getStringPref(Prefs.shortcutKey), true);
            }
            int commandId = location.mKeys.resolveKey(event);
            if (R.id.detail == commandId)
            {
                ShortcutKeyDialog.newInstance().show(getSupportFragmentManager(), null);
                return true;
            } else if (R.id.search == commandId)
            {
                onSearchRequested();
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                keyState |= 1;
                if  (event.getRepeatCount() == 0)
                {
                    mainHandler.get().removeCallbacks(longPressRunnable);
                    // The delay is the long-press timeout minus the tap timeout: with 500 ms and
                    // 100 ms, the runnable fires 400 ms after the first down event. Repeats do not
                    // re-post it.
                    mainHandler.get().postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout() - ViewConfiguration.getTapTimeout());
                }
            } else if ((keyState & 1) != 0)
            {
                // Any other key while back is held cancels the pending long press and clears bits
                // 1 and 8 (~9).
                mainHandler.get().removeCallbacks(longPressRunnable);
                keyState &= ~9;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Default for the check that longPressRunnable uses before flagging a long back press;
     * subclasses can override it.
     */
    public boolean isLongPressPending() {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // キー操作の直後はURLを開くのを許可する
        touchTracker.lastClickTime = System.currentTimeMillis() + 50;

        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
        {
            if  (keyCode == KeyEvent.KEYCODE_BACK)
            {
                mainHandler.get().removeCallbacks(longPressRunnable);

                // State is copied before bits 1 and 8 are cleared, so the decision below uses the
                // press as it was while the next press starts clean.
                int state2 = keyState;
                keyState &= ~(1 | 8);

                // A back release without a matching down in this activity (bit 1 unset) goes to
                // super unchanged; a flagged long press is consumed without finishing.
                if  ((state2 & 1) != 0)
                {
                    if ((state2 & 8) != 0)
                    {
                        return true;
                    }
                    if  (finishOnBack())
                    {
                        return true;
                    }
                }
            }
            return super.onKeyUp(keyCode, event);
        }
        // Key releases while the activity is below STARTED are consumed here.
        return true;
    }

    final public MateApplication getApp() {
        return (MateApplication) getApplication();
    }

    /**
     * Default hooks that leave the fragment gesture unhandled; subclasses override them.
     */
    public boolean onFragmentOptionsItem(Fragment fragment, GestureLayout.GestureInfo i) {
        return false;
    }

    public boolean onFragmentBackKey(Fragment fragment, GestureLayout.GestureInfo info) {
        return false;
    }

    public boolean finishOnBack() {
        // Finishes only when no OnBackPressedDispatcher callback is enabled; otherwise false lets
        // onKeyUp pass the key on to super so the framework's normal back handling can run.
        if (!getOnBackPressedDispatcher().hasEnabledCallbacks())
        {
            finish();
            return true;
        } else {
            return false;
        }
    }

    public void openOptionsMenuEx(View anchor) {
        showPopupMenu(anchor, null);
    }
    
    /**
     * Fragments that are MenuProviders fill the menu through their create and prepare callbacks;
     * other fragments leave it empty.
     */
    public void inflateFragmentMenu(Menu menu, Fragment fragment) {
        if (fragment instanceof MenuProvider) {
            MenuProvider f = (MenuProvider) fragment;
            MenuInflater inflater = getMenuInflater();
            f.onCreateMenu(menu, inflater);
            f.onPrepareMenu(menu);
        }
    }
    
    /**
     * Builds a menu for the activity (fragment null) or for one fragment, then shows it in a
     * MenuPopup anchored to the given view.
     */
    public final void showPopupMenu(View anchor, Fragment fragment) {
        final MenuBuilder menu = new MenuBuilder(this);

        if (fragment == null) {
            if (this instanceof TabletHomeActivity) {
                onCreateOptionsMenu(menu);
                onPrepareOptionsMenu(menu);

            } else {
                // Feature id 0 is Window.FEATURE_OPTIONS_PANEL, so the usual options-menu
                // callbacks fill the menu; the tablet home screen calls them directly.
                onCreatePanelMenu(0, menu);
                onPreparePanel(0, anchor, menu);
            }
        } else {
            inflateFragmentMenu(menu, fragment);
        }

        MenuListAdapter menuAdapter = new MenuListAdapter(this, menu);
        
        final Fragment f2 = fragment;

        MenuPopup.ItemActionListener selectionListener = new MenuPopup.ItemActionListener()
        {
            @Override
            public boolean onItemSelected(final MenuItem menuItem)
            {
                // A MenuProvider fragment is asked first, then onOptionsItemSelected;
                // onMenuItemSelected runs when both decline or when there is no provider. Every
                // path returns true.
                if (!(f2 instanceof MenuProvider) || (!((MenuProvider) f2).onMenuItemSelected(menuItem)
                        && !onOptionsItemSelected(menuItem))) {
                    onMenuItemSelected(0, menuItem);
                    return true;
                }
                return true;
            }

            @Override
            public boolean onDismissed()
            {
                return false;
            }
        };
        final MenuPopup floorMenu = new MenuPopup(this,
                menuAdapter, selectionListener);
        menuAdapter.clickListener = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The popup is dismissed before the item runs; since onItemSelected always returns
                // true, MenuDispatch.handleClick is reached only when the view id matches no menu
                // item.
                floorMenu.dismiss();
                if (v.getContext() instanceof Activity) {
                    MenuItem menuItem = menu.findItem(v.getId());
                    if ((menuItem != null) && (selectionListener.onItemSelected(menuItem))) {
                        return;
                    }
                    MenuDispatch.handleClick((Activity)v.getContext(), v, v.getId());
                }
            }
        };
        floorMenu.show(anchor);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // MenuDispatch gets first say with no view; super runs only when it returns false.
        boolean result = MenuDispatch.handleClick(this, null, menuItem.getItemId());
        if (!result) {
            return super.onOptionsItemSelected(menuItem);
        }
        return result;
    }

    @Override
    public void startActivity(Intent intent)
    {
        // Plain launches go through startActivityForResult with -1, so they reach the hooks and
        // checks in the overrides below.
        startActivityForResult(intent, -1);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            MateApplication.dispatch(new Object[]{this, intent, Integer.valueOf(requestCode)}, 48216381, -48216373, requestCode);

            try {
                String data = intent.getDataString();
                // The donguri panel link opens a settings dialog fragment instead of a new
                // activity; if that dialog is already shown, the intent is launched normally.
                if (DonguriLinks.panelUri.toString().equals(data)) {
                    MateApplication.dispatch(new Object[0], -2056323754, 2056323769, (int) System.currentTimeMillis());
                    FragmentManager fm = getSupportFragmentManager();
                    if (fm.findFragmentByTag("donguriPanel") == null) {
                        // 新規に開く
                        DonguriSettingsFragment.newInstance().show(fm, "donguriPanel");
                        return;
                    }
                }
                try {
                    Object[] args = {intent, requestCode, null};
                    Object method = ReflectionCache.methods.get(1644484100);
                    if (method == null) {
                        char key = (char) (AndroidCharacter.getMirror('0') - 48);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        method = ((Class<?>) ReflectionCache.resolveClass(key,
                                (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 3,
                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 618))
                                .getMethod("IV_", Intent.class, int.class, Fragment.class);
                        ReflectionCache.methods.put(1644484100, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (ClassNotFoundException e) {
                    // The class it names is in the hidden table (decoded nowhere): the launch goes on.
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // ActivityNotFoundExceptionが出る場合あり
                super.startActivityForResult(intent, requestCode);

            } catch (Exception e) {
                // A failed web search falls back to a browsable VIEW intent for a web search page,
                // with the query percent-encoded ("a b" becomes "a%20b"). The fallback's action is
                // VIEW, so a second failure cannot loop back into this branch.
                if (Intent.ACTION_WEB_SEARCH.equals(intent.getAction()))
                {
                    // Webブラウザを起動
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    String query = intent.getStringExtra("query");
                    Uri uri = Uri.parse("https://www.google.com/search?q=" + Uri.encode(query));
                    browserIntent.setData(uri);
                    startActivityForResult(browserIntent, 0);
                } else {
                    ToastHelper.showErrorToast(this, e, Toast.LENGTH_SHORT);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // With animations on, the exit pair follows the same dispatch check as onCreate; with them
        // off, 0, 0 closes with no transition.
        if (Prefs.isAnimationEnabled()) {
            if ((boolean) MateApplication.dispatch(new Object[]{this}, -502122499, 502122509, (int) System.currentTimeMillis())) {
                overridePendingTransition(2130772002, 2130772003);
            } else {
                overridePendingTransition(2130771981, 2130771982);
            }
        } else {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            PopupBlocker tracker = touchTracker;
            // Blocks implicit VIEW intents for http or https URLs that PopupBlocker.isAllowedUrl
            // rejects when they come from a WebView's URL loading callback and the user has not
            // just acted.
            if (Intent.ACTION_VIEW.equals(intent.getAction()) &&
                    intent.getComponent() == null)
            {
                String uri = intent.getDataString();
                if (uri != null && uri.startsWith("http") &&
                        !PopupBlocker.isAllowedUrl(uri)) {

                    // The stack is scanned for a shouldOverrideUrlLoading frame to learn whether a
                    // WebView navigation started this launch; direct launches from app code never
                    // match.
                    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                    for (StackTraceElement element : stackTrace) {
                        if (element.getMethodName().contains("shouldOverrideUrlLoading")) {
                            // 直前に操作していなければWebViewからのURLは開かない
                            if (tracker.lastClickTime - System.currentTimeMillis() > 0) {
                                break;
                            }
                            CrashReporter.report(new PopupBlocker.BlockedUrlException(
                                    "block url=" + uri));
                            return;
                        }
                    }
                }
            }

            ComponentName cn = intent.getComponent();
            // On the tablet home screen, with the new-tab preference on, an explicit launch of
            // this package's SearchActivity opens the search in the right pane as a NavEntry
            // instead of starting a new activity.
            if (cn != null && "jp.co.torvovo.android.a2chMate".equals(
                    cn.getPackageName()) && SearchActivity.class.getName()
                    .equals(cn.getClassName()) && Prefs.getBooleanPref(Prefs.newTabLocalSearch)
                    && this instanceof TabletHomeActivity) {
                TabletHomeActivity activity = (TabletHomeActivity) this;
                Bundle bundle = intent.getExtras();
                NavEntry req = new NavEntry(5, bundle);
                activity.openEntry(req, false, activity.getRightPane(),
                        TabletHomeActivity.Side.RIGHT, true, null);
                return;
            }

            try {
                Object[] args = {intent, requestCode, null};
                Object method = ReflectionCache.methods.get(1644484100);
                if (method == null) {
                    method = ((Class<?>) ReflectionCache.resolveClass((char) KeyEvent.keyCodeFromString(""),
                            (ViewConfiguration.getEdgeSlop() >> 16) + 4, 618 - View.combineMeasuredStates(0, 0)))
                            .getMethod("IV_", Intent.class, int.class, Fragment.class);
                    ReflectionCache.methods.put(1644484100, method);
                }
                ((Method) method).invoke(null, args);
            } catch (ClassNotFoundException e) {
                // The class it names is in the hidden table (decoded nowhere): the launch goes on.
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            super.startActivityForResult(intent, requestCode, options);

            // Transition animations are set only for explicit intents, with separate pairs for
            // dialog-style activities; with animations off, every launch uses 0, 0.
            if (Prefs.isAnimationEnabled()) {
                if (cn != null)
                {
                    if (MateApplication.isDialogIntent(intent)) {
                        overridePendingTransition(2130772004, 2130772005);

                    } else {
                        overridePendingTransition(2130771983, 2130771984);

                    }
                }
            } else {
                overridePendingTransition(0, 0);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            try {
                // The reflective result hook gets the activity and the returned intent before
                // super delivers the result to fragments.
                Object[] args = {this, data};
                Object method = ReflectionCache.methods.get(-103843181);
                if (method == null) {
                    char key = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                    int length = Gravity.getAbsoluteGravity(0, 0) + 4;
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    method = ((Class<?>) ReflectionCache.resolveClass(key, length,
                            619 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)))
                            .getMethod("IR_", Activity.class, Intent.class);
                    ReflectionCache.methods.put(-103843181, method);
                }
                ((Method) method).invoke(null, args);
            } catch (ClassNotFoundException e) {
                // The class it names is in the hidden table (decoded nowhere): the result goes on.
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            super.onActivityResult(requestCode, resultCode, data);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // タップの位置と時刻を覚え、URLを開くのを許可するかの判定に使う
        PopupBlocker tracker = touchTracker;
        // Down records the point and a deadline 125 ms ahead. Up cancels it when the finger moved
        // beyond touchSlop on either axis: with slop 16, down at x=100 and up at x=120 gives 20 >
        // 16, so it resets. Cancel always resets.
        switch (ev.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            tracker.lastPoint.x = ev.getX();
            tracker.lastPoint.y = ev.getY();
            tracker.lastClickTime = System.currentTimeMillis() + 125;
            break;
        case MotionEvent.ACTION_UP:
            if  (!(Math.abs(tracker.lastPoint.x - ev.getX()) <= tracker.touchSlop) ||
                    !(Math.abs(tracker.lastPoint.y - ev.getY()) <= tracker.touchSlop))
            {
                // 動きが多い場合はリセットする
                tracker.lastClickTime = -1;
            }
            tracker.lastPoint.x = -1;
            tracker.lastPoint.y = -1;
            break;
        case MotionEvent.ACTION_CANCEL:
            tracker.lastClickTime = -1;
            tracker.lastPoint.x = -1;
            tracker.lastPoint.y = -1;
            break;
        }

        // At the end of a gesture the bound text view is released; if this activity is its host,
        // bindSelection(null) also clears the field and ends any action mode before the pending
        // press is cancelled.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            SelectableTextView jsHandler = jsBeforeUnloadHandler;
            if  (jsHandler != null)
            {
                if (jsHandler.getContext() instanceof SelectableTextView.SelectionHost)
                {
                    ((SelectableTextView.SelectionHost)jsHandler.getContext()).bindSelection(null);
                }
                jsHandler.cancelPendingPress();
            }
            break;
        }

        return super.dispatchTouchEvent(ev);
    }

    public final void dismissPopup() {
        // The animation style is set to 0 so the popup disappears at once; the field is cleared
        // even when the popup was no longer showing.
        PopupWindow p = popup;
        if  (p != null)
        {
            if  (p.isShowing())
            {
                p.setAnimationStyle(0);
                p.dismiss();
            }
            popup = null;
        }
    }

    public final void saveImageList(FragmentManager fm, ArrayList<String> urls) {
        // Without quick save, a folder that is not a content URI, or the choose-every-time option,
        // routes the list to SaveImageListFragment; otherwise the URLs are queued as background
        // work into the saved folder.
        if (!Prefs.getBooleanPref(Prefs.quickSaveImage)) {
            MateApplication app = getApp();
            if (Prefs.getBooleanPref(Prefs.chooseImageFolderEveryTime) ||
                    !SettingsHolder.PrefsCache.getInstance(app).
                            getImageFolder().startsWith("content"))
            {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(SaveImageListFragment.newInstance(
                        urls), "saveImageList");
                transaction.commit();
                return;
            }
        }

        String imageFolder = SettingsHolder.PrefsCache.getInstance(this).getImageFolder();

        if (urls != null && imageFolder != null) {
            SaveImageWork.enqueue(this, urls, imageFolder);
        }
    }

    public final void copyImageToClipboard(String imageUrl) {
        ClipboardManager manager = (ClipboardManager) getSystemService(
                Context.CLIPBOARD_SERVICE);
        MediaManager store = MediaManager.getInstance(this);
        DownloadInfo info = store.getFileInfo(imageUrl);
        if (info != null)
        {
            // The cached copy is named by its fileId in the store's directory and shared through
            // the app's FileProvider authority (package name + ".provider"); nothing happens when
            // the image is not cached.
            File file = new File(store.fileStore.dir,
                    String.valueOf(info.fileId));

            Uri uri = FileProvider.getUriForFile(this,
                    getPackageName() + ".provider", file);

            manager.setPrimaryClip(ClipData.newUri(getContentResolver(), "画像", uri));

            // Only Android 12L and below get the toast, since later versions show their own
            // confirmation when the clipboard changes.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2)
            {
                ToastHelper.showToast(this,
                        "画像をコピーしました", 0);
            }
        }
    }
    
    public final void saveImage(String imageUrl, boolean reNaming) {
        // Quick save writes the cached image directly, and an image that is not cached becomes a
        // FileNotFoundException shown as a long error toast.
        if (Prefs.getBooleanPref(Prefs.quickSaveImage)) {
            try {
                MateApplication app = getApp();
                DownloadInfo info = MediaManager.getInstance(app)
                        .getFileInfo(imageUrl);
                if (info == null) {
                    throw new FileNotFoundException("ChMate内に " + imageUrl + " の画像がありません");
                }
                ImageSaver.saveImage(app, imageUrl, info);
                ToastHelper.showResToast(getApp(), R.string.image_saved, Toast.LENGTH_SHORT);

            } catch (IOException e) {
                ToastHelper.showErrorToast(getApp(), e, Toast.LENGTH_LONG);
            }
        } else {
            // A non-zero imageFilename setting names the file from the last path segment of the
            // URL; 0 uses the whole decoded URL after the scheme, with path and reserved
            // characters turned into "_".
            int saveMode = Integer.parseInt(SettingsHolder.PrefsCache
                    .getInstance(this).prefs.getString("imageFilename", "0"));
            
            String filename;
            if (saveMode != 0) {
                filename = Uri.decode(CharsetSniffer.substringAfterLast(
                        CharsetSniffer.substringBefore(imageUrl, "?"), File.separator));
                filename = CharsetSniffer.substringAfter(filename, "//");
                filename = filename.replaceAll("[/#\\\\:*?\"<>|]+", "_");
                filename = CharsetSniffer.substringBefore(filename, "?");
            } else {
                filename = Uri.decode(imageUrl);
                filename = CharsetSniffer.substringAfter(filename, "//");
                filename = filename.replaceAll("[/#\\\\:*?\"<>|]+", "_");
                filename = CharsetSniffer.substringBefore(filename, "?");
            }

            // A trailing image extension is split off case-insensitively: "b.PNG" gives name "b"
            // and extension ".PNG", while "b.bmp" keeps its whole name and defaults to ".jpg".
            Pattern ext = Pattern.compile(
                    "\\.(png|jpg|jpeg|gif|webp)$", Pattern.CASE_INSENSITIVE);
            Matcher matcher = ext.matcher(filename);

            String ext2 = ".jpg";
            if (matcher.find())
            {
                filename = filename.substring(0, matcher.start());
                ext2 = matcher.group();
            }

            MediaManager store = MediaManager.getInstance(this);
            DownloadInfo info = store.getFileInfo(imageUrl);

            // Only downloads whose state is 1 are saved, with the stored extension taking
            // precedence; any other state, or no record at all, shows the not-finished toast and
            // stops.
            if (info != null && info.state == 1)
            {
                if (info.extension != null) {
                    ext2 = info.extension;
                }
            } else {
                ToastHelper.showToast(this, "ダウンロードが完了していません", Toast.LENGTH_SHORT);
                return;
            }

            if (!reNaming)
            {
                MateApplication app = getApp();

                // A plain save into a fixed content-URI folder is queued as background work for
                // this one URL; renaming, or choosing the folder each time, opens the save dialog
                // with the derived name and extension.
                if (!Prefs.getBooleanPref(Prefs.chooseImageFolderEveryTime) &&
                        SettingsHolder.PrefsCache.getInstance(app).
                                getImageFolder().startsWith("content")) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(imageUrl);

                    String imageFolder = SettingsHolder.PrefsCache.getInstance(this)
                            .getImageFolder();

                    if (imageFolder != null) {
                        SaveImageWork.enqueue(this, urls, imageFolder);
                    }
                    return;
                }
            }
            ImageSaveDialogFragment.newInstance(imageUrl, filename, ext2).show(getSupportFragmentManager(), "saveImageDialog");
        }
    }

    @Override
    public final SelectableTextView bindSelection(SelectableTextView webView) {
        // The previous view is returned so the caller can compare or restore it; binding the same
        // view again leaves the action mode alone.
        SelectableTextView oldWebView = jsBeforeUnloadHandler;
        jsBeforeUnloadHandler = webView;

        if  (oldWebView != webView)
        {
            // 選択モードを終了しておく
            if  (actionMode != null)
            {
                actionMode.finish();
                actionMode = null;
            }
        }

        return oldWebView;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        actionMode = mode;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        actionMode = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // チェック例外を宣言せずにそのまま投げ直す
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
