package databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.lorvavan.a2chMate.R;
import o.SearchHistory;
import o.SearchHistoryView;

/**
 * The binding the app's mapper builds for layout/search_bar (merged into SearchHistoryView): the
 * edit field and its close, mic and clear buttons. Setting the view wires what the layout binds to
 * it: a click on the field shows the history, the clear button empties the field, the search
 * action adds the words to the history, and every text change updates which of mic and clear is shown.
 */
public class SearchBarBinding extends ViewDataBinding {
    public final AutoCompleteTextView searchText;
    public final View closeButton;
    public final View micButton;
    public final View clearButton;
    protected SearchHistoryView mView;

    public SearchBarBinding(DataBindingComponent bindingComponent, View[] roots) {
        super(bindingComponent, roots[0], 0);
        this.searchText = (AutoCompleteTextView) findIn(roots, R.id.search_bar_edit);
        this.closeButton = findIn(roots, R.id.search_bar_close_btn);
        this.micButton = findIn(roots, R.id.search_bar_mic_btn);
        this.clearButton = findIn(roots, R.id.search_bar_clear_btn);
        roots[0].setTag(null);
    }

    private static View findIn(View[] roots, int id) {
        for (View root : roots) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public void setView(final SearchHistoryView view) {
        this.mView = view;
        this.searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.showHistory();
            }
        });
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText.getText().clear();
            }
        });
        // The IME's search action keeps the words in the search history (as view.SearchBar does).
        this.searchText.setOnEditorActionListener((v, actionId, event) -> {
            SearchHistory.Store.get(v.getContext());
            SearchHistory.Store.add(v.getText().toString());
            return false;
        });
        this.searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                view.updateVisibility();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public SearchHistoryView getView() {
        return this.mView;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
