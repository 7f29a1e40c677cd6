package app.playlist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun channelRefreshJob(channelId: String, playerState: NowNextOverlay) {
    withContext(Dispatchers.IO, ChannelInfoFetcher(listOf(channelId)))
    if (playerState.currentUrl == channelId) {
        playerState.updateOverlay()
    }
}
