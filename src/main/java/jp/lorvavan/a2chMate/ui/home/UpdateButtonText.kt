/*
 * Labels button 101 with menu_check_all, formatted with busyCount.
 */
package jp.lorvavan.a2chMate.ui.home

import jp.lorvavan.a2chMate.R

internal suspend fun HomeFragment.updateButtonText(busyCount: Int)
   = buttonBar().setButtonText(101, getString(R.string.menu_check_all, busyCount))
