/*
 * Data binding for a search-history input bar. On the first binding pass it attaches click,
 * editor-action and text-change listeners to the search field and the clear button, and forwards
 * their callbacks to the bound SearchHistoryView. dirtyFlags, guarded by locking on this, works
 * the same way: the constructor sets bit 2 for listener setup, setSearchHistoryView sets bit 1,
 * and executeBindings reads and clears both. The editor action hides the keyboard, adds the typed
 * text to SearchHistoryStore and closes any open suggestion drop-down.
 */
package o;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;

public final class SearchHistoryBinding extends SearchHistoryBindingBase implements OnClickCallback.Listener, OnEditorActionCallback.Listener, TextChangedCallback.Listener {

    private long dirtyFlags = -1l;
    private final View.OnClickListener clickListener;
    private final TextView.OnEditorActionListener editorActionListener;
    private final getChildFragmentManager.write viewModelListener;
    private final View.OnClickListener focusClickListener;

    public SearchHistoryBinding(DataBindingComponent bindingComponent, View[] views) {
        // 4 bound-view slots with no include or id map; the first root view becomes the binding
        // root.
        this(bindingComponent, views, mapBindings(bindingComponent, views, 4, null, null));
    }

    private SearchHistoryBinding(DataBindingComponent bindingComponent, View[] views, Object[] boundViews) {
        super(bindingComponent, views[0], (ToolbarTextButton) boundViews[2], (ToolbarTextButton) boundViews[0], (SearchAutoCompleteTextView) boundViews[1], (ToolbarTextButton) boundViews[3]);
        this.clearButton.setTag(null);
        this.primaryButton.setTag(null);
        this.searchText.setTag(null);
        this.secondaryButton.setTag(null);
        // Every root view stores this binding under the same tag key, 2131362051.
        for (View view : views) {
            view.setTag(2131362051, this);
        }
        // Source ids 4 and 1 must match the cases in onCallbackClick.
        this.clickListener = new OnClickCallback(this, 4);
        this.editorActionListener = new OnEditorActionCallback(this);
        this.viewModelListener = new TextChangedCallback(this);
        this.focusClickListener = new OnClickCallback(this, 1);
        synchronized (this) {
            // Replaces the initial -1 with bit 2 alone, so the first pass wires the listeners.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only variable id 32 is accepted; any other id returns false.
        if (32 != variableId) {
            return false;
        }
        setSearchHistoryView((SearchHistoryView) variable);
        return true;
    }

    @Override
    public final void setSearchHistoryView(SearchHistoryView historyView) {
        this.searchHistoryView = historyView;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            // Reading and resetting under the lock keeps a bit set concurrently for the next pass.
            this.dirtyFlags = 0;
        }
        SearchHistoryView historyView = this.searchHistoryView;
        // Listeners are attached only on the first binding pass
        if ((flags & 2) != 0) {
            // primaryButton and secondaryButton get no listeners here.
            this.clearButton.setOnClickListener(this.clickListener);
            this.searchText.setOnClickListener(this.focusClickListener);
            this.searchText.setOnEditorActionListener(this.editorActionListener);
            getChildFragmentManager.uI_(this.searchText, this.viewModelListener, null, null);
        }
    }

    @Override
    public final void onCallbackClick(int sourceId, View view) {
        SearchHistoryView historyView;
        // Id 4 clears the typed text and id 1 forwards to showHistory. Other ids, or a null
        // view, do nothing.
        if (sourceId != 1) {
            if (sourceId == 4 && (historyView = this.searchHistoryView) != null) {
                historyView.binding.searchText.getText().clear();
            }
        } else {
            historyView = this.searchHistoryView;
            if (historyView != null) {
                historyView.showHistory();
            }
        }
    }

    @Override
    public final boolean onCallbackEditorAction() {
        SearchHistoryView historyView = this.searchHistoryView;
        if (historyView != null) {
            View textView = historyView.binding.searchText;
            // The service lookup may yield null, and then the keyboard is left as it is.
            InputMethodManager inputMethodManager = (InputMethodManager) textView.getContext().getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            }
            SearchHistoryStore.Companion.load(historyView.getContext());
            // The text is added as typed, with no check for empty input.
            SearchHistoryStore.Companion.add(historyView.binding.searchText.getText().toString());
            if (historyView.binding.searchText.isPopupShowing()) {
                historyView.binding.searchText.dismissDropDown();
            }
        }
        // Always returns false, whether or not a view is bound.
        return false;
    }

    @Override
    public final void onCallbackTextChanged() {
        SearchHistoryView historyView = this.searchHistoryView;
        if (historyView != null) {
            // A text change only updates visibility; with no bound view nothing happens.
            historyView.updateVisibility();
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never causes a rebind.
        return false;
    }
}
