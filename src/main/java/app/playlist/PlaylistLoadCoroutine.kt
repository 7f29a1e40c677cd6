/*
 * Loads a playlist for a source code on the IO dispatcher, then hands it to ChannelsActivity and
 * closes the setup screen. The AccessManager comes from the activity's tertiaryState. The
 * playlist, that manager and a SetupRunner are stored in ImageUrlUtils before the new screen
 * starts. An ErrorException that carries device slots opens a dialog where the user picks a slot
 * to replace, and ReplaceDeviceClickListener receives the same source. Other failures show a
 * generic error.
 */
package app.playlist

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.obredex.tvstudio.ChannelsActivity
import com.obredex.tvstudio.R
import com.obredex.tvstudio.SetupActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

private suspend fun CoroutineScope.loadPlaylist(activity: SetupActivity, url: String, replaceDeviceId: String?) {
    try {
        val state = activity.tertiaryState.value as AccessManager
        val playlist = withContext(Dispatchers.IO) {
            state.activateDevice(url, replaceDeviceId)
            ImageUrlUtils.accessManager = state
            state.runWithIoContext()
        }
        // An empty playlist ends in the general catch below, so the screen shows the "unavailable"
        // message rather than this one.
        if (playlist.channels.isEmpty()) throw IllegalStateException(activity.getString(R.string.no_channels))
        ImageUrlUtils.playlist = playlist
        ImageUrlUtils.refresher = SetupRunner(activity, 1)
        // The source is saved only after a playlist with channels has loaded.
        activity.getSharedPreferences("obredex_tv", Context.MODE_PRIVATE).edit().putString("source", url).apply()
        activity.startActivity(Intent(activity, ChannelsActivity::class.java))
        activity.finish()
    } catch (e: ErrorException) {
        activity.setLoading(false)
        activity.showError((activity.tertiaryState.value as AccessManager).localizedError(e.message))
        if (e.slots.isNotEmpty()) {
            // Only a French locale gets the French title; any other language, such as "de", gets
            // English.
            val fr = Locale.getDefault().language == "fr"
            AlertDialog.Builder(activity)
                .setTitle(if (fr) "Demander un transfert" else "Request transfer")
                .setItems(
                    e.slots.map { device -> device.name }.toTypedArray(),
                    ReplaceDeviceClickListener(e, activity, fr, url)
                )
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    } catch (e: Exception) {
        activity.setLoading(false)
        activity.showError((activity.tertiaryState.value as AccessManager).localizedError("unavailable"))
    }
}

/** What SetupActivity (a TV code) and TransferConfirmListener (a chosen slot) launch. */
class PlaylistLoadCoroutine(
    private val activity: SetupActivity,
    private val code: String,
    private val replaceSlot: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.loadPlaylist(activity, code, replaceSlot)
    }
}
