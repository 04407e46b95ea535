/*
 * Lets the user adjust how thread titles are shown, previews each change live and saves the result
 * to Prefs when the dialog closes. Every observed SettingsState field feeds refreshListener. That
 * listener schedules refreshRunnable on the main looper, which pushes a new ThreadTitleSettings to
 * ThreadTitleSettings.update. ProgressDialogListener opens a slider bound to titleSize, so slider
 * moves also reach the preview. onDismiss rebuilds the same settings object and writes its count
 * and scale.
 */
package o;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

/**
 * Thread title display settings: changes are previewed through ThreadTitleSettings.update and saved to
 * Prefs on dismiss.
 */
public class BoardSettingsDialog extends ConstrainedDialogFragment {

    /**
     * Created in onCreate, so it is null until then; refreshRunnable and onDismiss both read it.
     */
    SettingsState viewModel;
    /**
     * Bound to the main looper, so the preview update runs on the UI thread after the current
     * batch of LiveData callbacks.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private HideFilterBinding binding;
    /**
     * Created in the constructor and posted by refreshListener; onDestroyView drops any pending
     * copy.
     */
    Runnable refreshRunnable;
    private Observer<Object> refreshListener;

    public enum SettingsScope {
        HOME,
        BOARD;

    }

    /**
     * The listener and runnable refer to each other through self. This is safe because neither one
     * runs until the observers are registered in onViewCreated.
     */
    public BoardSettingsDialog() {
        BoardSettingsDialog self = this;
        this.refreshListener = new Observer<Object>() {
            @Override
            public final void onChanged(Object data) {
                // Removing before posting keeps at most one pending run. If titleSize and an
                // option change in the same pass, the preview is rebuilt once, not twice.
                self.handler.removeCallbacks(self.refreshRunnable);
                self.handler.post(self.refreshRunnable);
            }
        };
        this.refreshRunnable = new Runnable() {
            @Override
            public final void run() {
                SettingsState settingsState = self.viewModel;
                Float titleSize = settingsState.titleSize.getValue();
                // A titleSize not yet set is treated as 0.0f, which is the same default onDismiss
                // uses.
                ThreadTitleSettings.update(
                        new ThreadTitleSettings((titleSize != null ?
                                titleSize : 0.0f), settingsState.computeFlags()));
            }
        };
    }

    /**
     * Stores the key and scope in the arguments bundle under "requestKey" and "settingType", so
     * they survive fragment re-creation.
     */
    public static BoardSettingsDialog newInstance(String key,
            SettingsScope settingsScope) {
        Bundle bundle = new Bundle();
        bundle.putString("requestKey", key);
        bundle.putSerializable("settingType", settingsScope);
        BoardSettingsDialog fragment = new BoardSettingsDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Scoped to this fragment, so the same SettingsState is returned after a configuration
        // change.
        this.viewModel = new ViewModelProvider(this).get(SettingsState.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle bundle) {
        this.binding = (HideFilterBinding) DataBindingUtil
                .inflate(layoutInflater, R.layout.thread_list_setting_dialog,
                        viewGroup, false);
        // Binds LiveData to the view lifecycle, so the layout stops updating once the view is
        // destroyed.
        this.binding.setLifecycleOwner(getViewLifecycleOwner());
        this.binding.bindViewModel(this.viewModel);
        this.binding.executePendingBindings();
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Each registration uses the view lifecycle owner, so observers are removed with the view
        // and are not stacked when the view is recreated.
        this.viewModel.firstOption.observe(viewLifecycleOwner, this.refreshListener);
        this.viewModel.secondOption.observe(viewLifecycleOwner, this.refreshListener);
        this.viewModel.thirdOption.observe(viewLifecycleOwner, this.refreshListener);
        this.viewModel.fourthOption.observe(viewLifecycleOwner, this.refreshListener);
        this.viewModel.fifthOption.observe(viewLifecycleOwner, this.refreshListener);
        this.viewModel.changeListeners
                .observe(viewLifecycleOwner, this.refreshListener);
        this.viewModel.titleSize.observe(viewLifecycleOwner, this.refreshListener);
        // Each emission on clicks opens the title-size slider on this dialog.
        this.viewModel.clickHandler.clicks.observe(viewLifecycleOwner,
                new ProgressDialogListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any refreshRunnable still queued, so no preview update fires after the view is
        // gone.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The saved values come from a ThreadTitleSettings built the same way as the preview, so they
        // match the last preview.
        super.onDismiss(dialogInterface);
        SettingsState settingsState = this.viewModel;
        Float titleSize = settingsState.titleSize.getValue();
        ThreadTitleSettings zoomSettings = new ThreadTitleSettings((
                titleSize != null ? titleSize : 0.0f),
                settingsState.computeFlags());
        Prefs.PrefsEditor edit = Prefs.editPrefs();
        PrefsStore.PrefKey threadFlags = Prefs.threadFlags;

        // The count field of ThreadTitleSettings is what gets saved as the thread flags.
        int i = zoomSettings.count;
        edit.editor.putInt(threadFlags.key, i);

        PrefsStore.PrefKey threadSize = Prefs.threadTitleSize;

        float f = zoomSettings.scale;
        edit.editor.putFloat(threadSize.key, f);

        // apply() writes in the background; both values are committed together by this single
        // call.
        edit.editor.apply();
    }
}
