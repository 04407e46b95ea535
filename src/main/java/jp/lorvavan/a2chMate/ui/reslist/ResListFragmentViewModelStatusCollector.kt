/*
 * Turns each upstream value into a thread status. Each value is cast to a status source, whose
 * inputs are converted through that same source. The result is cast to a thread status and emitted
 * downstream.
 */
package jp.lorvavan.a2chMate.ui.reslist

class ResListFragmentViewModelStatusCollector<T>(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<common.ThreadStatus>
) : kotlinx.coroutines.flow.FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a ThreadStatusSource fails this cast.
        val statusSource: common.StatusSource = value as common.ThreadStatusSource
        // Converts each input of the source, then takes the resulting status.
        val track = statusSource.transform(common.Mapper<common.StatusInput, common.StatusOutput> { given ->
            common.StatusSource.convert(statusSource, given)
        }).result() as common.ThreadStatus
        downstream.emit(track)
    }
}
