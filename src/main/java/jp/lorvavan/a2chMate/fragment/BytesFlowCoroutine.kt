/*
 * Collects the view model's bytes flow into the fragment's state through BytesCollector,
 * suspending until the flow ends or the caller is cancelled.
 */
package jp.lorvavan.a2chMate.fragment

internal suspend fun bytesFlowCoroutine(fragment: HomeFragment) {
    val collector = BytesCollector<Any?>(fragment)
    fragment.getViewModel().bytes.collect(collector)
}
