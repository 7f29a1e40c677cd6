/*
 * Once a day while the scope is active, asks the activity's channel status checker to check the
 * whole playback list, unless the stored auto-remove setting is off.
 */
package app.playlist

import android.content.Context
import android.text.format.DateUtils
import com.obredex.tvstudio.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.channelAutoRemoveJob(activity: PlayerActivity) {
    while (isActive) {
        val enabled = activity.getSharedPreferences("hidden_channels", Context.MODE_PRIVATE)
            .getBoolean("auto_remove_offline", true)
        if (enabled) {
            activity.channelStatusChecker?.invoke(true)
        }
        // The wait comes after the check, so the first check runs as soon as the job starts.
        delay(DateUtils.DAY_IN_MILLIS)
    }
}
