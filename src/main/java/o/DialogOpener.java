package o;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public final class DialogOpener implements ValueHandler {
    private ThreadMenuDialog fragment;

    public DialogOpener(ThreadMenuDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handle(final Object o) {
        ThreadMenuDialog fragment = this.fragment;
        View view = (View) o;
        // Does nothing while detached from an activity or when no target is set.
        if (fragment.getActivity() != null && fragment.viewModel9.target != null) {
            FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
            DialogLauncher.showOrCreate(fragment.getActivity(), manager, fragment.viewModel9.source, ContentType.THREAD, fragment.viewModel9.target);
        }
    }
}
