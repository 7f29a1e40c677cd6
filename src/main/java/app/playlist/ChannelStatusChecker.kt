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
    private val onComplete: Ref.IntRef,
    private val favoriteChannels: Ref.ObjectRef<MutableList<Channel>>,
    private val recentChannels: Ref.ObjectRef<MutableList<Channel>>,
    private val playlistSource: ChannelListAdapter,
    private val searchInput: EditText,
    private val autoRemoveSwitch: SwitchCompat,
    private val activity: PlayerActivity,
    private val statusMap: HashMap<String, ChannelStatus>,
    private val channels: List<Channel>
) : (Boolean) -> Unit {
    override fun invoke(showFavoritesOnly: Boolean) {
        val job = activity.statusJob
        if (job == null || !job.isActive) {
            val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                val list = (if (showFavoritesOnly) favoriteChannels.element else recentChannels.element).filter {
                    it.url.startsWith("https://", ignoreCase = true) || it.url.startsWith("http://", ignoreCase = true)
                }
                for (channel in list) {
                    statusMap[channel.url] = ChannelStatus.CHECKING
                }
                PlayerActivity.filterChannels(searchInput, recentChannels, favoriteChannels, playlistSource, onComplete, activity, statusMap)
                val client = activity.httpClient.newBuilder().apply {
                    callTimeout(6000L, TimeUnit.MILLISECONDS)
                }.build()
                activity.statusJob = activity.lifecycleScope.launch {
                    ChannelStatusUpdater(ArrayList(list), autoRemoveSwitch, statusMap, activity, client, searchInput, recentChannels, favoriteChannels, playlistSource, onComplete, channels).update(this)
                }
            }
        }
    }
}
