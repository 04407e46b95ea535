package jp.lorvavan.a2chMate.feature.archive

import kotlinx.serialization.Serializable

/**
 * アーカイブ一覧ルート
 */
@Serializable
data class ArchiveListRoute(val path: String)
