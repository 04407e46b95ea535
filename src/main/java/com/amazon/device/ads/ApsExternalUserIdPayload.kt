/*
 * Builds a request map whose "user" entry carries an "ext.eids" array, with one JSON object per
 * external user ID whose source is not on a block list. Each call reads the IDs from
 * ExternalIdsSource, and isBlocked reads the raw block list from BlockListSource for every ID it
 * checks. If there are no IDs, every entry is filtered out, or JSON building fails, the result is
 * an empty map. A metric records how many entries were forwarded.
 */
package com.amazon.device.ads

import common.DtbLog
import common.ExternalUserId
import common.LogLevel
import common.LogTag
import common.MetricsHolder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ApsExternalUserIdPayload(
    private val externalIdsSource: ExternalIdsSource,
    private val blockListSource: BlockListSource
) {
    companion object {
        private const val METRIC_FORWARDED_EVENT = "ForwardedUserExternalIdEvent"
        private const val ERROR_BUILD_PAYLOAD = "Failed to build external user IDs payload"
    }

    /**
     * Example: IDs with sources "a" and "b", with "b" blocked, give {"user": {"ext": {"eids":
     * [{"source": "a", "uids": ...}]}}}, and the metric value "1".
     */
    fun build(): Map<String, Any> {
        val externalUserIds = externalIdsSource.get()
        if (externalUserIds.isNullOrEmpty()) {
            return emptyMap()
        }

        try {
            val eids = JSONArray()
            // Null entries are skipped, but an entry whose source is null is not treated as
            // blocked and is still added.
            externalUserIds.filterNotNull().forEach { externalUserId ->
                    val source = externalUserId.source
                    if (isBlocked(source)) {
                        return@forEach
                    }

                    val eid = JSONObject()
                        .put("source", source)
                        .put("uids", JSONObject.wrap(externalUserId.ids))
                    eids.put(eid)
                }

            // When every entry was null or blocked, the method returns before recording the
            // metric.
            if (eids.length() == 0) {
                return emptyMap()
            }

            val userInfo = JSONObject().put("eids", eids)
            val extInfo = JSONObject().put("ext", userInfo)

            MetricsHolder.recorder
                .record(METRIC_FORWARDED_EVENT, eids.length().toString(), null)

            return mapOf("user" to extInfo)
        } catch (t: JSONException) {
            DtbLog.error(
                LogLevel.ERROR,
                LogTag.EXCEPTION,
                ERROR_BUILD_PAYLOAD,
                t
            )
            return emptyMap()
        }
    }

    internal fun isBlocked(source: String?): Boolean {
        if (source == null) {
            return false
        }
        // The block list is re-read and re-parsed on each call, so once per ID during build, and a
        // null list blocks nothing.
        val blockList = blockListSource.getRawBlockList() ?: return false

        try {
            val currentArray = JSONArray(blockList)
            for (i in 0 until currentArray.length()) {
                // Matching is exact string equality, so case and whitespace must agree.
                if (currentArray.optString(i) == source) {
                    return true
                }
            }
        } catch (e: JSONException) {
            // An unparsable block list blocks nothing.
        }
        return false
    }

    interface ExternalIdsSource {
        fun `get`(): List<ExternalUserId?>?
    }

    interface BlockListSource {
        fun getRawBlockList(): String?
    }
}
