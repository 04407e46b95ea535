/*
 * Hosts an ImageSaveDialog whose layout is bound to an ImageSaveTask view model scoped to this
 * fragment. The user can pick a destination folder through the system document-tree picker or
 * through a FileChooserFragment child result. Either way, the folder is written to the
 * "imageFolder" preference and pushed into the view model's dirPath. The fragment also observes
 * the view model's save result, folder clicks and filename clicks, and turns them into toasts, a
 * picker launch or dismissal.
 */
package o;

import app.ErrorMessages;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.lorvavan.a2chMate.R;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import app.FileChooserFragment;

public class ImageSaveDialogFragment extends SimpleFragment {
    /**
     * Created in onCreate, so it already exists when onCreateDialog and the later picker callbacks
     * use it.
     */
    ImageSaveTask viewModel;

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment reaches the started state.
     */
    final ActivityResultLauncher<Uri> pickFolderLauncher = registerForActivityResult(
        new ActivityResultContracts.OpenDocumentTree(),
        result -> {
            Uri uri = result;
            if (uri == null || getContext() == null) {
                return;
            }
            // A persistable grant keeps read and write access to the chosen tree after the app
            // restarts, which matters because only the URI string is kept in preferences.
            getContext().getContentResolver().takePersistableUriPermission(
                uri,
                android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION | android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            );
            MateApplication.from(getContext())
                .getWriteHandler()
                .prefs.edit()
                .putString("imageFolder", uri.toString())
                .apply();
            // The dirPath update is skipped when the current dialog is not an ImageSaveDialog, for
            // example when no dialog exists any more, but the preference is still written.
            if (getDialog() instanceof ImageSaveDialog) {
                viewModel.dirPath.setValue(uri.toString());
            }
        }
    );

    /**
     * The url, name and ext values travel only in the arguments bundle, so they survive fragment
     * recreation.
     */
    public static ImageSaveDialogFragment newInstance(
        String url, String name, String ext) {
        ImageSaveDialogFragment fragment = new ImageSaveDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("name", name);
        args.putString("ext", ext);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(ImageSaveTask.class);

        // Handles a plain path string that a child fragment delivers as a result under
        // "chooseImageDstFolder", and stores it the same way as the document-tree picker does; no
        // URI permission is taken on this path.
        getChildFragmentManager().setFragmentResultListener("chooseImageDstFolder", this, new FileChooserFragment.PathListener() {
            @Override
            public void onPathSelected(String s) {
                MateApplication.from(getAppContainer())
                    .getWriteHandler()
                    .prefs.edit()
                    .putString("imageFolder", s)
                    .apply();
                if (getDialog() instanceof ImageSaveDialog) {
                    viewModel.dirPath.setValue(s);
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ImageSaveDialog(requireActivity(), viewModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment calls onCreateDialog before onCreateView, so the dialog already exists
        // here, and the cast relies on onCreateDialog returning an ImageSaveDialog.
        ImageSaveDialog dialog = (ImageSaveDialog) getDialog();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // The binding is kept on the dialog and tied to the view lifecycle, so LiveData in the
        // model updates the layout only while the view exists.
        dialog.binding = DataBindingUtil.inflate(dialog.getLayoutInflater(), R.layout.save_image_dialog, container, false);
        dialog.binding.setLifecycleOwner(viewLifecycleOwner);
        dialog.binding.bindModel(dialog.model);
        dialog.binding.executePendingBindings();
        return dialog.binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle extras) {
        super.onViewCreated(view, extras);

        viewModel.saveResult.observe(getViewLifecycleOwner(), value -> {
            ImageSaveTask.SaveResult r = value;
            if (r != null) {
                // Clearing the LiveData consumes the result, so a recreated view that starts
                // observing again does not show the same toast or dismiss a second time.
                viewModel.saveResult.setValue(null);
                String message = null;
                // A path means success, so the message includes the saved path and the dialog
                // closes. An error keeps the dialog open and shows a failure message, and a result
                // with neither shows nothing.
                if (r.path != null) {
                    message = "保存しました: \n" + r.path;
                    dismiss();
                } else if (r.error != null) {
                    message = "保存に失敗しました\n" + ErrorMessages.getErrorMessage(getAppContainer(), r.error);
                }
                FragmentActivity activity = getActivity();
                if (activity != null && message != null) {
                    ToastHelper.showToast(activity, message, Toast.LENGTH_SHORT);
                }
            }
        });
        viewModel.dirTracker.clicks.observe(getViewLifecycleOwner(), e -> {
            if (getActivity() != null) {
                getContext();
                // When no folder path is set yet, a non-fatal report is sent and the picker is not
                // opened.
                if (viewModel.dirPath.getValue() == null) {
                    CrashReporter.report(new CrashReporter.NonFatalException("ディレクトリが空です"));
                    return;
                }
                try {
                    // The picker opens with no initial location; if the device has no
                    // document-tree handler, the ActivityNotFoundException is shown as an error
                    // toast.
                    pickFolderLauncher.launch(null, null);
                } catch (ActivityNotFoundException eNext) {
                    ToastHelper.showErrorToast(requireActivity(), eNext, Toast.LENGTH_SHORT);
                }
            }
        });
        viewModel.filenameTracker.clicks.observe(getViewLifecycleOwner(), e -> {
            dismiss();
        });
    }
}
