// Stand-in for the design library's swipe-to-dismiss behavior: its direction and its dismiss check.
package com.google.android.material.behavior

import android.view.View

/**
 * [swipeDirection] is one of the SWIPE_DIRECTION values; [canSwipeDismissView] tells whether the
 * view may be dismissed.
 */
open class SwipeDismissBehavior<V : View> {
    var swipeDirection: Int = SWIPE_DIRECTION_ANY

    open fun canSwipeDismissView(view: View): Boolean = true

    companion object {
        const val SWIPE_DIRECTION_START_TO_END = 0
        const val SWIPE_DIRECTION_END_TO_START = 1
        const val SWIPE_DIRECTION_ANY = 2
    }
}
