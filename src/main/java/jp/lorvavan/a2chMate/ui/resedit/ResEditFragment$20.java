/*
 * Click listener that replaces the whole editor content with a stored string and reports the click
 * as handled.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import android.view.MenuItem;
import android.widget.EditText;

final class ResEditFragment$20 implements MenuItem.OnMenuItemClickListener {
    private ResEditFragment fragment;
    private EditText editor;
    private String text;

    ResEditFragment$20(ResEditFragment fragment, EditText editor, String text) {
        super();
        this.fragment = fragment;
        this.editor = editor;
        this.text = text;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        this.editor.setText(this.text);
        // The selection is set after setText so the cursor lands at the end of the new text, for
        // example at index 5 for "hello", and typing continues from there.
        this.editor.setSelection(this.editor.length());
        return true;
    }
}
