/*
 * Exposes a flag that is true from creation; onDispose clears it in viewModelScope after dispose
 * returns, so collectors of the flow see the work end.
 */
package jp.lorvavan.a2chMate.fragment.dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DisposeDialogViewModel : ViewModel() {
    var isDisposing: MutableStateFlow<Boolean> = MutableStateFlow(true)
        private set

    fun onDispose() {
        viewModelScope.launch {
            dispose()
            isDisposing.value = false
        }
    }

    private fun dispose() {
    }
}
