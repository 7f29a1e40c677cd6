/*
 * Every minute while active, refreshes info for the guide channels plus the current channel. It
 * then hides the overlay container if an ad is showing.
 */
package app.playlist

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.periodicEpgRefreshJob(overlay: NowNextOverlay) {
    while (isActive) {
        val currentChannelId = overlay.currentChannelId
        // The current channel is added last, so when the guide already lists 400 ids it is the one
        // cut by the limit.
        val channelIds = ((overlay.guideChannelIds() as List<String>) + (if (currentChannelId != null) listOf(currentChannelId) else emptyList())).take(400)
        withContext(Dispatchers.IO, ChannelInfoFetcher(channelIds))
        if (overlay.adShowing() as Boolean) {
            overlay.container.visibility = View.GONE
        }
        delay(60000L)
    }
}
