/*
 * Shows a dialog that lists the activities able to handle an intent, and reports the one chosen as
 * a fragment result. newInstance puts the request key, title and intent into the arguments, along
 * with an excludeSelf flag. onCreateView gets a ShareTargetViewModel, binds it, and observes its
 * targets list through ActivityPickListener, which builds the list adapter. Receivers subclass
 * OnIntentResultListener to get the chosen Intent out of the result bundle.
 */
package o;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.FragmentResultListener;

public class ActionPickerDialog extends ConstrainedDialogFragment {

    public static ActionPickerDialog newInstance(String requestKey, String title, Intent intent) {
        Bundle args = new Bundle();
        args.putString("requestKey", requestKey);
        args.putString("title", title);
        args.putParcelable("intent", intent);
        // excludeSelf is always true for dialogs made here, since no parameter sets it.
        args.putBoolean("excludeSelf", true);

        ActionPickerDialog fragment = new ActionPickerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    ShareTargetViewModel viewModel;
    ActionPickerDialogBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field is set before the observer is registered because the click path reads
        // dialog.viewModel for the base intent and the request key.
        ShareTargetViewModel vm = new ViewModelProvider(this).get(ShareTargetViewModel.class);
        viewModel = vm;
        binding = ActionPickerDialogBinding.inflate(inflater, container);
        binding.setViewModel(vm);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        // Each emission of the targets list builds a new adapter through ActivityPickListener.
        // Observing with the view lifecycle owner stops updates once the view is destroyed.
        vm.targets.observe(getViewLifecycleOwner(), new ActivityPickListener(this));
        return binding.getRoot();
    }

    public abstract static class OnIntentResultListener implements FragmentResultListener {

        @Override
        public final void onFragmentResult(String s, Bundle bundle) {
            // Reads the same extra key that ActivityPickItemListener writes. A result without it
            // is ignored, and onIntentResult is not called.
            Intent intent = (Intent) bundle.getParcelable("android.intent.extra.INTENT");
            if (intent != null) {
                this.onIntentResult(intent);
            }
        }

        public abstract void onIntentResult(Intent intent);
    }
}
