/*
 * Process-wide holder of the MainActivity; current() throws IllegalStateException while none is
 * set.
 */
package common

import com.hiddify.hiddify.MainActivity

object ActivityLocator {
    var activity: MainActivity? = null

    fun current(): MainActivity = checkNotNull(activity) { "MainActivity has not been created" }
}
