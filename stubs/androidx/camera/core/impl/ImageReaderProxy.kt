// Stand-in for the camera library's image reader interface that the adapters implement and call.
package androidx.camera.core.impl

import android.view.Surface
import imaging.ImageFrame
import java.util.concurrent.Executor

/**
 * An image reader: its size, surface, image format and max images; the latest or next image; and
 * the listener told of a new image, set and cleared.
 */
interface ImageReaderProxy {
    fun getWidth(): Int

    fun getHeight(): Int

    fun getSurface(): Surface?

    fun getImageFormat(): Int

    fun getMaxImages(): Int

    fun close()

    fun acquireLatestImage(): ImageFrame?

    fun acquireNextImage(): ImageFrame?

    fun setOnImageAvailableListener(listener: OnImageAvailableListener, executor: Executor)

    fun clearOnImageAvailableListener()

    /**
     * Told that [imageReader] has an image.
     */
    fun interface OnImageAvailableListener {
        fun onImageAvailable(imageReader: ImageReaderProxy)
    }
}
