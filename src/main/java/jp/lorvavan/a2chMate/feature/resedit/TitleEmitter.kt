package jp.lorvavan.a2chMate.feature.resedit

import android.app.Activity
import jp.lorvavan.a2chMate.activity.base.TabletHomeActivityBase
import kotlinx.coroutines.flow.FlowCollector

internal class TitleEmitter<T : Any>(private val fragment: ResEditFragment) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Non-String values throw ClassCastException.
        value as String
        fragment.toolbar?.actionBar?.title = value
        (fragment.activity as? Activity)?.run {
            // A tablet home activity gets the fragment added, and its title is left unchanged.
            when (this) {
                is TabletHomeActivityBase -> addFragment(fragment)
                else -> title = value
            }
        }
    }
}
