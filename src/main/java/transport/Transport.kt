package transport

import json.JsonEncoderConfig
import java.net.URL

class HttpRequest(val url: URL, val body: Any?, val apiKey: String?)

class HttpResponse(val code: Int, val redirectUrl: URL?, val nextRequestMillis: Long)

/**
 * Sends log requests; [encoder] holds the JSON encoders of their bodies in its config.
 */
class TransportBackend(val readTimeout: Int, val encoder: Encoder) {
    class Encoder(val config: JsonEncoderConfig)
}
