/*
 * Plays the channels of the loaded playlist minus the hidden ones, starting at the channel whose
 * url came with the intent, and switches between them with buttons, remote keys, typed numbers and
 * the list panel. onCreate builds either the remote pad (leanback devices) or the touch overlay,
 * starts the ad, guide and background jobs, then calls playIndex, which leads to playChannel and,
 * for ordinary urls, a job that ends in startPlayer. The list panel's state (displayed, playback,
 * selection, statuses) lives in Ref holders created by setupChannelList and shared by every
 * listener and companion function it wires. The hidden set, favourites, orientation and last
 * played url are kept in SharedPreferences.
 */
package com.obredex.tvstudio

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import app.playlist.AccessManager
import app.playlist.ActionCallback
import app.playlist.AdManager
import app.playlist.ChannelClickListener
import app.playlist.ChannelListAdapter
import app.playlist.ChannelLongClickListener
import app.playlist.ChannelPlayer
import app.playlist.ChannelSearchClickListener
import app.playlist.ChannelSelectionListener
import app.playlist.ChannelStatus
import app.playlist.ChannelStatusChecker
import app.playlist.ChannelPlaybackStarter
import app.playlist.CheckedChangeHandler
import app.playlist.DelayedViewAction
import app.playlist.DigitListener
import app.playlist.EpgParser
import app.playlist.ImageUrlUtils
import app.playlist.ListScrollListener
import app.playlist.ListScrollTask
import app.playlist.NowNextOverlay
import app.playlist.OfflineClickListener
import app.playlist.OfflineImageLoader
import app.playlist.OrientationLock
import app.playlist.PlayerActionTask
import app.playlist.PlayerClickListener
import app.playlist.PlayerController
import app.playlist.PlayerDelayedTask
import app.playlist.PlayerEventListener
import app.playlist.PlayerLongClickListener
import app.playlist.PlayerSearchWatcher
import app.playlist.PlaylistSyncJob
import app.playlist.ReloadChannelsAction
import app.playlist.RemoteControlPad
import app.playlist.ResetClickListener
import app.playlist.SearchEditorActionListener
import app.playlist.TickerLoader
import app.playlist.channelAutoRemoveJob
import app.playlist.channelRefreshJob
import app.playlist.periodicEpgRefreshJob
import app.playlist.playerInfoLoadJob
import app.playlist.runAdTicker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * Plays one channel of the current playlist (the "url" extra) and steps through the others. On TVs it
 * shows the channel list panel and the on-screen remote; on phones the controls overlay.
 */
