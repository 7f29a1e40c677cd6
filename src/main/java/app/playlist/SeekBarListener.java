/*
 * Listener for the player's seek and volume bars, with variant choosing the bar. Each handler
 * fetches the current player from the controller at call time and skips the work when there is
 * none or when controls are blocked. The seek bar sets controlsVisible during a drag, clears it on
 * release, and seeks once on release rather than on each change.
 */
package app.playlist;

import android.widget.SeekBar;

import androidx.media3.exoplayer.ExoPlayer;

/* Variant 0 seeks the player; the other variants set its volume. */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int variant;

    public final PlayerController owner;

    public SeekBarListener(PlayerController owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.variant) {
            case 0:
                // Seeking waits for the release, so progress changes during a drag do nothing
                // here.
                break;
            case 1:
                // fromUser excludes programmatic setProgress calls, so moving the bar from code
                // does not change the volume.
                if (fromUser && !((Boolean) this.owner.controlsBlocked.invoke()).booleanValue()) {
                    ExoPlayer player = (ExoPlayer) this.owner.currentPlayer.invoke();
                    if (player != null) {
                        // Progress is divided by 100 to give the volume, so 50 gives 0.5.
                        player.setVolume((float) progress / 100.0F);
                    }
                }
                break;
            default:
                if (fromUser && !((Boolean) this.owner.controlsBlocked.invoke()).booleanValue()) {
                    ExoPlayer player = (ExoPlayer) this.owner.currentPlayer.invoke();
                    if (player != null) {
                        player.setVolume((float) progress / 100.0F);
                    }
                }
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Other variants ignore the start of a drag.
        switch (this.variant) {
            case 0:
                this.owner.controlsVisible = true;
                break;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.variant) {
            case 0:
                ExoPlayer player = (ExoPlayer) this.owner.currentPlayer.invoke();
                if (player != null && !((Boolean) this.owner.controlsBlocked.invoke()).booleanValue()) {
                    boolean seekable = player.isCurrentMediaItemSeekable();
                    // dur is used only to check that the duration is positive. The target is
                    // computed from getDuration again and from the controller's seekBar rather
                    // than the parameter; for example, a duration of 600000 ms at progress 250
                    // seeks to 150000 ms.
                    long dur = player.getDuration();
                    // Seeks only when the item is seekable and with a positive duration. Otherwise the release
                    // just resets the flag.
                    if (seekable && dur > 0L) {
                        // Progress is in thousandths of the duration.
                        player.seekTo(player.getDuration() * this.owner.seekBar.getProgress() / 1000);
                    }
                }
                this.owner.controlsVisible = false;
                break;
        }
    }
}
