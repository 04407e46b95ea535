/*
 * Puts plain text on the system clipboard, optionally joined to the current clip. On Android
 * versions up to S_V2 it confirms the copy with a toast showing at most 200 characters.
 */
package o;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import jp.lorvavan.a2chMate.R;

public final class ClipboardHelper {
    /**
     * Always replaces the current clip, because append is false.
     */
    public static void copy(Context context, String text) {
        copyText(context, text, false);
    }

    /**
     * With append set, text is appended on a new line to an existing clip. This happens only if that
     * clip is a single item with non-empty text.
     */
    public static void copyText(Context context, String text, boolean append) {
        // If the clipboard service is unavailable, nothing is copied and no toast is shown.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            if (append) {
                ClipData primaryClip = clipboardManager.getPrimaryClip();
                if (primaryClip != null && primaryClip.getItemCount() == 1) {
                    ClipData.Item itemAt = primaryClip.getItemAt(0);
                    if (itemAt.getText() != null) {
                        String clipText = itemAt.getText().toString();
                        if (clipText.length() > 0) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(clipText);
                            sb.append("\n");
                            sb.append(text);
                            text = sb.toString();
                        }
                    }
                }
            }
            // The clip gets a null label and holds the joined text when appending took place.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
            // On later API levels no toast is shown here.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                // Only the toast text is shortened, and the clip keeps the full text. For example,
                // a 250-character text shows its first 200 characters followed by "...".
                if (text.length() > 200) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(text.substring(0, 200));
                    sb2.append("...");
                    text = sb2.toString();
                }
                ToastHelper.showToast(context, context.getString(R.string.ClipChanged, new Object[]{text}), Toast.LENGTH_SHORT);
            }
        }
    }
}
