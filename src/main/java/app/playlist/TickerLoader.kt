/*
 * Fetches ticker and ad settings for a source on the IO dispatcher and, when the request is still
 * current, writes the interval, ad switch and ticker list into the shared AdManager.
 */
package app.playlist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class TickerLoader(
    private val timestamp: Long,
    private val config: AdManager,
    private val source: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val body = withContext(Dispatchers.IO, CatalogChannelJob(config, source, null) as suspend CoroutineScope.() -> JSONObject?)
        // A result is dropped if config.timestamp no longer matches timestamp (a newer load has
        // started) or if the fetch returned null.
        if (timestamp != config.timestamp || body == null) return
        // A missing interval defaults to 5 and is clamped to 1..1440 minutes, so 0 becomes 1 and
        // 3000 becomes 1440.
        config.intervalMinutes = body.optInt("interval_minutes", 5).coerceIn(1, 1440)
        config.adsEnabled = body.optBoolean("ads_enabled", false)
        val messages = body.optJSONArray("tickers") ?: JSONArray()
        val tickers = mutableListOf<JSONObject>()
        // Non-object entries are skipped. A missing array yields an empty list, which still
        // replaces any previous messages.
        for (i in 0 until messages.length()) {
            val ticker = messages.optJSONObject(i)
            if (ticker != null) {
                tickers.add(ticker)
            }
        }
        config.messages = tickers
    }
}