class PlayerActivity : AppCompatActivity() {
    /**
     * Null whenever no player exists; startPlayer sets it and releasePlayer clears it.
     */
    @JvmField var player: ExoPlayer? = null
    @JvmField val httpClient = OkHttpClient()
    /**
     * The playback order used by playIndex and stepChannel; refreshChannels may replace it, and
     * onChannelListChanged must follow so currentIndex stays valid.
     */
    lateinit var list: List<Channel>
    @JvmField var currentIndex = 0
    /**
     * Every delayed task below is posted on this main-looper handler, so onDestroy can drop them
     * all at once.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * Delayed tasks are kept as fields so removeCallbacks can find and cancel the exact instance
     * before posting it again.
     */
    @JvmField val retryRunnable = PlayerDelayedTask(this, 4)
    @JvmField val hideControlsRunnable = PlayerDelayedTask(this, 2)
    @JvmField val channelNumberReset = PlayerDelayedTask(this, 3)
    lateinit var loading: View
    lateinit var status: TextView
    lateinit var retry: View
    lateinit var offlineView: ImageView
    lateinit var back: View
    lateinit var playerView: PlayerView
    lateinit var channelInfo: TextView
    @JvmField var overlay: PlayerController? = null
    @JvmField var adManager: AdManager? = null
    @JvmField var nowNext: NowNextOverlay? = null
    /**
     * Digits typed on the remote, appended in onKeyDown; pressing 1 then 2 gives "12".
     */
    @JvmField var numberBuffer = ""
    /**
     * Read by filterChannels to narrow the panel to favourites.
     */
    @JvmField var favouritesOnly = false
    @JvmField var refilterChannels: ReloadChannelsAction? = null
    @JvmField var playSelectedResult: DigitListener? = null
    @JvmField var leanbackControls: RemoteControlPad? = null
    @JvmField var pendingJob: Job? = null
    /**
     * Only its isActive state is read here, by setupChannelList, to decide whether a status check
     * must restart.
     */
    @JvmField var statusJob: Job? = null
    @JvmField var channelStatusChecker: ChannelStatusChecker? = null
    @JvmField var scrollHandler: ((Int) -> Boolean)? = null
    /**
     * The last offline image with the url it came from; showOfflineState reuses the bitmap only
     * when the url matches.
     */
    @JvmField var offlineImageCache: Pair<String, Bitmap>? = null
    /**
     * Cancelled at the start of playChannel, so a slow load for an earlier channel does not
     * outlive the switch.
     */
    @JvmField var loadJob: Job? = null
    @JvmField var pendingKey: String? = null
    /**
     * The channel id releaseLease hands to PlaylistSyncJob; it is cleared before the job starts,
     * so repeated calls release it only once.
     */
    @JvmField var lastSource: String? = null
    /** The access service's guide for an activated source, refreshed every minute (playerInfoLoadJob). */
    @JvmField var playerInfo: JSONObject? = null
    @JvmField var playerInfoHolder: PlayerController? = null
    @JvmField var retryCount = 0
    @JvmField var errorCount = 0
    private lateinit var orientationLock: OrientationLock

    /** The channels hidden from every list (prefs hidden_channels / urls). */
    val hiddenUrls: Set<String>
        get() = getSharedPreferences("hidden_channels", Context.MODE_PRIVATE).getStringSet("urls", emptySet()) ?: emptySet()

    /**
     * Read from prefs on every access, so a change stored elsewhere is seen at the next read
     * without any refresh.
     */
    val favourites: Set<String>
        get() = getSharedPreferences("phone_live", Context.MODE_PRIVATE).getStringSet(favouritesKey(), emptySet()) ?: emptySet()

    /**
     * All favourites share this one key in the phone_live prefs.
     */
    fun favouritesKey(): String = "favourites"

    /** auto (follows the sensor), portrait or landscape; kept in prefs obredex_tv / orientation. */
    var orientationMode: String
        get() = getSharedPreferences("obredex_tv", Context.MODE_PRIVATE).getString("orientation", "auto") ?: "auto"
        set(mode) {
            // The mode is stored first and then applied at once, so the screen turns without a
            // restart.
            getSharedPreferences("obredex_tv", Context.MODE_PRIVATE).edit().putString("orientation", mode).apply()
            applyOrientation()
        }

    /** The controls that fade out together after a while without input. */
    val controlViews: ArrayList<View>
        get() = arrayListOf(findViewById<View>(R.id.controls)!!, findViewById<View>(R.id.list_panel)!!)

