package app.bridge

import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.view.Surface
import imaging.ImageFrame
import java.util.concurrent.Executor

/**
 * Wraps an [ImageReader]; images taken from it come back as [ImageFrame]s.
 */
class ImageReaderWrapper(private val reader: ImageReader) {
    val width: Int get() = reader.width
    val height: Int get() = reader.height
    val surface: Surface? get() = reader.surface

    fun getImageFormat(): Int = reader.imageFormat

    fun getMaxImages(): Int = reader.maxImages

    fun close() {
        reader.close()
    }

    fun acquireLatestImage(): ImageFrame? = reader.acquireLatestImage()?.let { ImageFrame(it) }

    fun acquireNextImage(): ImageFrame? = reader.acquireNextImage()?.let { ImageFrame(it) }

    /**
     * The reader's callback arrives on the main looper and is handed on to the executor.
     */
    fun setOnImageAvailableListener(listener: ImageReader.OnImageAvailableListener, executor: Executor) {
        reader.setOnImageAvailableListener({ executor.execute { listener.onImageAvailable(it) } },
            Handler(Looper.getMainLooper()))
    }

    fun clearOnImageAvailableListener() {
        reader.setOnImageAvailableListener(null, null)
    }
}
