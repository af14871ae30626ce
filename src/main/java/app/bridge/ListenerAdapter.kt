package app.bridge

import android.media.ImageReader
import androidx.camera.core.impl.ImageReaderProxy

/**
 * Tells [listener] of an available image with [adapter], the proxy, as the reader. Only kind 0
 * is used.
 */
class ListenerAdapter(
    private val adapter: BridgeAdapter,
    private val kind: Int,
    private val listener: ImageReaderProxy.OnImageAvailableListener,
) : ImageReader.OnImageAvailableListener {

    override fun onImageAvailable(reader: ImageReader) {
        listener.onImageAvailable(adapter)
    }
}
