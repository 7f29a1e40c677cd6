/*
 * Runs one player command per instance, picked by the action code given at construction; invoke
 * always returns Unit. The commands open the search field, show the settings, step through
 * channels, seek back, toggle play and pause, show a volume slider and toggle fullscreen. They act
 * on the PlayerController or on the player its currentPlayer function returns, which may be null.
 */
package app.playlist;

import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class PlayerAction implements Function0 {
    public final int action;
    public final PlayerController owner;

    public PlayerAction(PlayerController playerController, int action) {
        this.action = action;
        this.owner = playerController;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                PlayerController playerController = this.owner;
                // In fullscreen panelOpen is raised first, so the updateLayout call that follows
                // works from the new value; outside fullscreen the flag is left as it is.
                if (playerController.fullscreen) {
                    playerController.panelOpen = true;
                }
                playerController.updateLayout();
                View view = playerController.searchField;
                view.requestFocus();
                // The follow-up step runs from the view's message queue, after the focus request
                // above has been handled.
                view.post(new UiActionRunnable(playerController, 3));
                return Unit.INSTANCE;
            case 1:
                this.owner.showSettingsDialog();
                return Unit.INSTANCE;
            case 2:
                // Codes 2 and 8 both step back one channel, while codes 5 and 9 and any other code
                // step forward.
                this.owner.stepChannel.invoke(-1);
                return Unit.INSTANCE;
            case 3:
                ExoPlayer mediaPlayer = (ExoPlayer) this.owner.currentPlayer.invoke();
                if (mediaPlayer != null) {
                    boolean canSeek = mediaPlayer.isCurrentMediaItemSeekable();
                    long duration = mediaPlayer.getDuration();
                    // Seeking runs only when the item is seekable and its duration is positive.
                    if (canSeek && duration > 0L) {
                        long position = mediaPlayer.getCurrentPosition();
                        // The duration is read again, and a negative value sets the upper bound to
                        // 0; for example, position 4000 ms gives −6000, clamped to 0, and 65000 ms
                        // gives 55000.
                        long latestDuration = mediaPlayer.getDuration();
                        // jump back 10 seconds, kept inside the stream
                        mediaPlayer.seekTo(RangesKt.coerceIn(position + -10000L, 0L, latestDuration < 0L ? 0L : latestDuration));
                    }
                }
                return Unit.INSTANCE;
            case 4:
                ExoPlayer playbackPlayer = (ExoPlayer) this.owner.currentPlayer.invoke();
                if (playbackPlayer != null) {
                    // isPlaying is false while the player buffers, so a tap at that moment calls
                    // play rather than pause.
                    if (playbackPlayer.isPlaying()) {
                        playbackPlayer.pause();
                    } else {
                        playbackPlayer.play();
                    }
                }
                return Unit.INSTANCE;
            case 5:
                this.owner.stepChannel.invoke(1);
                return Unit.INSTANCE;
            case 6:
                PlayerController controller = this.owner;
                // The slider runs 0–100 and starts at the player's volume times 100, so 0.75 shows as
                // 75. With no player it starts at 100.
                SeekBar seekBar = new SeekBar(controller.activity);
                seekBar.setMax(100);
                ExoPlayer volumePlayer = (ExoPlayer) controller.currentPlayer.invoke();
                float volume = 1.0f;
                if (volumePlayer != null) {
                    volume = volumePlayer.getVolume();
                }
                // The cast truncates, so a volume of 0.759 shows as 75.
                seekBar.setProgress((int) (volume * 100.0f));
                seekBar.setOnSeekBarChangeListener(new SeekBarListener(controller, 2));
                AlertDialog.Builder builder = new AlertDialog.Builder(controller.activity).setTitle("Volume").setView(seekBar);
                // With a null listener the Fermer button only dismisses the dialog; the slider's
                // changes are handled by SeekBarListener in mode 2.
                builder.setPositiveButton("Fermer", null);
                builder.show();
                return Unit.INSTANCE;
            case 7:
                this.owner.toggleFullscreen();
                return Unit.INSTANCE;
            case 8:
                this.owner.stepChannel.invoke(-1);
                return Unit.INSTANCE;
            default:
                this.owner.stepChannel.invoke(1);
                return Unit.INSTANCE;
        }
    }
}
