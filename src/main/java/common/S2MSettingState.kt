package common

/**
 * What the S2M setting screen shows (S2MSettingViewModel's state): SETUP while no key is stored,
 * MANAGE once one is; the chosen setup action, the key typed in, the notice for an empty key, the
 * setup and key-status errors, and whether a request is running.
 */
data class S2MSettingState(
    val mode: Mode = Mode.SETUP,
    val token: String = "",
    val tokenStatus: String = "",
    val action: Action? = null,
    val keyInput: String = "",
    val savedToken: String? = null,
    val notice: String? = null,
    val setupError: String? = null,
    val keyError: String? = null,
    val isLoading: Boolean = false,
    val isKeyValid: Boolean = false,
    val isSetupDone: Boolean = false,
    val isReady: Boolean = false,
) {
    enum class Mode { SETUP, MANAGE }

    enum class Action { CREATE_NEW_TOKEN, USE_EXISTING_TOKEN }
}
