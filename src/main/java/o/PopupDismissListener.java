/*
 * Clears the fragment's cancelEvent when the section popup closes. Through the cancelEvent
 * observer, toolbar button 4 is then shown unchecked again.
 */
package o;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    private ListFragmentBase fragment;

    PopupDismissListener(ListFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        // Uses the fragment's ViewModel, so it relies on onCreate having run.
        fragment.getViewModel().cancelEvent.setValue(Boolean.FALSE);
    }
}
