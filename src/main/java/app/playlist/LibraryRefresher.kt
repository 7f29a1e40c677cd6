/*
 * Adds the activity's selected items to a library target through DeviceApi on the IO dispatcher.
 * It then re-enables the done button and reports the result in a long toast. When at least one
 * item was added, it also clears the selection and refreshes the list.
 */
package app.playlist

import android.view.View
import android.widget.Toast
import com.obredex.tvstudio.MediaLibraryActivity
import com.obredex.tvstudio.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LibraryRefresher(
    private val activity: MediaLibraryActivity,
    private val target: LibraryTarget
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val api = DeviceApi(activity)
        // The copy gives the background job a fixed list even if the selection changes meanwhile.
        val selectedSnapshot = activity.selectedItems.toList()
        val count = withContext(Dispatchers.IO, AddToLibrary(api, selectedSnapshot, target.id, null) as suspend CoroutineScope.() -> Int?)
        activity.loaded = false
        activity.findViewById<View>(R.id.selectionDoneButton)!!.isEnabled = true
        // A null count falls back to the generic done message.
        val message = if (count != null) {
            activity.getString(R.string.library_add_success, count) ?: activity.getString(R.string.library_add_done)
        } else {
            activity.getString(R.string.library_add_done)
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        // A count of 0 leaves the selection as it was.
        if (count != null && count > 0) {
            activity.selectedItems.clear()
            activity.adapter.notifyDataSetChanged()
            activity.updateSelectionCount()
        }
    }
}
