/*
 * Asks the user for a destination folder, then hands the image URL list and the chosen destination
 * to SaveImageWork.enqueue. The URLs arrive as arguments set by newInstance. The system folder
 * picker is registered in the constructor and launched in onResume only while the launched flag is
 * unset; that flag lives in a Parcelable state saved across recreation, so a configuration change
 * does not reopen the picker. A fragment-result listener on the child fragment manager also
 * accepts a path, enqueues the save and removes this fragment.
 */
package jp.lorvavan.a2chMate.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.saveimage.SaveImageWork;

import o.CrashReporter;
import app.FileChooserFragment;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import o.ToastHelper;

/**
 * 選択した画像の一括保存を担当するFragment
 * 保存先を選択し、保存先と画像URLを SaveImageWork に渡す
 */
public class SaveImageListFragment extends Fragment {
    ArrayList<String> imageUrls;
    private SaveImageListState state;
    private ActivityResultLauncher<Uri> saveLocationLauncher; // 保存先フォルダの選択（SAF）

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh state exists only on first creation; after recreation the saved state is
        // restored, keeping launched set.
        if (savedInstanceState == null) {
            state = new SaveImageListState();
        } else {
            state = savedInstanceState.getParcelable("SaveImageListFragment");
        }

        // Arguments exist only when the fragment was built through newInstance.
        if (getArguments() == null) {
            throw new RuntimeException("getArguments() == null");
        }
        imageUrls = getArguments().getStringArrayList("image_urls");
        var owner = this;
        // Receives a path from a child result under "chooseImageDstFolder". After enqueueing, the
        // fragment removes itself if it is still attached to an activity.
        getChildFragmentManager().setFragmentResultListener("chooseImageDstFolder", this, new FileChooserFragment.PathListener() {
            @Override
            public void onPathSelected(String path) {
                var act = getActivity();
                if (imageUrls != null && path != null) {
                    SaveImageWork.enqueue(act, imageUrls, path);
                }
                // Without an attached activity the parent fragment manager is not available, so
                // removal is skipped.
                if (owner.getActivity() != null) {
                    owner.getParentFragmentManager().beginTransaction().remove(owner).commit();
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("SaveImageListFragment", state);
    }

    public SaveImageListFragment() {
        var owner = this;
        // AndroidX requires launchers to be registered before the fragment is created, so
        // registration happens in the constructor rather than in onResume.
        saveLocationLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(),
                // Callback is invoked after the user selects a folder, or closes
                // the picker without selecting one.
                new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(Object result) {
                        var uri = (Uri)result;
                        // A null result means the picker was closed without a choice, so nothing
                        // is enqueued.
                        if (uri != null) {
                            // Takes persistable read and write grants so access to the chosen tree
                            // URI outlasts this fragment.
                            owner.requireContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            var act = owner.getActivity();
                            // The tree URI's string form is passed as the destination path.
                            var path = uri.toString();
                            if (imageUrls != null && path != null) {
                                SaveImageWork.enqueue(act, imageUrls, path);
                            }
                        }
                    }
                });
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param imageUrls 保存する画像URL
     * @return A new instance of fragment SaveImageListFragment.
     */
    public static SaveImageListFragment newInstance(ArrayList<String> imageUrls) {
        // The list is stored under "image_urls", the key onCreate reads back.
        SaveImageListFragment fragment = new SaveImageListFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("image_urls", imageUrls);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the picker at most once per state, even though onResume runs again after returning
        // from the picker.
        if (!state.launched) {
            // Set before launching, so a launch that fails is not retried on the next resume.
            state.launched = true;
            // 保存先フォルダの選択画面を開く
            try {
                // Launches with no initial folder and no launch options.
                saveLocationLauncher.launch(null, null);
            } catch (ActivityNotFoundException e) {
                CrashReporter.reportException(e);
                ToastHelper.showResToast(requireContext(), R.string.text_dl_move_no_picker, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Tracks whether the picker has been launched. launched is written as one byte, 1 or 0.
     */
    public static class SaveImageListState implements Parcelable {
        boolean launched;
        private String savedUri;

        public SaveImageListState() {
        }

        protected SaveImageListState(@NonNull Parcel in) {
            launched = in.readByte() != 0;
            savedUri = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeByte((byte) (launched ? 1 : 0));
            dest.writeString(savedUri);
        }

        public static final Creator<SaveImageListState> CREATOR = new Creator<SaveImageListState>() {
            @Override
            public SaveImageListState createFromParcel(@NonNull Parcel in) {
                return new SaveImageListState(in);
            }

            @Override
            public SaveImageListState[] newArray(int size) {
                return new SaveImageListState[size];
            }
        };
    }
}
