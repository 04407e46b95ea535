/*
 * Maps each mode number from upstream to the write button text: mode 2 gets one fixed label, and
 * any other value gets the other.
 */
package jp.lorvavan.a2chMate.feature.resedit

import android.app.Application
import kotlinx.coroutines.flow.FlowCollector

// Picks the label of the write button for the given mode.
internal class ResEditFragmentViewModelWriteLabelCollector<T>(
    private val collector: FlowCollector<String>,
    private val viewModel: ResEditFragmentViewModel
) : FlowCollector<T> {
    /**
     * The value must be a Number; toInt truncates, so 2.7 also selects the mode-2 label.
     */
    public override suspend fun emit(value: T): Unit {
        collector.emit(
            value = if ((value as Number).toInt() == 2) {
                val application: Application = viewModel.app
                "UPLIFT\u66f8\u8fbc"
            } else {
                val application: Application = viewModel.app
                "\u66f8\u304d\u8fbc\u3080"
            }
        )
    }
}
