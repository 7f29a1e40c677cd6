package app.playlist

import android.content.Context
import com.obredex.tvstudio.SetupActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Shows the registration code once, then polls the config every 10 seconds. A failed fetch is
 * shown as a null status.
 */
private suspend fun CoroutineScope.checkDeviceKey(activity: SetupActivity, auto: Boolean) {
    val code = try {
        val api = activity.deviceApi.value
        withContext(Dispatchers.IO) { RegisterDevice(api) }
    } catch (e: Exception) {
        null
    }
    activity.showDeviceInfo(code, null)
    while (isActive) {
        val cfg = try {
            val api = activity.deviceApi.value
            withContext(Dispatchers.IO) { FetchConfig(api) }
        } catch (e: Exception) {
            null
        }
        // A blank saved key is shown as null.
        val saved = activity.getSharedPreferences("obredex_tv", Context.MODE_PRIVATE).getString("device_key", "").orEmpty()
        activity.showDeviceInfo(saved.takeUnless { it.isBlank() }, cfg?.status)
        // In auto mode, polling stops once a non-expired config has a source. A failed fetch keeps
        // polling.
        if (auto && cfg?.status != "expired" && cfg?.source != null) {
            return
        }
        delay(10000)
    }
}
