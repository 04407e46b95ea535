package o;

import android.widget.BaseAdapter;

/**
 * Redraws the keyword list screen after the keyword list changed (KeywordList.mEvent).
 */
public final class KeywordListObserver implements EventListener<Boolean> {
    private final KeywordListFragment fragment;

    public KeywordListObserver(KeywordListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(Boolean changed) {
        // Events that arrive while the fragment has no view only matter for the next view, which
        // reads the list afresh.
        if (fragment.viewBinding.host != null) {
            ((BaseAdapter) fragment.viewBinding.host.listView.getAdapter()).notifyDataSetChanged();
            fragment.updateEmptyView();
        }
    }
}
