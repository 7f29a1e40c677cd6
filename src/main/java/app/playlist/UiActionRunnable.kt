/*
 * Runs one UI action on a PlayerController chosen by a code: 0 hides the swipe hint, 1 updates the
 * layout, 2 hides the channel info, and any other value shows the keyboard for the search field.
 */
package app.playlist

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class UiActionRunnable(
    val target: PlayerController,
    val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> target.swipeHint.visibility = View.GONE
            1 -> target.updateLayout()
            2 -> target.channelInfo.visibility = View.GONE
            else -> (target.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(target.searchField, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