    /**
     * When no playlist is loaded, the activity opens setup and returns before setContentView,
     * leaving the lateinit views unset; onDestroy checks isInitialized for that reason.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val playlist = ImageUrlUtils.playlist
        if (playlist == null) {
            startActivity(Intent(this, SetupActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_player)
        val root = findViewById<FrameLayout>(R.id.player_root)!!
        playerView = findViewById<PlayerView>(R.id.player_view)!!
        loading = findViewById<View>(R.id.loading)!!
        status = findViewById<TextView>(R.id.status)!!
        retry = findViewById<View>(R.id.retry)!!
        offlineView = findViewById<ImageView>(R.id.offline)!!
        back = findViewById<View>(R.id.back)!!
        channelInfo = findViewById<TextView>(R.id.channel_info)!!
        val hidden = hiddenUrls
        // Hidden urls are removed before the start index is searched, so a hidden channel is never
        // the starting one.
        list = playlist.channels.filter { it.url !in hidden }
        // indexOfFirst gives -1 when the url extra is missing or not in the list; coerceAtLeast
        // turns that into 0, the first channel.
        currentIndex = list.indexOfFirst { it.url == intent.getStringExtra("url") }.coerceAtLeast(0)

        back.setOnClickListener(PlayerClickListener(this, 0))
        findViewById<View>(R.id.orientation)!!.setOnClickListener(PlayerClickListener(this, 1))
        retry.setOnClickListener(PlayerClickListener(this, 2))
        findViewById<View>(R.id.prev)!!.setOnClickListener(PlayerClickListener(this, 3))
        findViewById<View>(R.id.next)!!.setOnClickListener(PlayerClickListener(this, 4))
        channelInfo.setOnClickListener(PlayerClickListener(this, 5))
        findViewById<View>(R.id.search_close)!!.setOnClickListener(PlayerClickListener(this, 6))
        findViewById<View>(R.id.check_channels)!!.setOnClickListener(PlayerClickListener(this, 7))
        // A long press shows only the favourites.
        findViewById<View>(R.id.fav_button)!!.setOnLongClickListener { PlayerActionTask(this, 8).invoke(); true }
        playerView.setOnLongClickListener(PlayerLongClickListener(0))

        orientationLock = OrientationLock(this)
        applyOrientation()
        // Leanback devices get the remote pad and keep the layout's controls; other devices hide
        // those controls and use the PlayerController overlay instead.
        if (packageManager.hasSystemFeature("android.software.leanback")) {
            leanbackControls = RemoteControlPad(
                this, root, ActionCallback(this, 1), ActionCallback(this, 3),
                PlayerActionTask(this, 7), { finish() }, PlayerActionTask(this, 9), ActionCallback(this, 4)
            )
        } else {
            findViewById<View>(R.id.controls)!!.visibility = View.GONE
            findViewById<View>(R.id.list_panel)!!.visibility = View.GONE
            overlay = PlayerController(
                this, root, ActionCallback(this, 0), PlayerActionTask(this, 11), ActionCallback(this, 2),
                PlayerActionTask(this, 6), { PlayerActionTask(this, 7).invoke(); overlay?.applyFilter() }, PlayerActionTask(this, 0)
            )
            // Only the overlay path sets playerInfoHolder, so on leanback devices it stays null.
            playerInfoHolder = overlay
        }
        // The lambda reads the player field each time it runs, so the ad manager follows each new
        // player startPlayer creates.
        val ads = AdManager(this, lifecycleScope, root) { player }
        adManager = ads
        lifecycleScope.launch { runAdTicker(ads) }
        val guide = NowNextOverlay(this, lifecycleScope, root, PlayerActionTask(this, 4), PlayerActionTask(this, 5))
        nowNext = guide
        lifecycleScope.launch { periodicEpgRefreshJob(guide) }
        // setupChannelList runs before playIndex because playIndex calls refilterChannels, which
        // only exists after the list is set up.
        setupChannelList()
        lifecycleScope.launch { channelAutoRemoveJob(this@PlayerActivity) }
        lifecycleScope.launch { playerInfoLoadJob(this@PlayerActivity) }
        playIndex(currentIndex)
        // The playlist is reloaded from its source once the player runs, keeping the playing channel.
        PlayerActionTask(this, 2).invoke()
        // Shows the controls and starts their five-second hide timer.
        showControls()
    }

    fun playIndex(index: Int) {
        // An index outside the list leaves currentIndex and playback unchanged; with an empty list
        // nothing plays.
        val channel = list.getOrNull(index) ?: return
        currentIndex = index
        // The remote pad's favourite button shows a filled or an empty star depending on whether
        // the new channel's url is in the favourites.
        leanbackControls?.favouriteButton?.run {
            isSelected = favouriteKey(channel) in favourites
            text = if (isSelected) "\u2605" else "\u2606"
        }
        overlay?.applyFilter()
        refilterChannels?.invoke()
        playChannel(channel, false)
    }

    /** Plays a channel; {@code auto} is true when the app replays it by itself (no info shown). */
    fun playChannel(channel: Channel, auto: Boolean) {
        // Removing the pending retry, cancelling the previous load and releasing the previous
        // lease all come first, so nothing from the old channel acts on the new one.
        handler.removeCallbacks(retryRunnable)
        loadJob?.cancel()
        releaseLease()
        status.visibility = View.GONE
        retry.visibility = View.GONE
        offlineView.visibility = View.GONE
        loading.visibility = View.VISIBLE
        // This url is what refreshChannels later reads to find the playing channel again.
        getSharedPreferences("obredex_tv", Context.MODE_PRIVATE).edit().putString("last", channel.url).apply()
        adManager?.let { ads ->
            val channelId = channel.id.ifBlank { channel.url }
            // The same timestamp goes both to the ad manager and to the TickerLoader launched for
            // this switch.
            val timestamp = System.currentTimeMillis()
            ads.currentChannelId = channelId
            ads.timestamp = timestamp
            lifecycleScope.launch { TickerLoader(timestamp, ads, channelId).invoke(this) }
        }
        nowNext?.let { guide ->
            val id = EpgParser.resolveChannelId(channel.tvgId, channel.name)
            guide.currentChannelId = id
            if (id == null) guide.container.visibility = View.GONE
            else lifecycleScope.launch { channelRefreshJob(id, guide) }
        }
        // Urls with the customer-channel: prefix are played through ChannelPlayer with the shared
        // access manager, or a new one when none exists; all other urls go to
        // ChannelPlaybackStarter. Either job is kept in loadJob.
        loadJob = if (channel.url.startsWith("customer-channel:")) {
            val source = ImageUrlUtils.accessManager ?: AccessManager(this)
            lifecycleScope.launch { ChannelPlayer(this@PlayerActivity, source, channel, auto).invoke(this) }
        } else {
            // Only the non-customer path shows the channel number and name here, and only when the
            // switch was not automatic.
            if (!auto) showChannelInfo(channel)
            lifecycleScope.launch { ChannelPlaybackStarter(this@PlayerActivity, channel).invoke(this) }
        }
    }

