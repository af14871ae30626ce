// Stand-in for the UI engine's renderer: it records the listener calls that reach it.
package io.flutter.embedding.engine.renderer

class l_2 {
    /** Each call that reached it, by name, with its listener. */
    val calls = ArrayList<Pair<String, Any?>>()

    fun a(listener: Any?) {
        calls.add("a" to listener)
    }

    fun c(listener: Any?) {
        calls.add("c" to listener)
    }
}
