/*
 * Filters a thread's items by a search query and wraps the matches as filtered list content. The
 * query is compiled into a regex, and each item body is tested with one reused matcher. The
 * matches then go to the shared filtering routine along with the thread's marks, the view model's
 * current filter state and the index positions. A null or empty query, or one that will not
 * compile, yields null instead of content.
 */
package jp.lorvavan.a2chMate.ui.reslist

internal class ResListFragmentViewModelFilterLambda(
    private val model: jp.lorvavan.a2chMate.ui.reslist.ResListFragmentViewModel
) {
    suspend operator fun invoke(
        content: jp.lorvavan.a2chMate.ui.reslist.ResListFragmentViewModel.ThreadContent,
        query: String?,
        resIndex: common.ResIndex,
        params: common.FilterParams
    ): common.ResListContent.Filtered? {
        // Both null and "" skip all filtering and return null.
        if (!query.isNullOrEmpty()) {
            var matcher: java.util.regex.Matcher? = null
            // Any exception from building or compiling the pattern leaves the matcher null, so a
            // malformed query returns null instead of throwing.
            try {
                val pattern = java.util.regex.Pattern.compile(common.RegexUtils.toPattern(query))
                matcher = pattern.matcher("")
            } catch (e: java.lang.Exception) {
                matcher = null
            }
            if (matcher == null) {
                return null
            }
            // Keeps the items whose body matches the query pattern.
            val resList = content.data.resList
            val regex = java.util.ArrayList<common.ResItem>()
            val size = resList.size
            var i = 0
            while (i < size) {
                val item = resList.get(i)
                // Resetting the one matcher to each body avoids compiling per item, and find()
                // keeps an item whenever any part of its body matches.
                val itemMatcher = matcher.reset(item.body)
                if (itemMatcher.find()) {
                    regex.add(item)
                }
                i++
            }

            val residFilter = regex
            val searchType = common.SearchType.Normal
            val addBBSPipeline = content.config
            // The filter state must already hold a value here, or the !! throws a
            // NullPointerException.
            val currentParams = model.filterState.value!!
            val threadFilterParam = currentParams.filter
            val restartEscalator = addBBSPipeline.marks
            val currentRes = model.currentRes()
            val app = java.util.ArrayList<Int>()
            val tlogs = resIndex.positions

            // The copied filter carries the compiled matcher, so the filtering step uses the same
            // query pattern.
            val dumRegexInfo = threadFilterParam.copy(matcher = matcher)
            val threadFilterParam2 = common.FilterParams(currentParams.mode, dumRegexInfo)
            val filtered = common.ResFiltering.filterRes(residFilter, false, restartEscalator, true, currentRes, app, threadFilterParam2, tlogs)
            val pro = model.currentRes()
            val addBBSPipeline2 = content.config
            val tlogs2 = resIndex.positions
            // The result holds both the unfiltered list and the filtered output.
            val result = common.ResListContent.Filtered(resList, searchType, pro, addBBSPipeline2, filtered, tlogs2)
            return result
        } else {
            return null
        }
    }
}
