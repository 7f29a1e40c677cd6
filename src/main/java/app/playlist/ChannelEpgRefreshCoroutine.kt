/*
 * Wraps a polling loop in a callable that an activity launches as a coroutine body. The loop runs
 * until its scope is cancelled and each round fetches channel info on the IO dispatcher before
 * redrawing the channel list.
 */
package app.playlist

import com.obredex.tvstudio.ChannelsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class ChannelEpgRefreshCoroutine(
    private val activity: ChannelsActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.refreshChannelEpg(activity)
    }
}

/** Refreshes EPG data for the shown channels once a minute. */
private suspend fun CoroutineScope.refreshChannelEpg(activity: ChannelsActivity) {
    while (isActive) {
        if (activity.groupAdapter == null) {
            delay(60_000)
            continue
        }
        val channels = activity.filterChannels().take(400)
        // Channels whose id cannot be resolved drop out and repeated ids collapse, so 400 channels
        // sharing 10 ids give the fetcher 10.
        val ids = channels
            .mapNotNull { c -> EpgParser.resolveChannelId(c.tvgId, c.name) }
            .distinct()
        if (ids.isNotEmpty()) {
            withContext(Dispatchers.IO, ChannelInfoFetcher(ids))
            activity.channelAdapter.notifyDataSetChanged()
        }
        delay(60_000)
    }
}
