/*
 * Watches the auto-check last-check time and reloads the fragment's threads whenever it changes.
 */
package jp.lorvavan.a2chMate.fragment

import jp.lorvavan.a2chMate.autocheck.AutoCheckWork
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun lastCheckTimeCoroutine(fragment: HomeFragment) {
    val ref = Ref.LongRef()
    // Seeding with the current value means a first emission equal to it causes no reload.
    ref.element = (AutoCheckWork.lastCheckTimeFlow().value).toLong()
    AutoCheckWork.lastCheckTimeFlow().collect(LastCheckTimeCollector<Any?>(ref, fragment) as FlowCollector<Long>)
}