    /** Moves through the list by {@code delta}, wrapping at both ends. */
    fun stepChannel(delta: Int) {
        // Without this return an empty list would reach floorMod with zero and throw
        // ArithmeticException.
        if (list.isEmpty()) return
        // floorMod wraps both ways: with 5 channels, index 0 and delta -1 gives 4, and index 4 and
        // delta 1 gives 0.
        playIndex(Math.floorMod(currentIndex + delta, list.size))
    }

    fun showChannelInfo(channel: Channel) {
        channelInfo.text = "${channel.number}  ${channel.name}"
        channelInfo.visibility = View.VISIBLE
        // The hide task is posted on the shared handler, so onDestroy removes it along with the
        // others.
        val hide = DelayedViewAction(channelInfo, 0)
        handler.postDelayed(hide, 4000L)
    }

    fun hideSearch() {
        val search = findViewById<EditText>(R.id.player_search)!!
        // setText fires the text watcher installed in setupChannelList, so the panel list is
        // refiltered without a query.
        search.setText("")
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(search.windowToken, 0)
        findViewById<View>(R.id.search_panel)!!.visibility = View.GONE
    }

    /** Keeps the playing index inside the list after the list was replaced. */
    fun onChannelListChanged() {
        // maxOf keeps the range valid on an empty list: coerceIn(0, -1) would throw, while
        // coerceIn(0, 0) gives 0. An index of -1 from refreshChannels also becomes 0.
        currentIndex = currentIndex.coerceIn(0, maxOf(0, list.size - 1))
    }

    fun releasePlayer() {
        player?.release()
        player = null
        // The view is detached as well, so it does not keep showing a released player.
        playerView.player = null
    }

