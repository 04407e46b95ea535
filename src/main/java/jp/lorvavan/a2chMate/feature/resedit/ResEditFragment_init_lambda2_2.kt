/*
 * Starts a child coroutine in the receiver scope to collect gesture configs, returning at once;
 * the child is cancelled along with that scope.
 */
package jp.lorvavan.a2chMate.feature.resedit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import o.GestureRegistry

internal fun CoroutineScope.ResEditFragment_init_lambda2_2(
    fragment: ResEditFragment,
    gestureRegistry: GestureRegistry,
) {
    launch {
        ResEditFragment_init_lambda2_2_2(
            fragment,
            gestureRegistry
        )
    }
}
