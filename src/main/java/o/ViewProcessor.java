/*
 * Contract for walking views and building their JSON state; the visitor receives each view
 * together with the processor to use for it.
 */
package o;

import android.view.View;

import org.json.JSONObject;

public interface ViewProcessor {
    void visitViews(View view, JSONObject state, ViewVisitor visitor, boolean deepTraversal, boolean forceUpdate);

    JSONObject buildSessionData(View view);

    public interface ViewVisitor {
        void onViewVisited(View view, ViewProcessor processor, JSONObject state, boolean forceUpdate);
    }
}
