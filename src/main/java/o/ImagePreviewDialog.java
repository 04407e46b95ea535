/*
 * Shows a dialog with image upload settings and a preview of the first given image. newInstance
 * stores the settings as a Serializable and the URIs as a Parcelable array, and onCreate reads
 * them back. onCreateView binds the dialog and settings to the layout, and onViewCreated adds an
 * ImageView for the first URI. Receivers subclass OnSettingResultListener to get the chosen
 * settings from a result bundle.
 */
package o;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;
import jp.lorvavan.a2chMate.R;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentResultListener;

public class ImagePreviewDialog extends ConstrainedDialogFragment {

    public static ImagePreviewDialog newInstance(TextOptions setting, List<Uri> uris) {
        Bundle args = new Bundle();
        args.putSerializable("setting", setting);
        // An empty list gives an empty array, and then no preview is added.
        args.putParcelableArray("uris", uris.toArray(new Uri[0]));

        ImagePreviewDialog fragment = new ImagePreviewDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private TextOptions setting;
    public ImagePreviewDialogBinding binding;
    private Uri[] uris;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = this.requireArguments();
        this.setting = (TextOptions) args.getSerializable("setting");
        Parcelable[] parcelables = args.getParcelableArray("uris");
        // getParcelableArray may return an array typed Parcelable[], which cannot be cast to
        // Uri[]. copyOf builds a Uri[] of the same length and throws ArrayStoreException if any
        // element is not a Uri.
        this.uris = Arrays.copyOf(parcelables, parcelables.length, Uri[].class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so no layout params from the container are
        // applied.
        binding = (ImagePreviewDialogBinding) DataBindingUtil.inflate(inflater, R.layout.image_upload_setting_dialog, null, false);
        binding.setDialog(this);
        binding.setSettings(this.setting);
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the first URI is previewed. A new ImageView is added to the frame each time the
        // view is created.
        if (binding != null && uris.length > 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageURI(uris[0]);
            binding.frame.addView(imageView);
        }
    }

    public abstract static class OnSettingResultListener implements FragmentResultListener {

        @Override
        public final void onFragmentResult(String s, Bundle bundle) {
            // The setting is read from resultSetting and passed on as is, null included.
            this.onSettingSelected((TextOptions) bundle.getSerializable("resultSetting"));
        }

        public abstract void onSettingSelected(TextOptions setting);
    }

}
