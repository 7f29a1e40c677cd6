/*
 * Runnable tasks for PlayerActivity, with kind choosing the task. They clear focus from the back
 * view, replay the current channel, hide the playback controls or jump to the channel number typed
 * into numberBuffer. Any other kind restarts playback, at the live edge for live items. Each task
 * reads the activity's shared state when it runs, not when it was built, so list, currentIndex and
 * numberBuffer hold their latest values.
 */
package app.playlist;

import android.view.View;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;
import com.obredex.tvstudio.R;

import java.util.Iterator;
import java.util.List;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PlayerDelayedTask implements Runnable {
    public final int kind;
    public final PlayerActivity activity;

    public PlayerDelayedTask(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.activity;
        List channels;
        switch (this.kind) {
            case 0: {
                View back = activity.back;
                if (back == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("back");
                    throw null;
                }
                // Focus is cleared only if the back view holds it, so focus elsewhere is left
                // alone.
                if (back.isFocused()) {
                    View backView = activity.back;
                    if (backView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("back");
                        throw null;
                    }
                    backView.clearFocus();
                }
                break;
            }
            case 1:
                channels = activity.list;
                if (channels == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("list");
                    throw null;
                }

                Channel channel = (Channel) CollectionsKt.getOrNull(channels, activity.currentIndex);
                if (channel != null) {
                    // The channel at currentIndex is passed to playChannel with true; an
                    // out-of-range index does nothing.
                    activity.playChannel(channel, true);
                }
                break;
            case 2: {
                PlayerController controller = activity.overlay;
                if (controller != null) {
                    // With an overlay, the controls are hidden only while its panel is closed, so
                    // an open panel keeps them on screen.
                    if (!controller.panelOpen) {
                        // INVISIBLE keeps the views' layout space.
                        controller.liveBar.setVisibility(View.INVISIBLE);
                        controller.bottomControls.setVisibility(View.INVISIBLE);
                        controller.volumeBar.setVisibility(View.INVISIBLE);
                        controller.prevButton.setVisibility(View.INVISIBLE);
                        controller.nextButton.setVisibility(View.INVISIBLE);
                    }
                }
                else {
                    // Without an overlay, the control views fade out instead, unless the isInPip
                    // view is visible.
                    View pipView = activity.findViewById(R.id.isInPip);
                    if (pipView == null || pipView.getVisibility() != View.VISIBLE) {
                        for (View view : activity.getControlViews()) {
                            view.clearFocus();
                            // Each view loses focus first, then fades to zero alpha over 300 ms;
                            // DelayedViewAction with 0 runs when the fade ends.
                            view.animate().alpha(0.0f).setDuration(300L).withEndAction(new DelayedViewAction(view, 0)).start();
                        }
                    }
                }
                break;
            }
            case 3: {
                // Jumps to the channel whose number was typed, then clears the typed digits.
                AdManager adManager = activity.adManager;
                // The jump needs every guard to pass: no current ad, the overlay's search field
                // unfocused and its panel closed, and the isInPip view not visible.
                if (adManager == null || adManager.getCurrentAd() == null) {
                    PlayerController controller = activity.overlay;
                    if (controller == null || !controller.searchField.hasFocus() && !controller.panelOpen) {
                        View pipView = activity.findViewById(R.id.isInPip);
                        if (pipView == null || pipView.getVisibility() != View.VISIBLE) {
                            // toIntOrNull gives null for an empty or non-numeric buffer, so
                            // nothing is played.
                            Integer typedNumber = StringsKt.toIntOrNull(activity.numberBuffer);
                            if (typedNumber != null) {
                                int wanted = typedNumber;

                                channels = activity.list;
                                if (channels == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("list");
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
                                    List allChannels = activity.list;
                                    if (allChannels == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("list");
                                        throw null;
                                    }

                                    int position = allChannels.indexOf(current);
                                    // Channels without a positive number use their 1-based list
                                    // position, e.g. the third channel with number 0 matches a
                                    // typed 3; indexOf finds the first equal entry, so duplicates
                                    // share that entry's position.
                                    if (number <= 0) {
                                        number = position + 1;
                                    }

                                    if (number == wanted) {
                                        break;
                                    }
                                    ++i;
                                }
                                // i is the list index of the first match, or -1 when no channel
                                // has the typed number.
                                if (i >= 0) {
                                    activity.playIndex(i);
                                }
                            }
                        }
                    }
                }
                // numberBuffer is cleared on every run of this kind, even when a guard blocked the
                // jump or nothing matched.
                activity.numberBuffer = "";
                break;
            }
            default: {
                ExoPlayer player = activity.player;
                if (player != null) {
                    // For live items, seeking to the default position returns to the live edge
                    // before prepare and play.
                    if (player.isCurrentMediaItemLive()) {
                        player.seekToDefaultPosition();
                    }
                    player.prepare();
                    player.setPlayWhenReady(true);
                }
                break;
            }
        }
    }
}
