/*
 * Holds a sync-key settings screen's state in one StateFlow and drives key creation, key entry and
 * key checks against a sync server. On construction it reads the stored key from Prefs, picks
 * SETUP or MANAGE mode, and checks a stored key at once. UI events copy new fields into the state,
 * and every key path ends in saveToken. In SETUP mode saveToken checks the key, resets the session
 * and upload record, switches to MANAGE and runs again. In MANAGE mode it fetches two sync
 * responses, builds a status summary and queues background sync.
 */
package jp.lorvavan.chmate2.ui.s2msetting

import android.app.Application
import android.text.TextUtils
import android.text.format.DateUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import o.JsonParser
import common.S2MSettingState
import o.S2mUploadStore
import o.SyncClient
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.prefs.Prefs
import jp.lorvavan.a2chMate.service.S2MSyncWork
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import okhttp3.Request
import java.io.IOException
import java.util.Locale
import javax.inject.Inject

class S2MSettingViewModel @Inject constructor(application: Application): AndroidViewModel(application) {
    private val app = application
    /**
     * Every change goes through update with copy, so observers of state always receive a complete
     * new snapshot.
     */
    private val mutableState = MutableStateFlow(S2MSettingState())

    val state = mutableState.asStateFlow()

    /**
     * Both jobs are kept so that onCleared can cancel network work that is still running.
     */
    private var submitJob: Job? = null
    private var validateJob: Job? = null

    /**
     * An empty or missing stored key starts in SETUP mode, and any other key starts in MANAGE
     * mode. Only in MANAGE mode is the key checked right away.
     */
    init {
        var token = Prefs.getString(Prefs.s2mToken)
        var mode = if (TextUtils.isEmpty(token)) {
            S2MSettingState.Mode.SETUP
        } else {
            S2MSettingState.Mode.MANAGE
        }

        mutableState.update {
            it.copy(
                mode = mode,
                token = token,
                tokenStatus = modeText(mode, false),
            )
        }
        if (!TextUtils.isEmpty(token)) {
            saveToken(token)
        }
    }

    /**
     * Cancelling the jobs makes the CancellationException handlers below rethrow, so a cleared
     * model does not write an error into the state.
     */
    override fun onCleared() {
        super.onCleared()
        submitJob?.cancel()
        validateJob?.cancel()
    }

    fun setAction(action: S2MSettingState.Action) {
        mutableState.update {
            it.copy(action = action)
        }
    }

    /**
     * An empty token is ignored, so savedToken keeps its previous value.
     */
    fun copyToken() {
        val token = mutableState.value.token
        if (!TextUtils.isEmpty(token)) {
            mutableState.update {
                it.copy(savedToken = token)
            }
        }
    }

    /**
     * Clears any old notice, then runs the chosen action. With no action chosen, only the notice
     * is cleared.
     */
    fun clearSavedToken() {
        val state = mutableState.value
        val action = state.action

        mutableState.update {
            it.copy(notice = null)
        }

        if (action != null) {
            when (action) {
                S2MSettingState.Action.CREATE_NEW_TOKEN -> {
                    // The launched job creates a key on the server, stores it, and moves the
                    // screen to MANAGE with the "created" status text.
                    submitJob = viewModelScope.launch {
                        try {
                            mutableState.update {
                                it.copy(isLoading = true)
                            }
                            val token = withContext(Dispatchers.IO) {
                                createNewToken()
                            }
                            // The session is reset with the new key, and the upload record is
                            // cleared, before the state changes. A null token fails here and is
                            // shown as setupError.
                            Prefs.clearSession(token!!)
                            S2mUploadStore(app).clearUploaded()
                            mutableState.update {
                                it.copy(
                                    mode = S2MSettingState.Mode.MANAGE,
                                    token = token ?: "",
                                    tokenStatus = modeText(S2MSettingState.Mode.MANAGE, true),
                                    isLoading = false,
                                    isKeyValid = true,
                                )
                            }
                            // saveToken reads the mode after the update above, so it takes the
                            // MANAGE branch and fills keyError with the key's status.
                            saveToken(token)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            mutableState.update {
                                it.copy(setupError = e.message, isLoading = false)
                            }
                        }
                    }
                }

                S2MSettingState.Action.USE_EXISTING_TOKEN -> {
                    // Uses the text already held in state.keyInput, trimmed. Input made only of
                    // spaces counts as empty and produces the notice.
                    val key = state.keyInput.trim()
                    if (TextUtils.isEmpty(key)) {
                        mutableState.update {
                            it.copy(notice = "鍵を入力してください")
                        }
                    } else {
                        saveToken(key)
                    }
                }
            }
        }
    }

    fun cancelAction() {
        mutableState.update {
            it.copy(isSetupDone = false)
        }
    }

    fun showTokenInput() {
        mutableState.update {
            it.copy(isReady = true)
        }
    }

    fun showSetup() {
        mutableState.update { it.copy(isSetupDone = true) }
    }

    fun clearInput() {
        mutableState.update { it.copy(keyInput = "", notice = null, isReady = false) }
    }

    /**
     * Works like the USE_EXISTING_TOKEN path but takes the text as an argument. It also hides the
     * input by setting isReady to false before the check starts.
     */
    fun submitKey(input: String) {
        val key = input.trim()
        if (key.isEmpty()) {
            mutableState.update {
                it.copy(notice = "鍵を入力してください")
            }
            return
        }
        mutableState.update { it.copy(isReady = false) }
        saveToken(key)
    }

    fun clearError() {
        mutableState.update { it.copy(setupError = null) }
    }

