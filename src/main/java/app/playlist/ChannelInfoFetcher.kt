package app.playlist

import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

/**
 * Récupère les infos now/next EPG en batch (jusqu'à 40 ids par requête).
 */
class ChannelInfoFetcher(private val allIds: List<String>) {
    private val lock = EpgRepository.fetchMutex
    /**
     * Holds the shared EpgRepository.fetchMutex for the whole run, so two fetches using that mutex
     * never overlap.
     */
    suspend fun fetch() = lock.withLock {
        // Blank and repeated ids are dropped first; 90 unique ids become requests of 40, 40 and
        // 10.
        allIds.filter { id -> !id.isBlank() }
            .distinct()
            .chunked(40)
            .forEach { ids ->
                try {
                    // A failing batch is skipped and the next one still runs; cancellation is
                    // rethrown so the coroutine stops.
                    val urlBuilder = EpgRepository.baseUrl.f()
                    urlBuilder.a("now")
                    urlBuilder.b("ids", ids.joinToString(","))
                    val url = urlBuilder.c()
                    val request = D1.b_2()
                    request.i_2 = url
                    request.g("GET", null)
                    val nowNextResponse = EpgRepository.httpClient.b(request.d()).f()
                    nowNextResponse.use { resp ->
                        if (!resp.c()) return@use
                        val body = resp.n?.l() ?: return@use
                        val map = EpgParser.parseNowNext(body)
                        // Only ids of this batch are stored; other keys in the parsed map are
                        // ignored.
                        ids.forEach { id -> map[id]?.let { nn -> EpgRepository.nowNextByChannel[id] = nn } }
                    }
                } catch (e: CancellationException) { throw e
                } catch (_: Exception) { }
            }
    }
}