    private fun releaseLease() {
        val source = ImageUrlUtils.accessManager
        val channelId = lastSource
        // Nothing happens unless an access manager exists and a lease is held; lastSource is
        // cleared first so the same id is never sent twice.
        if (source != null && channelId != null) {
            lastSource = null
            CoroutineScope(Dispatchers.IO).launch { PlaylistSyncJob(source, channelId).run() }
        }
    }

    private fun applyOrientation() {
        // Any stored value other than portrait or landscape counts as auto, the only mode that
        // enables the orientation lock; fixed modes disable it before setting the orientation.
        when (orientationMode) {
            "portrait" -> { orientationLock.disable(); requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
            "landscape" -> { orientationLock.disable(); requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE }
            else -> { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED; orientationLock.enable() }
        }
    }

    /** Shows the controls again and restarts their hide timer. */
    fun showControls() {
        // Only the leanback layout fades these views; animate().cancel() stops a running fade so
        // the reset alpha holds.
        if (overlay == null) {
            for (view in controlViews) {
                view.animate().cancel()
                view.alpha = 1f
                view.visibility = View.VISIBLE
            }
        }
        overlay?.run { for (view in listOf(liveBar, bottomControls, volumeBar, prevButton, nextButton)) view.visibility = View.VISIBLE }
        // Removing before posting keeps a single pending hide, so each call restarts the full five
        // seconds.
        handler.removeCallbacks(hideControlsRunnable)
        handler.postDelayed(hideControlsRunnable, 5000L)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN counts, so a gesture shows the controls once; the event is still
        // dispatched normally.
        if (event.action == MotionEvent.ACTION_DOWN) showControls()
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        showControls()
        // Up and down switch channels only while nothing or the player view has focus; otherwise
        // they move focus through the list and controls.
        val browsing = currentFocus == null || currentFocus === playerView
        when {
            keyCode == KeyEvent.KEYCODE_CHANNEL_UP || (browsing && keyCode == KeyEvent.KEYCODE_DPAD_UP) -> stepChannel(1)
            keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN || (browsing && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) -> stepChannel(-1)
            // Digits are not captured while an EditText has focus, so they can be typed into the
            // search field.
            keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 && currentFocus !is EditText -> {
                // Typed digits jump to that channel number after a pause.
                numberBuffer += (keyCode - KeyEvent.KEYCODE_0).toString()
                channelInfo.text = numberBuffer
                channelInfo.visibility = View.VISIBLE
                handler.removeCallbacks(channelNumberReset)
                // Each digit restarts the 1.5-second timer, so several quick digits form one
                // number.
                handler.postDelayed(channelNumberReset, 1500L)
            }
            else -> return super.onKeyDown(keyCode, event)
        }
        // Keys handled above are consumed; all others went to super in the else branch.
        return true
    }

    override fun onStop() {
        releaseLease()
        super.onStop()
    }

    override fun onDestroy() {
        // Passing null removes every pending runnable and message on the handler: retry, control
        // hide, number reset and channel info hide.
        handler.removeCallbacksAndMessages(null)
        if (::orientationLock.isInitialized) orientationLock.disable()
        if (::playerView.isInitialized) releasePlayer()
        super.onDestroy()
    }

    /** Builds the TV channel list panel over the playback list and wires its controls. */
    fun setupChannelList() {
        // The full playlist, hidden channels included, passed to the hide, reset and status
        // listeners so hidden channels can be restored.
        val all = ImageUrlUtils.playlist?.channels ?: emptyList()
        val listView = findViewById<ListView>(2131362201)!!
        val panel = findViewById<View>(R.id.search_panel)!!
        val search = findViewById<EditText>(R.id.player_search)!!
        val autoRemove = findViewById<SwitchCompat>(R.id.auto_remove)!!
        // A check still running reports to the panel it began on: after a rebuild it starts again on this one.
        val checking = statusJob?.isActive == true
        statusJob?.cancel()
        // Ref holders let every listener and companion function see the same lists; replacing
        // element in one place, as filterChannels does, is seen by all of them.
        val displayed = Ref.ObjectRef<MutableList<Channel>>().apply { element = list.toMutableList() }
        val playback = Ref.ObjectRef<MutableList<Channel>>().apply { element = list.toMutableList() }
        // -1 means no row is selected.
        val selection = Ref.IntRef().apply { element = -1 }
        // Keyed by channel url, the key filterChannels looks up.
        val statuses = HashMap<String, ChannelStatus>()
        val normal = ColorDrawable(ContextCompat.getColor(this, R.color.ui_row))
        val selected = ColorDrawable(ContextCompat.getColor(this, R.color.ui_row_playing))
        val textColor = ContextCompat.getColor(this, R.color.ui_row_detail)
        val selectedTextColor = ContextCompat.getColor(this, R.color.white)
        // 12 dp in pixels: at density 2.0 this is 24.
        val padding = (12 * resources.displayMetrics.density).toInt()
        val adapter = ChannelListAdapter(this, selection, panel, displayed, normal, textColor, selectedTextColor, selected, padding, ArrayList())
        listView.adapter = adapter
        listView.onItemClickListener = ChannelClickListener(displayed, this, playback)
        listView.onItemLongClickListener = ChannelLongClickListener(selection, displayed, playback, adapter, search, this, statuses, all)
        listView.onItemSelectedListener = ChannelSelectionListener(textColor, selectedTextColor, padding, selection, displayed, normal, selected, panel, listView, this)
        listView.setOnScrollListener(ListScrollListener(textColor, selectedTextColor, padding, selection, displayed, normal, selected, panel, listView, this))
        search.addTextChangedListener(PlayerSearchWatcher(search, displayed, playback, adapter, selection, this, statuses))
        search.setOnEditorActionListener(SearchEditorActionListener(this, search, listView, displayed))
        findViewById<View>(R.id.fav_button)!!.setOnClickListener(
            ChannelSearchClickListener(this, panel, search, displayed, playback, adapter, selection, statuses, listView, normal, textColor, selectedTextColor, selected, padding)
        )
        findViewById<View>(R.id.hide_offline)!!.setOnClickListener(OfflineClickListener(selection, displayed, playback, adapter, search, this, statuses, all))
        findViewById<View>(R.id.reset)!!.setOnClickListener(ResetClickListener(selection, displayed, playback, adapter, search, autoRemove, this, statuses, all))
        // The listener is removed before isChecked is set from prefs, so the initial value does
        // not fire CheckedChangeHandler; it is attached only after the checker exists.
        autoRemove.setOnCheckedChangeListener(null)
        autoRemove.isChecked = getSharedPreferences("hidden_channels", Context.MODE_PRIVATE).getBoolean("auto_remove_offline", true)
        channelStatusChecker = ChannelStatusChecker(selection, playback, displayed, adapter, search, autoRemove, this, statuses, all)
        autoRemove.setOnCheckedChangeListener(CheckedChangeHandler(this, 0))
        refilterChannels = ReloadChannelsAction(search, displayed, playback, adapter, selection, this, statuses)
        playSelectedResult = DigitListener(panel, displayed, selection, this, playback, 1)
        scrollHandler = ListScrollTask(textColor, selectedTextColor, padding, selection, displayed, normal, selected, panel, listView, this)
        // Fills the new adapter once with the current playback list and search text.
        filterChannels(search, displayed, playback, adapter, selection, this, statuses)
        if (checking) channelStatusChecker?.invoke(true)
    }

    companion object {
        @JvmField val `$stable`: Int = 0

        /**
         * Favourites are keyed by url, the same key the hidden set uses.
         */
        @JvmStatic
        fun favouriteKey(channel: Channel): String = channel.url

        /** A fresh player for the channel, sending its user agent and referer with every request. */
        @JvmStatic
        fun startPlayer(activity: PlayerActivity, channel: Channel) {
            // The old player is released first, so only one player ever holds the view.
            activity.releasePlayer()
            val headers = HashMap<String, String>()
            // A Referer header is sent only when the channel has a non-blank one; a blank user
            // agent falls back to a fixed default.
            if (channel.referer.isNotBlank()) headers["Referer"] = channel.referer
            val dataSource = DefaultHttpDataSource.Factory()
                .setUserAgent(channel.userAgent.ifBlank { "MediaClient/1.0 (Android)" })
                .setDefaultRequestProperties(headers)
                .setAllowCrossProtocolRedirects(true)
            // The data source factory with these headers and redirect settings serves every
            // request this player makes.
            val player = ExoPlayer.Builder(activity).setMediaSourceFactory(DefaultMediaSourceFactory(dataSource)).build()
            player.addListener(PlayerEventListener(activity, 1, player))
            activity.playerView.player = player
            activity.player = player
        }

        @JvmStatic
        fun buildMediaItem(activity: PlayerActivity, url: String, mimeType: String?): MediaItem =
            MediaItem.Builder().setUri(url).setMimeType(mimeType).build()

        /** Shows the playlist's offline image instead of the video; false when it has none. */
        @JvmStatic
        fun showOfflineState(activity: PlayerActivity): Boolean {
            // A missing playlist or a blank offline image url returns false, so the caller can
            // show another state instead.
            val url = ImageUrlUtils.playlist?.offlineImage.orEmpty()
            if (url.isBlank()) return false
            activity.loading.visibility = View.GONE
            activity.offlineView.visibility = View.VISIBLE
            val cached = activity.offlineImageCache
            // A cached bitmap is used only for the same url; otherwise the image is loaded in a
            // coroutine on the activity's lifecycle scope.
            if (cached != null && cached.first == url) activity.offlineView.setImageBitmap(cached.second)
            else activity.lifecycleScope.launch { OfflineImageLoader(activity, url).invoke(this) }
            return true
        }

        /** Downloads and decodes an image; null when it cannot. Blocking. */
        @JvmStatic
        fun loadBitmap(activity: PlayerActivity, url: String): Bitmap? =
            activity.httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) response.body?.byteStream()?.let(BitmapFactory::decodeStream) else null
            }

