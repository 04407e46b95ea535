/*
 * Builds the app's settings screens from preference XML resources, with one nested subclass per
 * screen, and gives each known preference key its behaviour. onCreate inflates the resource and
 * then calls bindListeners. That method refreshes summaries, disables entries whose titles mark an
 * unsupported API range, and attaches click and change handlers only for keys present on that
 * screen. Summaries are refreshed again on resume and whenever the menu-update status broadcast
 * arrives; the receiver is registered in onCreate and removed in onDestroy. A separate about
 * screen inflates a data-bound layout.
 */
package jp.lorvavan.a2chMate.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.torvovo.android.a2chMate.R;
import jp.lorvavan.a2chMate.billing.BillingActivity;

import common.PrefUtils;
import o.FileUtils;
import common.PreferenceHost;
import common.StringUtils;
import common.SafeWebView;
import common.StringDecoder;
import common.ReceiverRegistry;
import common.AboutBinding;
import common.ToolbarPrefs;
import common.BoardListStore;
import o.DatabaseProvider;
import common.SyncService;
import common.FavoriteEntries;
import common.BbsMenu;
import common.InfoDialog;
import common.ExcludeStore;
import o.ToastHelper;
import common.BoardCountStore;
import common.BbsMenuList;
import o.NgType;
import androidx.databinding.DataBindingUtil;
import common.ProxyTestDialog;
import common.MessageDialog;
import common.ProxyParser;
import common.SearchHistory;
import common.DrawableLoader;
import o.ThreadPools;
import common.CookieCleaner;
import common.Salvager;
import common.BbsPreference;
import common.DatabasePaths;
import common.MediaCache;
import common.DataDirPreference;
import common.NgPreference;
import common.LoadingTask;
import common.FavoriteList;
import androidx.databinding.DataBindingUtil;

