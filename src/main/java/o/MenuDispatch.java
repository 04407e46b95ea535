/*
 * Maps menu and view ids to app actions: opening screens, dialogs and web pages, queueing
 * background work, and toggling settings. handleClick tests the id against each known value in
 * turn and returns true once an action runs. A false return tells the caller the id was not
 * handled, including when the home or search ids find nothing to do. showMainFragment merges the
 * intent's tab extras into a fragment's arguments and adds it under the tag "main", the tag the
 * activities' back handling looks up.
 */
package o;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ArchiveListActivity;
import jp.lorvavan.a2chMate.activity.HomeActivity;
import jp.lorvavan.a2chMate.activity.NGEditorActivity;
import jp.lorvavan.a2chMate.activity.ResEditActivity;
import jp.lorvavan.a2chMate.activity.SettingActivity;
import jp.lorvavan.a2chMate.activity.TabletHomeActivity;
import jp.lorvavan.a2chMate.sync2ch.Sync2chWork;

public final class MenuDispatch {
    public static boolean handleClick(Activity activity, View view, int id) {
        if (id == 7) {
            activity.openOptionsMenu();
            return true;
        }

        if (id == R.id.helpFaq) {
            MateApplication.openExternalChooser(activity, 0, "https://help.example/docs/faq/");
            return true;
        }

        if (id == R.id.chmateSettings
                || id == R.id.menuSettings) {
            new SettingActivity.LaunchContract();
            activity.startActivity(SettingActivity.LaunchContract.newIntent(activity, null));
            return true;
        }

        if (id == R.id.manageArchive) {
            activity.startActivity(new Intent(activity, ArchiveListActivity.class));
            return true;
        }

        if (id == R.id.menuAutoCheck) {
            // The flag passed is the unreadRatedOnly preference as read at click time.
            AutoCheckScheduler.enqueueAutoCheck(activity,
                    Prefs.getBooleanPref(Prefs.unreadRatedOnly));
            return true;
        }

        if (id == R.id.menuCancelAutoCheck) {
            DebugLog.log("巡回のワークをキャンセル");
            // Cancels by the unique work name "autocheck". WorkManager treats the call as a no-op
            // when no such work exists.
            androidx.work.WorkManager.getInstance(activity).cancelUniqueWork("autocheck");
            return true;
        }

        if (id == R.id.menuSync2ch) {
            Sync2chWork.enqueueSync(activity);
            return true;
        }

        if (id == R.id.menuRefreshPanels
                || id == R.id.menuRefreshHome) {
            // The tablet home refreshes its panels in place. Any other activity starts
            // HomeActivity instead.
            if (activity instanceof TabletHomeActivity) {
                ((TabletHomeActivity) activity).refreshPanels();
            } else {
                activity.startActivity(new Intent(activity, HomeActivity.class));
            }
            return true;
        }

        if (id == android.R.id.home) {
            if (activity instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                // Up pops one back-stack entry. With an empty stack, or an activity that is not a
                // FragmentActivity, it returns false so the caller handles it.
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                    return true;
                }
            }
            return false;
        }

        if (id == R.id.homeSearchMenuButton) {
            // Only these three activities open the NG word editor; any other gets false.
            if (activity instanceof HomeActivity
                    || activity instanceof TabletHomeActivity
                    || activity instanceof ResEditActivity) {
                NGEditorActivity.start(activity, NgType.WORD, null);
                return true;
            }
            return false;
        }

        if (id == 8) {
            // Ids 8 and 15 open the same history popup anchored to the clicked view, differing
            // only in the mode argument, 0 or 1.
            ThreadHistoryPopup.showForView(activity, view, 0);
            return true;
        }

        if (id == 15) {
            ThreadHistoryPopup.showForView(activity, view, 1);
            return true;
        }

        if (id == R.id.menuKeywordList) {
            // The cast assumes a FragmentActivity, so any other Activity throws ClassCastException
            // here, unlike the home branch, which checks first.
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            KeywordListFragment fragment = new KeywordListFragment();
            fragment.show(fm, "keyword");
            return true;
        }

        if (id == R.id.restoreSubBoardDialog
                || id == R.id.restoresubboarddialog2) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            ThemePickerFragment.newInstance().show(fm, "theme");
            return true;
        }

        if (id == R.id.loadFavorite) {
            (new jp.lorvavan.a2chMate.fragment.DisposeDialogFragment()).show(
                    ((FragmentActivity) activity).getSupportFragmentManager(), "dispose");
            return true;
        }

        if (id == R.id.menuAllClearPref) {
            // Resets the backend, flips the fullScreen preference, and applies the new value right
            // away through applyFullscreen.
            MateApplication.getBackend(activity).reset();

            Prefs.setBooleanPref(
                    Prefs.fullScreen,
                    !Prefs.getBooleanPref(Prefs.fullScreen));
            SettingsHolder.PrefsCache.applyFullscreen(activity);
            return true;
        }

        if (id == R.id.menuOverrideList) {
            MateApplication.openActivityDefault(activity);
            return true;
        }

        if (id == R.id.menuFf5chSearch) {
            MateApplication.openWebView(activity, "https://search.example/");
            return true;
        }

        // 0x7f0a0044: the board list's "open a URL" link (BoardListFragment's how-to-add notice).
        if (id == R.id.addFavorite || id == R.id.board_list_open_url) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            ClipboardUrlFragment fragment = new ClipboardUrlFragment();
            fragment.show(fm, "addBoard");
            return true;
        }

        return false;
    }

    public static void showMainFragment(FragmentActivity activity, Fragment fragment) {
        // Without an intent the fragment is not added at all. The case is only logged to
        // Crashlytics when reporting is enabled.
        Intent intent = activity.getIntent();
        if (intent != null) {
            // Fragments marked with FragmentViewModelHelper.Marker keep their own arguments. All
            // others get the intent's tab bundle merged on top, and putAll overwrites keys of the
            // same name.
            if (!(fragment instanceof FragmentViewModelHelper.Marker)) {
                Bundle args = (fragment.getArguments() != null) ? fragment.getArguments() : new Bundle();
                args.putAll(MateApplication.toTabBundle(intent));
                fragment.setArguments(args);
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Adds to android.R.id.content under the "main" tag with no back-stack entry. commit
            // is asynchronous, so findFragmentByTag("main") may not find the fragment until the
            // transaction runs.
            ft.add(android.R.id.content, fragment, "main");
            ft.commit();
        } else if (CrashReporter.enabled) {
            FirebaseCrashlytics.getInstance()
                    .log("activity.getIntent()==null");
        }
    }
}
