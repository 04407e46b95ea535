/*
 * Collects the Intents for an activity's ancestors, using the parent declarations that NavUtils
 * reads, into a list that callers can index or iterate.
 */
package o;

import androidx.core.app.NavUtils;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;

// IntentStackBuilderクラス: Intentスタックを作成するためのユーティリティ
public final class IntentStackBuilder implements Iterable<Intent> {
    public final ArrayList<Intent> intents = new ArrayList<>();
    // 親となる Intent を提供するインターフェース
    public interface ParentIntentProvider {
        Intent getParentIntent();
    }

    public final Context context;

    /**
     * Walks up from the given activity, inserting each parent at the same index so farther
     * ancestors come first. With C→B→A, inserting B and then A at index n gives [..., A, B]. The
     * source activity itself is not added, and a failed name lookup is rethrown as
     * IllegalArgumentException.
     */
    public final IntentStackBuilder addParentChain(ComponentName sourceActivityInfo) {
        int insertAt = this.intents.size();

        try {
            for (Intent intent = NavUtils.getParentActivityIntent(this.context, sourceActivityInfo); intent != null; intent = NavUtils.getParentActivityIntent(this.context, intent.getComponent())) {
                this.intents.add(insertAt, intent);
            }

            return this;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public IntentStackBuilder(Context context) {
        this.context = context;
    }

    @Override
    @Deprecated
    public final Iterator<Intent> iterator() {
        return this.intents.iterator();
    }

}
