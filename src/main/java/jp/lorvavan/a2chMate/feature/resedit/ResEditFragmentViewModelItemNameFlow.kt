/*
 * Wraps a possibly null item flow; each collect hands a fresh
 * ResEditFragmentViewModelItemNameCollector to upstream, which forwards the names downstream.
 */
package jp.lorvavan.a2chMate.feature.resedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.ItemInfo

// Maps a flow of items to their names.
public class ResEditFragmentViewModelItemNameFlow(
    private val upstream: Flow<ItemInfo?>
) : Flow<String?> {
    public override suspend fun collect(collector: FlowCollector<String?>): Unit {
        // The upstream runs again for every call to collect.
        upstream.collect(ResEditFragmentViewModelItemNameCollector<ItemInfo?>(collector))
    }
}
