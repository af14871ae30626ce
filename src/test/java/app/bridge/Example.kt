/*
 * Drives two adapters by hand: a kind 14 status stream fed through MainActivity.statusEvents, and
 * a kind 0 barcode view whose fields are printed one by one.
 */
package app.bridge

import android.graphics.Point
import channels.ServiceStatusChannel
import com.hiddify.hiddify.MainActivity
import common.BarcodeParcel
import events.EventSink
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The host's part: builds MainActivity, gives the adapters input and prints what comes back.
 * Run with `mvn -q test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        // create() runs onCreate, so from here on ActivityLocator.current() returns this activity.
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val statusStream = BridgeAdapter(14, ServiceStatusChannel())
        statusStream.onListen(object : EventSink {
            override fun success(event: Any?) = println("status: $event")
        })
        activity.statusEvents.post("Starting")
        activity.statusEvents.post("Started")
        // Stopped is posted after onCancel, so the printed output shows whether a cancelled stream
        // still hears statuses.
        statusStream.onCancel()
        activity.statusEvents.post("Stopped")

        // Only the URL part is set, and email and contact are left unset. The corners give a
        // bounding box from x 5 to 50 and y 15 to 60.
        val parcel = BarcodeParcel(256, 8, "https://example.org", "example.org", "https://example.org".toByteArray(),
            arrayOf(Point(10, 20), Point(50, 15), Point(45, 60), Point(5, 55)),
            url = BarcodeParcel.UrlBookmark("Example", "https://example.org"))
        val barcode = BridgeAdapter(0, parcel)
        println("raw value: ${barcode.getRawValue()}")
        println("display value: ${barcode.getDisplayValue()}")
        println("format: ${barcode.getFormat()}, value type: ${barcode.getValueType()}")
        println("bounding box: ${barcode.getBoundingBox()}")
        println("url: ${barcode.getUrl()}")
        println("email: ${barcode.getEmail()}, contact: ${barcode.getContactInfo()}")
    }
}
