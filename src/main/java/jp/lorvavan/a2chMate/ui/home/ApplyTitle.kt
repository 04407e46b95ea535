/*
 * Passes the title to the toolbar's title view, and passes null through unchanged.
 */
package jp.lorvavan.a2chMate.ui.home

internal suspend fun HomeFragment.applyTitle(title: String?) {
    toolbarTitle.title.setTitle(if (title != null) title.toString() else null)
}
