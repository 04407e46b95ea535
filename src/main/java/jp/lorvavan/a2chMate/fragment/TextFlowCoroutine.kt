/*
 * Feeds the view model's text flow to TextCollector, which stores it as the summary.
 */
package jp.lorvavan.a2chMate.fragment

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun textFlowCoroutine(fragment: HomeFragment) {
    fragment.getViewModel().text.collect(TextCollector<Any?>(fragment) as FlowCollector<String?>)
}
