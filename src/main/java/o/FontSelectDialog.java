/*
 * Lets the user pick, import and delete font files for a font preference. The list comes from
 * listFontFiles, which scans the font directory, and tapping a row stores its file name in the
 * preference, while the adapter's row handler starts the delete flow. Importing goes through the
 * system document picker, copies a .ttf or .otf file or unpacks font entries from a .zip into the
 * font directory, then posts on fontFilesChanged, which makes the open list reload. Deleting
 * stashes the path in DeleteFileViewModel, shows a confirmation, and removes the file when the
 * "delete" result is positive.
 */
package o;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.ui.setting.preference.fontselect.FontSelectPreference;
import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

public class FontSelectDialog extends PreferenceDialogBase<FontSelectPreference> {
    /**
     * Shared with the confirmation result listener: holds the path chosen for deletion across the
     * round trip through the message dialog.
     */
    DeleteFileViewModel viewModel8;

    /**
     * Registered during construction, as AndroidX requires registerForActivityResult to be called
     * before the fragment is created; the callback receives null when the picker is cancelled.
     */
    ActivityResultLauncher<String[]> fontLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri result) {
            final Context context = requireContext();

            Uri uri = result;

            if (uri != null) {
                ContentResolver contentResolver = context.getContentResolver();
                // Looks up only the display name; try-with-resources closes the cursor, and a null
                // cursor or an empty result skips the import.
                try (Cursor c = contentResolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                    if (c != null && c.moveToNext()) {
                        String name = c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));

                        // Decides by the lowercased display name as a whole-string match:
                        // "Font.TTF" and "pack.zip" pass, while "font.ttf.txt" is rejected with a
                        // toast and nothing is written.
                        if (!Pattern.matches(".*\\.(ttf|otf|zip)", name.toLowerCase())) {
                            ToastHelper.showResToast(getContext(), R.string.error_unsupported_image_format, Toast.LENGTH_LONG);
                            return;
                        }

                        File fontDir = MateApplication.getCommonHolder().getFontDir();

                        try {
                            File firstFontFile;

                            if (name.toLowerCase().endsWith("zip")) {
                                // Only entries passing FontFileFilter are extracted into the font
                                // directory; the returned list holds the files written.
                                ArrayList<File> outputFiles = FileUtils.extractZip(contentResolver, uri, fontDir, new FontFileFilter(FontSelectDialog.this));

                                // An archive with no font entries ends here without posting a
                                // change event.
                                if (outputFiles.size() == 0) {
                                    ToastHelper.showResToast(getContext(), R.string.error_no_font_in_zip, Toast.LENGTH_LONG);
                                    return;
                                }

                                ToastHelper.showToast(getContext(), getString(R.string.info_extract_from_zip, outputFiles.size()), Toast.LENGTH_LONG);

                                // Only the first extracted file is test-loaded below.
                                firstFontFile = outputFiles.get(0);
                            } else {
                                // Only the last path segment of the provider's name is used
                                File localFile = new File(fontDir, new File(name).getName());
                                FileUtils.copyUriToFile(contentResolver, uri, localFile);

                                firstFontFile = localFile;
                            }

                            // The Typeface is discarded; creating it only makes an unusable file
                            // surface as a RuntimeException, which is shown as a toast, while the
                            // file stays in the font directory.
                            Typeface.createFromFile(firstFontFile);
                        } catch (FileNotFoundException e) {
                            // FileNotFoundException is an IOException, so it is caught ahead of
                            // the general handler; each error becomes a toast.
                            ToastHelper.showErrorToast(getContext(), e, Toast.LENGTH_LONG);
                        } catch (IOException e) {
                            ToastHelper.showErrorToast(getContext(), e, Toast.LENGTH_LONG);
                        } catch (RuntimeException e) {
                            ToastHelper.showErrorToast(getContext(), e, Toast.LENGTH_LONG);
                        }

                        // Posted whether or not the test load succeeded, so the list reloads and
                        // shows any file that was written.
                        EventHub.get().fontFilesChanged.post(new Object());
                    }
                }
            }
        }
    });


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so the pending delete path survives recreation along with it.
        this.viewModel8 = new ViewModelProvider(this).get(DeleteFileViewModel.class);
    }

    /**
     * The key goes into the arguments bundle so it is still there after the fragment is recreated.
     */
    public static FontSelectDialog newInstance(String key) {
        FontSelectDialog dialog = new FontSelectDialog();

        Bundle args = new Bundle();
        args.putString("key", key);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FontSelectPreference preference = getPreference();

        // Handler bound to each row; it starts deletion rather than selection, and the path goes
        // into the view model before the confirmation is shown, so the result listener can read
        // it.
        FontListAdapter adapter = new FontListAdapter(requireContext(), R.layout.font_select_row2, new FontSelectionCallback<FontItem>() {
            @Override
            public void onSelected(FontItem item) {
                DialogFragment message = MessageDialog.newMessageWithLayout(null, getString(R.string.confirm_delete_file, item.label), R.layout.confirm_dialog);

                // The request key must match the "delete" listener registered on the child
                // fragment manager in onViewCreated.
                MateApplication.setRequestKey(message, "delete");

                DeleteFileViewModel viewModel = viewModel8;
                String path = item.path;
                viewModel.deleteFilePath.setValue(path);

                // Shown on the child fragment manager, where that listener is registered.
                message.show(getChildFragmentManager(), "confirm");
            }
        });

        {
            // Marks the row whose file name equals the stored preference text; refreshing only
            // when it differs avoids a needless redraw.
            String fileName = preference.getText();
            if (!TextUtils.equals(fileName, adapter.selectedName)) {
                adapter.selectedName = fileName;
                adapter.notifyDataSetChanged();
            }
        }

        FontSelectBinding binding = FontSelectBinding.inflate(inflater, container);
        binding.titleView.setText(preference.getTitle());


        binding.listView.setAdapter(adapter);
        binding.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first row has an empty file name, so picking it stores "" in the preference.
                FontItem item = adapter.getItem(position);
                if (item != null) {
                    preference.setText(item.fileName);
                    dismiss();
                }
            }
        });

        binding.confirmButton.setOnClickListener((v) -> {
            // Any document type can be picked; the file-name check happens in the result callback.
            fontLauncher.launch(new String[] {"*/*"}, null);
        });

        binding.cancelButton.setOnClickListener((v) -> {
            dismiss();
        });

        EventHub.Bus channel = EventHub.get().fontFilesChanged;
        // Bound to the view lifecycle, so the observer stops when the view is destroyed and is
        // added again with each new view.
        channel.events.observe(getViewLifecycleOwner(), (event) -> {
            adapter.reload();

            String fileName = preference.getText();

            boolean exist = false;

            // Scans the reloaded rows for the stored file name, the empty-name row included, so a
            // preference of "" always counts as present.
            for (int i = 0, end = adapter.getCount(); i < end; ++i) {
                FontItem item = adapter.getItem(i);
                if (item != null && TextUtils.equals(item.fileName, fileName)) {
                    exist = true;
                    break;
                }
            }

            // The selected font is gone: the preference falls back to "", the no-font row, and the
            // check mark moves with it.
            if (!exist) {
                preference.setText("");

                String fileName2 = preference.getText();
                if (!TextUtils.equals(fileName2, adapter.selectedName)) {
                    adapter.selectedName = fileName2;
                    adapter.notifyDataSetChanged();
                }
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getChildFragmentManager().setFragmentResultListener("delete", getViewLifecycleOwner(), new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle result) {
                // Only a positive answer acts; any other result leaves the file alone.
                switch (MessageDialog.resultFromBundle(result)) {
                case Positive:
                    String path = viewModel8.deleteFilePath.getValue();
                    if (path != null) {
                        // The change event is posted only when the delete succeeded, which
                        // triggers the reload and the fallback check in the observer.
                        if (new File(path).delete()) {
                            EventHub.get().fontFilesChanged.post(new Object());
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * One list row: label is the text shown, path the file path used for deletion, fileName the
     * value stored in the preference, and isFontFile whether a typeface preview is loaded.
     */
    public static final class FontItem {
        public final String label;
        public final String path;
        public final String fileName;
        public final boolean isFontFile;

        public FontItem(String label, String path, String fileName, boolean isFontFile) {
            this.label = label;
            this.path = path;
            this.fileName = fileName;
            this.isFontFile = isFontFile;
        }
    }

    /**
     * Lists every entry of the font directory in descending name order as font rows whose label
     * and fileName are both the bare file name; listFiles returns null for a missing or unreadable
     * directory, giving an empty list.
     */
    static ArrayList<FontItem> listFontFiles() {
        File fontDir = MateApplication.getCommonHolder().getFontDir();
        ArrayList<FontItem> items = new ArrayList<>();

        File[] files = fontDir.listFiles();
        if (files != null) {
            List<File> list = Arrays.asList(files);
            // Comparing rhs to lhs reverses the order, so "b.ttf" comes before "a.ttf";
            // Arrays.asList writes through, so the sort reorders files as well.
            Collections.sort(list, (lhs, rhs) -> rhs.getName().compareTo(lhs.getName()));

            for (File file : list) {
                items.add(new FontItem(file.getName(), file.getPath(), file.getName(), true));
            }
        }

        return items;
    }


}
