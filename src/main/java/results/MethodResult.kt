package results

/**
 * Where a call's answer goes; the caller hands it in.
 */
interface MethodResult {
    fun success(result: Any?)

    fun error(code: String, message: String?, details: Any?)
}
