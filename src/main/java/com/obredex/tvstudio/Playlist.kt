package com.obredex.tvstudio

import app.playlist.M3uParser
import okhttp3.OkHttpClient
import okhttp3.Request

/** A loaded playlist: its name, guide URL, channels and the image shown when a channel is offline. */
data class Playlist(
    val name: String,
    val epg: String,
    val channels: List<Channel>,
    val offlineImage: String = "",
) {
    /** The channels' groups in playlist order, a blank group shown as "Other". */
    val groups: List<String>
        get() = channels.map { it.group.ifBlank { "Other" } }.distinct()

    companion object {
        /** Reads the M3U playlist an activation points at. Blocking: call it off the main thread. */
        @JvmStatic
        fun fromRemoteUrl(url: String): Playlist =
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                check(response.isSuccessful) { "HTTP ${response.code}" }
                M3uParser.parsePlaylist(response.body!!.string(), "Playlist")
            }
    }
}
