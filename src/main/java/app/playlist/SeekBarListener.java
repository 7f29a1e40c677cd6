package app.playlist;

import android.widget.SeekBar;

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
                break;
            case 1:
                // Only user drags act, and only when the guard is false. Progress set from code is
                // ignored.
                if (fromUser && !((Boolean) this.owner.onNextChannel.a()).booleanValue()) {
                    q0.C_2 player = this.owner.onPreviousChannel.state.player;
                    if (player != null) {
                        // Progress 50 gives 0.5.
                        player.W((float) progress / 100.0F);
                    }
                }
                break;
            default:
                if (fromUser && !((Boolean) this.owner.onNextChannel.a()).booleanValue()) {
                    q0.C_2 player = this.owner.onPreviousChannel.state.player;
                    if (player != null) {
                        player.W((float) progress / 100.0F);
                    }
                }
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.variant) {
            case 0:
                // Stays true during the drag. It is reset on release even when no seek happens.
                this.owner.controlsVisible = true;
                break;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.variant) {
            case 0:
                q0.C_2 player = this.owner.onPreviousChannel.state.player;
                if (player != null && !((Boolean) this.owner.onNextChannel.a()).booleanValue()) {
                    boolean wasPlaying = player.h();
                    long dur = player.D();
                    // Seeks only while playing and with a positive duration. Otherwise the release
                    // just resets the flag.
                    if (wasPlaying && dur > 0L) {
                        // Progress is in thousandths of the duration.
                        player.m(5, player.D() * this.owner.seekBar.getProgress() / 1000);
                    }
                }
                this.owner.controlsVisible = false;
                break;
        }
    }
}
