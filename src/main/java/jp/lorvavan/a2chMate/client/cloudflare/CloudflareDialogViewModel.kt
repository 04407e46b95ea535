/*
 * Holds a Cloudflare challenge dialog's state, restored from its SavedStateHandle: the challenge
 * parameter, which must be present or construction throws, and a success flag that starts false,
 * is written through mutableSucceeded and is observed through succeeded.
 */
package jp.lorvavan.a2chMate.client.cloudflare

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.AndroidViewModel
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

class CloudflareDialogViewModel @Inject constructor(
    application: Application,
    savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {
    val challengeParam: ChallengeParam =
        savedStateHandle.get<ChallengeParam>("challengeParam")!!
    val mutableSucceeded =
        MutableLiveData((savedStateHandle.get<Boolean>("succeeded") ?: false))
    val succeeded: LiveData<Boolean> = mutableSucceeded

    companion object
}
