/*
 * Wraps a map of named view scales, returns those whose key passes a ScaleFilter, and lazily
 * builds one ScaleHolder shared by all callers.
 */
package o;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public final class ScaleRegistry {
    public final HashMap<String, ViewScale> scales;
    private ScaleHolder holder;

    public ScaleRegistry(HashMap<String, ViewScale> hashMap) {
        this.scales = hashMap;
    }

    /**
     * The result follows HashMap iteration order, which is unspecified.
     */
    public final ArrayList<ViewScale> filterScales(ScaleFilter scaleFilter) {
        ArrayList<ViewScale> arrayList = new ArrayList<>();
        for (ViewScale viewScale : this.scales.values()) {
            if (scaleFilter.accepts(viewScale.bid.key)) {
                arrayList.add(viewScale);
            }
        }
        return arrayList;
    }

    /**
     * Synchronized so concurrent first calls create a single holder; only the first caller's
     * context is used.
     */
    public final ScaleHolder getHolder(Context context) {
        ScaleHolder scaleHolder;
        synchronized (this) {
            if (this.holder == null) {
                this.holder = new ScaleHolder(context, this);
            }
            scaleHolder = this.holder;
        }
        return scaleHolder;
    }
}
