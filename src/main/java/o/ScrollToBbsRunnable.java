/*
 * Posted from SettingsFragment.onResume with a preference key. Once the list has an adapter, it
 * finds the row with that key, smooth-scrolls to it and adds an IdleHintDecoration built from the
 * row position and the active backend's activated-background color.
 */
package o;

import android.text.TextUtils;

import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

final class ScrollToBbsRunnable implements Runnable {
    private SettingsFragment fragment;
    private String target;

    ScrollToBbsRunnable(SettingsFragment settingsFragment, String target) {
        this.fragment = settingsFragment;
        this.target = target;
    }

    public final void run() {
        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) this.fragment.getListView().getAdapter();
        if (adapter != null) {
            // size holds the matched adapter position, or -1 when no row has the key.
            int size = -1;
            // The loop keeps going after a match, so when keys repeat the last matching row wins.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // TextUtils.equals compares null-safely, so rows without a key simply do not
                // match.
                if (TextUtils.equals(this.target, (0 > i || i >= adapter.getItemCount() ? null : adapter.getItem(i)).getKey())) {
                    size = i;
                }
            }
            if (size != -1) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.fragment.getListView().getLayoutManager();
                // Without a LinearLayoutManager nothing is scrolled or decorated.
                if (linearLayoutManager != null) {
                    LinearSmoothScroller smoothScroller = new LinearSmoothScroller(this.fragment.requireContext());
                    smoothScroller.setTargetPosition(size);
                    linearLayoutManager.startSmoothScroll(smoothScroller);
                    // The decoration is added on each run that finds a row.
                    this.fragment.getListView().addItemDecoration(new IdleHintDecoration(size, MateApplication.from(this.fragment.requireContext()).getActiveBackend().listActivatedBackgroundColor));
                }
            }
        }
    }
}
