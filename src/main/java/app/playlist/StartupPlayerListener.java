package app.playlist;

import com.obredex.tvstudio.StartupActivity;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

/* Ends the startup screen when its player fails or reaches state 4. */
public final class StartupPlayerListener implements Player.Listener {
    /**
     * Only onPlayerError and onPlaybackStateChanged act; every other callback keeps the listener's
     * empty default.
     */
    public final StartupActivity activity;

    public StartupPlayerListener(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // Ends startup with true. onPlayerErrorChanged also receives errors, but this listener
        // leaves it to Player.Listener's default, so the screen stays as it is there.
        this.activity.finishStartup(true);
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // Only state 4 (STATE_ENDED) ends startup, with false. Other states are ignored.
        if (state == Player.STATE_ENDED) {
            this.activity.finishStartup(false);
        }
    }
}
