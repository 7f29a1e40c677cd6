package app.playlist

import android.content.Context
import com.obredex.tvstudio.Playlist
import config.serviceUrl
import java.util.Locale
import java.util.UUID

/** The process-wide state: the current playlist, its reload hook and the access session. */
object ImageUrlUtils {
    /** The playlist the screens show; null until setup has loaded one. */
    @JvmField
    var playlist: Playlist? = null

    /** Reloads the current playlist from its source (a link, a playlist code or an activation). */
    @JvmField
    var refresher: (suspend () -> Playlist)? = null

    /** The access session of an activated source; null for a link or a playlist code. */
    @JvmField
    var accessManager: AccessManager? = null

    /** An image URL as the screens load it: "" when there is none, a "/" path on the public host. */
    @JvmStatic
    fun resolveUrl(url: String?): String = when {
        url.isNullOrBlank() -> ""
        url.startsWith("/") -> serviceUrl("https://tvapi.example") + url
        else -> url
    }

    /** This installation's device id, sent as "mac" and "deviceId"; made once and kept. */
    @JvmStatic
    fun deviceId(context: Context): String {
        val prefs = context.getSharedPreferences("obredex_tv", Context.MODE_PRIVATE)
        return prefs.getString("device_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
    }

    /** The device key that registration or the user stored; "" when none. */
    @JvmStatic
    fun deviceKey(context: Context): String =
        context.getSharedPreferences("obredex_tv", Context.MODE_PRIVATE).getString("device_key", "").orEmpty()

    /**
     * Whether a channel or library item belongs to a section tab. Movies, series, music and sport are
     * told by the group's name (and on-demand paths of the URL); live holds every channel that is not
     * on demand.
     */
    @JvmStatic
    fun matchesSection(section: String, group: String, url: String): Boolean {
        val g = group.lowercase(Locale.ROOT)
        val u = url.lowercase(Locale.ROOT)
        fun named(vararg words: String) = words.any { g.contains(it) }
        return when (section) {
            "movies" -> named("movie", "film", "vod", "cin") || u.contains("/movie/")
            "series" -> named("serie", "série", "show") || u.contains("/series/")
            "music" -> named("music", "musique", "radio")
            "sport" -> named("sport", "foot")
            else -> !u.contains("/movie/") && !u.contains("/series/")
        }
    }
}
