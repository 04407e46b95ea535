/*
 * Parcelable snapshot of the login dialog's form, status and message, so it can live in saved
 * state.
 */
package jp.lorvavan.a2chMate.bbs.a5ch.ui.uplift_account_setting

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpliftAccountDialogState(
    val status: LoginStatus,
    val rememberMe: Boolean,
    val userId: String,
    val password: String,
    val message: String?,
    val autoLogin: Boolean,
) : Parcelable
