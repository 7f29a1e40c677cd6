/*
 * Resolves a channel's stream URL and MIME type on the IO dispatcher, starts playback and then
 * sends heartbeats until cancelled. Any exception goes to a recovery path. For an auth error code,
 * it reloads the source playlist once per channel and replays the channel. Otherwise it releases
 * the player and shows either an offline state or a localized error with a retry button.
 */
package app.playlist

import android.view.View
import com.obredex.tvstudio.Channel
import com.obredex.tvstudio.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class ChannelPlayer(
    private val activity: PlayerActivity,
    private val source: AccessManager,
    private val channel: Channel,
    private val autoPlay: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var errorCode: String? = null
        try {
            // Waits for the activity's current load job, if any, to finish before resolving.
            activity.loadJob?.join()
            val resolvedUrl = withContext(Dispatchers.IO, ChannelUrlResolver(channel, source, null) as suspend CoroutineScope.() -> String)
            // Cancellation checks after each suspending step keep a stale request from touching
            // the player.
            if (!scope.isActive) return
            activity.lastSource = channel.url.removePrefix("customer-channel:")
            val mimeType = withContext(Dispatchers.IO, StreamFetcher(resolvedUrl, channel, true, activity, null) as suspend CoroutineScope.() -> String?)
            if (!scope.isActive) return
            PlayerActivity.startPlayer(activity, channel)
            val mediaItem = PlayerActivity.buildMediaItem(activity, resolvedUrl, mimeType)
            activity.player?.apply {
                setMediaItem(mediaItem)
                prepare()
                playWhenReady = true
            }
            if (!autoPlay) {
                activity.showChannelInfo(channel)
            }
            // Once playback starts, HeartbeatSender runs every 45 s until the scope is cancelled. The
            // return below keeps this path out of the error handling.
            while (scope.isActive) {
                delay(45000L)
                withContext(Dispatchers.IO, HeartbeatSender(source, null) as suspend CoroutineScope.() -> Unit)
            }
            return
        } catch (e: Exception) {
            // Cancellation, for example from delay in the heartbeat loop, arrives here as an
            // exception, and this check returns without showing an error.
            if (!scope.isActive) return
            // Only an ErrorException supplies a code. Any other exception leaves errorCode null,
            // which later takes the offline branch.
            errorCode = (e as? ErrorException)?.message
            // pendingKey marks a channel already replayed after an auth refresh. A second auth
            // error on the same channel falls through to the error display instead of reloading
            // again.
            if (
                AuthErrors.authErrorCodes.contains(errorCode) &&
                activity.pendingKey != channel.url
            ) {
                val refreshed = try {
                    source.loadSourcePlaylist()
                } catch (ignored: Exception) {
                    null
                }
                if (refreshed != null && scope.isActive) {
                    activity.pendingKey = channel.url
                    ImageUrlUtils.playlist = refreshed
                    ImageUrlUtils.refresher = SetupRunner(source, 0)
                    activity.playChannel(channel, true)
                    return
                }
            }
        }
        activity.releasePlayer()
        activity.loading.visibility = View.GONE
        // Null or "source_down" first tries the offline display. The error text below is shown
        // only if showOfflineState returns false.
        if (errorCode == null || errorCode == "source_down") {
            if (PlayerActivity.showOfflineState(activity)) {
                return
            }
        }
        // A null code is looked up as "unavailable".
        activity.status.text = source.localizedError(errorCode ?: "unavailable")
        activity.status.visibility = View.VISIBLE
        activity.retry.visibility = View.VISIBLE
    }
}
