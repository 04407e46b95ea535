package jp.lorvavan.a2chMate.ui.reslist

import kotlinx.coroutines.flow.Flow

// Creates the array that holds the latest value of each combined flow.
class ResListFragmentViewModel_FlowValuesArray(
    private val flows: Array<Flow<*>>,
) : () -> Array<Any?> {
    /**
     * One null slot per flow, so the size always matches flows.
     */
    override fun invoke(): kotlin.Array<Any?> = arrayOfNulls(flows.size)
}
