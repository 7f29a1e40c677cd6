package app.playlist;

import android.view.View;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;
import com.obredex.tvstudio.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PlayerDelayedTask implements Runnable {
    public final int kind;
    public final PlayerActivity activity;

    public PlayerDelayedTask(PlayerActivity playerActivity, int i) {
        this.kind = i;
        this.activity = playerActivity;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.activity;
        List channels;
        switch (this.kind) {
            case 0: {
                // Both reads of back must be non-null; a null field ends in an exception.
                View back = activity.back;
                if (back == null) {
                    M2.h_2.h("back");
                    throw null;
                }
                if (back.isFocused()) {
                    View backView = activity.back;
                    if (backView == null) {
                        M2.h_2.h("back");
                        throw null;
                    }
                    backView.clearFocus();
                }
                break;
            }
            case 1:
                channels = activity.channels;
                if (channels == null) {
                    M2.h_2.h("list");
                    throw null;
                }

                Channel channel = (Channel) B2.i.v0(activity.currentIndex, channels);
                if (channel != null) {
                    activity.playChannel(channel, true);
                }
                break;
            case 2: {
                // With an overlay present, controls are hidden only while its panel is closed.
                PlayerController controller = activity.overlay;
                if (controller != null) {
                    if (!controller.panelOpen) {
                        // Visibility 4 is INVISIBLE, which keeps the views' layout space.
                        controller.liveBar.setVisibility(4);
                        controller.bottomControls.setVisibility(4);
                        controller.volumeBar.setVisibility(4);
                        controller.prevButton.setVisibility(4);
                        controller.nextButton.setVisibility(4);
                    }
                }
                else {
                    View findViewById = activity.findViewById(R.id.isInPip);
                    // Control views fade out over 300 ms unless the isInPip view exists and is
                    // visible (0).
                    if (findViewById == null || findViewById.getVisibility() != 0) {
                        for (View view : (ArrayList<View>) activity.getControlViews()) {
                            view.clearFocus();
                            view.animate().alpha(0.0f).setDuration(300L).withEndAction(new FadeOutEndAction(view, 0)).start();
                        }
                    }
                }
                break;
            }
            case 3: {
                // Jumps to the channel whose number was typed, then clears the typed digits.
                AppConfig appConfig = activity.hideController;
                // The jump is skipped while an item is active, while search has focus, while the
                // panel is open, or in PiP.
                if (appConfig == null || appConfig.activeItem == null) {
                    PlayerController controller = activity.overlay;
                    if (controller == null || !controller.searchField.hasFocus() && !controller.panelOpen) {
                        View findViewById = activity.findViewById(R.id.isInPip);
                        if (findViewById == null || findViewById.getVisibility() != 0) {
                            Integer typedNumber = U2.n_2.L(activity.numberBuffer);
                            // A buffer that doesn't parse as a number jumps nowhere.
                            if (typedNumber != null) {
                                int intValue = typedNumber;

                                channels = activity.channels;
                                if (channels == null) {
                                    M2.h_2.h("list");
                                    throw null;
                                }

                                Iterator iterator = channels.iterator();
                                int i = 0;
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        i = -1;
                                        break;
                                    }

                                    Channel current = (Channel) iterator.next();
                                    int number = current.getNumber();
                                    List allChannels = activity.channels;
                                    if (allChannels == null) {
                                        M2.h_2.h("list");
                                        throw null;
                                    }

                                    int indexOf = allChannels.indexOf(current);
                                    // Channels without a positive number use their 1-based
                                    // position; for example, the third channel with number 0
                                    // matches a typed 3.
                                    if (number <= 0) {
                                        number = indexOf + 1;
                                    }

                                    // The first match wins, and i equals that channel's index in
                                    // the list.
                                    if (number == intValue) {
                                        break;
                                    }
                                    ++i;
                                }
                                if (i >= 0) {
                                    activity.playIndex(i);
                                }
                            }
                        }
                    }
                }
                // The typed digits are cleared even when the jump was skipped.
                activity.numberBuffer = "";
                break;
            }
            // Kinds 4 and above run this.
            default: {
                q0.C_2 player = activity.player;
                if (player != null) {
                    if (player.g()) {
                        player.l(player.x(), -9223372036854775807L, false);
                    }
                    player.M();
                    player.S(true);
                }
                break;
            }
        }
    }
}
