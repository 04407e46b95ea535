/*
 * Collects the keyword manager's keyword flow, handing each list to the fragment's adapter through
 * KeywordListCollector.
 */
package jp.lorvavan.a2chMate.fragment

internal suspend fun keywordFlowCoroutine(fragment: HomeFragment) {
    fragment.mKeywordManager.keywords.collect(KeywordListCollector<Any>(fragment))
}
