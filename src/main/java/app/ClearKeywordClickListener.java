/*
 * Handles a close click in the keyword dialog by returning an entry with the edited entry's id and
 * a null keyword, then dismissing the dialog.
 */
package app;

import android.view.View;

import o.KeywordEntry;

public final class ClearKeywordClickListener implements androidx.lifecycle.Observer {
    private KeywordEditDialogFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        KeywordEditDialogFragment keywordEditDialogFragment = this.fragment;
        View view = (View) obj;
        KeywordEntry keywordEntry = new KeywordEntry();
        keywordEntry.id = keywordEditDialogFragment.viewModel.keywordEntry.id;
        // Only the id is copied over; the keyword is explicitly null.
        keywordEntry.keyword = null;
        keywordEditDialogFragment.returnResult(keywordEntry);
        keywordEditDialogFragment.dismiss();
    }

    public ClearKeywordClickListener(KeywordEditDialogFragment keywordEditDialogFragment) {
        this.fragment = keywordEditDialogFragment;
    }
}
