/*
 * Mutable post draft that an editor updates field by field. Its time fields and confirmed name are
 * read and written by PostDataList through PostData copies. It can also load its drawing, named by
 * oekaki, from OekakiImageStore and encode it as a PNG data URI.
 */
package o;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PostDraft {

	public String url;

	public String name = "";

	public String mail = "sage";

	public String title = "";

	public String body = "";

	public long updated;

	public long posted;

	public String sourceUrl;

	public String confirmed;

	public String targetTitle;

	public String oekaki;

	/** url parsed, filled in by the list that shows the draft on first use. */
	public jp.lorvavan.a2chMate.client.BBSUrlInfo boardUrl;

	/**
	 * Returns false and leaves updated alone when all four texts match. Otherwise it stores them
	 * and stamps updated with the current time.
	 */
	public final boolean updateIfChanged(String subject, String name, String mail, String message) {
		if (TextUtils.equals(title, subject) && TextUtils.equals(this.name, name) && TextUtils.equals(this.mail, mail) && TextUtils.equals(body, message)) {
			return false;
		}

		title = subject;
		this.name = name;
		this.mail = mail;
		body = message;
		updated = System.currentTimeMillis();
		return true;
	}

	/**
	 * Returns null when there is no drawing, when it cannot be loaded, or when encoding throws.
	 */
	public final String encodeOekakiToDataUri(Context context) {
		if (oekaki == null) {
			return null;
		}

		try {
			Bitmap b = loadOekakiBitmap(context);

			if (b == null) {
				return null;
			}

			try {
				ByteArrayOutputStream byte_out = new ByteArrayOutputStream();
				String encoded;

				try (Base64OutputStream base64_out = new Base64OutputStream(byte_out, 2)) {
					// PNG is lossless, so the quality argument 0 does not lower image quality.
					b.compress(Bitmap.CompressFormat.PNG, 0, base64_out);
				}

				// the Base64 stream writes its last characters only when closed
				encoded = "data:image/png;base64," + byte_out.toString();
				return encoded;
			}
			finally {
				// Recycled in finally, so the bitmap is freed on both success and failure.
				b.recycle();
			}
		}
		catch (IOException exc) {
			CrashReporter.reportException(exc);
			return null;
		}
	}

	/**
	 * Load errors are reported and turned into null rather than thrown.
	 */
	public final Bitmap loadOekakiBitmap(Context context) {
		if (oekaki != null) {
			try {
				return OekakiImageStore.loadBitmap(context, oekaki);
			}
			catch (Exception exc) {
				CrashReporter.reportException(exc);
			}
		}

		return null;
	}
}
