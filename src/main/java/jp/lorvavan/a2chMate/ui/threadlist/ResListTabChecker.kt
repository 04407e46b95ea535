/*
 * Holds a TabletHomeActivity so a BBSUrlInfo extension can ask that activity for its tab status.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import jp.lorvavan.a2chMate.activity.TabStatus
import jp.lorvavan.a2chMate.activity.TabletHomeActivity
import jp.lorvavan.a2chMate.client.BBSUrlInfo

private class ResListTabChecker(private val receiver: TabletHomeActivity) {
  /**
   * Passes the extension's receiver URL info on to the held activity.
   */
  private fun BBSUrlInfo.checkResListTab2(): TabStatus = receiver.checkResListTab(this)
}
