package layout

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * Where a list's children may go and where each one is.
 */
interface BoundsCallback {
    fun childAt(index: Int): View?

    fun parentStart(): Int

    fun parentEnd(): Int

    fun childStart(view: View): Int

    fun childEnd(view: View): Int
}

/**
 * Lays out the children of [group] as a list.
 */
class ListLayoutManager(private val group: ViewGroup) {
    val height: Int get() = group.height

    fun childAt(index: Int): View? = group.getChildAt(index)

    fun topPadding(): Int = group.paddingTop

    fun bottomPadding(): Int = group.paddingBottom
}

/**
 * Margins and the [insets] that decorations add around a child.
 */
class ListLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    val insets = Rect()
}
