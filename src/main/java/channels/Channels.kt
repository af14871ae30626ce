package channels

import app.bridge.CommandClient
import com.hiddify.hiddify.utils.ParsedOutboundGroup
import events.EventSink
import handlers.CommandHandler
import io.nekohasekai.libbox.StatusMessage
import java.util.function.Consumer

/**
 * Sends each list of groups the core reports to the listening [eventSink].
 */
class ActiveGroupsChannel : CommandHandler {
    var eventSink: EventSink? = null

    val commandClient = CommandClient(this)

    override fun writeGroups(groups: List<ParsedOutboundGroup>) {
        eventSink?.success(groups)
    }
}

/**
 * Sends each status message the core reports to the listening [eventSink].
 */
class StatsChannel : CommandHandler {
    var eventSink: EventSink? = null

    val commandClient = CommandClient(this)

    override fun writeStatus(message: StatusMessage) {
        eventSink?.success(message)
    }
}

/**
 * [observer] is the forwarder of the stream that listens, else null.
 */
class ServiceStatusChannel {
    var observer: SinkForwarder? = null
}

/**
 * Forwards each service status to [sink]. Kind 1 is the only kind used.
 */
class SinkForwarder(private val kind: Int, private val sink: EventSink) : Consumer<String> {
    override fun accept(status: String) {
        sink.success(status)
    }
}
