package shared;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.content.FileProvider;

import java.io.File;

import o.MateApplication;

/** The editor's camera button: takes a picture and returns its address (text the body takes), or null. */
public final class CameraContract extends ActivityResultContract<Void, String> {
    /**
     * Where the camera is asked to write the picture (a share-dir file under the app's FileProvider);
     * static, so that the editor recreated while the camera runs still finds it.
     */
    private static Uri output;

    @Override
    public Intent createIntent(Context context, Void input) {
        File file = new File(MateApplication.getCommonHolder().getShareDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        output = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
    }

    @Override
    public String parseResult(int resultCode, Intent intent) {
        if (resultCode != android.app.Activity.RESULT_OK) {
            return null;
        }
        return intent != null && intent.getData() != null ? intent.getData().toString()
                : output != null ? output.toString() : null;
    }
}
