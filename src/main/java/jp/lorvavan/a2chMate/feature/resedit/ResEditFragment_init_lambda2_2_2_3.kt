/*
 * For each emitted gesture config, empties the handler's gesture list and then registers gestures
 * from the new config; while the handler is null, the value is ignored.
 */
package jp.lorvavan.a2chMate.feature.resedit

import kotlinx.coroutines.flow.FlowCollector
import o.GestureConfig
import o.GestureRegistry

internal class ResEditFragment_init_lambda2_2_2_3(
    private val fragment: ResEditFragment,
    private val gestureRegistry: GestureRegistry,
) : FlowCollector<GestureConfig> {
    override suspend fun emit(value: GestureConfig) {
        ResEditFragment.accessGestureHandler(fragment)?.let {
            it.gestures.clear()
            gestureRegistry.register(it, value)
        }
    }
}
