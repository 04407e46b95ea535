package jp.lorvavan.a2chMate.feature.resedit

import kotlinx.coroutines.flow.FlowCollector
import o.ItemInfo

// Passes on the name of each item, or null for a null item.
internal class ResEditFragmentViewModelItemNameCollector<T>(
    private val collector: FlowCollector<String?>
) : FlowCollector<T> {
    public override suspend fun emit(value: T): Unit {
        // The cast throws if the flow emits something that is not an item; null passes.
        val itemInfo = (value as ItemInfo?)
        val string = itemInfo?.name
        collector.emit(string)
    }
}
