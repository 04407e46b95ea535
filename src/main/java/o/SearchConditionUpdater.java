package o;

import androidx.lifecycle.Observer;

/**
 * Added to SearchViewModel.searchQuery for each search input: any change rebuilds the search
 * condition (null while the form is incomplete) and sets it as the new query.
 */
final class SearchConditionUpdater implements Observer<Object> {
    private final SearchViewModel viewModel;

    SearchConditionUpdater(SearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object value) {
        viewModel.searchQuery.setValue(viewModel.buildCondition());
    }
}
