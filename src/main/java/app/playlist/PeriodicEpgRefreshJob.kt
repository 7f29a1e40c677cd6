package app.playlist

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.periodicEpgRefreshJob(playerState: NowNextOverlay) {
    while (isActive) {
        val currentUrl = playerState.currentUrl
        val channelIds = ((playerState.secondarySuppressor() as List<String>) + (if (currentUrl != null) listOf(currentUrl) else emptyList())).take(400)
        withContext(Dispatchers.IO, ChannelInfoFetcher(channelIds))
        if (playerState.suppressor() as Boolean) {
            playerState.container.visibility = View.GONE
        }
        delay(60000L)
    }
}
