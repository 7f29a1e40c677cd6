/*
 * Reloads the playlist through the supplied loader and applies it to the player activity while
 * keeping the current channel selected. Hidden URLs are filtered out of both the activity list and
 * the overlay's list before the channel list is rebuilt. If the loader or any later step throws, a
 * short failure toast is shown instead of the success one.
 */
package app.playlist

import android.widget.Toast
import com.obredex.tvstudio.PlayerActivity
import com.obredex.tvstudio.Playlist
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/** Recharge la playlist et met à jour la liste des chaînes du lecteur. */
class PlaylistLoader(
    private val loader: suspend () -> Playlist,
    private val activity: PlayerActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val refreshed = try {
            loader()
        } catch (e: Exception) {
            Toast.makeText(activity, "Actualisation indisponible", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            // Nothing is applied if the scope was cancelled while the loader ran.
            if (!scope.isActive) return
            val currentChannel = activity.list.getOrNull(activity.currentIndex)
            ImageUrlUtils.playlist = refreshed
            val refreshedChannels = refreshed.channels
            val hiddenUrls = activity.hiddenUrls
            activity.list = if (hiddenUrls.isEmpty()) refreshedChannels else refreshedChannels.filter { ch -> ch.url !in hiddenUrls }
            // If the playing channel is gone or now hidden, it is appended at the end. For
            // example, with its URL hidden, the list ends with that channel and currentIndex
            // points to it.
            if (currentChannel != null && activity.list.none { it.url == currentChannel.url })
                activity.list = activity.list + currentChannel
            // When there was no current channel, the index falls back to 0.
            activity.currentIndex = activity.list.indexOfFirst { it.url == currentChannel?.url }.takeIf { it >= 0 } ?: 0
            // Informer l'overlay
            activity.overlay?.run {
                val overlayChannels = refreshed.channels
                val overlayHiddenUrls = activity.hiddenUrls
                channels = if (overlayHiddenUrls.isEmpty()) overlayChannels else overlayChannels.filter { ch -> ch.url !in overlayHiddenUrls }
                applyFilter()
            }
            activity.setupChannelList()
            Toast.makeText(activity, "Chaînes actualisées", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(activity, "Actualisation indisponible", Toast.LENGTH_SHORT).show()
        }
    }
}
