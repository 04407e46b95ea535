package o;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

final class ScrollToBbsRunnable implements Runnable {
    private SettingsFragment fragment;
    private String target;

    ScrollToBbsRunnable(SettingsFragment settingsFragment, String str) {
        this.fragment = settingsFragment;
        this.target = str;
    }

    /**
     * Finds the last adapter position whose key equals target; TextUtils.equals accepts null keys.
     * Scrolls there smoothly and adds a decoration for that position, but only when the layout
     * manager is present.
     */
    public final void run() {
        addFlags adapter = (addFlags) this.fragment.d().i;
        if (adapter != null) {
            int size = -1;
            // The loop keeps going after a match, so a later duplicate key wins.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (TextUtils.equals(this.target, (0 > i || i >= adapter.getItemCount() ? null : (androidx.preference.Preference) adapter.d.get(i)).o())) {
                    size = i;
                }
            }
            if (size != -1) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.fragment.d().a();
                if (linearLayoutManager != null) {
                    removeAll smoothScroller = new removeAll(this.fragment.requireContext());
                    smoothScroller.j = size;
                    linearLayoutManager.a(smoothScroller);
                    this.fragment.d().c(new IdleHintDecoration(size, MateApplication.get(this.fragment.requireContext()).getActiveBackend().listActivatedBackgroundColor));
                }
            }
        }
    }
}
