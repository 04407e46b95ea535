/*
 * Logs each emitted last-check time and reloads the fragment's threads only when it differs from
 * the value held in the shared LongRef, which it then updates.
 */
package jp.lorvavan.a2chMate.fragment

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import common.AppLog

class LastCheckTimeCollector<T>(
    private val holder: Ref.LongRef,
    private val fragment: HomeFragment
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val n = value as Long
        AppLog.info("最終巡回日時 it=$n")
        if (holder.element != n) {
            holder.element = n
            fragment.reloadThreads(true)
        }
    }
}
