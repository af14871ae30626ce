package concurrent

/**
 * A future that is already done with [value].
 */
class AsyncResult(private val value: Any?) {
    fun get(): Any? = value
}
