/*
 * BridgeAdapter stands in for many small interfaces at once: image reader proxy, list bounds
 * callback, barcode source, event stream listener, command client handler, future and task
 * listeners, and a render target. The integer kind chosen at construction, together with the
 * runtime type of target, decides which of its methods are meaningful. Most methods begin by
 * casting target to the one type they need and then delegate to it or copy data out of it, so
 * calling a method meant for a different kind throws ClassCastException. Only the constructors,
 * onListen, onCancel and toString branch on kind. Paired calls share target: onListen/onCancel,
 * attach/pause/detach, and the three task callbacks, which all count down one latch.
 */
package app.bridge

import accessibility.ViewCommand
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import android.view.View
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.s_2
import barcode.AddressInfo
import barcode.DateInfo
import barcode.EmailInfo
import barcode.GeoInfo
import barcode.LicenseInfo
import barcode.PhoneInfo
import barcode.SmsInfo
import callbacks.MainThreadCallback
import channels.ActiveGroupsChannel
import channels.ServiceStatusChannel
import channels.SinkForwarder
import channels.StatsChannel
import collectors.CheckedCollector
import com.google.android.material.behavior.SwipeDismissBehavior
import com.hiddify.hiddify.MainActivity
import com.hiddify.hiddify.utils.ParsedOutboundGroup
import com.hiddify.hiddify.utils.ParsedOutboundGroupItem
import common.ActivityLocator
import common.BarcodeParcel
import common.Checks
import common.LogUtil
import completion.CompleterHandle
import completion.CompleterResolver
import concurrent.AsyncResult
import encoding.EncodingError
import events.EventSink
import events.StreamListener
import flow.ValueCollector
import flow.ValueFlow
import functions.Mapper
import futures.AsyncTransform
import futures.CombinedFuture
import futures.FutureUtil
import futures.TaskHolder
import handlers.CommandHandler
import imaging.ImageFrame
import io.flutter.embedding.engine.renderer.FlutterRenderer
import io.nekohasekai.libbox.CommandClientHandler
import io.nekohasekai.libbox.OutboundGroup
import io.nekohasekai.libbox.OutboundGroupItem
import io.nekohasekai.libbox.OutboundGroupItemIterator
import io.nekohasekai.libbox.OutboundGroupIterator
import io.nekohasekai.libbox.StatusMessage
import io.nekohasekai.libbox.StringIterator
import io.sentry.UrlInfo
import json.JsonEncoderConfig
import json.JsonEncoderContext
import layout.BoundsCallback
import layout.ListLayoutManager
import layout.ListLayoutParams
import logs.LogResponse
import records.BarcodeRecord
import render.RenderTarget
import render.SurfaceHost
import results.MethodResult
import scanner.BarcodeSource
import scanning.ScanProcessor
import tasks.CanceledListener
import tasks.FailureListener
import tasks.SuccessListener
import tasks.TaskImpl
import tasks.TaskStep
import transport.HttpRequest
import transport.HttpResponse
import transport.TransportBackend
import wifi.WifiInfo
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.coroutines.coroutineContext

/**
 * Several small implementations in one class; [kind] selects which one the
 * shared [target] belongs to.
 */
