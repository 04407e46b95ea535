package o;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps retained models by key and clears a model when it is replaced or when the store is cleared.
 */
public class ViewModelStore {

    final Map<String, RetainedModel> entries = new LinkedHashMap<>();

    public final void put(String str, RetainedModel model) {
        Intrinsics.checkNotNull((Object) str, "");
        Intrinsics.checkNotNull(model, "");
        // A model replaced under the same key is cleared at once, so each key keeps only its
        // current model live.
        RetainedModel oldModel = entries.put(str, model);
        if (oldModel != null) {
            oldModel.clear();
        }
    }

    public final RetainedModel get(String str) {
        Intrinsics.checkNotNull((Object) str, "");
        return entries.get(str);
    }

    public final void clear() {
        Iterator<RetainedModel> it = entries.values().iterator();
        while (it.hasNext()) {
            it.next().clear();
        }
        // Every model is cleared before the map is emptied. Clearing follows insertion order.
        entries.clear();
    }
}
