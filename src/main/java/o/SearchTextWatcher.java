/*
 * Forwards each edit of the search box text to SearchToolbar.setFilter, but only while search mode
 * is visible; the before and after hooks do nothing.
 */
package o;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    private SearchToolbar searchBar;
    
    SearchTextWatcher(final SearchToolbar searchBar) {
        this.searchBar = searchBar;
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    @Override
    public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        if (this.searchBar.searchVisible) {
            this.searchBar.setFilter(charSequence);
        }
    }
    
    @Override
    public final void afterTextChanged(final Editable editable) {
    }
}
