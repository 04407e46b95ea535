/*
 * Hands each emitted keyword list to the fragment's adapter and refreshes it; nothing happens
 * while the adapter is null.
 */
package jp.lorvavan.a2chMate.fragment

import jp.lorvavan.a2chMate.data.Keyword
import kotlinx.coroutines.flow.FlowCollector

class KeywordListCollector<T>(
    private val fragment: HomeFragment
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val list = value as List<Keyword>
        val adapter = fragment.adapter
        adapter?.let { target ->
            if (list !== target.items) {
                target.items = list
                target.refresh()
            }
        }
    }
}
