/*
 * Writes debug logs under a TransportRuntime-prefixed tag, with one formatted argument.
 */
package common

import android.util.Log

object LogUtil {
    fun debug(tag: String, format: String, arg: Any?) {
        Log.d("TransportRuntime.$tag", String.format(format, arg))
    }
}
