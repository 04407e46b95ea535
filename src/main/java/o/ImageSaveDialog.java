package o;

import android.content.Context;

/**
 * The dialog ImageSaveDialogFragment shows: holds the save_image_dialog binding (set in the
 * fragment's onCreateView) and the save view model it binds.
 */
public class ImageSaveDialog extends DialogHelper.ContentDialog {
    ImageSaveDialogBinding binding;
    final ImageSaveTask model;

    public ImageSaveDialog(Context context, ImageSaveTask model) {
        super(context, true);
        this.model = model;
    }
}
