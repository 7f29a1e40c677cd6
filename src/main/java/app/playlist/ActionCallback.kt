/*
 * Wraps one of five player actions as a function object, with the action fixed by kind at
 * construction. Kind 0 switches to a channel, 1 and 2 step through channels, and 3 changes media
 * volume; these all return Unit. Any other kind maps focus up or down to a scroll and returns
 * whether it was handled.
 */
package app.playlist

import android.content.Context
import android.media.AudioManager
import android.view.View
import com.obredex.tvstudio.Channel
import com.obredex.tvstudio.PlayerActivity

/**
 * The argument must match the chosen branch, a Channel for 0 and an Int otherwise, or the cast
 * throws.
 */
class ActionCallback(
	private val instance: PlayerActivity,
	private val kind: Int
) : (Any?) -> Any?
{
	override fun invoke(arg: Any?): Any?
	{
		val activity = instance
		return when (kind)
		{
			0 ->
			{
				val channel = arg as Channel
				var list = ImageUrlUtils.playlist?.channels ?: emptyList()
				val hidden = activity.hiddenUrls

				if (hidden.isNotEmpty())
					list = list.filter { it.url !in hidden }


				// This is read before activity.list is replaced, because currentIndex still points
				// into the old list.
				val oldActive: String? = activity.list
					.getOrNull(activity.currentIndex)?.url

				activity.list = list
				// A hidden or missing channel gives -1; the list is still replaced, but nothing
				// plays.
				val idx = list.indexOfFirst { it.url == channel.url }

				if (idx >= 0)
				{
					// same channel already active: only update the index
					if (oldActive == channel.url)
					{
						// For example, if hidden URLs move the active channel from position 5 to
						// 3, playback continues and only the index changes.
						activity.currentIndex = idx
					}
					else
					{
						activity.playIndex(idx)
					}
				}
				Unit
			}

			1 ->
			{
				activity.stepChannel(arg as Int)
				Unit
			}

			2 ->
			{
				activity.stepChannel(arg as Int)
				Unit
			}

			3 ->
			{
				val n = arg as Int
				val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
				audioManager.adjustStreamVolume(
					AudioManager.STREAM_MUSIC,
					if (n > 0) AudioManager.ADJUST_RAISE
					else AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI
				)
				Unit
			}

			else ->
			{
				val direction = when (arg as Int)
				{
					View.FOCUS_UP -> -1
					View.FOCUS_DOWN -> 1
					else -> null
				}
				// Other focus directions, or no scrollHandler, give false without scrolling.
				direction?.let { dir ->
					activity.scrollHandler?.invoke(dir) == true
				} ?: false
			}
		}
	}
}
