/*
 * Switches the body field between the font loaded from Prefs with horizontal scrolling and the
 * default typeface with wrapping.
 */
package jp.lorvavan.a2chMate.feature.resedit

import android.graphics.Typeface
import jp.lorvavan.a2chMate.prefs.Prefs
import kotlinx.coroutines.flow.FlowCollector

internal class TypefaceEmitter<T : Any>(private val f: ResEditFragment) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        value as Boolean

        // Each branch sets both properties, so false undoes true.
        if (value) {
            f.binding.body.typeface = Prefs.loadFont(f.requireContext())
            f.binding.body.setHorizontallyScrolling(true)
        } else {
            f.binding.body.typeface = Typeface.DEFAULT
            f.binding.body.setHorizontallyScrolling(false)
        }
    }
}
