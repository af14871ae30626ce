/*
 * Parses the wait time from a JSON reply, and turns malformed input into an IOException.
 */
package logs

import android.util.JsonReader
import android.util.JsonToken
import java.io.IOException
import java.io.Reader

/**
 * The server's reply to a log upload.
 */
class LogResponse(val nextRequestWaitMillis: Long) {
    companion object {
        /**
         * Reads nextRequestWaitMillis, given as a number or a string.
         */
        @Throws(IOException::class)
        fun parse(reader: Reader): LogResponse {
            // JsonReader signals an unexpected token with IllegalStateException; both that and an
            // unparsable number are rethrown as IOException.
            try {
                val json = JsonReader(reader)
                json.beginObject()
                while (json.hasNext()) {
                    // The first matching key wins and returns at once, so anything after it is
                    // left unread.
                    if (json.nextName() == "nextRequestWaitMillis") {
                        return LogResponse(
                            if (json.peek() == JsonToken.STRING) json.nextString().toLong() else json.nextLong())
                    }
                    // Skips the value of every other key, nested objects and arrays included.
                    json.skipValue()
                }
            } catch (e: IllegalStateException) {
                throw IOException(e)
            } catch (e: NumberFormatException) {
                throw IOException(e)
            }
            throw IOException("Response is missing nextRequestWaitMillis")
        }
    }
}
