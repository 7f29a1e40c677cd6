package app.playlist

import com.obredex.tvstudio.Channel
import kotlinx.coroutines.delay
import java.io.IOException

/**
 * Vérifie le statut de connexion d'une chaîne par requête GET avec en-tête Range.
 */
class StreamStatusChecker(private val channel: Channel, private val client: d3.s_2) {
    suspend fun check(): Pair<String, ConnectionState> {
        val state  = probe(channel, client)
        // Only OFFLINE is retried, once after one second, and the retry decides, so one dropped
        // request doesn't mark a channel offline.
        val status = if (state == ConnectionState.OFFLINE) {
            delay(1_000)
            val state2 = probe(channel, client)
            when {
                state == ConnectionState.OFFLINE && state2 == ConnectionState.OFFLINE -> ConnectionState.OFFLINE
                state == ConnectionState.ONLINE || state2 == ConnectionState.ONLINE -> ConnectionState.ONLINE
                else -> ConnectionState.UNKNOWN
            }
        } else {
            state
        }
        return Pair(channel.url, status)
    }

    companion object {
        fun probe(channel: Channel, client: d3.s_2): ConnectionState {
            // Only IOException becomes OFFLINE; other exceptions reach the caller.
            return try {
                val urlConn = channel.url
                // On tente une lecture minimale (Range 0-1023) du flux.
                val request = D1.b_2()
                request.h(urlConn)
                // A blank user agent falls back to a fixed one.
                request.f("User-Agent", channel.userAgent.ifBlank { "NovaStreamTV/1.0 (Android)" })
                request.f("Range", "bytes=0-1023")
                if (channel.referer.isNotBlank()) request.f("Referer", channel.referer)
                val response = client.b(request.d()).f()
                // Any code from 200 to 399 counts as ONLINE, including 206 partial content and
                // redirects.
                response.use { resp -> if (resp.k in 200..399) ConnectionState.ONLINE else ConnectionState.OFFLINE }
            } catch (_: IOException) { ConnectionState.OFFLINE }
        }
    }
}
