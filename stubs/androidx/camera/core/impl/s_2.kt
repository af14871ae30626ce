// Stand-in for a camera library value whose text is the value's own.
package androidx.camera.core.impl

class s_2(private val value: Any?) {
    override fun toString(): String = value.toString()
}
