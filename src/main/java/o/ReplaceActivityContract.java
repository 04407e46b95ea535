/*
 * An activity result contract that takes no input and launches a chooser for an intercept action
 * with a replace category and an empty "replace_key" extra. It returns the "replace_key" string
 * only when the result is RESULT_OK with a non-null intent, and null otherwise.
 */
package o;

import androidx.activity.result.contract.ActivityResultContract;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ReplaceActivityContract extends ActivityResultContract {
    @Override
    public final Intent createIntent(Context context, Object input) {
        Void unused = (Void) input;
        Intent intent = new Intent("com.adamrocker.android.simeji.ACTION_INTERCEPT");
        intent.addCategory("com.adamrocker.android.simeji.REPLACE");
        intent.putExtra("replace_key", "");
        // The chooser lets the user pick which installed app handles the action.
        return Intent.createChooser(intent, "マッシュルーム");
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return intent.getStringExtra("replace_key");
        } else {
            return null;
        }
    }
}
