/*
 * Accessibility delegate for a RecyclerView that hands out its own per-item delegate. That
 * delegate first lets the default item delegate fill each node. Then, when the adapter is a
 * PreferenceGroupAdapter, the Preference at the item's position adds its own info. Actions go
 * straight to the default delegate.
 */
package o;

import android.os.Bundle;
import android.view.View;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

@Deprecated
public final class RecyclerViewAccessibilityDelegate extends androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate {

    final AccessibilityDelegateCompat accessibilityDelegate;
    /**
     * Field initializers run after the super constructor, so this captures the base class's
     * default item delegate. The explicit super call bypasses the override below, which returns
     * the new delegate instead.
     */
    final AccessibilityDelegateCompat superDelegate = super.getItemDelegate();
    final RecyclerView recyclerView;

    public RecyclerViewAccessibilityDelegate(RecyclerView recyclerView) {
        super(recyclerView);
        this.accessibilityDelegate = new AccessibilityDelegateCompat() {
            @Override
            public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                superDelegate.onInitializeAccessibilityNodeInfo(host, info);
                RecyclerView parent = recyclerView;
                int position = parent.getChildAdapterPosition(host);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // Only PreferenceGroupAdapter items get extra node info. Other adapters keep what
                // superDelegate filled in.
                if (!(adapter instanceof PreferenceGroupAdapter)) {
                    return;
                }
                PreferenceGroupAdapter preferenceAdapter = (PreferenceGroupAdapter) adapter;
                // getChildAdapterPosition gives a negative value for a view with no adapter
                // position. Such views, and positions past the item count, get no Preference info.
                androidx.preference.Preference item = (position >= 0 && position < preferenceAdapter.getItemCount()) ? preferenceAdapter.getItem(position) : null;
                if (item == null) {
                    return;
                }
                item.onInitializeAccessibilityNodeInfo(info);
            }

            @Override
            public final boolean performAccessibilityAction(View host, int action, Bundle args) {
                return superDelegate.performAccessibilityAction(host, action, args);
            }
        };
        this.recyclerView = recyclerView;
    }

    @Override
    public final AccessibilityDelegateCompat getItemDelegate() {
        return accessibilityDelegate;
    }
}
