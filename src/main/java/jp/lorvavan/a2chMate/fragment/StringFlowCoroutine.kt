/*
 * Feeds the view model's title flow to StringCollector, suspending while collection lasts.
 */
package jp.lorvavan.a2chMate.fragment

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun stringFlowCoroutine(fragment: HomeFragment) {
    fragment.getViewModel().title.collect(StringCollector<Any?>(fragment) as FlowCollector<String>)
}
