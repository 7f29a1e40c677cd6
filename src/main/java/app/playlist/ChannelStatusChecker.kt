/*
 * Marks channels as being checked and starts one background status update at a time. Invoking it
 * with true covers the whole playback list, and false only the displayed list; only http and https
 * URLs are kept. Each kept URL is set to CHECKING in the shared status map, and the list is
 * refiltered so the marks show. A ChannelStatusUpdater then runs in the activity's lifecycle scope
 * with that list and a client limited to six seconds per call.
 */
package app.playlist

import android.content.Context
import android.net.ConnectivityManager
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import com.obredex.tvstudio.Channel
import com.obredex.tvstudio.PlayerActivity
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class ChannelStatusChecker(
    private val selection: Ref.IntRef,
    private val playback: Ref.ObjectRef<MutableList<Channel>>,
    private val displayed: Ref.ObjectRef<MutableList<Channel>>,
    private val adapter: ChannelListAdapter,
    private val searchInput: EditText,
    private val autoRemoveSwitch: SwitchCompat,
    private val activity: PlayerActivity,
    private val statusMap: HashMap<String, ChannelStatus>,
    private val allChannels: List<Channel>
) : (Boolean) -> Unit {
    override fun invoke(wholePlayback: Boolean) {
        val job = activity.statusJob
        // While an earlier status job is still active, the call does nothing.
        if (job == null || !job.isActive) {
            val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // With no connected network, nothing is marked or launched.
            if (networkInfo != null && networkInfo.isConnected) {
                val list = (if (wholePlayback) playback.element else displayed.element).filter {
                    it.url.startsWith("https://", ignoreCase = true) || it.url.startsWith("http://", ignoreCase = true)
                }
                for (channel in list) {
                    statusMap[channel.url] = ChannelStatus.CHECKING
                }
                PlayerActivity.filterChannels(searchInput, displayed, playback, adapter, selection, activity, statusMap)
                val client = activity.httpClient.newBuilder().apply {
                    callTimeout(6000L, TimeUnit.MILLISECONDS)
                }.build()
                // The job is stored on the activity so the guard above sees it on the next call.
                activity.statusJob = activity.lifecycleScope.launch {
                    ChannelStatusUpdater(ArrayList(list), autoRemoveSwitch, statusMap, activity, client, searchInput, displayed, playback, adapter, selection, allChannels).update(this)
                }
            }
        }
    }
}
