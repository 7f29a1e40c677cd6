/*
 * Shows a device code once, then polls the server config every ten seconds until the scope is
 * cancelled or, in auto mode, a usable config arrives. The API object is read from the activity's
 * secondaryState at each use, and network calls run on the IO dispatcher. Any exception, including
 * a failed cast of that state, becomes a null result rather than ending the loop.
 */
package app.playlist

import android.content.Context
import com.obredex.tvstudio.SetupActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

private suspend fun CoroutineScope.checkDeviceKey(activity: SetupActivity, auto: Boolean) {
    val code = try {
        val api = activity.secondaryState.value as DeviceApi
        withContext(Dispatchers.IO, RegisterDevice(api, null) as suspend CoroutineScope.() -> String?)
    } catch (e: Exception) {
        null
    }
    // A failed registration still updates the screen, with a null code.
    SetupActivity.showDeviceInfo(activity, code, null)
    while (isActive) {
        val cfg = try {
            val api = activity.secondaryState.value as DeviceApi
            withContext(Dispatchers.IO, FetchConfig(api, null) as suspend CoroutineScope.() -> ServerConfig?)
        } catch (e: Exception) {
            null
        }
        val saved = activity.getSharedPreferences("obredex_tv", Context.MODE_PRIVATE).getString("device_key", "").orEmpty()
        // A blank or missing saved key is shown as null.
        SetupActivity.showDeviceInfo(activity, saved.takeUnless { it.isBlank() }, cfg?.status)
        // A null config fails the source check and keeps polling; status "active" with a source
        // ends it, while "expired" keeps polling.
        if (auto && cfg?.status != "expired" && cfg?.source != null) {
            return
        }
        delay(10000)
    }
}

/** What SetupActivity launches to show the device code and poll the config. */
class DeviceKeyCheckCoroutine(
    private val activity: SetupActivity,
    private val auto: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.checkDeviceKey(activity, auto)
    }
}
