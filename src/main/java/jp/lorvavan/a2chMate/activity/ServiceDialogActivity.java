/*
 * Dialog-only activity that services launch to show either a cancel confirmation for an image
 * download or a plain message. The intent action picks the dialog, and results come back through
 * dialogManager listeners keyed by the request key set on each dialog; each result handler ends in
 * finish, or returns early when no id is present. The download id travels in the intent's type
 * field as a decimal string.
 */
package jp.lorvavan.a2chMate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import jp.lorvavan.a2chMate.R;

import o.BaseDialogFragment;
import o.BaseActivity;
import o.CancelHandler;
import o.MateApplication;
import o.Dialogs;
import o.IntentFactory;

public class ServiceDialogActivity extends BaseActivity {

    /**
     * Builds a message intent; NEW_TASK lets a non-activity context such as a service start it.
     * The action passes straight through, so "confirmCancelSaveImage" here would select the
     * confirm dialog instead.
     */
    public static Intent createIntent(Context context, String action, String title, String text) {
        Intent i = new Intent(context, ServiceDialogActivity.class);
        i.setAction(action);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(Intent.EXTRA_TITLE, title);
        i.putExtra(Intent.EXTRA_TEXT, text);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dialogs are created only on first launch, so a recreated activity does not show a second
        // copy.
        if (savedInstanceState == null) {
            if ("confirmCancelSaveImage".equals(getIntent().getAction())) {
                BaseDialogFragment d = Dialogs.createConfirmDialog("画像を保存", "ダウンロードをキャンセルしますか?");
                MateApplication.setRequestKey(d, "confirmCancelSaveImage");
                d.show(dialogManager(), "dialog");
            } else {
                String title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
                if (TextUtils.isEmpty(title)) {
                    title = "ChMate";
                }

                String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
                // With missing or empty text there is nothing to show, and the activity closes at
                // once.
                if (!TextUtils.isEmpty(text)) {
                    BaseDialogFragment d = Dialogs.createMessageDialog(title, text, R.color.colorDefault);
                    MateApplication.setRequestKey(d, "showMessage");
                    d.show(dialogManager(), "dialog");
                } else {
                    finish();
                }
            }
        }

        // Listeners are registered on every onCreate, including after recreation, so a restored
        // dialog still delivers its result.
        dialogManager().setResultListener("confirmCancelSaveImage", this, new Dialogs.Listener() {
            @Override
            public void onResult(Dialogs.Result result) {
                if (result == Dialogs.Result.Positive) {
                    if (getIntent().getType() == null) return;
                    // A type of "7" gives id 7 for CancelHandler.cancel; a non-numeric type throws
                    // NumberFormatException.
                    int id = Integer.parseInt(getIntent().getType(), 10);
                    CancelHandler.cancel(id);
                }
                finish();
            }
        });

        dialogManager().setResultListener("showMessage", this, new Dialogs.Listener() {
            @Override
            public void onResult(Dialogs.Result result) {
                finish();
            }
        });
    }

    /**
     * create and newIntent build the same confirm intent, carrying the id as the type string;
     * parse returns null since the activity reports no result.
     */
    public static final class CancelIntentFactory extends IntentFactory<Integer, Void> {

        @Override
        public final Intent create(Context context, Integer id) {
            Intent i = new Intent(context, ServiceDialogActivity.class);
            i.setAction("confirmCancelSaveImage");
            i.setType(String.valueOf(id));
            return i;
        }

        public static Intent newIntent(Context context, Integer id) {
            Intent i = new Intent(context, ServiceDialogActivity.class);
            i.setAction("confirmCancelSaveImage");
            i.setType(String.valueOf(id));
            return i;
        }

        @Override
        public final Void parse(int resultCode, Intent intent) {
            return null;
        }
    }
}
