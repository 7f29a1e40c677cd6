/*
 * Loads an offline image bitmap on the IO dispatcher. On success it caches the bitmap on the
 * activity together with its URL and shows it in the offline view.
 */
package app.playlist

import android.graphics.Bitmap
import android.view.View
import com.obredex.tvstudio.PlayerActivity
import com.obredex.tvstudio.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OfflineImageLoader(
    private val activity: PlayerActivity,
    private val url: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val bitmap = withContext(Dispatchers.IO, StreamLoadJob(activity, url, null) as suspend CoroutineScope.() -> Bitmap?)
        if (bitmap != null) {
            activity.offlineImageCache = Pair(url, bitmap)
            activity.offlineView.setImageBitmap(bitmap)
            return
        }
        // On failure, the unavailable message is shown only if the offline view is already
        // visible.
        if (activity.offlineView.visibility == View.VISIBLE) {
            activity.status.text = activity.getString(R.string.player_offline_image_unavailable)
            activity.status.visibility = View.VISIBLE
        }
    }
}
