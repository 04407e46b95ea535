/*
 * Static helpers for fragment transitions that work on ArrayMaps of shared element names and
 * views. instance is a fixed PlatformTransitionImpl, and worker is created by reflection and is
 * null when that class cannot be built. findKeyByValue and removeMissingKeys query and prune a
 * name map against a view map, prepareSharedElements reads the view map when the chosen fragment
 * has an enter transition callback, and setVisibility applies one visibility to a list of views.
 */
package o;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class ProcessLifecycleInitializer {
    public static final TransitionImpl instance = new PlatformTransitionImpl();
    public static final TransitionImpl worker = createWorker();

    private ProcessLifecycleInitializer() {
    }

    /**
     * Any failure, whether a missing class, a missing constructor or a constructor that throws,
     * yields null rather than an exception, so worker can be null.
     */
    private static TransitionImpl createWorker() {
        try {
            Class<?> cls = Class.forName("o.Worker");
            Intrinsics.checkNotNullExpressionValue(cls, "");
            // Uses the no-argument constructor; an object that is not a TransitionImpl fails the
            // cast, which is caught and gives null.
            return (TransitionImpl) cls.getDeclaredConstructor(null).newInstance(null);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Returns the first key, in map iteration order, whose value equals str, or null if none
     * matches. Example: iterating {a=x, b=y, c=x} with str x collects a and c and returns a.
     */
    public static final String findKeyByValue(androidx.collection.ArrayMap<String, String> toolbarSavedState, String str) {
        Intrinsics.checkNotNull(toolbarSavedState, "");
        Intrinsics.checkNotNull((Object) str, "");
        // A LinkedHashMap keeps the filtered entries in iteration order, so the first match stays
        // first.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry<String, String> entry : toolbarSavedState.entrySet()) {
            if (Intrinsics.areEqual(entry.getValue(), (Object) str)) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        ArrayList arrayList = new ArrayList(linkedHashMap.size());
        Iterator it = linkedHashMap.entrySet().iterator();
        while (it.hasNext()) {
            arrayList.add((String) ((Map.Entry) it.next()).getKey());
        }
        Object obj = null;
        Intrinsics.checkNotNull((List<?>) arrayList, "");
        if (!arrayList.isEmpty()) {
            obj = arrayList.get(0);
        }
        return (String) obj;
    }

    /**
     * Drops each entry of the first map whose value is not a key of the second map. Example:
     * {a=n1, b=n2} checked against views {n1=v} keeps only a.
     */
    public static final void removeMissingKeys(androidx.collection.ArrayMap<String, String> toolbarSavedState, androidx.collection.ArrayMap<String, View> toolbarSavedState2) {
        Intrinsics.checkNotNull(toolbarSavedState, "");
        Intrinsics.checkNotNull(toolbarSavedState2, "");
        // Walks backward so removeAt does not shift the indices still to be visited.
        for (int size = toolbarSavedState.size() - 1; size >= 0; size--) {
            // values sit at the odd slots of the backing array
            if (!toolbarSavedState2.containsKey((String) toolbarSavedState.array[(size << 1) + 1])) {
                toolbarSavedState.removeAt(size);
            }
        }
    }

    public static final void prepareSharedElements(Fragment fragment, Fragment fragment2, boolean z, androidx.collection.ArrayMap<String, View> toolbarSavedState) {
        Intrinsics.checkNotNull(fragment, "");
        Intrinsics.checkNotNull(fragment2, "");
        Intrinsics.checkNotNull(toolbarSavedState, "");
        // z selects which fragment's enter transition callback is checked: fragment2 when true,
        // fragment when false.
        if ((z ? fragment2.getEnterTransitionCallback() : fragment.getEnterTransitionCallback()) != null) {
            Map<String, View> map = toolbarSavedState;
            ArrayList arrayList = new ArrayList(map.size());
            Iterator<Map.Entry<String, View>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                arrayList.add(it.next().getValue());
            }
            List<View> list = (List) arrayList;
            ArrayList arrayList2 = new ArrayList(map.size());
            Iterator<Map.Entry<String, View>> it2 = map.entrySet().iterator();
            while (it2.hasNext()) {
                arrayList2.add(it2.next().getKey());
            }
            List<String> list2 = (List) arrayList2;
        }
    }

    /**
     * Sets the same visibility on each view in turn; an empty list does nothing.
     */
    public static final void setVisibility(List<? extends View> list, int i) {
        Intrinsics.checkNotNull(list, "");
        for (View view : list) {
            view.setVisibility(i);
        }
    }
}