        /** Restyles the rows the list shows, after the selection or the scroll position moved. */
        @JvmStatic
        fun updateVisibleItems(
            textColor: Int, selectedTextColor: Int, padding: Int, selection: Ref.IntRef, displayed: Ref.ObjectRef<MutableList<Channel>>,
            normal: Drawable?, selected: Drawable?, panel: View, listView: ListView, activity: PlayerActivity,
        ) {
            // Only the rows on screen exist as children; their list positions are derived in the
            // loop below.
            for (i in 0 until listView.childCount) {
                // Children that are not TextViews are skipped.
                val row = listView.getChildAt(i) as? TextView ?: continue
                // Child index i maps to list position firstVisiblePosition + i: with the list
                // scrolled to 10, child 2 is row 12.
                styleChannelItem(selection, panel, displayed, activity, normal, textColor, selectedTextColor, selected, padding, row, listView.firstVisiblePosition + i)
            }
        }

        /**
         * While the search panel is open the selected row is highlighted; otherwise the playing channel
         * is. The playing channel is also bold.
         */
        @JvmStatic
        fun styleChannelItem(
            selection: Ref.IntRef, panel: View, displayed: Ref.ObjectRef<MutableList<Channel>>, activity: PlayerActivity, normal: Drawable?,
            textColor: Int, selectedTextColor: Int, selected: Drawable?, padding: Int, row: TextView, position: Int,
        ) {
            val channel = displayed.element.getOrNull(position)
            // The playing channel is matched by url, because displayed is filtered and its
            // positions differ from indexes in activity.list.
            val playing = channel != null && activity.list.getOrNull(activity.currentIndex)?.url == channel.url
            // With the panel open the highlight follows the selection; closed, it follows the
            // playing channel.
            val chosen = if (panel.visibility == View.VISIBLE) position == selection.element else playing
            // Each row gets its own drawable from the shared constant state rather than one
            // Drawable object being set on several views.
            row.background = (if (chosen) selected else normal)?.constantState?.newDrawable()
            row.setTextColor(if (chosen) selectedTextColor else textColor)
            row.setTypeface(null, if (playing) Typeface.BOLD else Typeface.NORMAL)
            row.setPadding(padding, padding, padding, padding)
        }