class BridgeAdapter : ImageReaderProxy, AsyncTransform, CompleterResolver, BoundsCallback, SuccessListener,
    FailureListener, CanceledListener, BarcodeSource, ViewCommand, StreamListener, StringIterator, CommandClientHandler,
    ValueFlow, RenderTarget {

    /**
     * Set once by every constructor. Only the single-argument constructor, onListen, onCancel and
     * toString read it; every other method relies only on what target holds.
     */
    @JvmField
    val kind: Int

    /**
     * The one piece of mutable state. Each caller must supply, or let the constructor pick, a
     * value whose type matches the methods it will call. The (kind, flag) constructor leaves it
     * null.
     */
    @JvmField
    var target: Any? = null

    companion object {
        /**
         * A static slot visible to Java callers as a plain field because of JvmField.
         */
        @JvmField
        var instance: BridgeAdapter? = null
    }

    /**
     * Picks a default target from kind. Kind 7 gets a latch of count 1, so the first of onSuccess,
     * onFailure or onCanceled releases any thread waiting on it. Kind 25 gets a plain Object, and
     * every other kind gets TaskHolder(7).
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> {
                this.target = CountDownLatch(1)
            }
            25 -> {
                this.target = Any()
                Handler(Looper.getMainLooper(), MainThreadCallback(this))
            }
            else -> {
                this.target = TaskHolder(7)
            }
        }
    }

    /**
     * General form: the caller supplies a target already matching the kind's methods.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 9; only the processor is kept as target.
     */
    constructor(processor: ScanProcessor, first: Int, second: Int) {
        this.kind = 9
        this.target = processor
    }

    constructor(step: TaskStep) {
        this.kind = 8
        this.target = step
    }

    /**
     * Kind 16. hasNext and next read straight from this iterator, letting any Kotlin iterator act
     * as a StringIterator.
     */
    constructor(iterator: Iterator<*>) {
        this.kind = 16
        this.target = iterator
    }

    /**
     * Kind 19. The suspend block is stored as target and runs only when collect is called.
     */
    constructor(block: suspend ValueCollector.() -> Unit) {
        this.kind = 19
        this.target = block
    }

    override fun childAt(index: Int): View? {
        val manager: ListLayoutManager = target as ListLayoutManager
        return manager.childAt(index)
    }

    override fun getDriverLicense(): LicenseInfo? {
        val license = (target as BarcodeParcel).driverLicense
        if (license != null) {
            return LicenseInfo(license.documentType, license.firstName, license.middleName, license.lastName,
                license.gender, license.addressStreet, license.addressCity, license.addressState, license.addressZip,
                license.licenseNumber, license.issueDate, license.expiryDate, license.birthDate, license.issuingCountry)
        }
        return null
    }

    /**
     * End edge of the usable area: the manager's height minus its bottom padding. For example,
     * height 800 and padding 16 give 784. Together with parentStart it bounds the values
     * childStart and childEnd are compared against.
     */
    override fun parentEnd(): Int {
        val manager: ListLayoutManager = target as ListLayoutManager
        return manager.height - manager.bottomPadding()
    }

    override fun getSms(): SmsInfo? {
        val sms = (target as BarcodeParcel).sms
        if (sms != null) {
            return SmsInfo(sms.message, sms.phoneNumber, 0)
        }
        return null
    }

    /**
     * Start edge of the usable area: the top padding alone, since the top of the list sits at 0.
     */
    override fun parentStart(): Int {
        return (target as ListLayoutManager).topPadding()
    }

    override fun getRawValue(): String? {
        return (target as BarcodeParcel).rawValue
    }

    override fun childEnd(view: View): Int {
        val params: ListLayoutParams = view.layoutParams as ListLayoutParams
        // The child's end includes its bottom inset and bottom margin. For example, bottom 300,
        // inset 8 and margin 4 give 312.
        return view.bottom + params.insets.bottom + params.bottomMargin
    }

    /**
     * The view is made fully transparent before the renderer is unhooked. The UI listener is
     * removed from the renderer before its reference is dropped.
     */
    override fun detach() {
        val host: SurfaceHost = target as SurfaceHost
        host.view.setAlpha(0f)
        val renderer: FlutterRenderer? = host.renderer
        if (renderer != null) {
            renderer.removeIsDisplayingFlutterUiListener(host.uiListener)
        }
        host.renderer = null
    }

    override fun getWifi(): WifiInfo? {
        val wifi = (target as BarcodeParcel).wifi
        if (wifi != null) {
            return WifiInfo(wifi.ssid, wifi.encryptionType, wifi.password)
        }
        return null
    }

    /**
     * Mirrors childEnd: the child's start moves up by its top inset and top margin. For example,
     * top 100, inset 8 and margin 4 give 88.
     */
    override fun childStart(view: View): Int {
        val params: ListLayoutParams = view.layoutParams as ListLayoutParams
        return view.top - params.insets.top - params.topMargin
    }

    /**
     * Undoes onListen for the same kind. Kind 13 clears the active-groups sink before
     * disconnecting its client. Kind 14 unregisters the observer from the current activity's
     * status events. Any other kind is treated as a StatsChannel and handled like kind 13.
     */
    override fun onCancel() {
        when (kind) {
            13 -> {
                val channel: ActiveGroupsChannel = target as ActiveGroupsChannel
                channel.eventSink = null
                Log.d("A/ActiveGroupsChannel", "disconnecting active groups command client")
                channel.commandClient.disconnect()
                return
            }
            14 -> {
                val channel: ServiceStatusChannel = target as ServiceStatusChannel
                // If onListen never ran for this channel, observer is null and nothing is removed.
                if (channel.observer != null) {
                    val activity: MainActivity = ActivityLocator.current()
                    activity.statusEvents.removeListener(channel.observer!!)
                }
                return
            }
            else -> {
                val channel: StatsChannel = target as StatsChannel
                channel.eventSink = null
                Log.d("A/StatsChannel", "disconnecting stats command client")
                channel.commandClient.disconnect()
                return
            }
        }
    }

    /**
     * Swaps in a new renderer. The UI listener is first taken off the previous renderer so it
     * stops reporting to this host. The new renderer is not given the listener here; pause
     * registers it.
     */
    override fun attach(renderer: FlutterRenderer) {
        val host: SurfaceHost = target as SurfaceHost
        val current: FlutterRenderer? = host.renderer
        if (current != null) {
            current.removeIsDisplayingFlutterUiListener(host.uiListener)
        }
        host.renderer = renderer
    }

    /**
     * Converts the parcel's contact into a BarcodeRecord. Null entries inside the phone, email and
     * address arrays are skipped, and a missing array becomes an empty list, so only the person
     * name can be null in the result. The method returns null only when the parcel has no contact
     * at all.
     */
    override fun getContactInfo(): BarcodeRecord? {
        val contact = (target as BarcodeParcel).contactInfo
        var personName: BarcodeRecord? = null
        if (contact != null) {
            val name = contact.name
            if (name != null) {
                personName = BarcodeRecord(name.formattedName, name.pronunciation, name.prefix, name.first,
                    name.middle, name.last, name.suffix)
            }
            val phones: ArrayList<PhoneInfo> = ArrayList()
            val phoneArray = contact.phones
            if (phoneArray != null) {
                for (phone in phoneArray) {
                    if (phone != null) {
                        phones.add(PhoneInfo(phone.number, phone.type))
                    }
                }
            }
            val emails: ArrayList<EmailInfo> = ArrayList()
            val emailArray = contact.emails
            if (emailArray != null) {
                for (email in emailArray) {
                    if (email != null) {
                        emails.add(EmailInfo(email.type, email.address, email.subject, email.body))
                    }
                }
            }
            val urlArray = contact.urls
            // Arrays.asList wraps the URL array as a fixed-size list backed by it.
            val urls: List<String> = if (urlArray != null) Arrays.asList(*urlArray) else ArrayList()
            val addresses: ArrayList<AddressInfo> = ArrayList()
            val addressArray = contact.addresses
            if (addressArray != null) {
                for (address in addressArray) {
                    if (address != null) {
                        addresses.add(AddressInfo(address.type, address.addressLines))
                    }
                }
            }
            return BarcodeRecord(personName, contact.organization, contact.title, phones, emails, urls, addresses)
        }
        return null
    }

    /**
     * Takes the minimum and maximum of the corner coordinates. Corners (10,20), (50,20), (50,80)
     * and (10,80) give Rect(10, 20, 50, 80). An empty array leaves the starting extremes in place,
     * giving left and top Int.MAX_VALUE and right and bottom Int.MIN_VALUE.
     */
    override fun getBoundingBox(): Rect? {
        val points: Array<Point>? = (target as BarcodeParcel).cornerPoints
        if (points != null) {
            var right: Int = Int.MIN_VALUE
            var left: Int = Int.MAX_VALUE
            var top: Int = Int.MAX_VALUE
            var bottom: Int = Int.MIN_VALUE
            for (point in points) {
                left = Math.min(left, point.x)
                right = Math.max(right, point.x)
                top = Math.min(top, point.y)
                bottom = Math.max(bottom, point.y)
            }
            return Rect(left, top, right, bottom)
        }
        return null
    }

    /**
     * Kind 13 stores the sink before connecting, so the client has a destination once data
     * arrives. Kind 14 wraps the sink in a SinkForwarder and keeps it in observer, so onCancel can
     * remove that same object. Any other kind is a StatsChannel and is handled like kind 13.
     */
    override fun onListen(sink: EventSink) {
        when (kind) {
            13 -> {
                val channel: ActiveGroupsChannel = target as ActiveGroupsChannel
                channel.eventSink = sink
                Log.d("A/ActiveGroupsChannel", "connecting active groups command client")
                channel.commandClient.connect()
                return
            }
            14 -> {
                val forwarder = SinkForwarder(1, sink)
                val channel: ServiceStatusChannel = target as ServiceStatusChannel
                channel.observer = forwarder
                val activity: MainActivity = ActivityLocator.current()
                activity.statusEvents.addListener(channel.observer!!)
                return
            }
            else -> {
                val channel: StatsChannel = target as StatsChannel
                channel.eventSink = sink
                Log.d("A/StatsChannel", "connecting stats command client")
                channel.commandClient.connect()
                return
            }
        }
    }

    override fun getRawBytes(): ByteArray? {
        return (target as BarcodeParcel).rawBytes
    }

    override fun getDisplayValue(): String? {
        return (target as BarcodeParcel).displayValue
    }

    /**
     * Start and end are each wrapped from their raw value when present. Either may be null in the
     * returned record.
     */
    override fun getCalendarEvent(): BarcodeRecord? {
        val event = (target as BarcodeParcel).calendarEvent
        var end: DateInfo? = null
        if (event != null) {
            val startParcel = event.start
            val start: DateInfo? = if (startParcel == null) null else DateInfo(startParcel.rawValue, 0)
            val endParcel = event.end
            if (endParcel != null) {
                end = DateInfo(endParcel.rawValue, 0)
            }
            return BarcodeRecord(event.summary, event.description, event.location, event.organizer, event.status,
                start, end)
        }
        return null
    }

    override fun acquireLatestImage(): ImageFrame? {
        val reader: ImageReaderWrapper = target as ImageReaderWrapper
        if (reader.acquireLatestImage() != null) {
            Checks.checkState("Pending request should not be null", false)
            throw NullPointerException()
        }
        return null
    }

    /**
     * The mapper runs synchronously on the caller's thread, and its result is wrapped in an
     * already-completed future. An exception thrown by map leaves this method directly instead of
     * failing the future.
     */
    override fun apply(input: Any?): AsyncResult? {
        return FutureUtil.immediateFuture((target as Mapper).map(input))
    }

    /**
     * Slides a dismissible view fully off screen and hides it. Start to end under right-to-left
     * layout, or end to start under left-to-right layout, moves it left. Every other combination
     * moves it right. With width 300 the offset is -300 or +300.
     */
    override fun perform(view: View): Boolean {
        val behavior: SwipeDismissBehavior<*> = target as SwipeDismissBehavior<*>
        if (behavior.canSwipeDismissView(view)) {
            val isRtl: Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val direction: Int = behavior.swipeDirection
            view.offsetLeftAndRight(if (direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && isRtl ||
                direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !isRtl) -view.width else view.width)
            view.setAlpha(0f)
            return true
        }
        return false
    }

    override fun getImageFormat(): Int {
        return (target as ImageReaderWrapper).getImageFormat()
    }

    override fun clearLog() {
        (target as CommandClient).listener
    }

    override fun close() {
        (target as ImageReaderWrapper).close()
    }

    override fun connected() {
        (target as CommandClient).listener
    }

    override fun getMaxImages(): Int {
        return (target as ImageReaderWrapper).getMaxImages()
    }

    override fun disconnected(message: String?) {
        (target as CommandClient).listener
    }

    override fun acquireNextImage(): ImageFrame? {
        val reader: ImageReaderWrapper = target as ImageReaderWrapper
        if (reader.acquireNextImage() != null) {
            Checks.checkState("Pending request should not be null", false)
            throw NullPointerException()
        }
        return null
    }

    /**
     * onCanceled, onFailure and onSuccess all count down the same latch, so a waiter wakes
     * whatever the outcome.
     */
    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun getHeight(): Int {
        return (target as ImageReaderWrapper).height
    }

    override fun getSurface(): Surface? {
        return (target as ImageReaderWrapper).surface
    }

    override fun getWidth(): Int {
        return (target as ImageReaderWrapper).width
    }

    override fun clearOnImageAvailableListener() {
        (target as ImageReaderWrapper).clearOnImageAvailableListener()
    }

    override fun hasNext(): Boolean {
        return (target as Iterator<*>).hasNext()
    }

    override fun getFormat(): Int {
        return (target as BarcodeParcel).format
    }

    /**
     * Drains the mode iterator into a list first. The handler then receives the current mode first
     * and the list second, the reverse of this method's parameter order.
     */
    override fun initializeClashMode(modeList: StringIterator, currentMode: String) {
        val handler: CommandHandler = (target as CommandClient).listener as CommandHandler
        val list: ArrayList<String> = ArrayList()
        while (modeList.hasNext()) {
            list.add(modeList.next())
        }
        handler.initializeClashMode(currentMode, list)
    }

    override fun onSuccess(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Wraps the caller's listener together with this adapter, then registers the wrapper on the
     * underlying reader with the caller's executor.
     */
    override fun setOnImageAvailableListener(listener: ImageReaderProxy.OnImageAvailableListener,
        executor: Executor) {
        val adapter = ListenerAdapter(this, 0, listener)
        (target as ImageReaderWrapper).setOnImageAvailableListener(adapter, executor)
    }

    override fun getValueType(): Int {
        return (target as BarcodeParcel).valueType
    }

    /**
     * Posts the request body as gzip-compressed JSON and converts the reply into an HttpResponse.
     * Failures while opening the connection or writing the body become status 500 or 400 instead
     * of exceptions. IOExceptions from reading the status or the response body propagate.
     * Redirects are not followed: the Location URL is returned so the caller can retry.
     */
    @Throws(IOException::class)
    fun send(input: Any?): HttpResponse {
        val request: HttpRequest = input as HttpRequest
        val backend: TransportBackend = target as TransportBackend
        LogUtil.debug("CctTransportBackend", "Making request to: %s", request.url)
        val connection: HttpURLConnection = request.url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms; the read timeout comes from the backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/2.3.3 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey: String? = request.apiKey
        // The API key header is sent only when the request carries a key.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val config: JsonEncoderConfig = backend.encoder.config
                    val context = JsonEncoderContext(writer, config.objectEncoders, config.valueEncoders,
                        config.fallbackEncoder, config.ignoreNullValues)
                    context.add(request.body)
                    context.close()
                    // Flushing pushes any text still held in the writer's buffer into the gzip
                    // stream before use closes it and writes the gzip trailer.
                    context.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: EncodingError) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        }
        val responseCode: Int = connection.responseCode
        Log.i("TransportRuntime.CctTransportBackend", "Status Code: $responseCode")
        Log.i("TransportRuntime.CctTransportBackend", "Content-Type: " + connection.getHeaderField("Content-Type"))
        Log.i("TransportRuntime.CctTransportBackend",
            "Content-Encoding: " + connection.getHeaderField("Content-Encoding"))
        // Codes 301, 302 and 307 skip to the Location handling below. Any other code except 200 is
        // returned with no body data and a wait of 0.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return HttpResponse(responseCode, null, 0L)
            }
            // On 200 the body is decompressed only when the server declares gzip. It is then
            // parsed for the wait before the next request, and both streams are closed by use.
            return connection.inputStream.use { inputStream ->
                val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    val nextRequestMillis: Long =
                        LogResponse.parse(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                    HttpResponse(responseCode, null, nextRequestMillis)
                }
            }
        }
        val headerField: String? = connection.getHeaderField("Location")
        // A redirect without a Location header makes URL(null) throw MalformedURLException, an
        // IOException that propagates from send.
        return HttpResponse(responseCode, URL(headerField), 0L)
    }

    override fun getCornerPoints(): Array<Point>? {
        return (target as BarcodeParcel).cornerPoints
    }

    override fun next(): String {
        return (target as Iterator<*>).next() as String
    }

    override fun getPhone(): PhoneInfo? {
        val phone = (target as BarcodeParcel).phone
        if (phone != null) {
            return PhoneInfo(phone.number, phone.type)
        }
        return null
    }

    /**
     * Registers the host's UI listener on the current renderer, if any. attach and detach are the
     * calls that remove it.
     */
    override fun pause() {
        val host: SurfaceHost = target as SurfaceHost
        val renderer: FlutterRenderer? = host.renderer
        if (renderer != null) {
            renderer.addIsDisplayingFlutterUiListener(host.uiListener)
        }
    }

    override fun getEmail(): EmailInfo? {
        val email = (target as BarcodeParcel).email
        if (email == null) {
            return null
        }
        return EmailInfo(email.type, email.address, email.subject, email.body)
    }

    /**
     * A completer can be attached only once; a second call fails the state check. The returned
     * label embeds this adapter's toString.
     */
    override fun attachCompleter(completer: CompleterHandle): Any {
        val future: CombinedFuture = target as CombinedFuture
        Checks.checkState("The result can only set once!", future.completer == null)
        future.completer = completer
        return "ListFuture[$this]"
    }

    /**
     * The collector is wrapped in a CheckedCollector bound to the caller's coroutine context, and
     * the stored block runs with it as receiver. release runs in finally, so it also happens on
     * exception or cancellation.
     */
    override suspend fun collect(collector: ValueCollector) {
        val checked = CheckedCollector(collector, coroutineContext)
        try {
            (target as suspend ValueCollector.() -> Unit).invoke(checked)
        } finally {
            checked.release()
        }
    }

    override fun getGeoPoint(): GeoInfo? {
        val geoPoint = (target as BarcodeParcel).geoPoint
        if (geoPoint != null) {
            return GeoInfo(geoPoint.latitude, geoPoint.longitude)
        }
        return null
    }

    /**
     * Only kind 22 gets a custom form, which embeds target's own string form. Other kinds fall
     * back to the default.
     */
    override fun toString(): String {
        when (kind) {
            22 -> {
                val value: String = "Value: " + (target as s_2)
                return "[Result: <$value>]"
            }
            else -> return super.toString()
        }
    }

    override fun getUrl(): UrlInfo? {
        val bookmark = (target as BarcodeParcel).url
        if (bookmark != null) {
            return UrlInfo(bookmark.title, 6, bookmark.url)
        }
        return null
    }

    override fun updateClashMode(newMode: String) {
        ((target as CommandClient).listener as CommandHandler).updateClashMode(newMode)
    }

    /**
     * Completes the task held in the TaskHolder target with a null result.
     */
    fun resolve() {
        ((target as TaskHolder).task as TaskImpl).trySetResult(null)
    }

    /**
     * A null error code reports true. CameraAccessDenied is reported as a normal false result, not
     * as an error. Any other code is passed on as an error with its description.
     */
    fun onPermissionResult(errorCode: String?, errorDescription: String?) {
        val result: MethodResult = target as MethodResult
        if (errorCode == null) {
            result.success(true)
        } else if (errorCode == "CameraAccessDenied") {
            result.success(false)
        } else {
            result.error(errorCode, errorDescription, null)
        }
    }

    /**
     * A null iterator returns without notifying the handler. All groups are gathered first and
     * passed to the handler in one call. Null tags and types become empty strings, and a group
     * with no item iterator gets an empty item list.
     */
    override fun writeGroups(iterator: OutboundGroupIterator?) {
        if (iterator == null) {
            return
        }
        val groups: ArrayList<ParsedOutboundGroup> = ArrayList()
        while (iterator.hasNext()) {
            val group: OutboundGroup = iterator.next()
            val items: OutboundGroupItemIterator? = group.items
            val parsedItems: ArrayList<ParsedOutboundGroupItem> = ArrayList()
            Log.d("A/OutboundMapper", "fromOutbound: group tag=" + group.tag + ", items is null? " + (items == null))
            if (items != null) {
                while (items.hasNext()) {
                    val item: OutboundGroupItem = items.next()
                    Log.d("A/OutboundMapper", "fromOutbound: item tag=" + item.tag)
                    parsedItems.add(ParsedOutboundGroupItem(item))
                }
            }
            val tag: String? = group.tag
            val type: String? = group.type
            groups.add(ParsedOutboundGroup(tag ?: "", type ?: "", group.selected, parsedItems))
        }
        ((target as CommandClient).listener as CommandHandler).writeGroups(groups)
    }

    /**
     * Null log messages are dropped before they reach the handler.
     */
    override fun writeLog(message: String?) {
        if (message == null) {
            return
        }
        ((target as CommandClient).listener as CommandHandler).writeLog(message)
    }

    /**
     * Null status messages are dropped the same way.
     */
    override fun writeStatus(message: StatusMessage?) {
        if (message == null) {
            return
        }
        ((target as CommandClient).listener as CommandHandler).writeStatus(message)
    }

    /**
     * Returns a new TaskImpl already completed with the input list; target is not used. Input that
     * is not a List throws ClassCastException.
     */
    fun toTask(input: Any?): TaskImpl {
        val list: List<*> = input as List<*>
        val task = TaskImpl()
        task.setResult(list)
        return task
    }
}
