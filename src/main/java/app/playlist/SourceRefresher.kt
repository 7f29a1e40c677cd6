/*
 * Fetches the playlist again for a saved source using the activity's repository; any failure
 * propagates to the caller.
 */
package app.playlist

import com.obredex.tvstudio.Playlist
import com.obredex.tvstudio.SetupActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshSource(activity: SetupActivity, source: String): Playlist {
    val repository = activity.primaryState.value as PlaylistRepository
    return withContext(Dispatchers.IO, PlaylistFetcher(source, repository, false, null) as suspend CoroutineScope.() -> Playlist)
}
