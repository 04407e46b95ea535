/*
 * Collects the view model's isNoticeVisible flow and hands each value to the notice-visibility
 * collector, suspending while it collects.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal suspend fun ResEditFragment_init_lambda3_5_1(
    fragment: ResEditFragment,
) {
    ResEditFragment.accessViewModel(fragment).isNoticeVisible.collect( ResEditFragment_init_lambda3_5_1_3(
        fragment,
    ))
}
