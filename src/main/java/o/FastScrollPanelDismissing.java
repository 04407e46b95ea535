/*
 * Adds one step to the scroll panel's dismiss hook: after the base handling it also dismisses the
 * popup that holds the panel. handleAction builds it for the section-jump popup, so picking top,
 * bottom or refresh in the panel closes that popup too.
 */
package o;

import android.view.View;
import android.widget.ListView;

final class FastScrollPanelDismissing extends ListFragmentBase.ScrollPanel {
    private MenuPopup popup;

    FastScrollPanelDismissing(ListFragmentBase fragment, View view, ListView listView, MenuPopup contextPopup) {
        super(fragment, view, listView);
        // The popup is fixed at construction. The panel's buttons may be clicked after this, and
        // each click dismisses this same popup.
        popup = contextPopup;
    }

    @Override
    public final void onPanelDismiss() {
        super.onPanelDismiss();
        // Runs after super.onPanelDismiss so the base hook's handling comes first.
        popup.dismiss();
    }
}
