/*
 * Declares one action performed on a given View, reporting a Boolean outcome.
 */
package accessibility

import android.view.View

interface ViewCommand {
    fun perform(view: View): Boolean
}
