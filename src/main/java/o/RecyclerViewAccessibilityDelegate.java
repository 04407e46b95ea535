package o;

import android.os.Bundle;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

@Deprecated
public final class RecyclerViewAccessibilityDelegate extends AccessibilityDelegateBase {

    final AccessibilityDelegateCompat accessibilityDelegate;
    /**
     * Explicitly takes the base delegate, not the override below, which would return the
     * still-null accessibilityDelegate.
     */
    final AccessibilityDelegateCompat superDelegate = super.getAccessibilityDelegate();
    final RecyclerView recyclerView;

    public RecyclerViewAccessibilityDelegate(RecyclerView recyclerView) {
        super(recyclerView);
        this.accessibilityDelegate = new AccessibilityDelegateCompat() {
            @Override
            public final void e(View host, NodeInfo info) {
                superDelegate.e(host, info);
                RecyclerView parent = recyclerView;
                int position = RecyclerView.i(host);
                RecyclerView.Adapter adapter = recyclerView.i;
                // Only PreferenceAdapter items get extra node info. Other adapters keep what
                // superDelegate filled in.
                if (!(adapter instanceof PreferenceAdapter)) {
                    return;
                }
                PreferenceAdapter preferenceAdapter = (PreferenceAdapter) adapter;
                // An out-of-range position, such as -1, yields null and is skipped.
                androidx.preference.Preference item = (position >= 0 && position < preferenceAdapter.getItemCount()) ? preferenceAdapter.preferences.get(position) : null;
                if (item == null) {
                    return;
                }
                item.c(info);
            }

            @Override
            public final boolean Cz_(View host, int action, Bundle args) {
                return superDelegate.Cz_(host, action, args);
            }
        };
        this.recyclerView = recyclerView;
    }

    @Override
    public final AccessibilityDelegateCompat getAccessibilityDelegate() {
        return accessibilityDelegate;
    }
}
