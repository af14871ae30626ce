package callbacks

import android.os.Handler
import android.os.Message

/**
 * The callback of the main-thread handler that an adapter builds. Nothing posts to that handler,
 * so it handles no message.
 */
class MainThreadCallback(private val adapter: Any) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean = false
}
