package app.playlist

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import androidx.appcompat.app.AlertDialog
import com.obredex.tvstudio.ChannelsActivity
import com.obredex.tvstudio.R
import com.obredex.tvstudio.SetupActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Locale

/**
 * Activates the code and, on success, stores the playlist, saves the code as "source", opens
 * ChannelsActivity and finishes. An ErrorException shows its message and may offer a transfer. Any
 * other failure shows the generic "unavailable" error.
 */
private suspend fun CoroutineScope.loadPlaylist(activity: SetupActivity, url: String, replaceDeviceId: String?) {
    try {
        val state = activity.tertiaryState.value as AccessManager
        val playlist = withContext(Dispatchers.IO) {
            val api = DeviceApi(state.context)
            val deviceKey = withContext(Dispatchers.IO, RegisterDevice(api, null) as suspend CoroutineScope.() -> String?)
                ?: throw ErrorException("invalid", emptyList())
            val uiModeManager = state.context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            val type = if (uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) "android_tv" else "android"
            val params = JSONObject()
                .put("code", url.uppercase(Locale.ROOT))
                .put("deviceId", ImageUrlUtils.deviceId(state.context))
                .put("proof", state.getOrCreateProof())
                .put("fingerprint", "${Build.MANUFACTURER}|${Build.MODEL}")
                .put("name", "${Build.MANUFACTURER} ${Build.MODEL}".take(100))
                .put("type", type)
                .put("mac", ImageUrlUtils.deviceId(state.context))
                .put("deviceKey", deviceKey)
            // Set only when the user picked a device to replace from the transfer dialog.
            if (replaceDeviceId != null) params.put("transferSlot", replaceDeviceId)
            
            val response = state.requestJson("activate", params)
            // The session token and access manager are set before runWithIoContext, which returns
            // the playlist.
            state.playbackSession = response.getString("sessionToken")
            ImageUrlUtils.accessManager = state
            state.runWithIoContext()
        }
        // An empty channel list counts as failure and reaches the generic "unavailable" handler.
        if (playlist.channels.isEmpty()) throw IllegalStateException(activity.getString(R.string.no_channels))
        ImageUrlUtils.playlist = playlist
        ImageUrlUtils.refresher = SetupRunner(activity, 1)
        // Saved only after the playlist has loaded with channels.
        activity.getSharedPreferences("obredex_tv", Context.MODE_PRIVATE).edit().putString("source", url).apply()
        activity.startActivity(Intent(activity, ChannelsActivity::class.java))
        activity.finish()
    } catch (e: ErrorException) {
        activity.setLoading(false)
        activity.showError((activity.tertiaryState.value as AccessManager).localizedError(e.message))
        // Each dialog item is a device name from the error's slots.
        if (e.slots.isNotEmpty()) {
            // French labels only when the default language is French, otherwise English.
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
