/*
 * Compiles each incoming query into a matcher bound to empty input, meant to be reset per use; a
 * null or empty query, or an empty built regex, yields null.
 */
package jp.lorvavan.a2chMate.ui.boardlist

import common.QueryRegex
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.flow.FlowCollector

class MatcherCollector<T>(private val downstream: FlowCollector<Matcher?>) : FlowCollector<T> {

    override suspend fun emit(value : T) {
        val p1 = value as String?
        val p = if (!p1.isNullOrEmpty()) {
            QueryRegex.build(p1).takeIf { it.isNotEmpty() }?.let { regex ->
                Pattern.compile(regex).matcher("")
            }
        } else null
        downstream.emit(p)
    }
}
