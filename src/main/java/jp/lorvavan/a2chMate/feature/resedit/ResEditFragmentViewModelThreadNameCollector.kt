package jp.lorvavan.a2chMate.feature.resedit

import kotlinx.coroutines.flow.FlowCollector
import o.ThreadInfo

// Passes on the name of each thread, or null for a null thread.
internal class ResEditFragmentViewModelThreadNameCollector<T>(
    private val collector: FlowCollector<String?>
) : FlowCollector<T> {
    public override suspend fun emit(value: T): Unit {
        // A null thread passes the cast and yields a null name rather than failing.
        val threadInfo = (value as ThreadInfo?)
        val string = threadInfo?.name
        collector.emit(string)
    }
}
