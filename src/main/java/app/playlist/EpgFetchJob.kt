/*
 * Returns one channel's programme grid for a day. It serves the grid from a shared cache while the
 * entry is fresh, and otherwise fetches it over HTTP and parses it. All of this runs under a
 * shared mutex, so fetches run one after another. A failed response, a missing body or any
 * non-cancellation error falls back to the cached entry, even a stale one, or else to an empty
 * list.
 */
package app.playlist

import kotlinx.coroutines.sync.withLock
import okhttp3.Request
import java.util.concurrent.CancellationException

internal suspend fun epgFetchJob(channelId: String): List<Programme> {
    // Only one fetch/parse at a time.
    EpgRepository.fetchMutex.withLock {
        // Check the cache after acquiring the lock, since a previous holder
        // of the lock may have populated this entry.
        val existing = EpgRepository.programmeCache[channelId]
        val age = existing?.let { System.nanoTime() - it.fetchedAt }
        // A negative age counts as stale, so such an entry is fetched again.
        if (existing != null && age != null && age >= 0 && age < EpgRepository.CACHE_TTL_NANOS) {
            return existing.programmes
        }
        try {
            val url = EpgRepository.epgBaseUrl.newBuilder()
                .addPathSegment("channel")
                .addPathSegment(channelId)
                .addQueryParameter("days", "1")
                .build()
            val request = Request.Builder().url(url).get().build()
            EpgRepository.httpClient.newCall(request).execute().use { response ->
                val body = if (!response.isSuccessful) {
                    null
                } else {
                    response.body?.string()
                }
                if (body != null) {
                    val result = EpgParser.parseGrid(body)
                    EpgRepository.programmeCache[channelId] = ProgrammeGridEntry(System.nanoTime(), result)
                    return result
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops instead of returning the
            // fallback.
            throw e
        } catch (e: Exception) {
            // Fall back to whatever is cached.
        }
        return existing?.programmes ?: emptyList()
    }
}
