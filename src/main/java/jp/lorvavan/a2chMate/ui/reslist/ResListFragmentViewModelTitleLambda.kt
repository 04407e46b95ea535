/*
 * Builds the thread screen's title. It uses the board prefix when the board has a short name, plus
 * the cleaned thread title and the item count. The result is wrapped in a formatted string
 * resource when the thread status matches the status rules.
 */
package jp.lorvavan.a2chMate.ui.reslist

internal class ResListFragmentViewModelTitleLambda(
    private val application: android.app.Application
) {
    suspend operator fun invoke(
        info: jp.lorvavan.a2chMate.client.BBSUrlInfo?,
        resList: common.ResItemList?,
        track: common.ThreadStatus?
    ): String {
        var temp: String = ""
        // Both the URL info and the item list are needed to build the full title; otherwise the
        // info's default title is used, or "" when the info is null.
        if ((info != null) && (resList != null)) {
            val cleanTitleCache = resList.getCleanTitleCache()
            val registry = jp.lorvavan.a2chMate.RoidonApp.boardRegistry()
            val value = (info.boardId).value
            val board = registry.find(value.key)
            // The board prefix is only added when the board has a short name.
            val boardName = if ((board != null) && !android.text.TextUtils.isEmpty(board.shortName)) {
                val prefix = board.prefix
                val size = resList.size
                // For example, prefix "x", clean title "T" and 12 items give "xT(12)".
                prefix + cleanTitleCache + '(' + size + ')'
            } else {
                val size = resList.size
                cleanTitleCache + '(' + size + ')'
            }
            // A null status, or one that does not match, keeps the plain title.
            temp = if ((track != null) && common.ThreadStatusRules.matches(track.state)) {
                this.application.getString(2131755291, boardName)
            } else {
                boardName
            }
        } else {
            temp = (info?.defaultTitle()) ?: ""
        }
        return temp
    }
}
