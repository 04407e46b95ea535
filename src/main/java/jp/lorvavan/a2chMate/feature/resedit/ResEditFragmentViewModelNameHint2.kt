/*
 * Picks the hint for the name field for each Boolean it receives.
 */
package jp.lorvavan.a2chMate.feature.resedit

import android.text.TextUtils
import kotlinx.coroutines.flow.FlowCollector

internal class ResEditFragmentViewModelNameHint2(private val collector: FlowCollector<String>, private val viewModel: ResEditFragmentViewModel) : FlowCollector<Boolean> {

    /**
     * The Talk placeholder is used only for a Talk account when the value is true. Otherwise a
     * blank current name gives 名前, and any other name is shown as it is.
     */
    override suspend fun emit(value: Boolean) = collector.emit(
            if (viewModel.isTalkAccount() && value) "(Talkアカウントの名前)"
            else if (TextUtils.isEmpty(ResEditFragmentViewModel.currentName(viewModel))) "名前"
            else ResEditFragmentViewModel.currentName(viewModel))

}
