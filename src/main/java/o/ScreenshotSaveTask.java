/*
 * Draws the crop region of the capture container into a JPEG in the screenshot directory. It then
 * returns a content uri for the file as a fragment result and closes the dialog. It runs after the
 * page's videos have been reloaded. If memory runs out or the file write fails, it shows an error
 * toast instead.
 */
package o;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class ScreenshotSaveTask implements Runnable
{
	private ScreenshotClickListener parent;

	ScreenshotSaveTask(ScreenshotClickListener c)
	{
		this.parent = c;
	}

	@Override
	public void run()
	{
		ScreenshotDialogFragment fr = parent.fragment;
		// A destroyed view leaves nothing to capture, so nothing happens.
		if (fr.mBinding != null) {
			ImageCropperView crop = fr.mBinding.cropper;
			WebView web = fr.mBinding.webView;

			int top = crop.cropTop;

			DebugLog.log("getCropRect mCropTop:%s, paddingTop:%s", top, crop.getPaddingTop());

			// Crop offsets lie inside the cropper's padding. Top 48, bottom 348 and padding 16
			// give a rect from 64 to 364, 300 px tall.
			Rect cropRect = new Rect(0, crop.cropTop + crop.getPaddingTop(), crop.getWidth(),
					crop.cropBottom + crop.getPaddingTop());
			try {
				Bitmap bitmap = Bitmap.createBitmap(cropRect.width(), cropRect.height(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				DebugLog.log("cropRect: %s", cropRect);
				// Shifting the canvas up by the rect top makes the crop strip land at the bitmap's
				// origin.
				canvas.translate(0, -cropRect.top);

				float webTrans = web.getTranslationY();
				int contentHeight = web.getContentHeight();
				DebugLog.log("web trans:%s, contentHeight:%s", webTrans, contentHeight);
				float scaleX = web.getScaleX();
				float scaleY = web.getScaleY();
				DebugLog.log("webView scaleX:%s scaleY:%s", scaleX, scaleY);

				// The cropper is hidden during the draw so that its overlay is not in the image.
				crop.setVisibility(View.INVISIBLE);
				fr.mBinding.captureContainer.draw(canvas);
				crop.setVisibility(View.VISIBLE);

				File file = new File(MateApplication.getCommonHolder().getScreenshotDir(),
						"ss_" +
								(DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis())) +
								".jpg");

				try (OutputStream os = new FileOutputStream(file)) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
				}

				Bundle data = new Bundle();
				Context context = fr.requireContext();
				// The authority must match a FileProvider declared as the package name plus
				// ".provider".
				data.putParcelable("fileUri", androidx.core.content.FileProvider
						.getUriForFile(context, context.getPackageName() + ".provider", file));

				FragmentManager fragmentManager = fr.getParentFragmentManager();
				String requestKey = MateApplication.getRequestKey(fr);
				if (requestKey == null) {
					throw new IllegalStateException("requestKey == null");
				}
				fragmentManager.setFragmentResult(requestKey, data);
				fr.dismiss();
			} catch (OutOfMemoryError | IOException ex) {
				ToastHelper.showErrorToast(fr.requireContext(), ex, Toast.LENGTH_SHORT);
			}
		}
	}
}
