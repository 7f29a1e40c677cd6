/*
 * Decides whether a channel's stream answers by requesting only its first 1024 bytes. check()
 * probes once. On an OFFLINE result it waits one second and probes again. It returns the channel
 * URL paired with the status, which ChannelStatusUpdater stores by URL.
 */
package app.playlist

import com.obredex.tvstudio.Channel
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Vérifie le statut de connexion d'une chaîne par requête GET avec en-tête Range.
 */
class StreamStatusChecker(private val channel: Channel, private val client: OkHttpClient) {
    suspend fun check(): Pair<String, ChannelStatus> {
        val state  = probe(channel, client)
        val status = if (state == ChannelStatus.OFFLINE) {
            delay(1_000)
            val retryState = probe(channel, client)
            // This branch runs only when the first probe was OFFLINE, so the outcome follows the
            // retry: OFFLINE again stays OFFLINE, and ONLINE becomes ONLINE.
            when {
                state == ChannelStatus.OFFLINE && retryState == ChannelStatus.OFFLINE -> ChannelStatus.OFFLINE
                state == ChannelStatus.ONLINE || retryState == ChannelStatus.ONLINE -> ChannelStatus.ONLINE
                else -> ChannelStatus.UNKNOWN
            }
        } else {
            state
        }
        return Pair(channel.url, status)
    }

    companion object {
        fun probe(channel: Channel, client: OkHttpClient): ChannelStatus {
            return try {
                val url = channel.url
                // On tente une lecture minimale (Range 0-1023) du flux.
                val requestBuilder = Request.Builder()
                requestBuilder.url(url)
                requestBuilder.header("User-Agent", channel.userAgent.ifBlank { "NovaStreamTV/1.0 (Android)" })
                requestBuilder.header("Range", "bytes=0-1023")
                if (channel.referer.isNotBlank()) requestBuilder.header("Referer", channel.referer)
                val response = client.newCall(requestBuilder.build()).execute()
                // Any status from 200 to 399 counts as ONLINE, including 206 for a served range. A
                // 4xx or 5xx status counts as OFFLINE, as does any IOException from connecting or
                // reading.
                response.use { resp -> if (resp.code in 200..399) ChannelStatus.ONLINE else ChannelStatus.OFFLINE }
            } catch (_: IOException) { ChannelStatus.OFFLINE }
        }
    }
}
