/*
 * Runs the startup checks for the home screen. In onCreate it may queue an auto-check on a fresh
 * launch. It then either sends the user to the EULA screen and finishes the activity when the
 * stored tos value is not 4, or wires up the dialog result listeners, menu provider and progress
 * observer. onResume asks for storage access, by rationale dialog or the system prompt, and once
 * storage is settled may offer a notification permission dialog; a denied storage grant finishes
 * the activity through the launcher's callback. The menu part adds a keep-activities warning and
 * shows auto-check items according to the main fragment's buttons.
 */
package o;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Iterator;
import java.util.Map;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.TabletHomeActivity;
import jp.lorvavan.a2chMate.autocheck.AutoCheckWork;

public class StartupFragment extends BaseFragment implements MenuProvider {
    /**
     * Registered in the constructor because AndroidX requires result launchers to be registered
     * before the fragment is created; launching can happen later.
     */
    ActivityResultLauncher<String[]> permissionLauncher;
    boolean permissionDenied;
    private NotificationHelper notificationHelper = new NotificationHelper(this);

    public StartupFragment() {
        final StartupFragment fragment = this;
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {

            @Override
            public final void onActivityResult(Map<String, Boolean> permissions) {
                // Finish unless every requested permission was granted
                if (permissions != null) {
                    // Example: {READ: true, WRITE: false} stops the loop at the false value and
                    // finishes the activity. All true, or an empty map, returns without finishing,
                    // and a null map finishes.
                    Iterator<Boolean> iterator = permissions.values().iterator();
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }
                    } while (iterator.next() != Boolean.FALSE);
                }
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on a first creation launched with FLAG_ACTIVITY_NEW_TASK, so recreating the
        // activity, for example on rotation, does not queue another auto-check; the notify flag
        // comes from a second preference.
        if (savedInstanceState == null && (requireActivity().getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            if (Prefs.getBooleanPref(Prefs.checkOnBoot)) {
                AutoCheckScheduler.enqueueAutoCheck(requireContext(), Prefs.getBooleanPref(Prefs.checkOnBootNotify));
            }
        }

        // Any tos value other than 4, including the default 0, skips every registration below and
        // leaves through the EULA screen.
        int tos = Prefs.prefs.getInt("tos", 0);
        if (tos == 4) {
            AutoCheckWork.getProgressSink().observe(this, new ProgressVisibilityConsumer(this));

            final StartupFragment fragment = this;
            // The result keys here match the request keys set on the dialogs in onMenuItemSelected
            // and onResume.
            getChildFragmentManager().setFragmentResultListener("showKeepActivities", this, new MessageDialog.ChoiceCallback() {
                @Override
                public void onChoice(@NonNull MessageDialog.ChoiceResult choice) {
                    if (choice == MessageDialog.ChoiceResult.Positive) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        fragment.startActivity(intent);
                    }

                }
            });
            getChildFragmentManager().setFragmentResultListener("showAboutStoragePermission", this, new MessageDialog.ChoiceCallback() {
                @Override
                public void onChoice(@NonNull MessageDialog.ChoiceResult choice) {
                    if (choice == MessageDialog.ChoiceResult.Positive) {
                        // A positive choice on the storage explanation opens the system prompt;
                        // any other choice finishes the activity.
                        fragment.permissionLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, null);
                    } else {
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().finish();
                        }
                    }
                }
            });
            // Bound to this fragment's lifecycle, so the menu entries go away with it.
            requireActivity().addMenuProvider(this, this);
            NotificationHelper helper = this.notificationHelper;
            // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so the
            // listener is skipped on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                helper.fragment.getChildFragmentManager()
                        .setFragmentResultListener("showAboutNotificationPermission", helper.fragment, new NotificationPermissionListener(helper));
            }
            return;
        }
        // The startup activity is finished so that it is not left underneath the EULA screen.
        startActivity(EulaActivity.createIntent(requireActivity()));
        requireActivity().finish();

    }

    /**
     * Finds the search toolbar by view id in TabletHomeActivity, otherwise through the "main"
     * fragment's search bar. Returns null when detached or when "main" is not a ListFragmentBase.
     */
    SearchToolbar getSearchToolbar() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof TabletHomeActivity) {
                return activity.findViewById(R.id.id_7f0a02a1);
            }
            Fragment fragment = activity != null ? activity.getSupportFragmentManager().findFragmentByTag("main") : null;

            if (fragment instanceof ListFragmentBase) {
                ListFragmentBase.FragmentViews views = ((ListFragmentBase) fragment).views;
                return views != null ? views.searchBar : null;
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }
        if (getActivity() != null) {
            // Storage counts as settled when scoped storage is on under Android 10 (Q) or later,
            // or when write permission is granted; the && binds before the ||.
            if (MateApplication.getCommonHolder().scopedStorage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                NotificationHelper helper = this.notificationHelper;
                // The notification dialog is offered only on Android 13 and later, while the
                // permission is missing and the hide preference is off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(helper.fragment.requireContext(),
                        Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                        && !Prefs.getBooleanPref(Prefs.hideNotificationPermissionDialog)
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    helper.fragment.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
                    DialogFragment transition = MessageDialog.newChoiceMessage(helper.fragment.getString(R.string.notification_permission_message), R.layout.simple_dialog_confirm, MessageDialog.Dismissal.NO);
                    MateApplication.setRequestKey(transition, "showAboutNotificationPermission");
                    FragmentManager childFragmentManager = helper.fragment.getChildFragmentManager();
                    // onResume runs on every return to the screen; the tag check keeps a second
                    // copy of the dialog from stacking.
                    if (childFragmentManager.findFragmentByTag("postNotificationDialog") == null) {
                        transition.show(childFragmentManager, "postNotificationDialog");
                    }
                }
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogFragment transition = MessageDialog.newMessageWithLayout(null, getString(R.string.storage_permission_message), R.layout.simple_dialog_confirm);
                MateApplication.setRequestKey(transition, "showAboutStoragePermission");
                transition.show(getChildFragmentManager(), "dialog");
            } else {
                permissionLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, null);
            }
        }
    }

    @Override
    public final void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        inflater.inflate(R.menu.startup, menu);
        Context context = getContext();

        if (context != null) {
            // always_finish_activities is the system developer option that destroys each activity
            // once the user leaves it; the warning item is added only while it is nonzero.
            if (Settings.System.getInt(context.getContentResolver(), "always_finish_activities", 0) != 0) {
                menu.add(0, R.id.keep_activities_warning, 0, R.string.always_finish_activities_warning);
            }
        }
    }

    @Override
    public final void onPrepareMenu(@NonNull Menu menu) {
        FragmentActivity activity = getActivity();
        final Fragment fragment = activity != null ? activity.getSupportFragmentManager().findFragmentByTag("main") : null;

        boolean mainLeft = false;
        if (fragment instanceof ListFragmentBase) {
            ButtonList selected = ((ListFragmentBase) fragment).getSavedButtons();
            if (selected != null) {
                // mainLeft is true only when the main fragment's saved buttons include button 5
                // and that button is visible; no main list fragment, or no saved buttons, leaves
                // it false.
                int index = selected.indexOfId(5);
                ButtonInfo list = index != -1 ? selected.get(index) : null;
                mainLeft = list != null && list.visible;
            }
        }

        MenuItem item = menu.findItem(R.id.menuAutoCheck);
        if (item != null) {
            // Example: with button 5 hidden and permissionDenied false, the auto-check item shows
            // and the cancel item hides; with button 5 visible, both hide.
            item.setVisible(!mainLeft && !permissionDenied);
        }

        item = menu.findItem(R.id.menuCancelAutoCheck);
        if (item != null) {
            item.setVisible(!mainLeft && permissionDenied);
        }
        item = menu.findItem(R.id.menuSync2ch);
        if (item != null) {
            SettingsHolder.PrefsCache.getInstance(requireContext());
            // The sync item shows only when an account is configured.
            item.setVisible(SettingsHolder.PrefsCache.isAccountConfigured());
        }
    }

    @Override
    public final boolean onMenuItemSelected(@NonNull MenuItem item) {
        int i = item.getItemId();

        // The click is consumed even when detached, so it goes no further; other items return
        // false and are left to other menu providers.
        if (i == R.id.keep_activities_warning) {
            if (getActivity() != null) {
                DialogFragment transition = MessageDialog.newSimpleMessage(getString(R.string.always_finish_activities_message));
                MateApplication.setRequestKey(transition, "showKeepActivities");
                transition.show(getChildFragmentManager(), "dialog");
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onMenuClosed(@NonNull Menu menu) {
    }

    /**
     * The activity's loading bar (the view with android's progress id) that shows the auto-check
     * progress (ProgressVisibilityConsumer); null when detached or when the layout has none.
     */
    android.widget.ProgressBar findMainListView() {
        FragmentActivity activity = getActivity();
        android.view.View view = activity != null ? activity.findViewById(android.R.id.progress) : null;
        return view instanceof android.widget.ProgressBar ? (android.widget.ProgressBar) view : null;
    }
}
