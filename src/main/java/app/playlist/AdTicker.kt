/*
 * Runs a one-second loop that returns only when its coroutine is cancelled, and it touches views,
 * so it has to run on the main thread. While an ad is showing, it counts ad progress, updates the
 * label and skip button, and ends the ad. Otherwise it counts main playback, drives the message
 * banner, and launches an ad request once the interval is reached or a request is forced.
 */
package app.playlist

import android.os.SystemClock
import android.view.View
import com.obredex.tvstudio.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max

suspend fun runAdTicker(adManager: AdManager) {
    while (true) {
        // The delay comes first, so the first check happens one second after the loop starts.
        delay(1_000)
        val ad = adManager.currentAd
        if (ad != null) {
            val player = adManager.adPlayer
            // Buffering or pausing counts as idle rather than watched time.
            if (player?.isPlaying == true) {
                adManager.elapsedSeconds += 1
                adManager.idleTicks = 0
            } else {
                adManager.idleTicks += 1
            }
            // Remaining time is duration minus elapsed, floored at 0, so 30 and 12 show "18s".
            adManager.countdownView?.text = "${if (adManager.activity.resources.configuration.locale.language == "fr") "Publicité" else "Advertisement"} ${adManager.adIndex}/${adManager.adTotal} · ${max(0, ad.optInt("duration_seconds") - adManager.elapsedSeconds)}s"
            val skip = adManager.skipButton
            if (skip != null) {
                val skippable = adManager.isSkippable()
                // True only on the single tick where the button switches from disabled to enabled.
                val gainedFocus = skippable && !skip.isEnabled
                val wait = if (ad.isNull("skip_after_seconds")) null else ad.optInt("skip_after_seconds")
                skip.visibility = if (wait == null) View.GONE else View.VISIBLE
                skip.isEnabled = skippable
                // Before the button is enabled it counts down, so a wait of 5 with 2 elapsed shows
                // 3.
                skip.text = if (skippable) adManager.activity.getString(R.string.ad_skip) else adManager.activity.getString(R.string.ad_skip_in, max(0, (wait ?: 0) - adManager.elapsedSeconds))
                // On leanback (TV) devices, focus moves to the button so a remote can press it.
                if (gainedFocus && adManager.activity.packageManager.hasSystemFeature("android.software.leanback")) skip.requestFocus()
            }
            // Reaching the full duration finishes as completed, and a missing duration finishes on
            // the first tick; 10 consecutive idle ticks finish as incomplete.
            if (adManager.elapsedSeconds >= ad.optInt("duration_seconds")) adManager.finish(true)
            else if (adManager.idleTicks >= 10) adManager.finish(false)
        } else {
            val player = adManager.playerProvider()
            val isPlaying = player != null && player.isPlaying
            // Watched time including the current second, evaluated before the counter is updated below
            val watched = adManager.watchedMinutes + (if (isPlaying) 1.0 else 0.0)
            val secondsSinceStart = (SystemClock.elapsedRealtime() - adManager.startedAt) / 1000.0
            // Both conditions are required. With intervalMinutes 5, a counter of 299 plus this
            // playing second gives 300, which reaches the threshold; an interval of 0 still needs
            // 60.
            val intervalReached = secondsSinceStart >= 60.0 && watched >= max(60, adManager.intervalMinutes * 60)
            // A forced request skips the interval check but still needs ads enabled, playback
            // running and no earlier request.
            val shouldDisplay = adManager.adsEnabled && isPlaying && !adManager.completed && (adManager.forceRequest || intervalReached)
            val messages = adManager.messages
            val hideBanner = adManager.completed || shouldDisplay
            val banner = adManager.messageBanner
            banner.visible = isPlaying
            if (hideBanner) {
                banner.reset()
            } else {
                // Messages without an "active" key count as active.
                banner.messages = messages.filter { it.optBoolean("active", true) }.sortedWith(SortComparator(1))
                if (banner.messages.isEmpty()) {
                    banner.reset()
                } else {
                    // Display time accumulates only while the main player is playing.
                    if (isPlaying) banner.shownSeconds += 1.0
                    if (banner.bannerView != null) {
                        // The animation of a banner already on screen follows playback, pausing
                        // and resuming with it.
                        if (isPlaying) banner.animator?.resume() else banner.animator?.pause()
                        banner.scheduleNext()
                    } else {
                        // index is wrapped by the list size, so it may grow past it.
                        val message = banner.messages[banner.index % banner.messages.size]
                        // Missing values mean 1 minute, and values are clamped to 1..1440 minutes,
                        // so the banner appears after 60 to 86400 playing seconds.
                        val interval = message.optInt("interval_minutes", 1).coerceIn(1, 1440)
                        if (isPlaying) {
                            banner.mode = banner.messages.size
                            if (banner.shownSeconds >= interval * 60) banner.showBanner(message)
                        }
                    }
                }
            }
            if (adManager.adsEnabled && !adManager.completed && isPlaying) {
                adManager.watchedMinutes += 1.0
                if (shouldDisplay) {
                    adManager.forceRequest = false
                    // Only an interval-triggered request resets the counter; a forced request
                    // keeps the time already accumulated.
                    if (intervalReached) adManager.watchedMinutes = 0.0
                    // Nothing in this loop clears the flag, so at most one request is launched
                    // from here until other code resets it.
                    adManager.completed = true
                    val channelId = adManager.currentChannelId
                    val timestamp = adManager.timestamp
                    // Channel id and timestamp are read on this tick and passed to the launched request.
                    adManager.adJob = adManager.lifecycleScope.launch { AdLoader(timestamp, adManager, channelId)(this) }
                }
            }
        }
    }
}
