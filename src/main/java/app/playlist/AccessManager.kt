/*
 * Activates this device against an access service with a code and supplies the device proof and
 * playback session headers that protected playback requests carry. Every HTTP call goes through
 * requestJson, which builds the URL, posts a JSON body when one is given, attaches the headers and
 * turns a non-success reply into an ErrorException carrying the slots already bound. The proof is
 * generated once and persisted in preferences, while the session token lives only in memory and is
 * set by activateDevice. loadSourcePlaylist reads a stored code, checks its format, activates with
 * it and loads the returned playlist, and localizedError turns error reasons into English or
 * French messages.
 */
package app.playlist

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.obredex.tvstudio.Playlist
import config.apiBaseUrl
import config.serviceUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.security.SecureRandom
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

class AccessManager(val context: Context) {
    private val httpClient = OkHttpClient()
    private val prefs = context.getSharedPreferences("customer_access", 0)
    /**
     * Relative requests append "/" and the path to this, so path "activate" posts to this URL plus
     * "/activate".
     */
    val baseUrl: String = apiBaseUrl() + "/access"
    private val jsonMediaType = "application/json".toMediaType()

    /**
     * Empty until activateDevice succeeds, so any request sent before activation carries an empty
     * session header.
     */
    var playbackSession: String = ""

    /**
     * A new random value for each AccessManager instance; unlike the proof it is not stored.
     */
    val instanceId = UUID.randomUUID().toString()

    /**
     * The call blocks, so run it off the main thread. A null body leaves OkHttp's default GET.
     * When relative is false, path is ignored and the serviceUrl result is used as it stands.
     */
    fun requestJson(
        path: String,
        body: JSONObject?,
        withHeaders: Boolean = true,
        relative: Boolean = true
    ): JSONObject {
        val base = if (relative) baseUrl else serviceUrl("https://streaming.example/api/public/player/apps/YOUR_PUBLISHER_ID/catalog")

        val req = Request.Builder().url(base.plus(if (relative) """/$path""" else "")).apply {
            if (body != null) {
                method("POST", body.toString().toRequestBody(jsonMediaType))
            }
            if (withHeaders) buildHeaders().forEach { (k, v) -> header(k, v) }

        }.build()
        val res = httpClient.newCall(req).execute()
        return res.use {
            // A missing body is read as an empty object; a body that is not JSON makes JSONObject
            // throw before the status is checked.
            val jsonStr = res.body?.string() ?: "{}"
            val json = JSONObject(jsonStr)

			// The body is parsed first so that an error reply's reason and slots can be put into
			// the exception.
			if (!res.isSuccessful)
			{

				// Slots are optional and become an empty list when absent; each entry must have
				// "id" and "name" or getString throws.
				val slotsArr = json.optJSONArray("slots")
				val slots = slotsArr?.let {
					(0 until it.length()).map { i ->
						val s = it.getJSONObject(i)
						BoundSlot(s.getString("id"), s.getString("name"))
					}
				} ?: emptyList()
				// A reply without "error" is reported as "unavailable", which localizedError shows
				// as the generic message.
				throw ErrorException(json.optString("error","unavailable"), slots)
			}

			json
        }
    }


	suspend fun ensureDeviceProof(): Any? = withContext(Dispatchers.IO)
	{
		getOrCreateProof()
	}

	fun buildHeaders(): Map<String, String>
	{
		// A proof is created here if needed, so every request with headers sends one, even before
		// activation.
		val proof = getOrCreateProof()
		return mapOf(
			"x-device-proof" to proof,
			"x-playback-session" to playbackSession
		)
	}

	/**
	 * Returns the stored proof if there is one; otherwise it hex-encodes 32 random bytes, stores
	 * the text under "proof" and returns it.
	 */
	fun getOrCreateProof(): String
	{
		val existing = prefs.getString("proof", null)
		if (existing != null) return existing

		val random = ByteArray(32).also { SecureRandom().nextBytes(it) }
		// Each byte is padded to two characters, for example 10 gives "a" and then "0a".
		val proof = random.joinToString(separator ="") { it.toString(16).padStart(2, '0') }
		// apply writes in the background, and the new value is returned without waiting for that
		// write.
		prefs.edit().putString("proof", proof).apply()

		return proof
	}

