/*
 * Collects name strings and, for each one, rewrites the view model's post data through updatePost
 * so that it carries that name.
 */
package jp.lorvavan.a2chMate.feature.resedit

import jp.lorvavan.a2chMate.postdata.PostData
import kotlinx.coroutines.flow.FlowCollector

internal class ResEditFragmentViewModel5_4(private val viewModel: ResEditFragmentViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // updatePost receives a transform, so the current PostData is replaced by a copy that
        // holds the new name.
        ResEditFragmentViewModel.updatePost(viewModel) { (withName(value, it)) }
    }
    companion object {
        /**
         * copy changes only name; every other field keeps its value.
         */
        fun withName(s: String, data: PostData): PostData = data.copy(name = s)
    }
}
