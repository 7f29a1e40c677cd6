/*
 * Shows video ads in a full-screen overlay above the main player and reports how much of each one
 * was watched. fetchAd makes a blocking HTTP call and returns parsed JSON. showAd pauses the main
 * player, builds the overlay and starts a separate ExoPlayer for the ad. runAdTicker then advances
 * the public counters once a second and calls finish. finish sends an impression report, tears the
 * overlay down, and either shows the next ad from pendingAds or resumes the main player. Because
 * the ticker reads and writes these fields directly, they act as shared state between the two
 * files.
 */
package app.playlist

import android.content.Context
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.obredex.tvstudio.PlayerActivity
import com.obredex.tvstudio.R
import config.apiBaseUrl
import config.serviceUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.ArrayDeque
import java.util.concurrent.TimeUnit

class AdManager(
    val activity: PlayerActivity,
    val lifecycleScope: LifecycleCoroutineScope,
    val container: ViewGroup,
    val playerProvider: () -> ExoPlayer?
) {
    /**
     * Monotonic start time; the ticker refuses interval-based ad requests until 60 seconds have
     * passed since this instant.
     */
    val startedAt = SystemClock.elapsedRealtime()
    /**
     * FIFO queue of ads waiting to play; showAd and finish both take from the front once the
     * current ad has been cleared.
     */
    val pendingAds = ArrayDeque<JSONObject>()
    /**
     * An unresponsive server makes fetchAd fail after 8 seconds of connecting or 8 seconds of
     * waiting for data, rather than blocking indefinitely.
     */
    val httpClient = OkHttpClient.Builder().connectTimeout(8, TimeUnit.SECONDS).readTimeout(8, TimeUnit.SECONDS).build()
    val baseUrl = apiBaseUrl() + "/ads"
    var currentChannelId = ""
    var adsEnabled = false
    /**
     * The ticker compares watchedMinutes against intervalMinutes * 60, with a floor of 60, so 5
     * means 300 playing ticks between ads.
     */
    var intervalMinutes = 5
    /**
     * Grows by 1.0 for each second of main playback, so despite its name it holds seconds.
     */
    var watchedMinutes = 0.0
    val messageBanner = MessageBanner(activity, container)
    var messages: List<JSONObject> = emptyList()
    /**
     * Non-null exactly while an ad overlay is up; it blocks showAd re-entry and switches the
     * ticker into ad mode.
     */
    var currentAd: JSONObject? = null
    var adPlayer: ExoPlayer? = null
    var overlayLayout: FrameLayout? = null
    var countdownView: TextView? = null
    var skipButton: Button? = null
    /**
     * elapsedSeconds counts only ticks where the ad player was playing, while idleTicks counts
     * consecutive non-playing ticks; 10 idle ticks end the ad as incomplete.
     */
    var elapsedSeconds = 0
    var idleTicks = 0
    var adIndex = 0
    var adTotal = 0
    /**
     * Once true, the ticker stops counting playback, hides the banner and requests no further ads.
     */
    var completed = false
    /**
     * Lets the ticker request an ad without waiting for the interval; it is cleared as soon as the
     * request is launched.
     */
    var forceRequest = false
    var timestamp = 0L
    var reportJob: Job? = null
    var adJob: Job? = null

    /**
     * Synchronous network call, so it has to run off the main thread. A non-2xx status throws
     * IllegalStateException, and a missing body parses as an empty object.
     */
    fun fetchAd(path: String, impressionPayload: JSONObject?): JSONObject {
        // With a session, everything except impressions goes to the publisher endpoint
        val url = if (path != "impression" && ImageUrlUtils.accessManager != null) {
            // Only a leading "catalog?" is rewritten, so "catalog?x=1" becomes "ad-catalog?x=1";
            // any other path is passed through unchanged.
            val endpoint = if (path.startsWith("catalog?")) path.replaceFirst("catalog?", "ad-catalog?") else path
            serviceUrl("https://tvapi.example/api/public/player/apps/YOUR_PUBLISHER_ID/$endpoint")
        } else {
            "$baseUrl/$path"
        }
        val requestBuilder = Request.Builder().url(url)
        ImageUrlUtils.accessManager?.buildHeaders()?.forEach { (name, value) -> requestBuilder.header(name, value) }
        // Supplying a payload turns the request into a JSON POST; without one it stays a GET.
        impressionPayload?.let { requestBuilder.post(it.toString().toRequestBody("application/json".toMediaType())) }
        val request = requestBuilder.build()
        // use closes the response, including its body, on both the success path and the throw
        // path.
        return httpClient.newCall(request).execute().use { response -> if (response.isSuccessful) JSONObject(response.body?.string() ?: "{}") else throw IllegalStateException("Ad unavailable") }
    }

    fun showAd(ad: JSONObject) {
        // Only one ad shows at a time; a call made while an ad is up is dropped, not queued.
        if (currentAd != null) return
        val rawVideoUrl = ad.optString("video_url")
        if (rawVideoUrl.isBlank()) {
            // An ad without a video is skipped in favour of the next queued one; with an empty
            // queue the main player simply resumes.
            if (pendingAds.isNotEmpty()) return showAd(pendingAds.removeFirst())
            playerProvider()?.play()
            return
        }
        // A relative path such as "/media/a.mp4" is joined to the service origin, meaning
        // everything before "/api/public/".
        val videoUrl = if (rawVideoUrl.startsWith("/")) serviceUrl("https://tvapi.example/api/public/playlist").substringBefore("/api/public/") + rawVideoUrl else rawVideoUrl
        // The absolute URL is written back so the media item below and the later impression report
        // both use it.
        ad.put("video_url", videoUrl)
        messageBanner.reset()
        currentAd = ad
        // adIndex feeds the "n/total" label, and the two counters restart at zero for the ticker.
        adIndex += 1
        elapsedSeconds = 0
        idleTicks = 0
        playerProvider()?.pause()
        // The clickable, focusable overlay swallows touches and key focus so the views underneath
        // cannot be used during the ad.
        val overlay = FrameLayout(activity).apply { setBackgroundResource(R.color.ad_overlay_background); isClickable = true; isFocusableInTouchMode = true }
        overlayLayout = overlay
        container.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        overlay.requestFocus()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(overlay.windowToken, 0)
        val videoView = PlayerView(activity).apply {
            useController = false
            setOnLongClickListener { true }
        }
        overlay.addView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        countdownView = TextView(activity).apply {
            // Initial label only; each tick rewrites it with the remaining seconds appended.
            text = "${if (activity.resources.configuration.locale.language == "fr") "Publicité" else "Advertisement"} $adIndex/$adTotal"
            textSize = 18f
            setTextColor(ContextCompat.getColor(context, R.color.white))
            setPadding(24, 20, 24, 20)
        }
        overlay.addView(countdownView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        // Starts hidden and disabled; the ticker reveals it when the ad has a skip delay and
        // enables it once that delay has elapsed.
        skipButton = Button(activity).apply {
            text = context.getString(R.string.ad_skip)
            visibility = View.GONE
            isEnabled = false
            setBackgroundResource(R.drawable.button_background)
            setTextColor(ContextCompat.getColor(context, R.color.ad_focus_text))
            setOnClickListener(ActionClickListener(this@AdManager, 0))
        }
        // The 20 dp margin is converted to pixels, so at density 2.0 each side gets 40 px.
        overlay.addView(skipButton, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END).apply { val padding = (20 * activity.resources.displayMetrics.density).toInt(); setMargins(padding, padding, padding, padding) })
        adPlayer = ExoPlayer.Builder(activity).build().also { player ->
            videoView.player = player
            player.addListener(PlayerEventListener(this@AdManager, 0, ad))
            player.setMediaItem(MediaItem.fromUri(ad.getString("video_url")))
            player.prepare()
            // Playback starts once buffered, but the ticker counts only ticks where isPlaying is
            // true.
            player.playWhenReady = true
        }
    }

    /**
     * A missing or null skip_after_seconds makes the ad unskippable. With a value of 5, the ad
     * becomes skippable once elapsedSeconds reaches 5.
     */
    fun isSkippable(): Boolean { val ad = currentAd ?: return false; val wait = if (ad.isNull("skip_after_seconds")) null else ad.optInt("skip_after_seconds"); return wait != null && elapsedSeconds >= wait }

    /**
     * replay = false drops the queue and leaves the main player paused; completed and restart are
     * passed on to the impression report.
     */
    fun finish(completed: Boolean, restart: Boolean = false, replay: Boolean = true) {
        // Runs before the null check, so the queue is cleared even when no ad is showing.
        if (!replay) pendingAds.clear()
        val ad = currentAd ?: return
        currentAd = null
        val limit = ad.optInt("duration_seconds")
        // Watched time is capped at the ad's length, so 32 elapsed on a 30-second ad reports 30; a
        // missing duration reports 0.
        val watched = minOf(elapsedSeconds, limit)
        lifecycleScope.launch(Dispatchers.IO, block = ImpressionReportJob(this@AdManager, ad, watched, completed, restart, null) as suspend CoroutineScope.() -> Unit)
        adPlayer?.release(); adPlayer = null
        overlayLayout?.let(container::removeView); overlayLayout = null
        // currentAd was cleared above, which lets showAd accept the next queued ad instead of
        // returning early.
        if (replay && pendingAds.isNotEmpty()) showAd(pendingAds.removeFirst())
        else { pendingAds.clear(); if (replay) playerProvider()?.play() }
    }
}