	/** The catalog playlist of this access session, loaded on IO. */
	suspend fun runWithIoContext(): Playlist =
		withContext(Dispatchers.IO, CatalogPlaylistLoader(this, null) as suspend CoroutineScope.() -> Playlist)

	class Activation(val url: String)

	/**
	 * Activates the code for this device (replacing the device of transferSlot when the user picked
	 * one), keeps the session token and returns the activation's playlist url.
	 */
	suspend fun activateDevice(url: String, replaceDeviceId: String? = null): Activation
	{
		// The device is registered first; a null key aborts with "invalid" before any activation
		// request is sent.
		val api = DeviceApi(context)
		val deviceKey = withContext(Dispatchers.IO, RegisterDevice(api, null) as suspend CoroutineScope.() -> String?)
			?: throw ErrorException("invalid", emptyList())
		val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
		// Anything other than TV UI mode is reported as "android", including when the
		// UiModeManager is unavailable.
		val type = if (uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) "android_tv" else "android"
		val params = JSONObject()
			.put("code", url.uppercase(Locale.ROOT))
			.put("deviceId", ImageUrlUtils.deviceId(context))
			.put("proof", getOrCreateProof())
			.put("fingerprint", "${Build.MANUFACTURER}|${Build.MODEL}")
			.put("name", "${Build.MANUFACTURER} ${Build.MODEL}".take(100))
			.put("type", type)
			.put("mac", ImageUrlUtils.deviceId(context))
			.put("deviceKey", deviceKey)
		// Sent only when the caller chose a slot to replace, such as a BoundSlot id taken from an
		// earlier ErrorException.
		if (replaceDeviceId != null) params.put("transferSlot", replaceDeviceId)
		
		// A failed request throws here, so playbackSession keeps its old value; a reply without
		// "sessionToken" makes getString throw.
		val response = requestJson("activate", params)
		playbackSession = response.getString("sessionToken")
		// optString yields an empty URL when the reply has none; loadSourcePlaylist treats a blank
		// URL as no playlist.
		return Activation(response.optString("url"))
	}

	suspend fun loadSourcePlaylist(): Playlist?
	{
		val src = context.getSharedPreferences("obredex_tv", 0)
			.getString("source", "") ?: ""
		// Twelve characters from an alphabet without I, L, O, 0 and 1.
		val codeRegex = Pattern.compile("^[A-HJKMNP-Z2-9]{12}$")
		// For example "abcd-efgh-jkmn" becomes "ABCDEFGHJKMN" and matches; only the check uses
		// this form, and activateDevice receives src as stored.
		val cleaned = src.uppercase(Locale.ROOT).replace("-", "")

		if (!codeRegex.matcher(cleaned).matches()) return null

		// Every exception, including ErrorException, ends as null, so callers cannot tell a bad
		// code from a network failure.
		return try {
			withContext(Dispatchers.IO)
			{
				val activation = activateDevice(src)

				if (activation.url.isBlank())
				{
					null
				}
				else Playlist.fromRemoteUrl(activation.url)
			}
		} catch (e: Exception) {
			null
		}
	}


	/**
	 * French text is used when the configured locale's language is "fr"; any reason not in the map
	 * gives the generic message.
	 */
	fun localizedError(reason: String): String {
		val fr = context.resources.configuration.locale.language == "fr"
		return mapOf(
			"bound" to ("This code is already activated on another device" to "Ce code est d\u00e9j\u00e0 activ\u00e9 sur un autre appareil"),
			"cooldown" to ("Transfer unavailable. Ask the owner to reset your device." to "Transfert indisponible. Demandez au propri\u00e9taire de r\u00e9initialiser votre appareil."),
			"concurrent" to ("Another stream is already playing on this device slot." to "Un autre flux est d\u00e9j\u00e0 en lecture sur cet emplacement appareil."),
			"expired" to ("Subscription expired. Contact your provider to renew." to "Abonnement expir\u00e9. Contactez votre fournisseur pour renouveler."),
			"suspended" to ("Access suspended. Contact your provider." to "Acc\u00e8s suspendu. Contactez votre fournisseur."),
			"session_expired" to ("Your session ended. Enter your activation code again." to "Votre session est termin\u00e9e. Saisissez \u00e0 nouveau votre code d\u2019activation.")
		)[reason]?.let { if (fr) it.second else it.first } ?: if (fr) "Lecture prot\u00e9g\u00e9e indisponible." else "Protected playback unavailable."
	}
}
