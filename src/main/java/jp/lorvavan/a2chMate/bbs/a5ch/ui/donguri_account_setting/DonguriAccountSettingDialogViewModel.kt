/*
 * Backs the dialog for a stored account ID, password and an uplift switch. The form state lives in
 * the SavedStateHandle under "uiState", so it survives recreation. Every edit goes through
 * updateUiState, which reads the current value, transforms a copy and writes it back. On login the
 * fields are taken once, loading is set, and an IO coroutine saves the account and settings,
 * optionally logs in, and ends in completed or error.
 */
package jp.lorvavan.a2chMate.bbs.a5ch.ui.donguri_account_setting

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.lorvavan.a2chMate.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import o.ApiAnyClient
import o.ICommonPermissionListener
import o.TTVideoLandingPageActivity10
import o.TTVideoLandingPageActivity21
import o.TTVideoLandingPageActivity3
import o.TTVideoLandingPageActivity6
import o.TTVideoLandingPageLink2Activity13
import o.setProcessingReason
import timber.log.Timber

@HiltViewModel
class DonguriAccountSettingDialogViewModel @Inject constructor(
    uplift: TTVideoLandingPageActivity6,
    private val accountRepository: TTVideoLandingPageActivity10,
    private val savedStateHandle: SavedStateHandle,
    application: Application,
) : AndroidViewModel(application) {

    /**
     * Read once at construction, so the initial form and the login log line use this snapshot, not
     * the account saved later.
     */
    private val account = accountRepository.c.d()

    // region Backing Properties
    val uiState = savedStateHandle.getStateFlow(
        "uiState",
        DonguriAccountSettingUiState(
            userId = account.e,
            userPassword = account.b,
            loading = false,
            errorMessage = null,
            completed = false,
            useUplift = accountRepository.f.d()
        )
    )

    /**
     * The current value is taken once and cast; mutableUplift is not written anywhere in this
     * class, so upliftState keeps that first value.
     */
    private val mutableUplift = MutableStateFlow((uplift.c.asStateFlow().value as TTVideoLandingPageActivity21).b)
    val upliftState: StateFlow<Boolean> = mutableUplift.asStateFlow()
    // endregion

    // region User Intent
    fun updateUserId(userId: String) = updateUiState { it.withUserId(userId) }

    fun updateUserPassword(userPassword: String) = updateUiState { it.withUserPassword(userPassword) }

    fun setUseUplift(useUplift: Boolean) = updateUiState { it.withUseUplift(useUplift) }

    fun login() {
        val userId: String
        val userPassword: String
        val useUplift: Boolean
        // The fields are copied before the coroutine starts, so the background work uses the
        // values at the moment OK was pressed.
        uiState.value.run {
            userId = this.userId
            userPassword = this.userPassword
            useUplift = this.useUplift
        }
        // A non-empty password is logged as "***" and an empty one as "", so the log never holds
        // it.
        Timber.d(
            "OKが押された  id:%s, password: %s, useUplift: %s, okButton: %s, account.isEmpty: %s",
            userId,
            if (userPassword.isEmpty()) "" else "***",
            useUplift,
            uiState.value.resolveButton(),
            account.c()
        )

        // This also clears any earlier error, so a retry starts clean.
        updateUiState { it.withLoading() }
        viewModelScope.launch(Dispatchers.IO) {
            Timber.d("ログインテスト開始")
            try {
                // Input is trimmed first, so " abc " is stored and used as "abc".
                val newAccount = TTVideoLandingPageLink2Activity13(userId.trim(), userPassword.trim())
                accountRepository.c.b(newAccount)
                // アカウント情報を設定に保存
                val accountPrefs = ApiAnyClient.IconCompatParcelizer(accountRepository.j.f.c.edit())
                accountPrefs.a.putString(TTVideoLandingPageActivity3.g.d, newAccount.e)
                accountPrefs.a.putString(TTVideoLandingPageActivity3.h.d, newAccount.b)
                accountPrefs.a.apply()
                accountRepository.b.b(useUplift)
                // upliftの使用有無を設定に保存
                val upliftPrefs = ApiAnyClient.IconCompatParcelizer(accountRepository.j.f.c.edit())
                upliftPrefs.a.putBoolean(TTVideoLandingPageActivity3.j.d, useUplift)
                upliftPrefs.a.apply()
                // Uplift off with newAccount.c() true skips login; uplift on calls a() with no
                // argument; uplift off otherwise calls a(newAccount). The toast shows only when
                // that call returns without throwing.
                if (!useUplift && newAccount.c()) {
                    // id, passが空の場合はログインしない
                    Timber.d("id, passが空なのでログインしない")
                } else {
                    if (useUplift) {
                        accountRepository.a()
                    } else {
                        accountRepository.a(newAccount)
                    }
                    ICommonPermissionListener.c(getApplication(), R.string.donguri_login_ok, Toast.LENGTH_SHORT)
                }
                // The skipped-login path also ends here, so the dialog completes without a login.
                updateUiState { it.withCompleted() }
            } catch (e: Exception) {
                // Any Exception from saving or logging in becomes a readable message, and
                // completed stays false.
                updateUiState { it.withError(e) }
            }
            Timber.d("ログインテスト終了")
        }
    }
    // endregion

    // region From UIState
    private fun DonguriAccountSettingUiState.withUserId(userId: String) = copy(userId = userId)

    private fun DonguriAccountSettingUiState.withUserPassword(userPassword: String) =
        copy(userPassword = userPassword)

    private fun DonguriAccountSettingUiState.withUseUplift(useUplift: Boolean) = copy(useUplift = useUplift)

    /**
     * Clearing errorMessage stops a stale error from showing while the new attempt runs.
     */
    private fun DonguriAccountSettingUiState.withLoading() = copy(loading = true, errorMessage = null)

    private fun DonguriAccountSettingUiState.withCompleted() = copy(loading = false, completed = true)

    private fun DonguriAccountSettingUiState.withError(e: Exception) = copy(
        loading = false,
        errorMessage = setProcessingReason.a(getApplication(), e)
    )

    private fun updateUiState(transform: (DonguriAccountSettingUiState) -> DonguriAccountSettingUiState) {
        // Writing the key makes the flow from getStateFlow emit the new value.
        savedStateHandle["uiState"] = transform(uiState.value)
    }
    // endregion
}
