package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.lorvavan.a2chMate.R;

/**
 * The views of the NG list editor (layout fragment_ng_editor): the search bar, the list and the
 * button bar. Written from NGEditorFragment, its only user.
 */
public final class NgEditorBinding {
    private final View root;
    public final SearchToolbar searchBar;
    public final ShortcutListView listView;
    public final ButtonBarView buttonBar;

    private NgEditorBinding(View root) {
        this.root = root;
        this.searchBar = root.findViewById(R.id.searchBar);
        this.listView = root.findViewById(R.id.ng_list);
        // Its own id: the search bar holds a button bar under R.id.buttonBar too.
        this.buttonBar = root.findViewById(R.id.ng_button_bar);
    }

    public static NgEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new NgEditorBinding(inflater.inflate(R.layout.fragment_ng_editor, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
