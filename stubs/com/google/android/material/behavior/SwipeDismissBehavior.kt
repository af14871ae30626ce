// Stand-in for the design library's swipe-to-dismiss behavior: its direction and its dismiss check.
package com.google.android.material.behavior

import android.view.View

/**
 * [c] is the swipe direction: 0 start to end, 1 end to start, any other value either way.
 * [r] tells whether the view may be dismissed.
 */
open class SwipeDismissBehavior<V : View> {
    var c: Int = 2

    open fun r(view: View): Boolean = true
}
