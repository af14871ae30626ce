/*
 * Runs the log upload path against a real local HTTP server, through a fresh BridgeAdapter over
 * one shared TransportBackend on each send. The backend's encoder turns Event into a name/level
 * map and Level into its ordinal. The server records each request's headers and gunzipped body,
 * and answers with whatever reply holds at that moment, so each test sets reply before it sends.
 */
package app.bridge

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import json.JsonEncoderConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import transport.HttpRequest
import transport.TransportBackend
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.URL
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class LogUploadTest {
    private class Event(val name: String, val level: Level)

    private enum class Level { INFO }

    /**
     * Port 0 lets the system pick a free port, which url reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val url = URL("http://127.0.0.1:${server.address.port}/log")
    private val headers = ArrayList<Headers>()
    private val bodies = ArrayList<String>()
    private var reply = Triple(200, "", mapOf<String, String>())
    private val backend = TransportBackend(10000, TransportBackend.Encoder(JsonEncoderConfig(
        mapOf(Event::class.java to { e: Any -> mapOf("name" to (e as Event).name, "level" to e.level) }),
        mapOf(Level::class.java to { l: Any -> (l as Level).ordinal }), null, true)))

    init {
        server.createContext("/") { exchange ->
            headers.add(exchange.requestHeaders)
            // Request bodies are gunzipped here, so the assertions compare plain JSON text.
            bodies.add(GZIPInputStream(exchange.requestBody).readBytes().decodeToString())
            val (code, text, replyHeaders) = reply
            replyHeaders.forEach { exchange.responseHeaders.add(it.key, it.value) }
            val out = ByteArrayOutputStream()
            (if (replyHeaders.containsValue("gzip")) GZIPOutputStream(out) else out).use { it.write(text.toByteArray()) }
            exchange.sendResponseHeaders(code, out.size().toLong())
            exchange.responseBody.use { out.writeTo(it) }
        }
        server.start()
    }

    private fun send(body: Any?, apiKey: String? = null) = BridgeAdapter(13, backend).send(HttpRequest(url, body, apiKey))

    @After
    fun stop() = server.stop(0)

    @Test
    fun uploadPostsGzipJsonAndReadsTheWait() {
        reply = Triple(200, """{"nextRequestWaitMillis": 1000}""", mapOf())
        // The null-valued "gone" entry is expected to vanish from the body, and Level.INFO to
        // encode as ordinal 0.
        val response = send(mapOf("events" to listOf(Event("start", Level.INFO)), "source" to "app", "gone" to null), "key")

        assertEquals(200, response.code)
        assertEquals(1000L, response.nextRequestMillis)
        assertEquals(listOf("gzip", "application/json", "key"), listOf("Content-Encoding", "Content-Type",
            "X-Goog-Api-Key").map { headers.single().getFirst(it) })
        assertEquals("""{"events":[{"name":"start","level":0}],"source":"app"}""", bodies.single())
    }

    @Test
    fun gzipReplyWithTheWaitAsTextAndNoApiKey() {
        // The wait arrives as the string "250" in a gzipped reply with an extra field, and must
        // still parse to 250L.
        reply = Triple(200, """{"other": [1], "nextRequestWaitMillis": "250"}""", mapOf("Content-Encoding" to "gzip"))

        assertEquals(250L, send(listOf(1, true)).nextRequestMillis)
        assertNull(headers.single().getFirst("X-Goog-Api-Key"))
        assertEquals("[1,true]", bodies.single())
    }

    @Test
    fun redirectsErrorsAndUnreadableRepliesComeBackAsTheyShould() {
        reply = Triple(302, "", mapOf("Location" to "http://127.0.0.1/elsewhere"))
        assertEquals(URL("http://127.0.0.1/elsewhere"), send(mapOf<String, Any>()).redirectUrl)
        reply = Triple(500, "not json", mapOf())
        assertEquals(500, send(mapOf<String, Any>()).code)
        reply = Triple(200, "not json", mapOf())
        // A 200 whose body is not JSON surfaces as an IOException, while the 500 above with the
        // same body comes back as a plain code.
        assertTrue(runCatching { send(mapOf<String, Any>()) }.exceptionOrNull() is IOException)
        // An object the encoder has no mapping for comes back as code 400. Once the server is
        // stopped, the failed connection comes back as 500 rather than throwing.
        assertEquals(400, send(Any()).code)
        server.stop(0)
        assertEquals(500, send(mapOf<String, Any>()).code)
    }
}
