package o

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * The row animator of the home and thread lists. Rows only change their counts in place, so the
 * change animation is left out and a redrawn row does not blink.
 */
class ListItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
