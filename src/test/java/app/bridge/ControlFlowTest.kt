/*
 * Exercises the BridgeAdapter kinds that do not deal with barcodes: a flow built from a suspending
 * block, a latch, a mapper, a completer, tasks, permission results, and a text form. Each kind is
 * chosen by the number passed first. The run helper drives coroutines on the calling thread, so
 * every block here must finish without suspending.
 */
package app.bridge

import androidx.camera.core.impl.s_2
import completion.CompleterHandle
import flow.ValueCollector
import functions.Mapper
import futures.CombinedFuture
import futures.TaskHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import results.MethodResult
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

@RunWith(RobolectricTestRunner::class)
class ControlFlowTest {
    /**
     * A context element with its own key, so a context that holds it differs from the context
     * collect runs in.
     */
    private class Other : AbstractCoroutineContextElement(Key) {
        companion object Key : CoroutineContext.Key<Other>
    }

    private val values = ArrayList<Any?>()
    /**
     * Records every emitted value in values, in order.
     */
    private val collector = object : ValueCollector {
        override suspend fun emit(value: Any?) {
            values.add(value)
        }
    }

    /** Runs a block that does not suspend and gives its outcome. */
    private fun run(context: CoroutineContext = EmptyCoroutineContext, block: suspend () -> Unit): Result<Unit> {
        var outcome: Result<Unit>? = null
        // startCoroutine runs the block on this thread until it finishes or suspends, and the
        // continuation stores the outcome.
        block.startCoroutine(Continuation(context) { outcome = it })
        // Throws NullPointerException if the block suspended instead of finishing.
        return outcome!!
    }

    /**
     * Returns the thrown exception, or null when the block completes normally.
     */
    private fun failure(block: () -> Unit) = runCatching(block).exceptionOrNull()

    @Test
    fun flowValuesReachTheCollectorThroughACheckedCollector() {
        var checked: ValueCollector? = null
        var fromOther: Result<Unit>? = null
        // Expected: 1 reaches the collector, and an emit from the Other context fails with
        // IllegalStateException. The thrown IllegalArgumentException then ends collect, and a
        // later emit also fails. This matches CheckedCollector's context check and its release
        // check.
        val failed = run {
            BridgeAdapter {
                emit(1)
                checked = this
                fromOther = run(Other()) { emit(2) }
                throw IllegalArgumentException()
            }.collect(collector)
        }

        assertEquals(listOf(1), values)
        assertTrue(failed.exceptionOrNull() is IllegalArgumentException)
        assertTrue(fromOther!!.exceptionOrNull() is IllegalStateException)
        assertTrue(run { checked!!.emit(3) }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun latchOpensOnTheFirstCall() {
        // Each of the three listener calls, on its own, must bring the kind 7 latch's count to
        // zero.
        for (call in listOf<(BridgeAdapter) -> Unit>({ it.onSuccess(null) }, { it.onFailure(Exception()) },
                { it.onCanceled() })) {
            val waiter = BridgeAdapter(7)
            call(waiter)
            assertEquals(0L, (waiter.target as CountDownLatch).count)
        }
    }

    @Test
    fun applyGivesAFinishedFutureOrThrows() {
        // Kind 10 applies the mapper and returns a future that is already done, so "in" comes back
        // as "IN". An exception from the mapper must come straight out of apply, not through the
        // future.
        assertEquals("IN", BridgeAdapter(10, Mapper { (it as String).uppercase() }).apply("in")!!.get())
        assertTrue(failure { BridgeAdapter(10, Mapper { throw ArithmeticException() }).apply(1) } is ArithmeticException)
    }

    @Test
    fun completerIsKeptOnce() {
        val future = CombinedFuture()
        val completer = object : CompleterHandle {}
        val resolver = BridgeAdapter(11, future)

        // The first attach returns a text that names the resolver. A second attach must fail, and
        // the future keeps the first completer.
        assertEquals("ListFuture[$resolver]", resolver.attachCompleter(completer))
        assertEquals("The result can only set once!", failure { resolver.attachCompleter(completer) }!!.message)
        assertSame(completer, future.completer)
    }

    @Test
    fun tasksCompleteWithNullOrTheList() {
        val adapter = BridgeAdapter(3)
        // resolve must complete the kind 3 holder's task with null; toTask must return a completed
        // task holding the given list.
        adapter.resolve()
        val list = listOf(1)

        assertEquals(listOf(true, null), (adapter.target as TaskHolder).task.let { listOf(it.isComplete, it.result) })
        assertEquals(listOf(true, list), adapter.toTask(list).let { listOf(it.isComplete, it.result) })
    }

    @Test
    fun permissionResultsAreForwarded() {
        val result = BridgeAdapter(15, object : MethodResult {
            override fun success(result: Any?) {
                values.add(result)
            }

            override fun error(code: String, message: String?, details: Any?) {
                values.add(listOf(code, message, details))
            }
        })
        // A null code must give success with true, and CameraAccessDenied success with false. Any
        // other code must become an error with the same code and message and null details.
        result.onPermissionResult(null, null)
        result.onPermissionResult("CameraAccessDenied", "denied")
        result.onPermissionResult("CameraError", "broken")

        assertEquals(listOf(true, false, listOf("CameraError", "broken", null)), values)
    }

    @Test
    fun resultTextAndMainThreadHandler() {
        // The kind 22 text wraps the value's own string form; kind 25 must create its target when
        // it is constructed.
        assertEquals("[Result: <Value: 42>]", BridgeAdapter(22, s_2(42)).toString())
        assertNotNull(BridgeAdapter(25).target)
    }
}
