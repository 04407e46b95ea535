/*
 * Builds, through create, a Handler tied to the main thread's Looper.
 */
package jp.lorvavan.a2chMate.feature.resedit

import android.os.Handler
import android.os.Looper
import common.LazyValue

class MainHandlerLazy : LazyValue() {
    override fun create(): Any = Handler(Looper.getMainLooper())
}
