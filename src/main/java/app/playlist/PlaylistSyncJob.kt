/*
 * Suspends while ReleaseLeaseCoroutine, built with the access manager, the channel id and null,
 * runs on the IO dispatcher.
 */
package app.playlist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Exécute [ReleaseLeaseCoroutine] sur le dispatcher IO. */
class PlaylistSyncJob(private val accessManager: AccessManager, private val channelId: String) {

    suspend fun run() {
        withContext(Dispatchers.IO, ReleaseLeaseCoroutine(accessManager, channelId, null) as suspend CoroutineScope.() -> Unit)
    }
}
