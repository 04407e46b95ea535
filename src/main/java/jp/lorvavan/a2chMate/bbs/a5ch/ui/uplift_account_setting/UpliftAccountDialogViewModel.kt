/*
 * Backs the account login dialog, keeping its whole form as one UpliftAccountDialogState under the
 * "state" key of the SavedStateHandle. The default copies remember-me, user id and password from
 * api.account. Each setter writes a copy with one field changed, and state observes that key.
 * submitLogin marks the state PROGRESS, runs UpliftLogin.login with the user-agent string as
 * device id, and writes IDLE plus a result message back.
 */
package jp.lorvavan.a2chMate.bbs.a5ch.ui.uplift_account_setting

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.lorvavan.a2chMate.RoidonApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class UpliftAccountDialogViewModel @Inject constructor(
    val api: UpliftAccountApi,
    private val settings: UpliftAccountSettings,
    private val stateStore: SavedStateHandle,

    application: Application,
) : AndroidViewModel(application) {

    private val deviceId = RoidonApp.buildUserAgentString(application)

    val events = settings.events

    /**
     * getStateFlow uses this default only when the key is absent, so a restored saved form takes
     * precedence over api.account.
     */
    val state = stateStore.getStateFlow("state", UpliftAccountDialogState(
        status = LoginStatus.IDLE,
        rememberMe = api.account.asStateFlow().value.rememberMe,
        userId = api.account.asStateFlow().value.userId,
        password = api.account.asStateFlow().value.password,
        message = null,
        autoLogin = false,
    ))

    fun setUserId(value: String) {
        stateStore["state"] = state.value.copy(userId = value)
    }

    fun setPassword(value: String) {
        stateStore["state"] = state.value.copy(password = value)
    }

    fun setRememberMe(value: Boolean) {
        stateStore["state"] = state.value.copy(rememberMe = value)
    }

    fun submitLogin() {
        stateStore["state"] = state.value.copy(
            status = LoginStatus.PROGRESS,
            message = null
        )
        // The credentials are captured here, so edits made while the request runs do not change
        // what is sent.
        val state = state.value
        // Log in off the main thread, then publish the result on the main thread
        viewModelScope.launch(Dispatchers.IO) {
            val result = UpliftLogin.login(
                deviceId = deviceId,
                username = state.userId,
                password = state.password
            )
            withContext(Dispatchers.Main) {
                // Each branch copies the latest state rather than the captured one, which keeps
                // field edits made during the request. Error and Failure produce the same message
                // format.
                when (result) {
                    is UpliftLogin.Result.Success -> stateStore["state"] = this@UpliftAccountDialogViewModel.state.value.copy(
                        status = LoginStatus.IDLE,
                        message = "ログイン成功"
                    )

                    is UpliftLogin.Result.Error -> stateStore["state"] = this@UpliftAccountDialogViewModel.state.value.copy(
                        status = LoginStatus.IDLE,
                        message = "エラー: ${result.message}"
                    )

                    is UpliftLogin.Result.Failure -> stateStore["state"] = this@UpliftAccountDialogViewModel.state.value.copy(
                        status = LoginStatus.IDLE,
                        message = "エラー: ${result.message}"
                    )
                }
            }
        }
    }
}
