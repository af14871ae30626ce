// Stand-in for the network core's client library: the command handler and message types, and a
// plain command server that keeps the connected handlers so that a run can push messages to them.
package io.nekohasekai.libbox

interface CommandClientHandler {
    fun connected()

    fun disconnected(message: String?)

    fun clearLog()

    fun writeLog(message: String?)

    fun writeStatus(message: StatusMessage?)

    fun writeGroups(iterator: OutboundGroupIterator?)

    fun initializeClashMode(modeList: StringIterator, currentMode: String)

    fun updateClashMode(newMode: String)
}

interface StringIterator {
    fun hasNext(): Boolean

    fun next(): String
}

class OutboundGroupItem(val tag: String?)

class OutboundGroupItemIterator(items: List<OutboundGroupItem>) {
    private val items = items.iterator()

    fun hasNext(): Boolean = items.hasNext()

    fun next(): OutboundGroupItem = items.next()
}

class OutboundGroup(val tag: String?, val type: String?, val selected: String?,
    val items: OutboundGroupItemIterator?)

class OutboundGroupIterator(groups: List<OutboundGroup>) {
    private val groups = groups.iterator()

    fun hasNext(): Boolean = groups.hasNext()

    fun next(): OutboundGroup = groups.next()
}

class StatusMessage

/**
 * The core's command server: handlers connect to it and are told what the core reports.
 */
object CommandServer {
    val handlers = ArrayList<CommandClientHandler>()

    fun connect(handler: CommandClientHandler) {
        handlers.add(handler)
        handler.connected()
    }

    fun disconnect(handler: CommandClientHandler) {
        handlers.remove(handler)
        handler.disconnected(null)
    }

    fun pushGroups(groups: List<OutboundGroup>) {
        for (handler in ArrayList(handlers)) handler.writeGroups(OutboundGroupIterator(groups))
    }

    fun pushStatus(message: StatusMessage) {
        for (handler in ArrayList(handlers)) handler.writeStatus(message)
    }

    fun pushLog(message: String) {
        for (handler in ArrayList(handlers)) handler.writeLog(message)
    }
}
