/*
 * Completion callback for the empty query that ends a filter session: it clears the toolbar's
 * filter flag, reports a title click and schedules the saved list position to be restored.
 */
package o;

import android.widget.Filter;
import android.widget.ListView;

final class FilterCompleteListener implements Filter.FilterListener
{
    final SearchToolbar toolbar;
    final ListView filterListener;
    
    FilterCompleteListener(final SearchToolbar toolbar, final ListView filterListener) {
        this.toolbar = toolbar;
        this.filterListener = filterListener;
    }
    
    @Override
    public final void onFilterComplete(final int n) {
        // Acts only on the first completion after a session began; resetting the flag stops a
        // second restore.
        if (this.toolbar.filterActive) {
            this.toolbar.filterActive = false;
            if (this.toolbar.titleBarListener != null) {
                this.toolbar.titleBarListener.onTitleClick();
            }
            this.filterListener.post((Runnable)new PostScrollRunnable(this));
        }
    }
}
