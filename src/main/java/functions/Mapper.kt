/*
 * Single-method functional interface that maps one nullable value to another.
 */
package functions

fun interface Mapper {
    fun map(input: Any?): Any?
}
