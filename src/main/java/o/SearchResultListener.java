/*
 * Feeds search task callbacks into SearchViewModel. Each batch of headlines updates the flag
 * counters and is appended to the results list. Completion clears the loading flag and posts a
 * not-found message.
 */
package o;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.MutableLiveData;
import jp.lorvavan.a2chMate.task.SearchTask;

public final class SearchResultListener extends SearchTask.ResultCallback {
    private SearchViewModel owner;

    public SearchResultListener(SearchViewModel viewModel) {
        this.owner = viewModel;
    }

    @Override // SearchTask.ResultCallback
    public final void onComplete() {
        // setValue, unlike the postValue calls here, has to run on the main thread.
        this.owner.loading.setValue(Boolean.FALSE);
        MutableLiveData<String> message = this.owner.errorMessage;
        Intrinsics.checkNotNullExpressionValue(this.owner.application, "");
        message.postValue("見つかりませんでした");
    }

    @Override // SearchTask.ResultCallback
    public final void onResults(ArrayList<Headline> found) {
        super.onResults(found);
        SearchViewModel viewModel = this.owner;
        // A counts value must already be set; without one every batch throws.
        Coordinate counter = viewModel.counts.getValue();
        if (counter == null) {
            throw new IllegalStateException("cnt == null");
        }
        for (Headline headline : found) {
            // Bit 4 of a headline's count adds to row and bit 8 adds to column; a headline with
            // both bits set adds to each.
            int flags = headline.count;
            if ((flags & 4) != 0) {
                counter.row++;
            }
            if ((flags & 8) != 0) {
                counter.column++;
            }
        }
        viewModel.counts.postValue(counter);
        ArrayList<Headline> all = viewModel.results.getValue();
        if (all == null) {
            all = new ArrayList<>();
        }
        // The existing list is extended in place and posted again, so earlier batches are kept.
        all.addAll(found);
        ((MutableLiveData) viewModel.results).postValue((Object) all);
    }
}
