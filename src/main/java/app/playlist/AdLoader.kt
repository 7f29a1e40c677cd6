/*
 * Fetches the next ad batch for a channel on the IO dispatcher and, if the request is still
 * current, replaces the manager's pending queue with the batch's ads, de-duplicated by id, then
 * shows the first one.
 */
package app.playlist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class AdLoader(
    private val requestTimestamp: Long,
    private val adManager: AdManager,
    private val channelId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val batch = withContext(Dispatchers.IO, FetchNextBatch(adManager, channelId, null) as suspend CoroutineScope.() -> JSONObject?)
        // A newer request has changed the manager's timestamp since this one began, so this result
        // is stale and dropped.
        if (requestTimestamp != adManager.timestamp) return
        adManager.completed = false
        if (adManager.currentChannelId != channelId || batch == null) return
        val pending = adManager.pendingAds
        pending.clear()
        // Accepts either an "ads" array or a single "ad" object wrapped into a one-element array,
        // so the loop below handles both shapes.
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
        val uniqueAds = mutableListOf<JSONObject>()
        for (ad in jsonObjects) {
            val id = ad.optString("id")
            // LinkedHashSet.add returns false for an id already seen, so the first occurrence wins
            // and order is kept; ids a, b, a give a, b.
            if (seenIds.add(id)) {
                uniqueAds.add(ad)
            }
        }
        pending.addAll(uniqueAds)
        // adTotal is taken before the first ad is removed, so a batch of 3 gives adTotal 3 while
        // pending holds 2.
        adManager.adTotal = pending.size
        adManager.adIndex = 0
        if (pending.isNotEmpty()) {
            adManager.showAd(pending.removeFirst())
        }
    }
}
