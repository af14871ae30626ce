package render

import android.view.View
import io.flutter.embedding.engine.renderer.FlutterRenderer

interface RenderTarget {
    fun attach(renderer: FlutterRenderer)

    fun detach()

    fun pause()
}

/**
 * The [view] a renderer draws into, the [renderer] attached to it, and the [uiListener] that is
 * handed to the renderer.
 */
class SurfaceHost(val view: View, val uiListener: Any) {
    var renderer: FlutterRenderer? = null
}
