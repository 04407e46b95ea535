/*
 * Forwards the referer of each upstream PostData to the wrapped collector;
 * ResEditFragmentViewModelRefererFlow installs it.
 */
package jp.lorvavan.a2chMate.feature.resedit

import jp.lorvavan.a2chMate.postdata.PostData
import kotlinx.coroutines.flow.FlowCollector

internal class ResEditFragmentViewModelRefererCollector<T>(
    private val collector: FlowCollector<String>
) : FlowCollector<T> {
    public override suspend fun emit(value: T): Unit {
        // A null or non-PostData value makes this cast throw.
        collector.emit(value = (value as PostData).referer)
    }
}
