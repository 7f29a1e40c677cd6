/*
 * Fetches now/next programme data for a list of channel ids and stores each result in
 * EpgRepository.nowNextByChannel. Blank ids are dropped and duplicates removed, then the ids are
 * split into groups of 40, each sent as one GET to the "now" path of the EPG base URL. All of this
 * runs under a mutex shared through EpgRepository, so concurrent fetches run one at a time.
 */
package app.playlist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import okhttp3.Request
import java.util.concurrent.CancellationException

/**
 * Récupère les infos now/next EPG en batch (jusqu'à 40 ids par requête).
 */
class ChannelInfoFetcher(private val allIds: List<String>) : suspend (CoroutineScope) -> Unit {
    private val lock = EpgRepository.fetchMutex

    override suspend fun invoke(scope: CoroutineScope) {
        fetch()
    }

    /**
     * The lock is held for the whole loop, so a second caller waits until every chunk has
     * finished.
     */
    suspend fun fetch() = lock.withLock {
        allIds.filter { id -> !id.isBlank() }
            .distinct()
            .chunked(40)
            .forEach { ids ->
                try {
                    val urlBuilder = EpgRepository.epgBaseUrl.newBuilder()
                    urlBuilder.addPathSegment("now")
                    urlBuilder.addQueryParameter("ids", ids.joinToString(","))
                    val url = urlBuilder.build()
                    val requestBuilder = Request.Builder()
                    requestBuilder.url(url)
                    requestBuilder.method("GET", null)
                    val nowNextResponse = EpgRepository.httpClient.newCall(requestBuilder.build()).execute()
                    // A non-success response or a missing body skips this chunk, and any exception
                    // other than cancellation is swallowed so the remaining chunks still run.
                    nowNextResponse.use { resp ->
                        if (!resp.isSuccessful) return@use
                        val body = resp.body?.string() ?: return@use
                        val map = EpgParser.parseNowNext(body)
                        // Only ids from this chunk that appear in the parsed map are written, so
                        // ids missing from the response keep any earlier entry.
                        ids.forEach { id -> map[id]?.let { nowNext -> EpgRepository.nowNextByChannel[id] = nowNext } }
                    }
                } catch (e: CancellationException) { throw e
                } catch (_: Exception) { }
            }
    }
}