    private fun saveToken(rawToken: String?) {
        // The mode is read before launch and chooses the branch. The same key can therefore be
        // checked as a new key or as a managed key, depending on when this is called.
        val mode = mutableState.value.mode
        val normalizedToken = rawToken?.trim()
        // A later call replaces validateJob, so onCleared cancels only the most recent check.
        validateJob = viewModelScope.launch {
            try {
                mutableState.update {
                    it.copy(isLoading = true)
                }

                when (mode) {
                    S2MSettingState.Mode.SETUP -> {
                        withContext(Dispatchers.IO) {
                            readToken(normalizedToken!!)
                        }

                        // This runs only after readToken succeeds, so a key the server rejects
                        // never resets the stored session.
                        Prefs.clearSession(normalizedToken!!)
                        S2mUploadStore(app).clearUploaded()

                        mutableState.update {
                            it.copy(
                                mode = S2MSettingState.Mode.MANAGE,
                                token = normalizedToken ?: "",
                                tokenStatus = modeText(S2MSettingState.Mode.MANAGE, false),
                                isLoading = false,
                            )
                        }
                        // Check again in MANAGE mode to show the key's status
                        saveToken(normalizedToken)
                    }

                    // Both sync responses are fetched, a summary is written into keyError, and
                    // background sync is queued only when the fetch and formatting succeed.
                    S2MSettingState.Mode.MANAGE -> {
                        val check = withContext(Dispatchers.IO) {
                            readToken(normalizedToken!!)
                        }
                        val info = formatTokenInfo(check)
                        mutableState.update {
                            it.copy(keyError = info, isLoading = false)
                        }
                        S2MSyncWork.enqueueSync(app)
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A SETUP failure stays in SETUP and shows setupError. A MANAGE failure keeps the
                // mode and puts the message into keyError.
                when (mode) {
                    S2MSettingState.Mode.SETUP -> {
                        mutableState.update {
                            it.copy(
                                mode = S2MSettingState.Mode.SETUP,
                                setupError = "ERROR: ${e.message}",
                                isLoading = false,
                            )
                        }
                    }

                    S2MSettingState.Mode.MANAGE -> {
                        mutableState.update {
                            it.copy(
                                keyError = "鍵の状態を確認できませんでした: ${e.message}",
                                isLoading = false,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the creation message only for MANAGE with created set to true. Every other
     * combination returns the "already registered" message.
     */
    fun modeText(mode: S2MSettingState.Mode, created: Boolean): String {
        return when (mode) {
            S2MSettingState.Mode.SETUP -> "鍵は登録済みです。"
            S2MSettingState.Mode.MANAGE -> {
                val message = if (created) {
                    "鍵を作成しました"
                } else {
                    "鍵は登録済みです。"
                }
                message
            }
        }
    }

    /**
     * Both fetches use the same key, with the second argument 0 and then 1. A null response fails
     * at the non-null assertion, and saveToken reports that failure as an error.
     */
    private suspend fun readToken(token: String): TokenCheckResult {
        return withContext(Dispatchers.IO) {
            val client = SyncClient()
            val fav = client.fetchSync(token, 0, 0)
            val ng = client.fetchSync(token, 1, 0)
            TokenCheckResult(
                token = token,
                fav = fav!!,
                ng = ng!!,
            )
        }
    }

    /**
     * Builds the request URL from the stored API base plus "/s2m/new", then reads "token" from the
     * response's "data" object.
     */
    private suspend fun createNewToken(): String? {
        return withContext(Dispatchers.IO) {
            val client = SyncClient()
            val c = client.request(Request.Builder().url(jp.lorvavan.a2chMate.Prefs.getStringPref(jp.lorvavan.a2chMate.Prefs.s2mApi) + "/s2m/new").build()).get("data")
            // If "data" is not a JSON object, the assertion throws. A missing or empty token
            // throws IOException, which the caller shows as setupError.
            val token = (c as? JsonParser.JsonObject)!!.getString("token", null)
            if (TextUtils.isEmpty(token)) {
                throw IOException("鍵を取得できませんでした")
            }
            token
        }
    }

    /**
     * Combines the two server responses with local upload file sizes, the last sync time and the
     * last error into one formatted resource string.
     */
    private fun formatTokenInfo(check: TokenCheckResult): String {
        val fav = check.fav
        val ng = check.ng
        val cache = S2mUploadStore(app)

        val favorite = cache.uploadedFile.length()
        val others = cache.ngUploadedFile.length()
        // Sizes are shown in KB with one decimal. For example, 3,145,728 bytes gives "3072.0 KB"
        // and gets the warning, because it is above 2 × 1024 × 1024 = 2,097,152.
        var favoriteText = String.format(Locale.ENGLISH, "%.1f KB", favorite / 1024.0)
        if (favorite > 2 * 1024 * 1024) {
            favoriteText += " データが大きいのでお気に入りを減らしてください"
        }
        var lastError = Prefs.getString(Prefs.s2mLastError)
        val lastTime = DateUtils.formatDateTime(app, Prefs.getLong(Prefs.s2mLastTime), DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
        // An empty stored error is shown as "なし" instead of a blank field.
        if (TextUtils.isEmpty(lastError)) {
            lastError = "なし"
        }
        // The argument order must match the placeholders in s2m_status_fmt. A null user gives a
        // fixed placeholder instead of a creation date.
        return app.getString(R.string.s2m_status_fmt,
            fav.user.let { user -> if (user != null) user.created_at else "ERR(user==null)" },
            fav.age,
            ng.age,
            lastTime,
            lastError,
            favoriteText,
            String.format(Locale.ENGLISH, "%.1f KB", others / 1024.0))
    }

    /**
     * The key is kept with both responses, but only fav and ng are read outside the class.
     */
    private data class TokenCheckResult(
        private val token: String,
        val fav: SyncClient.SyncResponse,
        val ng: SyncClient.SyncResponse,
    )
}
