package util

import android.app.Activity

object ActivityUtil {
    /**
     * True while the activity can still show something: it is neither finishing nor destroyed.
     */
    @JvmStatic
    fun isAlive(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
}
