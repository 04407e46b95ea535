/*
 * Turns each nullable string from upstream into a bitmap loaded through the view model's context;
 * a null string skips loading and emits null downstream.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal class PipBitmapCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<android.graphics.Bitmap?>,
    private val viewModel: ResEditFragmentViewModel
) : kotlinx.coroutines.flow.FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        val bitmap: android.graphics.Bitmap? = if (value != null) {
            o.BitmapLoader.load(viewModel.context, value)
        } else {
            null
        }
        downstream.emit(bitmap)
    }
}
