/*
 * Checks that bridged streams forward what their sources emit only between onListen and onCancel.
 * It also checks that the command client adapter passes log and clash-mode calls through while
 * dropping nulls. One sink appends every event to events, so each test asserts the whole sequence
 * from all its streams at once. The group and stats streams are fed through the CommandServer
 * singleton, whose handler list must be empty again after cancelling.
 */
package app.bridge

import channels.ActiveGroupsChannel
import channels.ServiceStatusChannel
import channels.StatsChannel
import com.hiddify.hiddify.MainActivity
import com.hiddify.hiddify.utils.ParsedOutboundGroup
import com.hiddify.hiddify.utils.ParsedOutboundGroupItem
import events.EventSink
import handlers.CommandHandler
import io.nekohasekai.libbox.CommandServer
import io.nekohasekai.libbox.OutboundGroup
import io.nekohasekai.libbox.OutboundGroupItem
import io.nekohasekai.libbox.OutboundGroupItemIterator
import io.nekohasekai.libbox.StatusMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StreamsTest {
    private val events = ArrayList<Any?>()
    private val sink = object : EventSink {
        override fun success(event: Any?) {
            events.add(event)
        }
    }

    @Test
    fun groupAndStatsStreamsGetWhatTheCorePushesUntilCancelled() {
        val groups = BridgeAdapter(13, ActiveGroupsChannel())
        val stats = BridgeAdapter(5, StatsChannel())
        val status = StatusMessage()
        groups.onListen(sink)
        stats.onListen(sink)
        // The second group has a null tag, type and items, and it is expected back as empty
        // strings and an empty item list.
        CommandServer.pushGroups(listOf(OutboundGroup("proxy", "selector", "a",
            OutboundGroupItemIterator(listOf(OutboundGroupItem("a")))), OutboundGroup(null, null, "", null)))
        CommandServer.pushStatus(status)
        // After cancelling, the pushes below must add nothing to events.
        groups.onCancel()
        stats.onCancel()
        CommandServer.pushGroups(listOf())
        CommandServer.pushStatus(status)

        assertEquals(listOf(listOf(ParsedOutboundGroup("proxy", "selector", "a", listOf(ParsedOutboundGroupItem("a"))),
            ParsedOutboundGroup("", "", "", listOf())), status), events)
        // CommandServer is a process-wide object, so cancel must disconnect each handler or it
        // would stay connected for later tests.
        assertTrue(CommandServer.handlers.isEmpty())
    }

    @Test
    fun serviceStatusStreamFollowsTheActivity() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val stream = BridgeAdapter(14, ServiceStatusChannel())
        // Cancelling before listening must do no harm and must not stop the later listen from
        // working.
        stream.onCancel()
        stream.onListen(sink)
        activity.statusEvents.post("Starting")
        activity.statusEvents.post("Started")
        stream.onCancel()
        activity.statusEvents.post("Stopped")

        assertEquals(listOf("Starting", "Started"), events)
    }

    @Test
    fun logLinesAndClashModesReachTheListenerAndNullsAreDropped() {
        val handler = BridgeAdapter(6, CommandClient(object : CommandHandler {
            override fun writeLog(message: String) {
                events.add(message)
            }

            override fun initializeClashMode(currentMode: String, modes: List<String>) {
                events.add(currentMode to modes)
            }

            override fun updateClashMode(mode: String) {
                events.add(mode)
            }
        }))
        // Null groups, logs and status produce no events at all.
        handler.writeGroups(null)
        handler.writeLog(null)
        handler.writeStatus(null)
        handler.writeLog("line")
        // The mode list and current mode arrive in libbox's order, and they reach CommandHandler
        // as the current mode first, then the list.
        handler.initializeClashMode(BridgeAdapter(listOf("Rule", "Global").iterator()), "Global")
        handler.updateClashMode("Rule")

        assertEquals(listOf("line", "Global" to listOf("Rule", "Global"), "Rule"), events)
    }
}
