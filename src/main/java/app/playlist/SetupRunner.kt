/*
 * Returns a playlist from an AccessManager's runWithIoContext, where the manager is either target
 * itself or a SetupActivity's tertiaryState.
 */
package app.playlist

import com.obredex.tvstudio.Playlist
import com.obredex.tvstudio.SetupActivity

class SetupRunner(
    private val target: Any,
    private val kind: Int
) : suspend () -> Playlist {

    override suspend fun invoke(): Playlist {
        // Kind 0 means target is an AccessManager. Any other kind casts target to SetupActivity.
        if (kind == 0) {
            return (target as AccessManager).runWithIoContext()
        }
        val activity = target as SetupActivity
        return (activity.tertiaryState.value as AccessManager).runWithIoContext()
    }
}
