/*
 * Obtains a SharedFlow by invoking a looked-up method on the fragment's billing state manager,
 * then collects it with NoopCollector. A SharedFlow never completes, so this suspends until
 * cancelled.
 */
package jp.lorvavan.a2chMate.fragment

import android.graphics.Color
import android.view.MotionEvent
import java.lang.reflect.Method
import kotlinx.coroutines.flow.SharedFlow
import common.MethodLookup

// Keeps the billing state flow collected; its accessor is resolved reflectively.
internal suspend fun reflectiveFlowCoroutine(fragment: HomeFragment) {
    val billingStateManager = fragment.billingStateManager
    val flow = try {
        // A null from the first lookup falls through to the second call.
        val m = MethodLookup.find(2002185269)
            ?: MethodLookup.find(
                MotionEvent.axisFromString("") + 1900,
                Color.red(0) + 24,
                (0xFF000000.toInt() - Color.rgb(0, 0, 0)).toChar(),
                1192400203,
                false,
                "b",
                arrayOf()
            )
        (m as Method).invoke(billingStateManager) as SharedFlow<Any?>
    } catch (e: Throwable) {
        // Unwraps InvocationTargetException so the invoked method's own error propagates; errors
        // without a cause rethrow unchanged.
        throw (e.cause ?: e)
    }
    flow.collect(NoopCollector)
}
