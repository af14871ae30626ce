package json

import android.util.JsonWriter
import encoding.EncodingError
import java.io.Writer

/**
 * Encoders by class. An object encoder gives the fields of its value as a map, a value encoder a
 * plain value to write; the fallback is an object encoder for any other class.
 */
class JsonEncoderConfig(
    val objectEncoders: Map<Class<*>, (Any) -> Map<String, Any?>>,
    val valueEncoders: Map<Class<*>, (Any) -> Any?>,
    val fallbackEncoder: ((Any) -> Map<String, Any?>)?,
    val ignoreNullValues: Boolean,
)

/**
 * Writes values as one JSON document to a writer.
 */
class JsonEncoderContext(
    writer: Writer,
    private val objectEncoders: Map<Class<*>, (Any) -> Map<String, Any?>>,
    private val valueEncoders: Map<Class<*>, (Any) -> Any?>,
    private val fallbackEncoder: ((Any) -> Map<String, Any?>)?,
    private val ignoreNullValues: Boolean,
) {
    val jsonWriter = JsonWriter(writer)

    fun add(value: Any?): JsonEncoderContext {
        when (value) {
            null -> jsonWriter.nullValue()
            is String -> jsonWriter.value(value)
            is Boolean -> jsonWriter.value(value)
            is Number -> jsonWriter.value(value)
            is Map<*, *> -> {
                jsonWriter.beginObject()
                for ((key, entry) in value) {
                    if (entry != null || !ignoreNullValues) {
                        jsonWriter.name(key.toString())
                        add(entry)
                    }
                }
                jsonWriter.endObject()
            }
            is Iterable<*> -> {
                jsonWriter.beginArray()
                value.forEach { add(it) }
                jsonWriter.endArray()
            }
            is Array<*> -> add(value.asList())
            else -> {
                val objectEncoder = objectEncoders[value.javaClass]
                val valueEncoder = valueEncoders[value.javaClass]
                when {
                    objectEncoder != null -> add(objectEncoder(value))
                    valueEncoder != null -> add(valueEncoder(value))
                    fallbackEncoder != null -> add(fallbackEncoder.invoke(value))
                    else -> throw EncodingError("Couldn't find encoder for type " + value.javaClass.name)
                }
            }
        }
        return this
    }

    /**
     * Ends the document and flushes; the writer stays open.
     */
    fun close() {
        jsonWriter.flush()
    }
}
