/*
 * Fetches today's programmes for a channel and shows them in a list dialog, marking the programme
 * on air and scrolling to it. The class wraps the function so it can be passed as a suspend
 * function that takes a scope.
 */
package app.playlist

import android.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProgrammeGuideDialogJob(
    private val channelId: String,
    private val overlay: NowNextOverlay
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        programmeGuideDialogJob(channelId, overlay)
    }
}

internal suspend fun programmeGuideDialogJob(channelId: String, overlay: NowNextOverlay) {
    val programmes = withContext(Dispatchers.IO) { epgFetchJob(channelId) }
    // No dialog appears when the list is empty, when an ad is showing, or when the activity is
    // finishing.
    if (programmes.isEmpty() || overlay.adShowing() as Boolean) return
    
    val activity = overlay.activity
    if (activity.isFinishing) return
    
    val now = System.currentTimeMillis()
    // Each row is the start time, two spaces and the title, with ▶ in front when the programme is
    // airing at now.
    val itemsWithIndicator = programmes.map { programme ->
        val prefix = if (EpgParser.isAiring(programme, now)) "▶ " else ""
        prefix + EpgParser.formatTime(programme.startUtc) + "  " + programme.title
    }.toTypedArray()
    
    val isFrench = overlay.isFrench
    val title = if (isFrench) "Programme du jour" else "Today's programmes"
    val closeText = if (isFrench) "Fermer" else "Close"
    
    val dialog = AlertDialog.Builder(activity)
        .setTitle(title)
        .setItems(itemsWithIndicator, null)
        .setNegativeButton(closeText, null)
        .create()
    dialog.show()
    
    // The same now is reused, so the scroll target matches the marked row; when nothing is airing,
    // the list stays at its top.
    val scrollIndex = programmes.indexOfFirst { EpgParser.isAiring(it, now) }
    if (scrollIndex >= 0) {
        dialog.listView?.setSelection(scrollIndex)
    }
}
