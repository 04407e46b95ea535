/*
 * Builds the content for one thread by bundling the item list with the layout, filters, extra
 * filters and theme from the view settings, plus a display mode chosen by whether the view is
 * active.
 */
package jp.lorvavan.a2chMate.ui.reslist

internal suspend fun createThreadContent(
    info: jp.lorvavan.a2chMate.client.BBSUrlInfo,
    data: jp.lorvavan.a2chMate.ui.reslist.ResListFragmentViewModel.ThreadData,
    settings: jp.lorvavan.a2chMate.ui.reslist.ResListFragmentViewModel.ViewSettings,
    active: Boolean
): jp.lorvavan.a2chMate.ui.reslist.ResListFragmentViewModel.ThreadContent {
    val resList = data.resList
    val layout = settings.layout
    val filters = settings.filters
    val extraFilters = settings.extraFilters
    val theme = settings.theme
    val displayMode = (if (active) common.DisplayMode.active() else common.DisplayMode.inactive())
    // The config takes the whole item list, so the filters and display mode are applied later, not
    // here.
    val config = common.ResListConfig(resList, layout, filters, extraFilters, theme, displayMode)
    val threadContent = jp.lorvavan.a2chMate.ui.reslist.ResListFragmentViewModel.ThreadContent(info, data, config)
    return threadContent
}
