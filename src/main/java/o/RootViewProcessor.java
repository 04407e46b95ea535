/*
 * Finds the distinct root views of the tracked ad sessions whose ad view is attached, shown and
 * not hidden by zero alpha, sorts them by ascending z, and passes each to the visitor together
 * with the delegate processor. The view and deepTraversal arguments are not read, so walking into
 * each root is left to the visitor and the delegate.
 */
package o;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class RootViewProcessor implements ViewProcessor {
    private final ViewProcessor delegate;

    @Override
    public final void visitViews(View view, JSONObject state, ViewVisitor visitor, boolean deepTraversal, boolean forceUpdate) {
        ArrayList roots = new ArrayList();
        SessionRegistry registry = SessionRegistry.getInstance();
        int index;
        if(registry != null) {
            Collection sessions = Collections.unmodifiableCollection(registry.trackedViews);
            // IdentityHashMap compares by reference, so a root shared by several sessions is
            // visited only once; its capacity is twice the session count plus 3, for example 7 for
            // 2 sessions.
            IdentityHashMap seenRoots = new IdentityHashMap((sessions.size() << 1) + 3);
            Iterator iterator = sessions.iterator();

            sessionLoop:
            while(iterator.hasNext()) {
                AdSession session = (AdSession)iterator.next();
                View target = session.adViewRef.get();
                if(target != null && target.isAttachedToWindow() && target.isShown()) {
                    // Skip views hidden by a fully transparent view or ancestor.
                    View next;
                    // Walks up through View parents until a parent is not a View, which is the top
                    // of the hierarchy; any zero-alpha view on the way skips this session.
                    for(View current = target; current != null; current = next) {
                        if(current.getAlpha() == 0.0F) {
                            continue sessionLoop;
                        }

                        ViewParent parent = current.getParent();
                        if(parent instanceof View) {
                            next = (View)parent;
                        } else {
                            next = null;
                        }
                    }

                    target = target.getRootView();
                    if(target != null && !seenRoots.containsKey(target)) {
                        seenRoots.put(target, target);
                        float z = target.getZ();

                        // Keep the root views ordered by ascending z.
                        for(index = roots.size(); index > 0 && ((View)roots.get(index - 1)).getZ() > z; --index) {
                            ;
                        }

                        roots.add(index, target);
                    }
                }
            }
        }

        for(index = 0; index < roots.size(); index++) {
            View root = (View)roots.get(index);
            // Roots with lower z are visited first, so higher windows are handled after the ones
            // beneath them.
            visitor.onViewVisited(root, this.delegate, state, forceUpdate);
        }

    }

    @Override
    public final JSONObject buildSessionData(View view) {
        // The root state starts from createState(0, 0, 0, 0) and then takes the screen data merged
        // in from ScreenInfo.
        JSONObject state = JsonUtils.createState(0, 0, 0, 0);
        JsonUtils.merge(state, ScreenInfo.get());
        return state;
    }

    public RootViewProcessor(ViewProcessor delegate) {
        this.delegate = delegate;
    }
}
