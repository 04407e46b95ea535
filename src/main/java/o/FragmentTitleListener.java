/*
 * Observer that shows each title change in the hosting activity's action bar.
 */
package o;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceHeaderFragmentCompat;
import androidx.lifecycle.Observer;
import jp.lorvavan.a2chMate.R;

public final class FragmentTitleListener implements Observer {
    private PreferenceHeaderFragmentCompat pane;

    public FragmentTitleListener(PreferenceHeaderFragmentCompat settingsPaneFragment) {
        this.pane = settingsPaneFragment;
    }

    @Override
    public final void onChanged(Object value) {
        Fragment fragment = this.pane;
        String title = (String) value;
        FragmentActivity activity = fragment.getActivity();
        // Does nothing while the pane is detached from an activity or when the activity has no
        // framework action bar.
        if (!(activity == null || activity.getActionBar() == null)) {
            // A null title falls back to the untitled string resource.
            if (title == null) {
                title = fragment.getString(R.string.untitled);
            }
            activity.getActionBar().setTitle(title);
        }
    }
}
