/*
 * Every minute while active, loads a JSON object through GuideLoader on the IO dispatcher and
 * stores it on the activity and on its player info holder.
 */
package app.playlist

import com.obredex.tvstudio.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun CoroutineScope.playerInfoLoadJob(activity: PlayerActivity) {
    while (isActive) {
        // A missing access manager or any thrown error leaves null stored until the next round.
        val json = runCatching {
            ImageUrlUtils.accessManager?.let { withContext(Dispatchers.IO, GuideLoader(it, null) as suspend CoroutineScope.() -> JSONObject) }
        }.getOrNull()
        activity.playerInfo = json
        activity.playerInfoHolder?.playerInfo = activity.playerInfo
        delay(60000L)
    }
}
