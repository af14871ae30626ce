package app.bridge

object StringUtil {
    fun prefixed(value: Int, prefix: String): String = prefix + value
}
