package com.hiddify.hiddify

import android.app.Activity
import android.os.Bundle
import common.ActivityLocator
import java.util.function.Consumer

/**
 * The host activity; once created it is what ActivityLocator.current() returns.
 */
class MainActivity : Activity() {
    val statusEvents = StatusEvents()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityLocator.activity = this
    }

    /**
     * The listeners of the service status, each told of every new status.
     */
    class StatusEvents {
        private val listeners = ArrayList<Consumer<String>>()

        fun addListener(listener: Consumer<String>) {
            listeners.add(listener)
        }

        fun removeListener(listener: Consumer<String>) {
            listeners.remove(listener)
        }

        fun post(status: String) {
            for (listener in ArrayList(listeners)) {
                listener.accept(status)
            }
        }
    }
}
