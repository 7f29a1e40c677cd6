package com.obredex.tvstudio

/** One playlist entry, as the M3U, JSON and catalog readers fill it. */
data class Channel(
    val name: String,
    val url: String,
    val logo: String = "",
    val group: String = "",
    val tvgId: String = "",
    val number: Int = 0,
    val userAgent: String = "",
    val referer: String = "",
    val id: String = "",
)
