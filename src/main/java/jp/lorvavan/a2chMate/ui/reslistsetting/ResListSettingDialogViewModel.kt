/*
 * Keeps seven settings as mutable state flows, each made by prefStore.stateOf from a Prefs key and
 * an initial value, and writes them back to Prefs. Callers change a value through the setters or
 * by assigning the flow directly, and a debounced collector started in init then calls save().
 */
package jp.lorvavan.a2chMate.ui.reslistsetting

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.lorvavan.a2chMate.prefs.Prefs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import o.Dependencies
import o.PrefStore
import o.ResListDefaults
import o.ValueSteps

@HiltViewModel
class ResListSettingDialogViewModel @Inject constructor(
    application: Application,
    private val prefStore: PrefStore,
    dependencies: Dependencies
) : AndroidViewModel(application) {

    /**
     * The cast throws if the factory returns any other type; only fontSize and lineSpacing take
     * their initial values from it.
     */
    private val defaults: ResListDefaults =
        dependencies.defaultsProvider.let { it.factory.invoke(it.argument) as ResListDefaults }

    val fontSize: MutableStateFlow<Float> = prefStore.stateOf(Prefs.headerSize.key, defaults.fontSize)
    /**
     * Taken from the Prefs entry itself, a separate source from the initial value given to
     * fontSize.
     */
    val defaultFontSize = Prefs.headerSize.default
    val lineSpacing: MutableStateFlow<Float> = prefStore.stateOf(Prefs.bodySize.key, defaults.lineSpacing)
    val defaultLineSpacing = Prefs.bodySize.default
    val itemCount: MutableStateFlow<Int> =
        prefStore.stateOf(Prefs.autoScrollFps.key, Prefs.getInt(Prefs.autoScrollFps))
    val columnWidth: MutableStateFlow<Int> =
        prefStore.stateOf(Prefs.autoScrollSpeed.key, Prefs.getInt(Prefs.autoScrollSpeed))
    /**
     * Constant; not a flow and never saved.
     */
    val spanCount = 4
    val sortOrder: MutableStateFlow<Int> =
        prefStore.stateOf(Prefs.sortOrder.key, Prefs.getInt(Prefs.sortOrder))
    val showImages: MutableStateFlow<Boolean> =
        prefStore.stateOf(Prefs.scrollDateOverlay.key, Prefs.getBoolean(Prefs.scrollDateOverlay))
    val showIds: MutableStateFlow<Boolean> =
        prefStore.stateOf(Prefs.resListAnimation.key, Prefs.getBoolean(Prefs.resListAnimation))

    /**
     * The empty lambda drops the values, so only the fact of an emission matters. State flows emit
     * their current value at once, so one save runs about 300 ms after creation. Assigning a value
     * equal to the current one emits nothing, and changes closer than 300 ms apart give a single
     * save.
     */
    init {
        // Persist the settings shortly after any of them changes
        combine(
            fontSize,
            lineSpacing,
            itemCount,
            columnWidth,
            sortOrder,
            showImages,
            showIds
        ) {}
        .debounce(300)
        .onEach { save() }
        .launchIn(viewModelScope)
    }

    fun setFontSize(size: Float) {
        fontSize.value = size
    }

    fun setLineSpacing(spacing: Float) {
        lineSpacing.value = spacing
    }

    /**
     * Writes all seven values under the keys the flows were created with; a key that differs here
     * would send a value to another entry.
     */
    fun save() {
        Prefs.edit().editor.apply {
            putInt(Prefs.autoScrollFps.key, itemCount.value)
            putInt(Prefs.autoScrollSpeed.key, columnWidth.value)
            putFloat(Prefs.headerSize.key, fontSize.value)
            putFloat(Prefs.bodySize.key, lineSpacing.value)
            putInt(Prefs.sortOrder.key, sortOrder.value)
            putBoolean(Prefs.scrollDateOverlay.key, showImages.value)
            putBoolean(Prefs.resListAnimation.key, showIds.value)
        }.apply()
    }

    /**
     * Stores whatever ValueSteps.IntSteps.next returns for the current count and a step of +1 or
     * -1.
     */
    fun changeItemCount(increase: Boolean) {
        itemCount.value = ValueSteps.IntSteps.next(itemCount.value, if (increase) 1 else -1)
    }
}
