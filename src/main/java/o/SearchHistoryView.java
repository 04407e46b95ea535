/*
 * A horizontal search bar inflated from a data-binding layout, whose text field has a drop-down of
 * stored search words. Choosing a suggestion passes it to SearchHistory.Store.add. Long-pressing a
 * suggestion asks for confirmation and then rewrites the history preference without that word.
 * showHistory loads the adapter on demand and opens the drop-down only for an empty field.
 * updateVisibility swaps the clear and mic buttons. SelectionCallback shifts the content view down
 * while a text-selection action mode is shown.
 */
package o;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import androidx.databinding.DataBindingUtil;
import databinding.SearchBarBinding;

public final class SearchHistoryView extends LinearLayout
{
    private HistoryAdapter historyAdapter;
    public SearchBarBinding binding;
    private MateApplication settings;

    public SearchHistoryView(final Context context, final AttributeSet set) {
        super(context, set);
        // 0 is LinearLayout.HORIZONTAL.
        this.setOrientation(0);
        this.settings = MateApplication.from(context);
        (this.binding = (SearchBarBinding)DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.search_bar, this, true)).setView(this);
        // Runs the pending bindings now, so the child views are ready before the listeners below
        // are attached.
        this.binding.executePendingBindings();
        // The mic starts disabled, and only setOnMicClickListener with a non-null listener enables
        // it.
        this.binding.micButton.setEnabled(false);
        final SelectionCallback selectionCallback = new SelectionCallback((View)this);
        this.binding.searchText.setCustomSelectionActionModeCallback(selectionCallback);
        this.binding.searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final Object item = parent.getItemAtPosition(position);
                if (item instanceof String) {
                    // Store is initialised with the context before each use, both here and in the
                    // delete and reload paths.
                    SearchHistory.Store.init(SearchHistoryView.this.getContext());
                    SearchHistory.Store.add((String)item);
                }
            }
        });
        // With the mic still disabled, this first call shows the clear button and hides the mic.
        this.updateVisibility();
    }

    public final boolean requestFocus(final int n, final Rect rect) {
        return super.requestFocus(n, rect);
    }

    public final void showHistory() {
        this.ensureAdapter();
        // Opens only for an empty field with at least one entry. The post re-checks the window
        // token, so nothing is shown once the view is off its window.
        if (this.binding.searchText.getText().length() == 0 && this.historyAdapter.getCount() > 0) {
            this.binding.searchText.post(new Runnable() {
                @Override
                public void run() {
                    if (SearchHistoryView.this.getWindowToken() != null) {
                        SearchHistoryView.this.binding.searchText.showDropDown();
                    }
                }
            });
        }
    }

    private void ensureAdapter() {
        // The adapter and its long-press listener are created on the first call only. Later calls
        // just reload the entries.
        if (this.historyAdapter == null) {
            this.historyAdapter = new HistoryAdapter(this.getContext(), new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    final Object item = parent.getItemAtPosition(position);
                    if (item instanceof String) {
                        final String query = (String)item;
                        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(SearchHistoryView.this.getContext()).create();
                        // Removes the entry from the stored history
                        final DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, final int which) {
                                if (SearchHistoryView.this.getContext() != null) {
                                    SearchHistory.Store.init(SearchHistoryView.this.getContext());
                                    final StringBuilder builder = new StringBuilder();
                                    // Rebuilds the history as newline-separated text and drops
                                    // every copy of the chosen word. For example, the entries cat,
                                    // dog, cat with cat deleted store "dog\n".
                                    for (final String entry : SearchHistory.Store.getAll()) {
                                        if (!query.equals(entry)) {
                                            builder.append(entry);
                                            builder.append('\n');
                                        }
                                    }
                                    // The preference is written directly, and the adapter on
                                    // screen is not reloaded by this listener.
                                    Prefs.putString(Prefs.SEARCH_HISTORY, builder.toString());
                                }
                                dialogInterface.dismiss();
                            }
                        };
                        // The positive button deletes; the negative one has no listener.
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, dialog.getContext().getString(R.string.button_delete), deleteListener);
                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, dialog.getContext().getString(R.string.button_keep), (DialogInterface.OnClickListener) null);
                        // The chosen word is formatted into the confirmation string.
                        dialog.setMessage(SearchHistoryView.this.getContext().getString(R.string.confirm_delete_fmt, query));
                        dialog.show();
                        // Returning true consumes the long press.
                        return true;
                    }
                    return false;
                }
            });
            this.binding.searchText.setAdapter(this.historyAdapter);
        }
        // Runs on every call, so each showHistory refreshes the entries from the store.
        this.historyAdapter.reload();
    }

    public final void updateVisibility() {
        // The mic shows only while it is enabled and the field is empty; otherwise the clear
        // button shows. 8 is View.GONE and 0 is View.VISIBLE.
        final boolean b = this.binding.micButton.isEnabled() && this.binding.searchText.getText().length() == 0;
        this.binding.clearButton.setVisibility(b ? 8 : 0);
        this.binding.micButton.setVisibility(b ? 0 : 8);
    }

    public final void setHint(final CharSequence hint) {
        this.binding.searchText.setHint(hint);
    }

    final void hideKeyboard() {
        final View textView = this.binding.searchText;
        final InputMethodManager inputMethodManager = (InputMethodManager)textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If there is no input method manager, the keyboard is left as it is.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        }
    }

    public final void setOnCloseClickListener(final OnClickListener onClickListener) {
        this.binding.closeButton.setOnClickListener(onClickListener);
    }

    public final void setOnMicClickListener(final OnClickListener onClickListener) {
        this.binding.micButton.setOnClickListener(onClickListener);
        // Enablement follows whether a listener exists, and visibility is recomputed at once.
        this.binding.micButton.setEnabled(onClickListener != null);
        this.updateVisibility();
    }

    public final boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Keeps the selection action bar from covering the bar by shifting the android.R.id.content
     * view down while the mode is shown, then scrolling it back.
     */
    static final class SelectionCallback implements ActionMode.Callback
    {
        private View anchorView;
        private View contentView;
        /**
         * Cached after the first computation. 0 also results when the view already sits 48dp or
         * more below the content top, and then the value is recomputed on every creation.
         */
        private int scrollOffset;

        public SelectionCallback(final View anchorView) {
            this.anchorView = anchorView;
        }

        public final boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
            // Scroll the content down so the action mode bar does not cover the view
            if (this.scrollOffset == 0) {
                final DisplayMetrics displayMetrics = this.anchorView.getResources().getDisplayMetrics();
                final Rect rect = new Rect();
                this.anchorView.getGlobalVisibleRect(rect);
                View contentView = this.anchorView;
                // The walk up the parents stops at android.R.id.content.
                while (contentView.getId() != android.R.id.content) {
                    if (contentView.getParent() == null) {
                        contentView = null;
                        break;
                    }
                    contentView = (View)contentView.getParent();
                }
                this.contentView = contentView;
                final Rect rect2 = new Rect();
                this.contentView.getGlobalVisibleRect(rect2);
                // Example: a density of 2 gives 96 px. With the view 30 px below the content top,
                // the offset is 66, and scrollTo(0, -66) moves the content down by 66.
                this.scrollOffset = Math.max(0, (int)(displayMetrics.density * 48.0f) - (rect.top - rect2.top));
            }
            this.contentView.scrollTo(0, -this.scrollOffset);
            return true;
        }

        public final void onDestroyActionMode(final ActionMode actionMode) {
            if (this.contentView != null) {
                // Scrolls back to the origin, not to any earlier scroll position.
                this.contentView.scrollTo(0, 0);
            }
        }

        public final boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
            // Returning false leaves item clicks to the text view's own handling.
            return false;
        }

        public final boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
            // Returning true keeps the action mode shown, and the menu is left unchanged.
            return true;
        }
    }

    /**
     * Drop-down of the stored search words. The long-press listener is set on the drop-down list
     * when it first asks for a row.
     */
    static final class HistoryAdapter extends android.widget.ArrayAdapter<String>
    {
        private final AdapterView.OnItemLongClickListener longClickListener;

        HistoryAdapter(final Context context, final AdapterView.OnItemLongClickListener longClickListener) {
            // Rows use the platform single-line drop-down layout.
            super(context, android.R.layout.simple_dropdown_item_1line);
            this.longClickListener = longClickListener;
        }

        @Override
        public View getView(final int position, final View convertView, final android.view.ViewGroup parent) {
            // The drop-down list is taken from the parent passed in, and its long-press listener
            // is set again on every row request.
            if (parent instanceof android.widget.ListView) {
                ((android.widget.ListView)parent).setOnItemLongClickListener(this.longClickListener);
            }
            return super.getView(position, convertView, parent);
        }

        final void reload() {
            // Clears the list first, so repeated reloads don't duplicate entries.
            this.clear();
            SearchHistory.Store.init(this.getContext());
            this.addAll(SearchHistory.Store.getAll());
        }
    }
}
