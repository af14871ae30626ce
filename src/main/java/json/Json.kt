package json

import android.util.JsonWriter
import encoding.EncodingError
import java.io.Writer

/** Gives the fields of a value as a map. */
typealias ObjectEncoder = (Any) -> Map<String, Any?>

/** Gives a plain value to write in place of a value. */
typealias ValueEncoder = (Any) -> Any?

/**
 * Encoders by class; the fallback encodes any other class.
 */
class JsonEncoderConfig(
    val objectEncoders: Map<Class<*>, ObjectEncoder>,
    val valueEncoders: Map<Class<*>, ValueEncoder>,
    val fallbackEncoder: ObjectEncoder?,
    val ignoreNullValues: Boolean,
)

/**
 * Writes values as one JSON document to a writer.
 */
class JsonEncoderContext(
    writer: Writer,
    private val objectEncoders: Map<Class<*>, ObjectEncoder>,
    private val valueEncoders: Map<Class<*>, ValueEncoder>,
    private val fallbackEncoder: ObjectEncoder?,
    private val ignoreNullValues: Boolean,
) {
    val jsonWriter = JsonWriter(writer)

    fun add(value: Any?) {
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
    }

    /**
     * Ends the document and flushes; the writer stays open.
     */
    fun close() {
        jsonWriter.flush()
    }
}
