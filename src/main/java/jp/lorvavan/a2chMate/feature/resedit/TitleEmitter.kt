package jp.lorvavan.a2chMate.feature.resedit

import android.app.Activity
import jp.lorvavan.a2chMate.activity.TabletHomeActivity
import kotlinx.coroutines.flow.FlowCollector

internal class TitleEmitter<T : Any>(private val fragment: ResEditFragment) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Non-String values throw ClassCastException.
        value as String
        fragment.toolbar?.actionBar?.title = value
        (fragment.activity as? Activity)?.run {
            // A tablet home activity keeps its own title (the built tablet home is the Java
            // TabletHomeActivity; its Kotlin twin with addFragment is not built).
            when (this) {
                is TabletHomeActivity -> Unit
                else -> title = value
            }
        }
    }
}
