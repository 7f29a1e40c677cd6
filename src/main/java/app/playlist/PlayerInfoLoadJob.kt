package app.playlist

import com.obredex.tvstudio.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.playerInfoLoadJob(activity: PlayerActivity) {
    while (isActive) {
        val json = runCatching {
            ImageUrlUtils.loader?.let { withContext(Dispatchers.IO) { CoroutineUtils.loadSourcePlaylist(it) } }
        }.getOrNull()
        activity.playerInfo = json
        activity.playerInfoHolder?.playerInfo = activity.playerInfo
        delay(60000L)
    }
}
