package completion

/**
 * The completer that a future keeps once it is attached.
 */
interface CompleterHandle

interface CompleterResolver {
    fun attachCompleter(completer: CompleterHandle): Any
}
