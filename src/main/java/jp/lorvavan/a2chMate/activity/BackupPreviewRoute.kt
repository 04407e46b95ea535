/*
 * Serializable navigation route that carries the backup's URI as a string argument.
 */
package jp.lorvavan.a2chMate.activity

import kotlinx.serialization.Serializable

@Serializable
data class BackupPreviewRoute(val backupUriString: String = "")
