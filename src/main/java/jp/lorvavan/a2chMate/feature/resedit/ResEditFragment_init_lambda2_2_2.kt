/*
 * Collects GestureConfigStore's config flow for the fragment's context, passing each value to the
 * collector that re-registers gestures; requireContext throws when detached.
 */
package jp.lorvavan.a2chMate.feature.resedit

import o.GestureConfigStore
import o.GestureRegistry

internal suspend fun ResEditFragment_init_lambda2_2_2(
    fragment: ResEditFragment,
    gestureRegistry: GestureRegistry,
) {
    GestureConfigStore.get(fragment.requireContext()).config.collect(
        ResEditFragment_init_lambda2_2_2_3(
            fragment,
            gestureRegistry
        )
    )
}
