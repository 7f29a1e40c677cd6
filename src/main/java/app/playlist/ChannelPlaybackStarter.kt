/*
 * Works out a MIME type for a channel's URL and then starts playback with it in the player
 * activity.
 */
package app.playlist

import com.obredex.tvstudio.Channel
import com.obredex.tvstudio.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class ChannelPlaybackStarter(
    private val activity: PlayerActivity,
    private val channel: Channel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val url = channel.url
        var mimeType: String?
        var urlMimeType: String? = StreamMimeType.resolveMimeType(url, "", "")
        if (urlMimeType == null) {
            mimeType = withContext(Dispatchers.IO, StreamFetcher(url, channel, false, activity, null) as suspend CoroutineScope.() -> String?)
        } else {
            mimeType = urlMimeType
        }
        // If the scope was cancelled during the fetch, the player is left untouched.
        if (scope.isActive) {
            PlayerActivity.startPlayer(activity, channel)
            val mediaItem = PlayerActivity.buildMediaItem(activity, channel.url, mimeType)
            activity.player?.apply {
                setMediaItem(mediaItem)
                prepare()
                playWhenReady = true
            }
        }
    }
}
