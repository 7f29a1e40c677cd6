/*
 * Fetches the media library on the IO dispatcher, stores it on the activity and fills the section
 * spinner from its targets. The task class wraps the same work as a suspend lambda and ignores the
 * scope it receives.
 */
package app.playlist

import android.widget.ArrayAdapter
import android.widget.Spinner
import com.obredex.tvstudio.MediaLibraryActivity
import com.obredex.tvstudio.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaLibraryLoader(
    private val activity: MediaLibraryActivity,
    private val spinner: Spinner
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        loadMediaLibrary(activity, spinner)
    }
}

suspend fun loadMediaLibrary(activity: MediaLibraryActivity, spinner: Spinner) {
    val api = DeviceApi(activity)
    // A null result is replaced with an empty library.
    activity.library = withContext(Dispatchers.IO, FetchLibrary(api, null) as suspend CoroutineScope.() -> Library?) ?: Library(ArrayList(), ArrayList())
    val library = activity.library
    // No library is stored as an empty one: no sections, so the spinner gets no entries, and
    // applyFilter shows the empty message.
    activity.sections = library?.targets ?: emptyList()
    // Labels keep section order, so a spinner position indexes activity.sections directly.
    val labels = activity.sections.map { target -> target.name }
    spinner.adapter = ArrayAdapter(activity, R.layout.item_spinner_text, labels)
    // Runs after the adapter is set, so the count and filter see the new sections.
    activity.updateSelectionCount()
    activity.applyFilter()
}
