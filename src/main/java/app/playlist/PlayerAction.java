package app.playlist;

import android.view.View;
import android.widget.SeekBar;

/**
 * Player control callbacks. The constructor's int picks the branch, and every branch returns the
 * same value.
 */
public final class PlayerAction implements L2.a_2 {
    public final int action;
    public final PlayerController owner;

    public PlayerAction(PlayerController playerController, int i) {
        this.action = i;
        this.owner = playerController;
    }

    @Override
    public final Object a() {
        switch (this.action) {
            case 0:
                PlayerController playerController = this.owner;
                // In fullscreen the panel is opened first, so the search field is laid out before
                // it takes focus.
                if (playerController.fullscreen) {
                    playerController.panelOpen = true;
                }
                playerController.updateLayout();
                View view = playerController.searchField;
                view.requestFocus();
                view.post(new FocusRunnable(playerController, 3));
                return A2.i.c;
            case 1:
                this.owner.showSettingsDialog();
                return A2.i.c;
            case 2:
                // Codes 2 and 8 both step by -1. Code 5 and any unlisted code step by +1.
                this.owner.onStop.b(-1);
                return A2.i.c;
            case 3:
                q0.C_2 mediaPlayer = this.owner.onPreviousChannel.owner.player;
                if (mediaPlayer != null) {
                    boolean canSeek = mediaPlayer.h();
                    long duration = mediaPlayer.D();
                    // Seeking runs only when h() is true and D() is positive.
                    if (canSeek && duration > 0L) {
                        long position = mediaPlayer.y();
                        long duration2 = mediaPlayer.D();
                        // jump back 10 seconds, kept inside the stream
                        mediaPlayer.m(5, l3.d_2.j(position + -10000L, 0L, duration2 < 0L ? 0L : duration2));
                    }
                }
                return A2.i.c;
            case 4:
                q0.C_2 mediaPlayer2 = this.owner.onPreviousChannel.owner.player;
                if (mediaPlayer2 != null) {
                    if (mediaPlayer2.i()) {
                        mediaPlayer2.S(false);
                    } else {
                        mediaPlayer2.j();
                    }
                }
                return A2.i.c;
            case 5:
                this.owner.onStop.b(1);
                return A2.i.c;
            case 6:
                PlayerController playerController2 = this.owner;
                // The slider runs 0–100 and starts at the player's a0 times 100, so 0.75 shows as
                // 75. With no player it starts at 100.
                SeekBar seekBar = new SeekBar(playerController2.activity);
                seekBar.setMax(100);
                q0.C_2 mediaPlayer3 = playerController2.onPreviousChannel.owner.player;
                float f2 = 1.0f;
                if (mediaPlayer3 != null) {
                    mediaPlayer3.b0();
                    f2 = mediaPlayer3.a0;
                }
                seekBar.setProgress((int) (f2 * 100.0f));
                seekBar.setOnSeekBarChangeListener(new SeekBarListener(playerController2, 2));
                h.i builder = new h.i(playerController2.activity).setTitle("Volume").setView(seekBar);
                h.e params = builder.a;
                params.g = "Fermer";
                params.h = null;
                builder.a();
                return A2.i.c;
            case 7:
                this.owner.toggleFullscreen();
                return A2.i.c;
            case 8:
                this.owner.onStop.b(-1);
                return A2.i.c;
            default:
                this.owner.onStop.b(1);
                return A2.i.c;
        }
    }
}
