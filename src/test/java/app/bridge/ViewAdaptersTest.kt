/*
 * Drives three view-side adapters under Robolectric: list bounds read from a ListLayoutManager,
 * renderer switching on a SurfaceHost, and the swipe-dismiss action of a SwipeDismissBehavior.
 * Each test builds real views, lays them out by hand and checks positions, alpha and recorded
 * calls.
 */
package app.bridge

import android.content.pm.ApplicationInfo
import android.view.View
import android.view.ViewGroup
import com.google.android.material.behavior.SwipeDismissBehavior
import io.flutter.embedding.engine.renderer.FlutterRenderer
import layout.ListLayoutManager
import layout.ListLayoutParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import render.SurfaceHost

@RunWith(RobolectricTestRunner::class)
class ViewAdaptersTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun listBoundsSitInsidePaddingInsetsAndMargins() {
        val group = object : ViewGroup(context) {
            // The child is always placed at top 100 and bottom 300, so its bounds in the
            // assertions are fixed.
            override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) = getChildAt(0).layout(0, 100, 9, 300)
        }
        group.setPadding(0, 16, 0, 16)
        val params = ListLayoutParams(9, 200)
        params.insets.set(0, 8, 0, 8)
        params.setMargins(0, 4, 0, 4)
        val child = View(context)
        group.addView(child, params)
        group.layout(0, 0, 400, 800)
        val bounds = BridgeAdapter(2, ListLayoutManager(group))

        assertSame(child, bounds.childAt(0))
        // Bounds run vertically. The parent's start is its top padding, 16, and its end is 800 -
        // 16 = 784. The child's start is 100 - inset 8 - margin 4 = 88, and its end is 300 + 8 + 4
        // = 312.
        assertEquals(listOf(16, 784, 88, 312),
            listOf(bounds.parentStart(), bounds.parentEnd(), bounds.childStart(child), bounds.childEnd(child)))
    }

    @Test
    fun rendererIsSwitchedPausedAndDetached() {
        val host = SurfaceHost(View(context), "ui")
        val first = FlutterRenderer()
        val second = FlutterRenderer()
        val target = BridgeAdapter(3, host)
        target.attach(first)
        target.attach(second)
        target.pause()
        target.detach()

        // The first renderer only sees its listener removed when the second replaces it. The
        // second gets add, then remove on detach. pause leaves alpha at 0, and detach clears the
        // renderer.
        assertEquals(listOf("remove" to "ui"), first.calls)
        assertEquals(listOf("add" to "ui", "remove" to "ui"), second.calls)
        assertEquals(0f, host.view.alpha)
        assertNull(host.renderer)
    }

    @Test
    fun swipeDismissSlidesTheViewOffByItsWidthUnlessRefused() {
        // Without the RTL support flag, setting layoutDirection to right-to-left would not take
        // effect.
        context.applicationInfo.flags = context.applicationInfo.flags or ApplicationInfo.FLAG_SUPPORTS_RTL
        // direction, layout direction (1 is right to left), offset; null: the behavior refuses
        for ((direction, rtl, offset) in listOf(Triple(0, 0, 300), Triple(0, 1, -300), Triple(1, 0, -300),
                Triple(1, 1, 300), Triple(2, 1, 300), Triple(0, 0, null))) {
            val behavior = object : SwipeDismissBehavior<View>() {
                override fun canSwipeDismissView(view: View) = offset != null
            }
            behavior.swipeDirection = direction
            val view = View(context)
            view.layoutDirection = rtl
            view.measure(0, 0)
            view.layout(0, 0, 300, 50)

            assertEquals(offset != null, BridgeAdapter(4, behavior).perform(view))
            assertEquals("$direction, $rtl", offset ?: 0, view.left)
            assertEquals(if (offset == null) 1f else 0f, view.alpha)
        }
    }
}
