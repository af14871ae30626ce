package app.bridge

import handlers.CommandHandler
import io.nekohasekai.libbox.CommandServer

/**
 * Connects a [BridgeAdapter] over this client to the core, which reports to [listener].
 */
class CommandClient(val listener: CommandHandler) {
    private var handler: BridgeAdapter? = null

    fun connect() {
        val adapter = BridgeAdapter(0, this)
        handler = adapter
        CommandServer.connect(adapter)
    }

    fun disconnect() {
        handler?.let { CommandServer.disconnect(it) }
        handler = null
    }
}