        /** The playback list narrowed by the favourites filter and the search text, with each channel's check status. */
        @JvmStatic
        fun filterChannels(
            search: EditText, displayed: Ref.ObjectRef<MutableList<Channel>>, playback: Ref.ObjectRef<MutableList<Channel>>, adapter: ChannelListAdapter,
            selection: Ref.IntRef, activity: PlayerActivity, statuses: HashMap<String, ChannelStatus>,
        ) {
            val query = search.text.toString().trim()
            val favourites = activity.favourites
            // A channel stays when it passes the favourites filter and the query matches its name
            // ignoring case or equals its number exactly: query 5 matches number 5 but not 15,
            // unless the name contains 5.
            val shown = playback.element.filter { channel ->
                (!activity.favouritesOnly || favouriteKey(channel) in favourites) &&
                    (query.isEmpty() || channel.name.contains(query, ignoreCase = true) || channel.number.toString() == query)
            }
            // displayed is replaced by a new list, so click positions keep lining up with the rows
            // the adapter holds.
            displayed.element = shown.toMutableList()
            adapter.clear()
            adapter.addAll(shown.map { channel ->
                "${channel.number}  ${channel.name}" + when (statuses[channel.url]) {
                    ChannelStatus.CHECKING -> "  · …"
                    ChannelStatus.ONLINE -> "  · online"
                    ChannelStatus.OFFLINE -> "  · offline"
                    else -> ""
                }
            })
            // The selection is clamped to the new rows: 7 with three rows becomes 2, -1 with rows
            // present becomes 0, and an empty result gives -1.
            selection.element = if (shown.isEmpty()) -1 else selection.element.coerceIn(0, shown.size - 1)
        }

