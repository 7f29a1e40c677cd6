package app.playlist

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.periodicEpgRefreshJob(playerState: NowNextOverlay) {
    while (isActive) {
        val currentUrl = playerState.currentUrl
        val channelIds = (playerState.secondarySuppressor() + (if (currentUrl != null) listOf(currentUrl) else emptyList())).take(400)
        EpgRepository.refreshNowNext(channelIds)
        if (playerState.suppressor()) {
            playerState.container.visibility = View.GONE
        }
        delay(60000L)
    }
}
