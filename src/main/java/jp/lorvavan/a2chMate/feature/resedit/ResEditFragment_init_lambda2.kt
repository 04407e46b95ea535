package jp.lorvavan.a2chMate.feature.resedit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import o.GestureRegistry

// Keeps the gesture configuration applied while the view is at least started.
internal suspend fun ResEditFragment_init_lambda2(
    fragment: ResEditFragment,
    gestureRegistry: GestureRegistry,
) {
    // Cancelled when the view drops below STARTED and rerun on each start, so the config is
    // collected again.
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        ResEditFragment_init_lambda2_2(
            fragment,
            gestureRegistry
        )
    }
}
