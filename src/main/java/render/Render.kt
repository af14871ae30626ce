package render

import android.view.View
import io.flutter.embedding.engine.renderer.l_2

interface RenderTarget {
    fun attach(renderer: l_2)

    fun detach()

    fun pause()
}

/**
 * The [view] a renderer draws into, the [renderer] attached to it, and the [uiListener] that is
 * handed to the renderer.
 */
class SurfaceHost(val view: View, val uiListener: Any) {
    var renderer: l_2? = null
}
