/*
 * Yields the fragment's DonguriBarViewModel through ResEditFragment.accessDonguriBarViewModel,
 * reading it only when invoked rather than at construction.
 */
package jp.lorvavan.a2chMate.feature.resedit

import jp.lorvavan.a2chMate.bbs.a5ch.ui.donguri_bar.DonguriBarViewModel

internal class ResEditFragment_init_lambda1(
    private val receiver: ResEditFragment,
) : Function0<DonguriBarViewModel> {
    override fun invoke(): DonguriBarViewModel {
        return ResEditFragment.accessDonguriBarViewModel(receiver)
    }
}
