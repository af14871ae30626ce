package futures

import completion.CompleterHandle
import concurrent.AsyncResult
import tasks.TaskImpl

interface AsyncTransform {
    fun apply(input: Any?): AsyncResult?
}

/**
 * Keeps the completer attached to it.
 */
class CombinedFuture {
    var completer: CompleterHandle? = null
}

object FutureUtil {
    fun immediateFuture(value: Any?): AsyncResult = AsyncResult(value)
}

/**
 * Holds a task to be completed later.
 */
class TaskHolder(private val kind: Int) {
    val task = TaskImpl()
}
