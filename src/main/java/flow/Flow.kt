/*
 * Minimal suspending flow contracts: a flow pushes each value into its collector's emit.
 */
package flow

interface ValueFlow {
    suspend fun collect(collector: ValueCollector)
}

interface ValueCollector {
    suspend fun emit(value: Any?)
}