        /** Stores the hidden channels and rebuilds the playback list without them. */
        @JvmStatic
        fun refreshChannels(
            activity: PlayerActivity, playback: Ref.ObjectRef<MutableList<Channel>>, all: List<Channel>, search: EditText,
            displayed: Ref.ObjectRef<MutableList<Channel>>, adapter: ChannelListAdapter, selection: Ref.IntRef,
            statuses: HashMap<String, ChannelStatus>, hidden: Set<String>,
        ) {
            // The hidden urls are stored as a new HashSet before any list is rebuilt.
            activity.getSharedPreferences("hidden_channels", Context.MODE_PRIVATE).edit().putStringSet("urls", HashSet(hidden)).apply()
            // The playing url comes from the value playChannel stored, not from currentIndex,
            // which may point into the old list.
            val playing = activity.getSharedPreferences("obredex_tv", Context.MODE_PRIVATE).getString("last", null)
            playback.element = all.filter { it.url !in hidden }.toMutableList()
            // activity.list shares the playback list object unless the next line replaces it with
            // a longer copy.
            activity.list = playback.element
            // A playing channel that is now hidden is appended, so the current index still points to it.
            all.firstOrNull { it.url == playing && it.url in hidden }?.let { activity.list = activity.list + it }
            // indexOfFirst gives -1 when nothing was played or the url left the playlist;
            // onChannelListChanged then turns it into 0.
            activity.currentIndex = activity.list.indexOfFirst { it.url == playing }
            activity.onChannelListChanged()
            // The overlay, when present, gets the same playback list and refilters its own view.
            activity.overlay?.run { channels = playback.element; applyFilter() }
            // The panel is refiltered last, after the playback list and the index are settled.
            filterChannels(search, displayed, playback, adapter, selection, activity, statuses)
        }
    }
}
