/*
 * Passes each received back-navigation request's enabled flag to a fragment manager, but only when
 * that manager's b() check returns true.
 */
package app;

import androidx.fragment.app.FragmentManager;

public final class FragmentManagerForwarder implements ValueConsumer {
    public final FragmentManager fragments;

    @Override // app.ValueConsumer
    public final void accept(Object obj) {
        FragmentManager fragmentManager = this.fragments;
        // Any value other than a BackNavRequest fails this cast with ClassCastException.
        BackNavRequest backNavRequest = (BackNavRequest) obj;
        if (fragmentManager.b()) {
            fragmentManager.e(backNavRequest.enabled, false);
        }
    }

    public FragmentManagerForwarder(FragmentManager fragmentManager) {
        this.fragments = fragmentManager;
    }
}
