package app.playlist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class AdLoader(
    private val channelId: Long,
    private val config: AdManager,
    private val source: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val batch = withContext(Dispatchers.IO, FetchNextBatch(config, source, null) as suspend CoroutineScope.() -> JSONObject?)
        // A stale batch is dropped before anything changes, so completed stays as it was.
        if (channelId != config.timestamp) return
        // Reset before the path and null checks, so it is cleared even when no ads follow.
        config.completed = false
        if (config.currentPath != source || batch == null) return
        val pending = config.pendingAds
        // The old queue is discarded even if the new batch turns out empty.
        pending.clear()
        // Falls back to a single "ad" object; if neither key is present, the list is empty.
        val batchAds = batch.optJSONArray("ads") ?: JSONArray().apply {
            batch.optJSONObject("ad")?.let { put(it) }
        }
        val seenIds = LinkedHashSet<String>()
        val jsonObjects = mutableListOf<JSONObject>()
        for (i in 0 until batchAds.length()) {
            val entry = batchAds.optJSONObject(i)
            if (entry != null) {
                jsonObjects.add(entry)
            }
        }
        val pending2 = mutableListOf<JSONObject>()
        for (obj in jsonObjects) {
            val id = obj.optString("id")
            // Entries with a repeated id are dropped, keeping the first.
            if (seenIds.add(id)) {
                pending2.add(obj)
            }
        }
        pending.addAll(pending2)
        // The total counts the ad shown next. For example, with 3 unique ads adTotal is 3 and 2
        // stay pending.
        config.adTotal = pending.size
        config.adIndex = 0
        if (pending.isNotEmpty()) {
            config.showAd(pending.removeFirst())
        }
    }
}
