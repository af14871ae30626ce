/*
 * Tests the kind 12 proxy over an ImageReaderWrapper, on a 4 by 3 RGBA reader that holds at most
 * two images. It covers the values passed through from the reader, listener dispatch through the
 * executor, clearing the listener, image acquisition and close.
 */
package app.bridge

import android.graphics.PixelFormat
import android.media.ImageReader
import android.os.Looper
import androidx.camera.core.impl.ImageReaderProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class ImageReaderTest {
    private val reader = ImageReader.newInstance(4, 3, PixelFormat.RGBA_8888, 2)
    private val proxy = BridgeAdapter(12, ImageReaderWrapper(reader))
    private val heard = ArrayList<Any>()

    private fun drawFrame() {
        val surface = proxy.getSurface()!!
        // Posting an empty canvas to the reader's surface queues a frame. The wrapper registers
        // its callback on the main looper, so idling that looper delivers the callback.
        surface.unlockCanvasAndPost(surface.lockCanvas(null))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun proxyGivesTheReadersValuesAndTellsOfFramesOnTheExecutor() {
        // The executor records itself before running the task, so the expected order is "executor"
        // first. The listener then receives the proxy itself as the reader.
        proxy.setOnImageAvailableListener({ heard.add(it) }, Executor { heard.add("executor"); it.run() })
        drawFrame()

        assertEquals(listOf(4, 3, PixelFormat.RGBA_8888, 2),
            listOf(proxy.getWidth(), proxy.getHeight(), proxy.getImageFormat(), proxy.getMaxImages()))
        assertSame(reader.surface, proxy.getSurface())
        assertEquals(listOf("executor", proxy), heard)
    }

    @Test
    fun clearedListenerHearsNothing() {
        proxy.setOnImageAvailableListener({ heard.add(it) }, Executor { it.run() })
        proxy.clearOnImageAvailableListener()
        drawFrame()

        assertEquals(listOf<ImageReaderProxy>(), heard)
    }

    @Test
    fun imagesAreNullWhileNoneIsHeldAndRefusedWithoutAPendingRequest() {
        // Before any frame, both kinds of acquisition must give null; after a frame, each must
        // throw with the message expected below.
        for (take in listOf({ proxy.acquireLatestImage() }, { proxy.acquireNextImage() })) {
            heard.add(take() ?: "none")
            drawFrame()
            heard.add(runCatching(take).exceptionOrNull()!!.message!!)
        }
        assertEquals(List(2) { listOf("none", "Pending request should not be null") }.flatten(), heard)
    }

    @Test
    fun closeClosesTheReader() {
        proxy.close()

        // After close, the underlying reader must refuse acquisition with IllegalStateException.
        assertEquals(IllegalStateException::class, runCatching { reader.acquireLatestImage() }.exceptionOrNull()!!::class)
    }
}
