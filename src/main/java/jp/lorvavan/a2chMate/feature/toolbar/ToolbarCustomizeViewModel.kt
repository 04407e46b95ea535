/*
 * Holds the editable state for customizing a toolbar. It builds the toolbar from a default layout
 * and a serialized user-settings string, both taken from saved state, and exposes the result as a
 * StateFlow. Each button or gravity edit replaces the whole state value, and both toolbarStateFlow
 * and gravityIndexFlow follow that value. Size and position live in two separate flows, seeded
 * from the settings source.
 */
package jp.lorvavan.a2chMate.feature.toolbar

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.prefs.Prefs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import o.SettingsSource
import o.ToolbarGravity
import o.ToolbarState
import o.UserSettings

class ToolbarCustomizeViewModel @Inject constructor(
    private val application: Application,
    savedStateHandle: SavedStateHandle,
    private val settingsSource: SettingsSource
) : ViewModel() {

    val defaultToolbar: ToolbarDefault

    private val userSettings: UserSettings
    private val toolbarState: MutableStateFlow<ToolbarState>

    val toolbarStateFlow: StateFlow<ToolbarState>
    val showSizeAndPos: Boolean

    val sizeState: MutableStateFlow<Int>
    val sizeFlow: StateFlow<Int>
    val defaultWidth: Int

    val positionState: MutableStateFlow<Int>
    val positionFlow: StateFlow<Int>
    val defaultHeight: Int

    val positionNames: List<String>
    val gravityIndexFlow: Flow<Int>
    val gravityIndex: Int

    init {
        // Both keys must be present in saved state, or the !! throws NullPointerException.
        defaultToolbar = savedStateHandle.get<ToolbarDefault>("toolbarDefault")!!
        userSettings = UserSettings.parse(savedStateHandle.get<String>("userSettings")!!)
        toolbarState = MutableStateFlow(ToolbarState.create(defaultToolbar, userSettings))
        toolbarStateFlow = toolbarState.asStateFlow()
        showSizeAndPos = savedStateHandle.get<Boolean>("showSizeAndPos") ?: true

        val sizeLoader = settingsSource.loader
        // The loader's reader is applied to its own source and the result is cast to
        // SettingsValue; any other type throws ClassCastException.
        sizeState = MutableStateFlow((sizeLoader.reader(sizeLoader.source) as SettingsSource.SettingsValue).size)
        sizeFlow = sizeState.asStateFlow()

        defaultWidth = Prefs.toolbarButtonSize.width
        val positionLoader = settingsSource.loader
        // Reads the same loader again, this time taking the position field.
        positionState = MutableStateFlow((positionLoader.reader(positionLoader.source) as SettingsSource.SettingsValue).position)
        positionFlow = positionState.asStateFlow()

        defaultHeight = Prefs.toolbarButtonTextSize.height
        positionNames = application.resources.getStringArray(R.array.work_toolbar_position_names).asList()
        // Each emission is mapped from the state's current value, not from the emitted one.
        gravityIndexFlow = toolbarState.map {
            gravityToIndex(toolbarState.value.primaryGravity, toolbarState.value.secondaryGravity)
        }
        // Computed once from the default layout, so it does not follow later setGravity calls.
        gravityIndex = gravityToIndex(defaultToolbar.primaryGravity, defaultToolbar.secondaryGravity)
    }

    /**
     * The target index counts after the removal. For example, moving 0 to 2 in [A, B, C] gives [B,
     * C, A]. Out-of-range indices throw IndexOutOfBoundsException.
     */
    public fun moveItem(fromIndex: Int, toIndex: Int) {
        val items = toolbarState.value.buttons.toMutableList().apply {
            val item = removeAt(fromIndex)
            add(toIndex, item)
        }

        // A new state is assigned rather than the list being changed in place, which lets
        // collectors see the edit.
        toolbarState.value = toolbarState.value.copy(buttons = items)
    }

    /**
     * Flips the enabled flag of one button; the order of the buttons and the other buttons stay
     * the same.
     */
    public fun toggleItem(itemIndex: Int) {
        val items = toolbarState.value.buttons.toMutableList().apply {
            val item = get(itemIndex)
            set(itemIndex, item.copy(enabled = !item.enabled))
        }

        toolbarState.value = toolbarState.value.copy(buttons = items)
    }

    public fun setSize(size: Int) {
        sizeState.value = size
    }

    public fun setPosition(position: Int) {
        positionState.value = position
    }

    /**
     * Maps option indices 0 to 6 to a primary and secondary gravity. Any other index falls back to
     * BOTTOM and BOTTOM, the same as 2.
     */
    public fun setGravity(index: Int) {
        val pair = when (index) {
            0 -> ToolbarGravity.BOTTOM to ToolbarGravity.LEFT
            1 -> ToolbarGravity.BOTTOM to ToolbarGravity.RIGHT
            2 -> ToolbarGravity.BOTTOM to ToolbarGravity.BOTTOM
            3 -> ToolbarGravity.LEFT to ToolbarGravity.LEFT
            4 -> ToolbarGravity.RIGHT to ToolbarGravity.RIGHT
            5 -> ToolbarGravity.TOP to ToolbarGravity.TOP
            6 -> ToolbarGravity.NONE to ToolbarGravity.NONE
            else -> ToolbarGravity.BOTTOM to ToolbarGravity.BOTTOM
        }

        toolbarState.value = toolbarState.value.copy(
            primaryGravity = pair.first,
            secondaryGravity = pair.second
        )
    }

    internal companion object {
        // Inverse of setGravity: the option index for a gravity pair.
        private fun gravityToIndex(
            primaryGravity: ToolbarGravity,
            secondaryGravity: ToolbarGravity
        ): Int {
            // The secondary gravity only matters under BOTTOM. For example, BOTTOM with TOP
            // reaches the else branch and gives 2, while LEFT with any secondary gives 3.
            return when (primaryGravity) {
                ToolbarGravity.BOTTOM -> when (secondaryGravity) {
                    ToolbarGravity.BOTTOM -> 2
                    ToolbarGravity.LEFT -> 0
                    ToolbarGravity.RIGHT -> 1
                    else -> 2
                }
                ToolbarGravity.LEFT -> 3
                ToolbarGravity.RIGHT -> 4
                ToolbarGravity.TOP -> 5
                ToolbarGravity.NONE -> 6
            }
        }
    }
}
