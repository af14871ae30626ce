/*
 * Event stream contracts: a sink receives events, and a listener is told when a stream is
 * subscribed and cancelled.
 */
package events

interface EventSink {
    fun success(event: Any?)
}

interface StreamListener {
    fun onListen(sink: EventSink)

    fun onCancel()
}
