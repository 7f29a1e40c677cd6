/*
 * Fetches info for one channel on the IO dispatcher, then redraws the overlay only if that channel
 * is still the current one.
 */
package app.playlist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun channelRefreshJob(channelId: String, overlay: NowNextOverlay) {
    withContext(Dispatchers.IO, ChannelInfoFetcher(listOf(channelId)))
    if (overlay.currentChannelId == channelId) {
        overlay.updateOverlay()
    }
}
