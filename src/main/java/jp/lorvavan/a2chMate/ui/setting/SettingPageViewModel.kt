/*
 * Holds the state a settings page observes: a page count from a repository this class creates
 * itself, a single pending event slot, a dismiss flag, a selected index and an activity state.
 * Each mutable flow is paired with a read-only StateFlow view, while internal visibility lets code
 * in the same module write the mutable ones.
 */
package jp.lorvavan.a2chMate.ui.setting

import android.app.Application
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import o.SettingRepository

@HiltViewModel
class SettingPageViewModel @Inject constructor(
    application: Application
) : ViewModel() {

    internal val repository = SettingRepository.create(application)

    val pageCount: StateFlow<Int> = repository.pageCount.asStateFlow()

    /**
     * One slot: a new event replaces any unconsumed one, and null means none is pending.
     */
    internal val eventState = MutableStateFlow<SettingEvent?>(null)
    val events: StateFlow<SettingEvent?> = eventState.asStateFlow()

    private val pendingDismiss = MutableStateFlow(false)
    val dismissed: StateFlow<Boolean> = pendingDismiss.asStateFlow()

    internal val selectedIndex = MutableStateFlow(0)
    val selectedIndexFlow: StateFlow<Int> = selectedIndex.asStateFlow()

    internal val activityState = MutableStateFlow(ActivityState(null))
    val activityStates: StateFlow<ActivityState> = activityState.asStateFlow()

    data class ActivityState(
        val label: String?,
        val level: Int = 0
    ) {
        override fun toString() = "ComponentActivity(a=$label, d=$level)"
    }

    sealed class SettingEvent {

        data object Read : SettingEvent() {
            override fun toString() = "read"

            override fun hashCode() = 426684871
        }

        data class ShowIpAdrDialog(
            val useNetworkSelector: Boolean
        ) : SettingEvent() {
            override fun toString() = "ShowIpAdrDialog(useNetworkSelector=$useNetworkSelector)"
        }

        /**
         * route is private, yet it still counts in equals and hashCode and is shown by toString.
         */
        data class RouteSelectDialog(
            private val route: Int
        ) : SettingEvent() {
            override fun toString() = "RouteSelectDialog(route=$route)"
        }
    }

    fun clearEvent() {
        eventState.value = null
    }

    /**
     * Only a confirmed dismiss sets the flag, and nothing here resets it; the pending event is
     * cleared either way.
     */
    fun dismiss(confirmed: Boolean) {
        if (confirmed) {
            pendingDismiss.value = true
        }
        eventState.value = null
    }
}
