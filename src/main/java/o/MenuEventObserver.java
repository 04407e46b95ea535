package o;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

/**
 * Each menu event asks the fragment's activity to prepare its menu again, so the fragment's
 * MenuProvider can show or hide items.
 */
public final class MenuEventObserver implements Observer<Object> {
    private final ListFragmentBase fragment;

    public MenuEventObserver(ListFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object event) {
        FragmentActivity activity = fragment.getActivity();
        if (event != null && activity != null) {
            activity.invalidateMenu();
        }
    }
}
