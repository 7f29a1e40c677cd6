/*
 * Checks every channel's stream in groups of 4 concurrent IO probes and records each result in the
 * shared statuses map, keyed by URL. The filtered list is refreshed after each group, so results
 * appear progressively. Once all groups finish, auto-remove may be switched on while a network is
 * connected. In that case the URLs marked OFFLINE are added to the activity's hidden URLs and the
 * channel list is rebuilt.
 */
package app.playlist

import android.content.Context
import android.net.ConnectivityManager
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.obredex.tvstudio.Channel
import com.obredex.tvstudio.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import okhttp3.OkHttpClient
import kotlin.jvm.internal.Ref

/**
 * Met à jour le statut de connexion des chaînes.
 */
class ChannelStatusUpdater(
    private val channels: ArrayList<Channel>,
    private val autoRemoveSwitch: SwitchCompat,
    private val statuses: HashMap<String, ChannelStatus>,
    private val activity: PlayerActivity,
    private val client: OkHttpClient,
    private val searchView: EditText,
    private val displayed: Ref.ObjectRef<MutableList<Channel>>,
    private val playback: Ref.ObjectRef<MutableList<Channel>>,
    private val adapter: ChannelListAdapter,
    private val selection: Ref.IntRef,
    private val allChannels: List<Channel>
) {
    suspend fun update(scope: CoroutineScope) {
        // Mettre à jour par batches de 4
        channels.chunked(4).forEach { chunk ->
            chunk.map { ch -> 
                scope.async(Dispatchers.IO) { 
                    StreamStatusChecker(ch, client).check() 
                } 
            }.forEach { deferred ->
                val entry = deferred.await()
                // Results are awaited in launch order, so one slow probe delays storing the rest
                // of its group.
                statuses[entry.first] = entry.second
            }
            PlayerActivity.filterChannels(searchView, displayed, playback, adapter, selection, activity, statuses)
        }
        
        // Logique de masquage automatique si le switch est actif et le réseau disponible
        val checked = autoRemoveSwitch.isChecked
        val mgr = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Without an active connection every probe would come back OFFLINE, so hiding is skipped.
        val connected = mgr.activeNetworkInfo?.isConnected == true
        val shouldHide = checked && connected
        
        // Only statuses whose URL belongs to this updater's channels are considered, so entries
        // left over from other lists are never hidden.
        val visibleStatuses = statuses.filter { entry -> channels.any { it.url == entry.key } }
        val offlineUrls = if (shouldHide) visibleStatuses.filter { it.value == ChannelStatus.OFFLINE }.keys else emptySet()
            
        if (offlineUrls.isNotEmpty()) {
            PlayerActivity.refreshChannels(activity, playback, allChannels, searchView, displayed, adapter, selection, statuses, activity.hiddenUrls + offlineUrls)
        }
    }
}
