package common;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/** Plain dialogs of the post editor: a list to pick from, and a text to read. */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * A list dialog of items; listener gets the picked index. titleRes 0 takes title (null: no
     * title); onCancel may be null.
     */
    public static AlertDialog showItems(Activity activity, int titleRes, CharSequence title, ArrayList<String> items,
                                        DialogInterface.OnClickListener listener,
                                        DialogInterface.OnCancelListener onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        } else if (title != null) {
            builder.setTitle(title);
        }
        builder.setItems(items.toArray(new CharSequence[0]), listener);
        builder.setOnCancelListener(onCancel);
        return builder.show();
    }

    /** A message dialog with an OK button; selectable lets the text be selected and copied. */
    public static AlertDialog showText(Activity activity, int titleRes, CharSequence text, boolean selectable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        builder.setMessage(text);
        builder.setPositiveButton(android.R.string.ok, null);
        AlertDialog dialog = builder.show();
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setTextIsSelectable(selectable);
        }
        return dialog;
    }
}
