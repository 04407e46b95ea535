/*
 * Shows a settings dialog bound to the activity's SettingsViewModel and attaches listener objects,
 * each given this fragment, to its buttons and to child results keyed "acorn". The view model is
 * fetched in onCreate so it exists before onViewCreated binds it. The binding exists only between
 * onCreateView and onDestroyView. Whenever the enabled value differs from the donguri manager's
 * hourly-access flag, the unique periodic job "donguri_refresh" is enqueued or cancelled.
 */
package o;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import androidx.lifecycle.ViewModelProvider;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;

import jp.lorvavan.a2chMate.bbs.a5ch.DonguriRefreshWork;

public class DonguriSettingsFragment extends ConstrainedDialogFragment {
    /**
     * Null outside the view's lifetime, so onDestroyView clears it.
     */
    private SettingsItemBinding binding;
    SettingsViewModel viewModel;

    public static DonguriSettingsFragment newInstance() {
        Bundle b = new Bundle();
        DonguriSettingsFragment frag = new DonguriSettingsFragment();
        frag.setArguments(b);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Using the activity as owner makes every fragment of that activity get the same view
        // model instance.
        this.viewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        this.binding = SettingsItemBinding.inflate(inflater, parent);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Objects.requireNonNull(this.binding);
        // Lets LiveData used in the layout update the views, and stop once this view is destroyed.
        this.binding.setLifecycleOwner(getViewLifecycleOwner());
        this.binding.setViewState(this.viewModel);
        this.binding.cancelButton.setOnClickListener(new WebDialogClickListener(this));
        this.binding.deleteButton.setOnClickListener(new OpenDocsClickListener(this));
        this.binding.saveButton.setOnClickListener(new SaveClickListener(this));
        this.binding.editButton.setOnClickListener(new CookieClearClickListener(this));
        this.binding.actionButton.setOnClickListener(new DismissClickListener(this));
        this.binding.closeButton.setOnClickListener(new CloseClickListener(this));
        // Tied to the view lifecycle, so results arriving after the view is gone are not
        // delivered.
        getChildFragmentManager().setFragmentResultListener("acorn", getViewLifecycleOwner(), new SessionSaveListener(this));
        this.viewModel.enabled.observe(getViewLifecycleOwner(), value -> {
            boolean current = MateApplication.getDonguriManager().isAccessEveryHour();
            boolean enabled;
            // Only Boolean.TRUE enables hourly access; null or false both count as disabled.
            if (value == Boolean.TRUE) {
                enabled = true;
            } else {
                enabled = false;
            }
            // Nothing is scheduled when the value already matches, e.g. current true and value
            // TRUE.
            if (current != enabled) {
                DebugLog.d("\u6bce\u6642\u30a2\u30af\u30bb\u30b9\u3092\u8a2d\u5b9a %s => %s", current, enabled);
                DonguriManager manager = MateApplication.getDonguriManager();
                DebugLog.d("setAccessEveryHour value=%s", enabled);
                if (enabled) {
                    // Hourly refresh that only runs while a network connection is available
                    PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(DonguriRefreshWork.class, 60L,
                            TimeUnit.MINUTES);
                    Constraints.Builder constraintsBuilder = new Constraints.Builder();
                    NetworkType networkType = NetworkType.CONNECTED;
                    constraintsBuilder.setRequiredNetworkType(networkType);
                    Constraints constraints = constraintsBuilder.build();
                    builder.setConstraints(constraints);
                    PeriodicWorkRequest work = builder.build();
                    // KEEP leaves an already-queued job of this name as it is instead of
                    // restarting its 60-minute period; the return skips the cancel below.
                    manager.workScheduler.enqueueUniquePeriodicWork("donguri_refresh", ExistingPeriodicWorkPolicy.KEEP, work);
                    return;
                }
                // Reached only when hourly access was turned off.
                manager.workScheduler.cancelUniqueWork("donguri_refresh");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Objects.requireNonNull(this.binding);
    }

    @Override
    public void onDestroyView() {
        // The binding is released before super so no views stay referenced after destruction.
        Objects.requireNonNull(this.binding);
        this.binding.unbind();
        this.binding = null;
        super.onDestroyView();
    }
}
