/*
 * Wraps a possibly null thread flow; each collect hands a fresh
 * ResEditFragmentViewModelThreadNameCollector to upstream, so a null thread arrives as a null
 * name.
 */
package jp.lorvavan.a2chMate.feature.resedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.ThreadInfo

// Maps a flow of threads to their names.
public class ResEditFragmentViewModelThreadNameFlow(
    private val upstream: Flow<ThreadInfo?>
) : Flow<String?> {
    public override suspend fun collect(collector: FlowCollector<String?>): Unit {
        upstream.collect(ResEditFragmentViewModelThreadNameCollector<ThreadInfo?>(collector))
    }
}
