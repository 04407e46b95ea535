/*
 * Exposes the referers of an upstream PostData flow; each collect wraps the given collector in a
 * RefererCollector, giving one referer per value in upstream order.
 */
package jp.lorvavan.a2chMate.feature.resedit

import jp.lorvavan.a2chMate.postdata.PostData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps a flow of post data to their referers.
public class ResEditFragmentViewModelRefererFlow(
    private val upstream: Flow<PostData>
) : Flow<String> {
    public override suspend fun collect(collector: FlowCollector<String>): Unit {
        upstream.collect(ResEditFragmentViewModelRefererCollector<Any?>(collector))
    }
}
