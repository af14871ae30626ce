// Stand-in for the camera library's image reader types that the adapters implement and call.
package androidx.camera.core.impl

import android.view.Surface
import imaging.ImageFrame
import java.util.concurrent.Executor

/**
 * An image reader: its size, surface, format (c) and max images (d); acquireLatestImage and e
 * (the next image); k sets and h clears the listener told of a new image.
 */
interface J_2 {
    fun getWidth(): Int

    fun getHeight(): Int

    fun getSurface(): Surface?

    fun c(): Int

    fun d(): Int

    fun close()

    fun acquireLatestImage(): ImageFrame?

    fun e(): ImageFrame?

    fun k(listener: I_2, executor: Executor)

    fun h()
}

/**
 * Told that [reader] has an image.
 */
fun interface I_2 {
    fun a(reader: J_2)
}

/**
 * A value whose text is the value's own.
 */
class s_2(private val value: Any?) {
    override fun toString(): String = value.toString()
}
