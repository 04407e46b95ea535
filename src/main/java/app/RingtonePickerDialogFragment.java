/*
 * Preference dialog with no visible content that opens the system ringtone picker for notification
 * sounds. The picker starts on the preference's current URI and offers a silent entry. The
 * contract turns an OK result into a PickResult, whose URI may be null. The callback saves that
 * URI as a string, or null, and then always dismisses.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.lorvavan.a2chMate.ui.setting.preference.myringtone.MyRingTonePreference;
import o.PreferenceDialogBase;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

public class RingtonePickerDialogFragment extends PreferenceDialogBase<MyRingTonePreference> {
    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment reaches the created state.
     */
    private ActivityResultLauncher<Uri> resultLauncher =
        registerForActivityResult(new RingtonePickerContract(), new ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object result) {
                PickResult pickResult = (PickResult) result;
                // A null result means a cancel or missing data; the preference stays unchanged but
                // the dialog still closes.
                if (pickResult != null) {
                    getPreference().saveRingtoneUri((pickResult.uri == null) ? null : pickResult.uri.toString());
                }

                dismiss();
            }
        });

    public static RingtonePickerDialogFragment newInstance(String key) {
        RingtonePickerDialogFragment dialog = new RingtonePickerDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the key survives fragment recreation.
        args.putString("key", key);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Invisible placeholder; the fragment only launches the ringtone picker
        TextView tv = new TextView(inflater.getContext());
        tv.setVisibility(View.INVISIBLE);
        return tv;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The picker launches only on first creation; after recreation the registered launcher
        // still delivers the pending result.
        if (savedInstanceState == null) {
            resultLauncher.launch(getPreference().getRingtoneUri(), null);
        }
    }

    /**
     * A wrapper that tells an OK result with a null URI apart from no result at all.
     */
    static final class PickResult {
        public Uri uri;
        public PickResult(Uri uri) {
            this.uri = uri;
        }
    }

    public static final class RingtonePickerContract extends ActivityResultContract {
        @Override
        public final Intent createIntent(Context context, Object input) {
            Uri uri = (Uri) input;
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            return intent;
        }

        @Override
        public final Object parseResult(int resultCode, Intent intent) {
            // Any other result code, or a missing intent, yields null.
            if ((resultCode == Activity.RESULT_OK) && (intent != null)) {
                return new PickResult((Uri) intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI));
            }
            return null;
        }
    }
}
