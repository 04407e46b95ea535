/*
 * Serializable navigation destination with no arguments, usable as a type-safe route.
 */
package jp.lorvavan.a2chMate.activity

import kotlinx.serialization.Serializable

@Serializable
object BackupRoute
