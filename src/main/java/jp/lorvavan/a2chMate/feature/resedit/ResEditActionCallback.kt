/*
 * Forwards each action-item tap from the action mode host to the given ActionHandler and returns
 * its result unchanged.
 */
package jp.lorvavan.a2chMate.feature.resedit

import common.ActionHandler
import common.ActionModeHost

class ResEditActionCallback(private val handler: ActionHandler) : ActionModeHost.Callback() {
    override fun onActionItem(host: ActionModeHost, i: Int, item: ActionModeHost.Item): Boolean {
        return handler.handle(host, i, item)
    }
}
