package collectors

import common.Checks
import flow.ValueCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Forwards values to [collector] while it is used from [context] and not yet released.
 */
class CheckedCollector(private val collector: ValueCollector, private val context: CoroutineContext) :
    ValueCollector {
    private var released = false

    override suspend fun emit(value: Any?) {
        Checks.checkState("Emit after the collector was released", !released)
        Checks.checkState("Emit from another coroutine context", coroutineContext == context)
        collector.emit(value)
    }

    fun release() {
        released = true
    }
}
