/*
 * Shows the notice text for true and sets it to GONE for false, so a hidden notice takes no layout
 * space.
 */
package jp.lorvavan.a2chMate.feature.resedit

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class ResEditFragment_init_lambda3_5_1_3(
    private val fragment: ResEditFragment,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        ResEditFragment.accessBinding(fragment).noticeText.setVisibility(if (value) View.VISIBLE else View.GONE)
    }
}
