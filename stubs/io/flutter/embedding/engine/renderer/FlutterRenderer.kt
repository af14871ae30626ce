// Stand-in for the UI engine's renderer: it records the listener calls that reach it.
package io.flutter.embedding.engine.renderer

class FlutterRenderer {
    /** Each call that reached it, "add" or "remove", with its listener. */
    val calls = ArrayList<Pair<String, Any?>>()

    fun addIsDisplayingFlutterUiListener(listener: Any?) {
        calls.add("add" to listener)
    }

    fun removeIsDisplayingFlutterUiListener(listener: Any?) {
        calls.add("remove" to listener)
    }
}
