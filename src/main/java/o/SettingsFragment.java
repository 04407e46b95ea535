/*
 * Hosts one settings screen whose layout id comes from the arguments. It adjusts titles and
 * enabled state by API-level and plus-user markers, then wires single preferences to small handler
 * classes by key. onCreatePreferences inflates and configures the screen; onViewCreated then
 * registers a shared-preferences listener and a WorkManager observer that both rebuild the board
 * list. onPreferenceTreeClick carries out action keys. The helpers share requestId, which ties the
 * observer to the board-menu update this fragment queued, and pendingAction, which onPause runs.
 */
package o;

import jp.lorvavan.a2chMate.task.MyAsyncTask;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebViewDatabase;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.ui.setting.TowPaneSettingFragmentViewModel;
import jp.lorvavan.a2chMate.ui.setting.preference.bbs.BbsPreference;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import common.PreferenceHost;

public class SettingsFragment extends PreferenceFragmentCompat implements PreferenceHost {

    /**
     * Matches a title marker such as "(API_21)" or "(API_21_27)". Group 1 is the minimum SDK and
     * the optional group 2 is the maximum.
     */
    static Pattern apiPattern = Pattern.compile("\\(API_(\\d+)(?:_(\\d+))?\\)");
    /**
     * Matches a "(+)" marker with any spaces before it; such a marker limits the setting to plus
     * users.
     */
    private static Pattern plusSuffixPattern = Pattern.compile(" *\\(\\+\\)");
    /**
     * Id of the board-menu update work queued from the updateBbsMenu click. The observer reads the
     * message output only from the work with this id.
     */
    UUID requestId;
    /**
     * Runs in onPause when not null; it is set by ClearPendingActionHandler.
     */
    Runnable pendingAction;
    /**
     * Obtained with the activity as owner, so fragments of the same activity share it, and
     * selectedName can be handed over to this screen.
     */
    private TowPaneSettingFragmentViewModel viewModel;
    /**
     * Reacts to each WorkInfo list for the tag "w:bbsmenu:". While any entry is running, the
     * update preference is disabled. Once none is running, it is enabled again, shows the last
     * result message, and the board and NG-word categories are rebuilt.
     */
    private Observer<List<WorkInfo>> bbsMenuObserver = new Observer() {
        // Records that a running state was seen, and it survives between emissions; the message
        // becomes the summary only after such a run.
        private boolean wasRunning = false;
        @Override
        public final void onChanged(Object obj) {
            List<WorkInfo> list = (List) obj;
            androidx.preference.Preference updatePreference = SettingsFragment.this.findPreference("updateBbsMenu");
            if (updatePreference != null) {
                String str = null;
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    WorkInfo workInfo = (WorkInfo) it.next();
                    // A running entry ends this emission at once, so nothing is rebuilt while work
                    // runs.
                    if (workInfo.getState() == WorkInfo.State.RUNNING) {
                        wasRunning = true;
                        updatePreference.setEnabled(false);
                        updatePreference.setSummary(R.string.update_not_available);
                        return;
                    } else if (workInfo.getId().equals(SettingsFragment.this.requestId)) {
                        Object obj2 = workInfo.getOutputData().getKeyValueMap().get("message");
                        if (!(obj2 instanceof String)) {
                            // a result without a text message discards the one found so far
                            str = null;
                            continue;
                        }
                        str = (String) obj2;
                    }
                }
                // A disabled preference is enabled here, whatever had disabled it. For example,
                // the first emission after a run enables it and shows the message, and wasRunning
                // is reset so later emissions leave the summary alone.
                if (!updatePreference.isEnabled()) {
                    updatePreference.setEnabled(true);
                    if (wasRunning) {
                        wasRunning = false;
                        updatePreference.setSummary(str);
                    }
                }
                // Rebuilds the board category in place. The same rebuild appears in
                // onCreatePreferences and in the preference listener, so a change must be made in all three.
                SettingsFragment.PreferenceHandler<androidx.preference.Preference> bbsUpdater = (p) -> {
                    if (p instanceof androidx.preference.PreferenceCategory) {
                        androidx.preference.PreferenceCategory category = (androidx.preference.PreferenceCategory) p;
                        BoardSiteList boards = MateApplication.getBoardMenuRegistry();
                        RemoteSource remote = DatabaseProvider.getStore().getRemoteSource();
                        int i = 0;
                        for (BoardSite board : boards) {
                            // A board gets a row when it has a non-empty name or when filterScales
                            // returns a non-empty result for it.
                            if (!TextUtils.isEmpty(board.name) || remote.filterScales(board).size() > 0) {
                                BbsPreference preference;
                                // Existing rows are reused by position and new ones are made only
                                // past the current count. For example, 3 rows and 5 listed boards
                                // reuse rows 0 to 2 and add 2 new ones.
                                if (category.getPreferenceCount() <= i) {
                                    preference = new BbsPreference(category.getContext(), null);
                                } else {
                                    preference = (BbsPreference) category.getPreference(i);
                                }
                                preference.setBoard(board);
                                category.addPreference(preference);
                                i++;
                            }
                        }
                        // Surplus rows are dropped by removing index i until the count equals i.
                        // For example, 5 rows and 3 listed boards remove the rows at positions 3
                        // and 4.
                        while (category.getPreferenceCount() > i) {
                            category.removePreference(category.getPreference(i));
                        }
                    }
                };
                androidx.preference.Preference bbsPref = SettingsFragment.this.findPreference("bbs");
                if (bbsPref != null) {
                    bbsUpdater.handle(bbsPref);
                }
                // The NG-word category is refreshed on each emission that gets this far.
                SettingsFragment.this.updateNgEditCategory();
            }
        }
    };

    public SettingsFragment() {
    }

    /**
     * onCreatePreferences reads "layoutId" through requireArguments, so the fragment must be
     * created here or given the same argument.
     */
    public static SettingsFragment newInstance(int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("layoutId", i);
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Obtained in onCreate so that onResume can read and clear selectedName.
        this.viewModel = new ViewModelProvider(this.requireActivity()).get(TowPaneSettingFragmentViewModel.class);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, @androidx.annotation.Nullable Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        return LifecycleViewHelper.attachView(this.getViewLifecycleOwner(), view);
    }

    /**
     * Picks a dialog. A preference that supplies its own dialog shows it directly, EditText and
     * List preferences get this app's dialog fragments, and any other preference falls through to
     * the default.
     */
    public void onDisplayPreferenceDialog(androidx.preference.Preference preference) {
        if (preference instanceof PreferenceHost.DialogPreferenceSource) {
            ((PreferenceHost.DialogPreferenceSource) preference).showDialog(this, preference);
            return;
        }
        DialogFragment fragment = null;
        if (preference instanceof androidx.preference.EditTextPreference) {
            fragment = EditTextPreferenceDialog.newInstance((androidx.preference.EditTextPreference) preference);
        }
        if (preference instanceof ListPreference) {

            fragment = ListPreferenceDialog.newInstance(preference.getKey());

        }
        if (fragment != null) {

            // Shown through the child fragment manager under the tag "dialog".
            fragment.show(this.getChildFragmentManager(), "dialog");

        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    /**
     * Walks the group from its last child to its first and recurses into nested groups. For each
     * title it strips an API marker and disables the preference outside that SDK range, strips a
     * plus marker and disables the preference for non-plus users, and fills an empty summary with
     * an http link target.
     */
    private static void applyVisibilityRules(androidx.preference.PreferenceGroup preferenceGroup) {
        try {
            Context context = preferenceGroup.getContext();
            // A single matcher is reused for every title through reset(y).
            Matcher matcher = apiPattern.matcher("");
            int i = preferenceGroup.getPreferenceCount();
            for (i--; i >= 0; i--) {
                androidx.preference.Preference preference = preferenceGroup.getPreference(i);
                CharSequence y = preference.getTitle();
                if (!(y == null || !matcher.reset(y).find())) {
                    int parseInt = Integer.parseInt(matcher.group(1));
                    // Without a maximum, the upper bound is Integer.MAX_VALUE. For example,
                    // "(API_24)" allows 24 and up, while "(API_21_27)" allows only 21 through 27.
                    int parseInt2 = matcher.group(2) != null ? Integer.parseInt(matcher.group(2)) : Integer.MAX_VALUE;
                    // The marker is removed from the title even when the preference stays enabled.
                    preference.setTitle(matcher.replaceAll(""));
                    if (Build.VERSION.SDK_INT < parseInt || Build.VERSION.SDK_INT > parseInt2) {
                        preference.setEnabled(false);
                        // An open range uses pref_api_higher_fmt with one name; a bounded range
                        // uses pref_api_between_fmt with two names from ApiLevelNames.
                        preference.setSummary(parseInt2 == Integer.MAX_VALUE ? context.getString(R.string.pref_api_higher_fmt, ApiLevelNames.getName(parseInt)) : preference.getContext().getString(R.string.pref_api_between_fmt, ApiLevelNames.getName(parseInt), ApiLevelNames.getName(parseInt2)));
                    }
                }
                if (!(y == null || !plusSuffixPattern.matcher(y).find())) {
                    preference.setTitle(plusSuffixPattern.matcher(y).replaceAll(""));
                    boolean isPlus;
                    // the license check is looked up reflectively and its methods are cached
                    try {
                        Object[] args = {context};
                        // Both looked-up methods are cached in ReflectionCache.methods, so each
                        // lookup runs once and later titles reuse it.
                        Object accessor = ReflectionCache.methods.get(-528454099);
                        if (accessor == null) {
                            char c = (char) (TextUtils.indexOf("", '0') + 26588);
                            int count = 4 - TextUtils.getOffsetBefore("", 0);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            accessor = ((Class) ReflectionCache.resolveClass(c, count,
                                    582 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)))
                                    .getMethod("b", Context.class);
                            ReflectionCache.methods.put(-528454099, accessor);
                        }
                        // The first method is static and takes the context. The second is called
                        // on that result, and its Boolean becomes isPlus.
                        Object instance = ((Method) accessor).invoke(null, args);
                        Object check = ReflectionCache.methods.get(-636984064);
                        if (check == null) {
                            char c = (char) (26587 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                            int count = 4 - (android.os.Process.myPid() >> 22);
                            float length = PointF.length(0.0F, 0.0F);
                            check = ((Class) ReflectionCache.resolveClass(c, count,
                                    581 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1))).getMethod("c", (Class[]) null);
                            ReflectionCache.methods.put(-636984064, check);
                        }
                        isPlus = (Boolean) ((Method) check).invoke(instance, (Object[]) null);
                    } catch (Throwable th) {
                        // The hidden check can't run in this tree (its tables are empty): the page
                        // goes on, and the setting stays limited as for a user who has not paid.
                        isPlus = false;
                    }
                    // A non-plus result disables the setting and puts the plus-only label in front
                    // of its summary, keeping any old summary after the label.
                    if (!isPlus) {
                        preference.setEnabled(false);
                        preference.setSummary("【プラスユーザ限定】" + (preference.getSummary() != null ? preference.getSummary() : ""));
                    }
                }
                // The link becomes the summary only when the summary is empty and the intent's
                // data string starts with "http".
                if (!(preference.getIntent() == null || !TextUtils.isEmpty(preference.getSummary()) || preference.getIntent().getDataString() == null || !preference.getIntent().getDataString().startsWith("http"))) {
                    preference.setSummary(preference.getIntent().getDataString());
                }
                // A nested group is processed before recursing, so its own title and enabled state
                // are set before its children are visited.
                if (preference instanceof androidx.preference.PreferenceGroup) {
                    applyVisibilityRules((androidx.preference.PreferenceGroup) preference);
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, such as a NumberFormatException from a number too large for parseInt,
            // is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Called from onCreatePreferences, onResume and the menu observer. Does nothing when the key
     * is absent or is not a category.
     */
    public final void updateNgEditCategory() {
        androidx.preference.Preference preference = findPreference("prefNgEditCategory");
        if (preference instanceof androidx.preference.PreferenceCategory) {
            new NgWordCategoryBinder(this).handle((androidx.preference.PreferenceCategory) preference);
        }
    }

    /**
     * Inflates the screen, applies the title rules, then wires handlers by key. Handlers run after
     * the rules, so they can overwrite what the rules set through setEnabled(...) on the same
     * preference.
     */
    public void onCreatePreferences(Bundle bundle, String str) {
        addPreferencesFromResource(requireArguments().getInt("layoutId"));
        MateApplication app = MateApplication.from(requireContext());
        FragmentActivity actBase = requireActivity();
        applyVisibilityRules(getPreferenceScreen());
        updateNgEditCategory();
        androidx.preference.Preference postRoute = findPreference("postRoute");
        if (postRoute != null) {
            new DataPopulateHandler(this, actBase).handle(postRoute);
        }
        androidx.preference.Preference threadSettings = findPreference("threadsettings");
        if (threadSettings != null) {
            new ClearPendingActionHandler(this).handle(threadSettings);
        }
        androidx.preference.Preference clearMediaCache = findPreference("prefMngClearMediaCache");
        if (clearMediaCache != null) {
            // Starts a background size count, and CacheClearTask fills in the summary and enabled
            // state when it finishes.
            this.refreshCacheSize(clearMediaCache);
        }
        androidx.preference.Preference billing = findPreference("prefMngBilling");
        if (billing != null) {
            new BillingHandler(this, actBase).handle(billing);
        }
        androidx.preference.Preference restore = findPreference("prefMngRestore");
        if (restore != null) {
            new FileSelectHandler(this, app).handle(restore);
        }
        androidx.preference.Preference proxy = findPreference("proxy");
        if (proxy != null) {
            new ValidateHandler(this).handle(proxy);
        }
        androidx.preference.Preference bbs = this.findPreference("bbs");
        if (bbs != null) {
            (new SettingsFragment.PreferenceHandler<androidx.preference.Preference>() {
                public final void handle(androidx.preference.Preference preference) {
                    if (preference instanceof androidx.preference.PreferenceCategory) {
                        androidx.preference.PreferenceCategory category = (androidx.preference.PreferenceCategory) preference;
                        BoardSiteList boards = MateApplication.getBoardMenuRegistry();
                        RemoteSource remote = DatabaseProvider.getStore().getRemoteSource();
                        int i = 0;
                        for (BoardSite board : boards) {
                            if (!TextUtils.isEmpty(board.name) || remote.filterScales(board).size() > 0) {
                                BbsPreference bbsPreference;
                                if (category.getPreferenceCount() <= i) {
                                    bbsPreference = new BbsPreference(category.getContext(), null);
                                } else {
                                    bbsPreference = (BbsPreference) category.getPreference(i);
                                }
                                bbsPreference.setBoard(board);
                                category.addPreference(bbsPreference);
                                i++;
                            }
                        }
                        while (category.getPreferenceCount() > i) {
                            category.removePreference(category.getPreference(i));
                        }
                    }
                }
            }).handle(bbs);
        }
        androidx.preference.Preference networkSelector = findPreference("showNetworkSelector");
        if (networkSelector != null) {
            new NetworkSelectorHandler(this, actBase).handle(networkSelector);
        }
        androidx.preference.Preference contextMenuMode = findPreference("editTextContextMenuMode");
        if (contextMenuMode != null) {
            new ScreenLockHandler(this).handle(contextMenuMode);
        }
        androidx.preference.Preference notificationSetting = findPreference("openSystemNotificationSetting");
        if (notificationSetting != null) {
            new NotificationSettingsHandler(this).handle(notificationSetting);
        }
        androidx.preference.Preference syncGroup = this.findPreference("sync2chGroup");
        if (syncGroup != null) {
            new PreferenceNoopHandler(this).handle(syncGroup);
        }
    }

    /**
     * Registers, for the life of the view, a listener that rebuilds the board category whenever a
     * key starting with "bbs." changes. It then starts observing the board-menu update work.
     */
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        SharedPreferences customSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.requireContext());
        LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
        SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
                // Only keys with the "bbs." prefix trigger a rebuild, and a null key is skipped.
                if (str != null && str.startsWith("bbs.")) {
                    PreferenceHandler<androidx.preference.Preference> bbsUpdater = (p) -> {
                        if (p instanceof androidx.preference.PreferenceCategory) {
                            androidx.preference.PreferenceCategory category = (androidx.preference.PreferenceCategory) p;
                            BoardSiteList boards = MateApplication.getBoardMenuRegistry();
                            RemoteSource remote = DatabaseProvider.getStore().getRemoteSource();
                            int i = 0;
                            for (BoardSite board : boards) {
                                if (!TextUtils.isEmpty(board.name) || remote.filterScales(board).size() > 0) {
                                    BbsPreference preference;
                                    if (category.getPreferenceCount() <= i) {
                                        preference = new BbsPreference(category.getContext(), null);
                                    } else {
                                        preference = (BbsPreference) category.getPreference(i);
                                    }
                                    preference.setBoard(board);
                                    category.addPreference(preference);
                                    i++;
                                }
                            }
                            while (category.getPreferenceCount() > i) {
                                category.removePreference(category.getPreference(i));
                            }
                        }
                    };
                    androidx.preference.Preference bbsPref = SettingsFragment.this.findPreference("bbs");
                    if (bbsPref != null) {
                        bbsUpdater.handle(bbsPref);
                    }
                }
            }
        };
        // SharedPreferences keeps its listeners only weakly, so something must hold this one.
        // PreferenceListenerObserver receives the same preferences and listener, tied to the view
        // lifecycle.
        customSharedPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
        viewLifecycleOwner.getLifecycle().addObserver(new PreferenceListenerObserver(customSharedPreferences, onSharedPreferenceChangeListener));
        // Observed with the view lifecycle owner, so a recreated view subscribes afresh and the
        // old subscription ends with the old view.
        WorkManager.getInstance(this.requireContext()).getWorkInfosByTagLiveData("w:bbsmenu:").observe(this.getViewLifecycleOwner(), this.bbsMenuObserver);
    }

    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so changes made on another screen appear.
        this.updateNgEditCategory();
        // selectedName is used once: it is cleared before posting, so a later resume does not
        // scroll again.
        String str = this.viewModel.selectedName;
        if (str != null) {
            this.viewModel.selectedName = null;
            // Posted to the list so the search and scroll run after the pending layout pass.
            this.getListView().post(new ScrollToBbsRunnable(this, str));
        }

    }

    public void onPause() {
        super.onPause();
        // pendingAction is not cleared, so once set it runs on every pause.
        if (pendingAction != null) {
            pendingAction.run();
        }
    }

    /**
     * Dispatches action keys through a hash switch followed by an exact string check. A null key,
     * or a key with no case, goes to the default handling. Every handled case returns true except
     * sync2chEnable.
     */
    public boolean onPreferenceTreeClick(androidx.preference.Preference preference) {
        final androidx.preference.Preference preference1 = preference;
        String o = preference.getKey();
        if (o != null) {
            // 65535, which is (char) -1, means no key matched, and it falls through to super
            // below.
            char c = 65535;
            switch (o.hashCode()) {
                case -1800646871:
                    if (o.equals("updateBbsMenu")) {
                        c = 0;
                        break;
                    }
                    break;
                case -908629423:
                    if (o.equals("postClearCookie")) {
                        c = 1;
                        break;
                    }
                    break;
                case -774789134:
                    if (o.equals("openKakikomiTxt")) {
                        c = 2;
                        break;
                    }
                    break;
                case -737543835:
                    if (o.equals("prefMngBackup")) {
                        c = 3;
                        break;
                    }
                    break;
                case -476013536:
                    if (o.equals("proxyTest")) {
                        c = 4;
                        break;
                    }
                    break;
                case 822258276:
                    if (o.equals("prefMngSalvage")) {
                        c = 5;
                        break;
                    }
                    break;
                case 1128496735:
                    if (o.equals("networkSelectorTest")) {
                        c = 6;
                        break;
                    }
                    break;
                case 1433587775:
                    if (o.equals("sync2chEnable")) {
                        c = 7;
                        break;
                    }
                    break;
                case 1625213055:
                    if (o.equals("clearSearchHistory")) {
                        c = 8;
                        break;
                    }
                    break;
                case 1733473550:
                    if (o.equals("favoriteExcludeListTest")) {
                        c = 9;
                        break;
                    }
                    break;
                case 2013034248:
                    if (o.equals("prefMngClearDatDropFlag")) {
                        c = 10;
                        break;
                    }
                    break;
                case 2088347268:
                    if (o.equals("maruLoginTest")) {
                        c = 11;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    if (this.getActivity() != null) {
                        // The returned id lets bbsMenuObserver pick this request's message.
                        // Without an activity nothing is queued, yet the click still counts as
                        // handled.
                        this.requestId = BbsMenuUpdateScheduler.enqueueBbsMenuUpdate(this.getActivity(), null);
                    }
                    return true;
                case 1:
                    jp.lorvavan.a2chMate.ui.resedit.ResEditFragment.showClearCookieDialog(this.requireActivity(), new Runnable() {
                        public final void run() {
                            // The preference is disabled only through the dialog's callback.
                            preference1.setEnabled(false);
                        }
                    });
                    return true;
                case 2:
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.fromFile(MateApplication.getCommonHolder().getKakikomiFile()));
                    this.startActivity(intent);
                    return true;
                case 3:
                    File file = MateApplication.getCommonHolder().getBackupDir();
                    // The file is named from the current local time; kk gives the hour as 1 to 24,
                    // not 0 to 23.
                    File file2 = new File(file, String.format(Locale.ENGLISH, "%s.db", new Object[]{DateFormat.format("yyyyMMdd_kkmmss", GregorianCalendar.getInstance())}));
                    String string;
                    if (FileUtils.copyFile(DatabaseProvider.getFilesDir(), file2)) {
                        string = this.requireActivity().getString(R.string.export_db_done_fmt, new Object[]{file2.getPath()});
                        // Only a successful copy reaches setEnabled(false). A failed copy shows
                        // the second message instead.
                        preference.setEnabled(false);
                    } else {
                        string = this.requireActivity().getString(R.string.export_db_failed_fmt, new Object[]{file2.getPath()});
                    }
                    // The toast shows the done or the failed message, with the target path in
                    // both.
                    ToastHelper.showToast(this.requireActivity(), string, Toast.LENGTH_LONG);
                    return true;
                case 4:
                    new app.IpAddressDialog(this.requireActivity()).show();
                    return true;
                case 5:
                    HistoryRestoreTask.showConfirm(this.requireActivity(), new Runnable() {
                        public final void run() {
                            AppEvents.SYNC_COMPLETED.post(Boolean.TRUE);
                        }
                    });
                    return true;
                case 6:
                    app.IpAddressDialog fileChooserDialog = new app.IpAddressDialog(this.requireActivity());
                    // Same dialog as proxyTest, with showDetails set before show().
                    fileChooserDialog.showDetails = true;
                    fileChooserDialog.show();
                    return true;
                case 7:
                    SyncTask.clearSyncNumber(preference.getContext());
                    // Returns false, unlike the other cases, after clearing the sync number.
                    return false;
                case 8:
                    final Context context = preference.getContext();
                    preference.setEnabled(false);
                    // Clears WebView form data as well as the stored recent-search string and the
                    // search history file.
                    WebViewDatabase.getInstance(context).clearFormData();
                    Prefs.setStringPref(Prefs.searchRecent, "");
                    ToastHelper.showResToast(preference.getContext(), R.string.search_history_cleared, Toast.LENGTH_SHORT);
                    SearchHistory recentSearchList = SearchHistory.getInstance(context);
                    ArrayList<SearchQuery> items = recentSearchList.getItems();
                    items.clear();
                    // The list returned by getItems is emptied and written to the history file, so
                    // the file holds no queries.
                    SearchHistory.writeToFile(recentSearchList.file, items);
                    return true;
                case 9:
                    final Context ctx = preference.getContext();
                    // Runs on BackgroundTask.EXECUTOR. The result is shown with String.valueOf in
                    // a one-button dialog, so a null result reads "null".
                    new jp.lorvavan.a2chMate.task.GetFavoriteExcludeListTask(ctx, "お待ち下さい…", new MyAsyncTask.TaskCallbacks<Object>() {
                        public final void onResult(Object obj) {
                            super.onResult(obj);
                            DismissDialog excludeListDialog = new DismissDialog(ctx, R.layout.layout_message_dialog_simple, true);
                            ((TextView) excludeListDialog.findViewById(R.id.message_dialog_message)).setText(String.valueOf(obj));
                            excludeListDialog.findViewById(R.id.message_dialog_button_positive).setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View view) {
                                    excludeListDialog.dismiss();
                                }
                            });
                            excludeListDialog.show();
                        }
                    }).executeOnExecutor(BackgroundTask.EXECUTOR, new Object[0]);
                    return true;
                case 10:
                    preference.setEnabled(false);
                    // Clears the two low bits of state on every bookmark row and keeps the other
                    // bits; for example, 7 becomes 4.
                    DatabaseProvider.getDatabase().execSQL("UPDATE bookmarks SET state = state & ~3");
                    return true;
                case 11:
                    new LoginDialog(preference.getContext()).show();
                    return true;
            }
        }
        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Shows a status string and setEnabled(false) while the media cache directory is sized in
     * the background. CacheClearTask receives the size in bytes.
     */
    final void refreshCacheSize(androidx.preference.Preference preference) {
        // The application context is passed on so the background task holds no reference to the
        // activity.
        Context applicationContext = preference.getContext().getApplicationContext();
        preference.setSummary(R.string.pref_cache_calculating);
        preference.setEnabled(false);
        new DirectorySizeTask(MateApplication.getCommonHolder().getMediaDir(), new CacheClearTask(this, applicationContext, preference)).startTask();
    }

    /**
     * Rethrows any Throwable without wrapping it. The cast to T is unchecked, so checked
     * exceptions pass as unchecked, and the RuntimeException return type only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A per-preference setup step, run from onCreatePreferences and from the listeners.
     */
    interface PreferenceHandler<T> {
        void handle(T t);
    }
}
