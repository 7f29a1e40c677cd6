/*
 * Fetches a playlist from a code or link on the IO dispatcher using the activity's repository. An
 * empty result is treated as an error. On success it stores the playlist and a refresher globally,
 * saves the source, opens the channel list and closes setup.
 */
package app.playlist

import android.content.Context
import android.content.Intent
import com.obredex.tvstudio.ChannelsActivity
import com.obredex.tvstudio.Playlist
import com.obredex.tvstudio.R
import com.obredex.tvstudio.SetupActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun setupPlaylist(activity: SetupActivity, source: String) {
    // kotlinx's CancellationException is this same class, so rethrowing it lets coroutine
    // cancellation propagate instead of being shown as an error.
    try {
        val repository = activity.primaryState.value as PlaylistRepository
        val playlist = withContext(Dispatchers.IO, PlaylistFetcher(source, repository, true, null) as suspend CoroutineScope.() -> Playlist)
        if (playlist.channels.isEmpty()) throw IllegalStateException(activity.getString(R.string.empty_playlist))
        ImageUrlUtils.playlist = playlist
        // The refresher captures this activity and source so the playlist can be fetched again
        // later.
        ImageUrlUtils.refresher = { refreshSource(activity, source) }
        activity.getSharedPreferences("obredex_tv", Context.MODE_PRIVATE).edit().putString("source", source).apply()
        activity.startActivity(Intent(activity, ChannelsActivity::class.java))
        activity.finish()
    } catch (e: CancellationException) { throw e
    } catch (error: Exception) {
        // Every other failure clears the loading state and shows its message, or a generic one
        // when it has none.
        activity.setLoading(false)
        activity.showError(error.message ?: activity.getString(R.string.playlist_error))
    }
}

/** What SetupActivity launches for a six-character code or a link. */
class PlaylistSetupTask(
    private val activity: SetupActivity,
    private val source: String
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        setupPlaylist(activity, source)
    }
}
