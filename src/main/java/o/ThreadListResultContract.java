/*
 * Activity result contract that launches the picker screen with a string and reads back a list.
 * parseResult returns null for any result code other than RESULT_OK (-1). On OK it gives the
 * parsed list, or an empty list when there is no intent or parsing yields null.
 */
package o;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public final class ThreadListResultContract extends ResultContract {
    public ThreadListResultContract() {
    }

    @Override
    public final Intent createIntent(Context context, Object obj) {
        // The input must be a String; any other type throws ClassCastException.
        String str = (String) obj;
        new PickerScreen.Starter();
        return PickerScreen.Starter.newIntent(context, str);
    }

    @Override
    public final Object parseResult(int i, Intent intent) {
        List list;
        List list2;
        if (i != -1) {
            return null;
        }
        Intent intent2 = null;
        new PickerScreen.Starter();
        // This always holds here, since every other code has already returned null.
        if (i == -1) {
            intent2 = intent;
        }
        if (intent2 != null && (list2 = PickerScreen.Starter.Result.parse(intent2)) != null) {
            list = list2;
        } else {
            list = (List) EmptyListImpl.INSTANCE;
        }
        return list;
    }
}