/**
 * Abstract base class: subclasses differ only in the preference resource they pass to the
 * constructor. It also serves as its own PreferenceHost, so the static helpers can work on this
 * fragment or on any other host.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class RoidonSettingFragment extends PreferenceFragment implements PreferenceHost {

    /**
     * Matches a title marker such as "(API_21)" or "(API_21_27)". Group 1 is the minimum SDK level
     * and the optional group 2 is the maximum.
     */
    static Pattern apiPattern = Pattern.compile("\\(API_(\\d+)(?:_(\\d+))?\\)");
    static Pattern emptyPattern = Pattern.compile("");

    /**
     * Preference XML resource inflated in onCreate; each subclass fixes it.
     */
    final int prefResId;
    /**
     * Set by bindListeners through setPendingAction and run in onPause. Only the most recent
     * action is kept, because each call replaces the previous one.
     */
    Runnable pendingAction;

    public RoidonSettingFragment(int prefResId) {
        this.prefResId = prefResId;
    }

    /**
     * Each nested screen class exists only to pass its own resource through a public no-argument
     * constructor, which the framework needs to recreate a fragment.
     */
    public static class PayFragment extends RoidonSettingFragment {
        public PayFragment() {
            super(R.xml.prefs_pay);
        }
    }

    public static class TabFragment extends RoidonSettingFragment {
        public TabFragment() {
            super(R.xml.prefs_tab);
        }
    }

    public static class DevFragment extends RoidonSettingFragment {
        public DevFragment() {
            super(R.xml.prefs_dev);
        }
    }

    public static class NgFragment extends RoidonSettingFragment {
        public NgFragment() {
            super(R.xml.prefs_ng);
        }
    }

    public static class AutoReloadFragment extends RoidonSettingFragment {
        public AutoReloadFragment() {
            super(R.xml.prefs_auto_reload);
        }
    }

    public static class ThreadFragment extends RoidonSettingFragment {
        public ThreadFragment() {
            super(R.xml.prefs_thread);
        }
    }

    public static class MngFragment extends RoidonSettingFragment {
        public MngFragment() {
            super(R.xml.prefs_mng);
        }
    }



    public static class GestureFragment extends RoidonSettingFragment {
        public GestureFragment() {
            super(R.xml.prefs_gesture);
        }
    }

    public static class AccountFragment extends RoidonSettingFragment {
        public AccountFragment() {
            super(R.xml.prefs_account);
        }
    }

    public static class PostFragment extends RoidonSettingFragment {
        public PostFragment() {
            super(R.xml.prefs_post);
        }
    }

    public static class ImageFragment extends RoidonSettingFragment {
        public ImageFragment() {
            super(R.xml.prefs_image);
        }
    }

    public static class ScreenFragment extends RoidonSettingFragment {
        public ScreenFragment() {
            super(R.xml.prefs_screen);
        }
    }

    public static class FavoriteFragment extends RoidonSettingFragment {
        public FavoriteFragment() {
            super(R.xml.prefs_favorite);
        }
    }

    public static class CheckFragment extends RoidonSettingFragment {
        public CheckFragment() {
            super(R.xml.prefs_check);
        }
    }

    public static class BbsFragment extends RoidonSettingFragment {
        public BbsFragment() {
            super(R.xml.prefs_bbs);
        }
    }

    /**
     * Walks a preference group recursively, from the last child to the first. Each entry is
     * adjusted from its title marker, from a reflective availability check and from its intent.
     */
    static void applyRestrictions(PreferenceGroup pg) {
        Context context = pg.getContext();
        // One matcher is created once and reused for every title through reset, instead of
        // allocating one per preference.
        Matcher m = apiPattern.matcher("");

        for (int i = pg.getPreferenceCount() - 1; i >= 0; i--) {
            Preference p = pg.getPreference(i);
            CharSequence title = p.getTitle();

            // A title may carry an "(API_min[_max])" marker limiting the supported SDK range
            if (title != null && (m.reset(title).find())) {
                // Example: "Foo (API_23)" gives minApi 23, and maxApi stays Integer.MAX_VALUE, so
                // the entry is disabled only below SDK 23. "(API_21_27)" disables it below 21 and
                // above 27.
                int minApi = Integer.parseInt(m.group(1));
                int maxApi = Integer.MAX_VALUE;

                if (m.group(2) != null) {
                    maxApi = Integer.parseInt(m.group(2));
                }
                // The marker is removed from the visible title whether or not the entry ends up
                // disabled.
                p.setTitle(m.replaceAll(""));
                if (Build.VERSION.SDK_INT < minApi || Build.VERSION.SDK_INT > maxApi) {
                    p.setEnabled(false);
                    // An open-ended range uses the "higher" string with one API name; a bounded
                    // range uses the "between" string with both names.
                    p.setSummary(maxApi == Integer.MAX_VALUE ?
                            context.getString(R.string.pref_su_api_higher, PrefUtils.apiName(minApi))
                            : p.getContext().getString(R.string.pref_su_api_between, PrefUtils.apiName(minApi), PrefUtils.apiName(maxApi))
                    );
                }
            }

            if (title != null && emptyPattern.matcher(title).find()) {
                p.setTitle(emptyPattern.matcher(title).replaceAll(""));
                // Ask a reflectively resolved class whether the preference can be used
                Object target;
                try {
                    // A static method of the reflectively resolved class takes the Context and
                    // returns an object. A second, no-argument method is then called on that
                    // object, and its result is cast to Boolean.
                    target = ((Class<?>) StringDecoder.decodeClass(4, '\0', 12)).getMethod("", Context.class).invoke(null, context);
                } catch (Throwable e) {
                    // Reflection wraps a failure inside the invoked method in an exception whose
                    // cause is the real error. That cause is rethrown unchecked, or the reflection
                    // error itself when there is no cause.
                    Throwable cause = e.getCause();
                    throw rethrow(cause != null ? cause : e);
                }
                boolean enabled;
                try {
                    enabled = (Boolean) ((Class<?>) StringDecoder.decodeClass(4, '\0', 12)).getMethod("").invoke(target);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    throw rethrow(cause != null ? cause : e);
                }
                // When the entry is not available, it is disabled and the not-available text is
                // placed in front of any existing summary.
                if (!enabled) {
                    p.setEnabled(false);
                    p.setSummary(context.getString(R.string.pref_su_not_available) + (p.getSummary() != null ? p.getSummary() : ""));
                }
            }

            // An entry that opens an intent and has no summary gets the intent's data string as
            // its summary, but only when that string starts with "http".
            if (p.getIntent() != null
                    && TextUtils.isEmpty(p.getSummary())) {
                String dataString = p.getIntent().getDataString();
                if (dataString != null && dataString.startsWith("http")) {
                    p.setSummary(dataString);
                }
            }

            // Nested groups and screens get the same treatment recursively.
            if (p instanceof PreferenceGroup) {
                applyRestrictions((PreferenceGroup) p);
            }
        }
    }

    /**
     * Refreshes the text that depends on changing state: NG list sizes, the board-menu update
     * status, and every BbsPreference. It is called from bindListeners, onResume, the update
     * broadcast and right after an update is started.
     */
    public static void updateSummaries(Activity activity, PreferenceHost host) {
        BoardListStore store = BoardListStore.get(activity);

        PreferenceCategory ngEditCategory = (PreferenceCategory) host.findPreference("prefNgEditCategory");
        if (ngEditCategory != null) {
            // The five NG types are matched to the category's first five children by position, so
            // the XML must keep its entries in this order.
            NgType types[] = new NgType[] { NgType.WORD, NgType.NAME, NgType.ID, NgType.BE, NgType.THREAD };
            for (int i = 0; i<types.length; i++) {
                Preference p = ngEditCategory.getPreference(i);
                if (p instanceof NgPreference) {
                    ((NgPreference)p).getIntent().putExtra("ngType", types[i].ordinal());
                }
                // The summary shows how many entries that NG list holds.
                p.setSummary(store.getString(R.string.pref_su_NgList, store.getNgList(types[i]).list().size()));
            }
        }

        Preference updateBbsMenu = host.findPreference("updateBbsMenu");
        if (updateBbsMenu != null) {
            // While the sync is RUNNING, the entry is disabled and shows the updating text.
            // Otherwise it is re-enabled only if it was disabled, so the last message (or the
            // not-updated text) is written once on that transition, not on every refresh.
            switch (SyncService.getStatus()) {
                case RUNNING:
                    updateBbsMenu.setEnabled(false);
                    updateBbsMenu.setSummary(R.string.pref_su_ubm_updating);
                    break;
                default:
                    if (!updateBbsMenu.isEnabled()) {
                        updateBbsMenu.setEnabled(true);
                        String message = SyncService.getLastMessage();
                        if (TextUtils.isEmpty(message)) {
                            updateBbsMenu.setSummary(R.string.pref_su_ubm_not_updated);
                        } else {
                            updateBbsMenu.setSummary(message);
                        }
                    }
                    break;
            }
        }
        // Every BbsPreference on the whole screen is refreshed last.
        refreshItems(host.getPreferenceScreen());
    }

    /**
     * Depth-first walk that calls refresh on each BbsPreference; a null group is ignored.
     */
    static void refreshItems(PreferenceGroup pg) {
        if (pg != null) {
            for (int i = 0; i<pg.getPreferenceCount(); i++) {
                Preference p = pg.getPreference(i);
                if (p instanceof BbsPreference) {
                    ((BbsPreference)p).refresh();
                }
                if (p instanceof PreferenceGroup) {
                    refreshItems((PreferenceGroup) p);
                }
            }
        }
    }

    /**
     * Opens an InfoDialog on click, and returning true marks the click as handled. A null
     * preference is ignored, so callers can pass a lookup result directly.
     */
    static void bindInfoDialog(Preference p) {
        if (p != null) {
            p.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override public boolean onPreferenceClick(Preference preference) {
                    new InfoDialog(preference.getContext()).show();
                    return true;
                }
            });
        }
    }

    /**
     * Preferences must be inflated before bindListeners, because every lookup there is by key on
     * the inflated screen. The receiver is registered here and unregistered in onDestroy, so it
     * lives exactly as long as the fragment.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(prefResId);
        bindListeners(getActivity(), this);
        ReceiverRegistry.register(updateReceiver, ".updateMenuStatus");
    }

    @Override public void onDestroy() {
        ReceiverRegistry.unregister(updateReceiver);
        super.onDestroy();
    }

    /**
     * Skips the refresh when the fragment is detached, because updateSummaries needs an activity.
     */
    final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {

            if (getActivity() != null) {
                updateSummaries(getActivity(), RoidonSettingFragment.this);
            }
        }
    };

    @Override public void onResume() {
        super.onResume();
        updateSummaries(getActivity(), this);
    }

    /**
     * Delegates to the framework lookup so the fragment fulfils PreferenceHost.
     */
    @Override public Preference findPreference(String key) {
        return super.findPreference(key);
    }

    @Override public void setPendingAction(Runnable action) {
        pendingAction = action;
    }

    /**
     * The pending action is not cleared after it runs, so it runs again on every later pause.
     */
    @Override public void onPause() {
        super.onPause();
        if (pendingAction != null) {
            pendingAction.run();
        }
    }

    /**
     * Looks up each known key and attaches its behaviour only when that key exists on the current
     * screen, so one method serves every subclass. Handlers use the activity and host passed in;
     * the board-menu update click is the one place that calls getActivity instead.
     */
    void bindListeners(final Activity activity, final PreferenceHost host) {
        final BoardListStore store = BoardListStore.get(activity);

        updateSummaries(activity, host);
        applyRestrictions(host.getPreferenceScreen());

        // 書き込み関連
        Preference postClearCookie = host.findPreference("postClearCookie");
        // A click asks ResEditFragment to show its rule dialog. The entry is disabled only through
        // the callback handed to that dialog.
        if (postClearCookie != null) {
            final Preference p = postClearCookie;
            postClearCookie.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    ResEditFragment.showAcceptRuleDialog(activity, new Runnable() {
                            @Override public void run() {
                                p.setEnabled(false);
                            }
                        });
                    return true;
                }
            });
        }
        final Preference postRoute = host.findPreference("postRoute");
        if (postRoute != null) {
            // Shows the label of the current post route. It runs once now and again each time the
            // route dialog is dismissed, so the summary follows the new choice.
            final Runnable refreshRoute = new Runnable() {
                public void run() {
                    int route = ResEditFragment.getRoute(activity);
                    postRoute.setSummary(ResEditFragment.getRouteLabel(activity, route));
                }
            };
            refreshRoute.run();
            postRoute.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    ResEditFragment.createRouteDialog(activity, new DialogInterface.OnDismissListener() {
                        @Override public void onDismiss(DialogInterface dialog) {
                            refreshRoute.run();
                        }
                    });
                    return true;
                }
            });
        }

        // スレッド関連
        if (host.findPreference("threadsettings") != null) {
            // On a screen that has the thread settings entry, each pause of the fragment
            // broadcasts .requestRecreateResList.
            host.setPendingAction(new Runnable() {
                @Override public void run() {
                    ReceiverRegistry.send(new Intent(".requestRecreateResList"));
                }
            });
        }

        // 管理関連
        final Preference clearMediaCache = host.findPreference("prefMngClearMediaCache");
        if (clearMediaCache != null) {
            // Shows the work-in-progress text until doInBackground has measured the cache file.
            // The click handler is attached only after that, so the entry cannot be cleared before
            // its size is shown.
            clearMediaCache.setSummary(R.string.pref_su_wip);

            new ThreadPools<Object, Object, Object>() {

                @Override public Object doInBackground(Object... args) {
                    return FileUtils.size(BoardListStore.instance().getCacheFile());
                }

                @Override public void onPostExecute(Object result) {
                    super.onPostExecute(result);

                    // Example: 5,242,880 bytes becomes 5.0 MB through two float divisions by 1024.
                    // If the result is not a Long, the summary keeps the work-in-progress text and
                    // no handler is attached.
                    if (result instanceof Long) {
                        long bytes = (long) result;
                        String sizeString = store.getString(R.string.pref_su_clearCache, bytes / 1024f / 1024f);
                        clearMediaCache.setSummary(sizeString);
                        clearMediaCache.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                            @Override public boolean onPreferenceClick(Preference preference) {
                                // Clearing disables the entry and clears the WebView cache through
                                // a temporary SafeWebView that is destroyed at once. It then
                                // clears MediaCache in doInBackground, using the application
                                // context passed to execute. Returning false leaves the click to
                                // the default handling.
                                preference.setEnabled(false);
                                preference.setSummary(R.string.pref_su_deleting);
                                WebView wv = new SafeWebView(preference.getContext());
                                wv.clearCache(true);
                                wv.destroy();
                                new ThreadPools() {
                                    @Override public Object doInBackground(Object[] os) {
                                        MediaCache.get((Context) os[0]).clear();
                                        return null;
                                    }
                                }.execute(preference.getContext().getApplicationContext());
                                return false;
                            }
                        });
                    }
                }
            }.execute();
        }

        Preference billing = host.findPreference("prefMngBilling");
        if (billing != null) {
            // When billing is enabled, the entry opens BillingActivity; otherwise it is disabled
            // with an explanation.
            if (!BoardListStore.isBillingEnabled()) {
                billing.setEnabled(false);
                billing.setSummary(R.string.pref_su_billing_not_available);
            } else {
                billing.setEnabled(true);
                Intent intent = new Intent(activity, BillingActivity.class);
                billing.setIntent(intent);
            }
        }

        Preference clearDatDropFlag = host.findPreference("prefMngClearDatDropFlag");
        Preference salvage = host.findPreference("prefMngSalvage");
        Preference backup = host.findPreference("prefMngBackup");
        Preference restore = host.findPreference("prefMngRestore");

        if (clearDatDropFlag != null) {
            clearDatDropFlag.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override public boolean onPreferenceClick(Preference preference) {
                    preference.setEnabled(false);
                    // Clears the two lowest state bits (mask 3) on every bookmarks row; for
                    // example, a state of 7 becomes 4. The entry is disabled first, so it runs
                    // once per screen visit.
                    String sql = "UPDATE bookmarks SET state = state & ~" + 3;
                    DatabaseProvider.getDatabase().execSQL(sql);
                    return true;
                }
            });
        }
        if (salvage != null) {
            salvage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override public boolean onPreferenceClick(Preference preference) {

                    Salvager.salvage(activity, new Runnable() {
                        @Override public void run() {

                        }
                    });

                    return true;
                }
            });
        }

        if (backup != null) {
            backup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override public boolean onPreferenceClick(Preference preference) {
                    // Copies the database file into the data directory, after logging the database
                    // path and every file in its folder with its size. On success the entry is
                    // disabled. Either way, a long toast shows the target path.
                    File dataDir = BoardListStore.instance().getDataDir();
                    Calendar date = GregorianCalendar.getInstance();
                    final File backupFile = new File(dataDir, String.format(Locale.ENGLISH, "", DateFormat.format("", date)));
                    Log.d("RoidonSettingFragment", "データベース "+DatabasePaths.get(activity).getPath());
                    for (File file : FileUtils.list(DatabasePaths.get(activity).getParentFile())) {
                        Log.d("RoidonSettingFragment", "DatabaseFiles: " + file.getPath() + " size:" + file.length());
                    }
                    boolean result = FileUtils.copy(DatabasePaths.get(activity), backupFile);
                    String message;
                    if (result) {
                        message = activity.getString(R.string.info_backup_ok, backupFile.getPath());
                        preference.setEnabled(false);
                    } else {
                        message = activity.getString(R.string.info_backup_error, backupFile.getPath());
                    }
                    ToastHelper.show(activity, message, Toast.LENGTH_LONG);
                    return true;
                }
            });
        }
        if (restore != null) {
            // The restore entry must be a DataDirPreference, because it is cast without a check.
            // Its directory starts at the data directory, and a chosen value goes through
            // DataDirChangeListener for confirmation.
            DataDirPreference pref = (DataDirPreference) restore;
            pref.setDirectory(BoardListStore.instance().getDataDir());
            pref.setOnPreferenceChangeListener(new DataDirChangeListener(this, store));
        }
        bindInfoDialog(host.findPreference("maruLoginTest"));

        Preference beCategory = host.findPreference("beCategory");
        if (beCategory != null) {
            // Whenever it is found, the Be category is removed from the top-level screen.
            host.getPreferenceScreen().removePreference(beCategory);
        }

        Preference proxyTest = host.findPreference("proxyTest");
        if (proxyTest != null) {
            proxyTest.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override public boolean onPreferenceClick(Preference preference) {
                    new ProxyTestDialog(activity).show();
                    return true;
                }
            });
        }

        // Like the proxy test, but setup is called on the dialog before it is shown.
        Preference networkSelectorTest = host.findPreference("networkSelectorTest");
        if (networkSelectorTest != null) {
            networkSelectorTest.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override public boolean onPreferenceClick(Preference preference) {
                    ProxyTestDialog dialog = new ProxyTestDialog(activity);
                    dialog.setup();
                    dialog.show();
                    return true;
                }
            });
        }

        EditTextPreference proxyPref = (EditTextPreference) host.findPreference("proxy");
        if (proxyPref != null) {
            // A non-empty value that ProxyParser rejects with null only triggers a warning toast;
            // a parse exception is only printed. The single return of true means the value is
            // stored either way.
            proxyPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String str = String.valueOf(newValue);
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            if (ProxyParser.parse(str) == null) {
                                ToastHelper.show(preference.getContext(), R.string.pref_proxy_invalid_format, Toast.LENGTH_LONG);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            });
        }

        Preference clearCookie = host.findPreference("");
        if (clearCookie != null) {
            clearCookie.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override public boolean onPreferenceClick(Preference preference) {
                    CookieCleaner.clear(preference.getContext());
                    return false;
                }
            });
        }

        Preference clearSearchHistory = host.findPreference("clearSearchHistory");
        if (clearSearchHistory != null) {
            clearSearchHistory.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override public boolean onPreferenceClick(Preference preference) {
                    Context context = preference.getContext();
                    // Disables the entry, clears WebView form data, empties the toolbar's stored
                    // search history and clears SearchHistory, in that order.
                    preference.setEnabled(false);
                    WebViewDatabase.getInstance(context).clearFormData();
                    ToolbarPrefs.set(ToolbarPrefs.SEARCH_HISTORY, "");
                    ToastHelper.show(context, R.string.toolbar_clear_search_history, Toast.LENGTH_SHORT);
                    SearchHistory.get(context).clear();
                    return true;
                }
            });
        }

        Preference excludeTest = host.findPreference("favoriteExcludeListTest");
        if (excludeTest != null) {
            excludeTest.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override public boolean onPreferenceClick(Preference preference) {
                    final Context context = preference.getContext();
                    final String message = context.getString(R.string.pref_favoriteExcludesTest_message);
                    new LoadingTask(context , message) {
                        @Override public Object doInBackground(Object... os) {
                            Context context = this.getContext();
                            // Exclude patterns are normalized and deduplicated in first-seen
                            // order. When there are none, the no-data text is returned without
                            // reading favorites.
                            ArrayList<String> excludes = new ArrayList<>();
                            for (String exclude : ExcludeStore.Factory.get(context).getExcludes()) {
                                exclude = StringUtils.normalize(exclude);
                                if (excludes.indexOf(exclude) == -1) {
                                    excludes.add(exclude);
                                }
                            }
                            if (excludes.size() == 0) {
                                return context.getString(R.string.pref_no_data);
                            } else {
                                StringBuilder sb = new StringBuilder();

                                // Each favorite's normalized title is tested against every
                                // pattern, and the original title is appended once per match. A
                                // title that matches two patterns is therefore listed twice.
                                for (FavoriteEntries.Entry entry : FavoriteList.getAll()) {
                                    String title = StringUtils.normalize(entry.getTitle());
                                    for (String exclude : excludes) {
                                        if (StringUtils.matches(title, exclude)) {
                                            sb.append(entry.getTitle()).append("\n");
                                        }
                                    }
                                }

                                // The no-data text also covers the case where patterns exist but
                                // no favorite matches.
                                return sb.length() == 0 ? context.getString(R.string.pref_no_data) : sb.toString();
                            }
                        }

                        @Override public void onPostExecute(Object o) {
                            super.onPostExecute(o);

                            Context context = getContext();
                            // The result is shown in a text-box dialog whose button1 dismisses it.
                            final MessageDialog messageDialog = new MessageDialog(context, R.layout.d_text_box, true);
                            TextView textView = (TextView) messageDialog.findViewById(R.id.text);
                            textView.setText(String.valueOf(o));
                            messageDialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    messageDialog.dismiss();
                                }
                            });
                            messageDialog.show();
                        }
                    }.execute();
                    return true;
                }
            });
        }


        final Preference updateBbsMenu = host.findPreference("updateBbsMenu");

        if (updateBbsMenu != null) {
            updateBbsMenu.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override public boolean onPreferenceClick(Preference preference) {
                    // Starts the board-menu sync, then refreshes at once, which shows the updating
                    // state if the service already reports RUNNING.
                    SyncService.startUpdate(getActivity(), null);
                    updateSummaries(activity, host);
                    return true;
                }
            });
        }

        Preference bbsCategory = host.findPreference("");
        if (bbsCategory instanceof PreferenceCategory) {
            PreferenceCategory category = (PreferenceCategory) bbsCategory;
            BbsMenuList bbsMenuList = BoardListStore.getBbsMenus();
            BoardCountStore boardCounts = BoardListStore.getBoardCounts();
            // Entries are added in the order of the menu list. A menu gets one when it is visible
            // or when countFor returns a non-empty result.
            for (BbsMenu bbsMenu : bbsMenuList) {
                if (bbsMenu.isVisible() || boardCounts.countFor(bbsMenu).size() > 0) {
                    BbsPreference pref = new BbsPreference(category.getContext(), null);
                    pref.setBbs(bbsMenu);
                    category.addPreference(pref);
                }
            }
        }
        Preference networkSelector = host.findPreference("showNetworkSelector");
        // This only ever turns the entry off: an entry that is already disabled, for example by an
        // API marker, is left as it is.
        if (networkSelector != null && networkSelector.isEnabled()) {
            networkSelector.setEnabled(PrefUtils.isNetworkSelectorEnabled(activity));
        }
        Preference editTextContextMenuMode = host.findPreference("editTextContextMenuMode");
        if (editTextContextMenuMode != null) {
            // Enabled only on SDK levels from M up to, but not including, P (23 to 27).
            editTextContextMenuMode.setEnabled(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any Throwable, checked ones included, leave without a
        // throws clause. The RuntimeException return type only lets callers write "throw
        // rethrow(...)".
        throw (T) thrown;
    }

    /**
     * About screen built from a data-binding layout. The binding is held only between onCreateView
     * and onDestroyView.
     */
    public static class AboutFragment extends Fragment {

        AboutBinding binding;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            binding = (AboutBinding) DataBindingUtil.inflate(inflater, R.layout.about, container, false);
            binding.logo.setImageDrawable(DrawableLoader.load(getResources(), R.mipmap.icon, 640, null));
            // After each layout pass, target gets at least the measured height of reference. The
            // null check covers layout callbacks that arrive after onDestroyView has cleared the
            // binding.
            binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    if (binding != null) {
                        binding.target.setMinimumHeight(binding.reference.getHeight());
                    }
                }
            });
            binding.webView.loadUrl("file:///android_asset/oss.html");
            // Sets the fragment as a layout variable; executePendingBindings then applies it at
            // once, before the view is returned.
            binding.setFragment(this);
            binding.executePendingBindings();

            return binding.getRoot();
        }

        public void showLicenses() {
            // The three dialog methods differ only in the string resource they pass to
            // BoardListStore.showDialog.
            BoardListStore.showDialog(getActivity(), 0, getString(R.string.about_licenses));
        }

        public void showCredits() {
            BoardListStore.showDialog(getActivity(), 0, getString(R.string.about_credits));
        }

        public void showNotice() {
            BoardListStore.showDialog(getActivity(), 0, getString(R.string.notice_text));
        }

        @Override public void onDestroyView() {
            super.onDestroyView();
            // Unbinding and dropping the reference releases the views. The null check makes a
            // repeated call do nothing.
            if (binding != null) {
                binding.unbind();
                binding = null;
            }
        }
    }
}
