/*
 * Fetches the status page through the application's client as UTF-8 and returns the parser's
 * result for it.
 */
package jp.lorvavan.a2chMate.feature.resedit

import jp.lorvavan.a2chMate.RoidonApp
import o.ApiClient
import o.StatusParser

internal class StatusRequest {
    suspend fun write(): Any? {
        val apiClient: ApiClient = RoidonApp.getInstance().getClient()
        return StatusParser.parse(apiClient.get("https://be.5ch.io/status", "utf-8"))
    }
}
