package app.playlist;

import android.content.SharedPreferences;
import android.widget.Button;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;
import com.obredex.tvstudio.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PlayerActionTask implements L2.a_2 {
    public final int kind;
    public final PlayerActivity activity;

    public PlayerActionTask(PlayerActivity playerActivity, int i) {
        this.kind = i;
        this.activity = playerActivity;
    }

    @Override
    public final Object a() {
        PlayerActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                int defaultZero = PlayerActivity.DEFAULT_ZERO;
                // Cycles the orientation mode: auto -> portrait -> landscape -> auto.
                String mode = activity.getOrientationMode();
                // Any mode other than "auto" or "portrait", including "landscape" or an unknown
                // value, falls back to "auto".
                String next = "auto";
                if (mode.equals("auto")) {
                    next = "portrait";
                } else if (mode.equals("portrait")) {
                    next = "landscape";
                }
                activity.setOrientationMode(next);
                break;
            }
            case 1: {
                int defaultZero = PlayerActivity.DEFAULT_ZERO;
                activity.findViewById(R.id.fav_button).performClick();
                break;
            }
            case 2: {
                // At most one pending job is kept; a new one is launched only when none exists or
                // job.a() is false.
                V2.h0_2 job = activity.pendingJob;
                if (job == null || !job.a()) {
                    F2.i callback = l3.l_2.c;
                    // Nothing is launched while l3.l_2.c is null.
                    if (callback != null) {
                        activity.pendingJob = V2.w_2.o(androidx.lifecycle.J_2.d(activity), null, new CallbackCoroutine((L2.l_2) callback, activity, null), 3);
                    }
                }
                break;
            }
            case 3:
                return activity.player;
            case 4: {
                AppConfig appConfig = activity.hideController;
                return appConfig != null && appConfig.activeItem != null;
            }
            case 5: {
                // A null channel list ends here with an exception rather than an empty result.
                List channels = activity.channels;
                if (channels == null) {
                    M2.h_2.h("list");
                    throw null;
                }

                ArrayList list = new ArrayList<>();
                for (Channel channel : (Iterable<Channel>) channels) {
                    Set keys = GuideKeys.keys;
                    String key = GuideKeys.keyFor(channel.getTvgId(), channel.getName());
                    // Channels without a key are skipped, so the result may hold fewer entries
                    // than there are channels.
                    if (key != null) {
                        list.add(key);
                    }
                }
                return B2.i.r0(list);
            }
            case 6:
                return activity.player;
            case 7: {
                List channels = activity.channels;
                if (channels == null) {
                    M2.h_2.h("list");
                    throw null;
                }

                // Nothing happens when no channel sits at the current index.
                Channel channel = (Channel) B2.i.v0(activity.currentIndex, channels);
                if (channel != null) {
                    Set favourites = activity.getFavourites();
                    String key = PlayerActivity.favouriteKey(channel);
                    // Toggles on a copy: add returns false when the key is already present, in
                    // which case it is removed instead.
                    Set updated = new LinkedHashSet<>(favourites);
                    if (!updated.add(key)) {
                        updated.remove(key);
                    }

                    // Mode 0 is MODE_PRIVATE; apply() writes asynchronously, so the UI below uses
                    // the in-memory set.
                    SharedPreferences.Editor edit = activity.getSharedPreferences("phone_live", 0).edit();
                    edit.putStringSet(activity.favouritesKey(), updated).apply();

                    RemoteControlPad controls = activity.leanbackControls;
                    if (controls != null) {
                        // The star is filled when the channel is now a favourite and hollow
                        // otherwise.
                        boolean contains = updated.contains(PlayerActivity.favouriteKey(channel));
                        String star = contains ? "\u2605" : "\u2606";
                        Button button = controls.menuButton;
                        button.setText(star);
                        button.setSelected(contains);
                    }

                    OsdRunnable watcher = activity.filterWatcher;
                    if (watcher != null) {
                        watcher.a();
                    }
                }
                break;
            }
            case 8: {
                int defaultZero = PlayerActivity.DEFAULT_ZERO;
                activity.findViewById(R.id.fav_button).performClick();
                // The flag is set after the click, so it holds regardless of what the click
                // changed.
                activity.favouritesOnly = true;
                OsdRunnable watcher = activity.filterWatcher;
                if (watcher != null) {
                    watcher.a();
                }

                activity.findViewById(2131362201).requestFocus();
                break;
            }
            case 9: {
                DigitListener listener = activity.focusHandler;
                // The favourites button is clicked only when there is no focus handler or it
                // reports false.
                if (listener == null || !(Boolean) listener.a()) {
                    activity.findViewById(R.id.fav_button).performClick();
                }
                break;
            }
            case 10:
                return activity.player;
            default: {
                // Kinds 11 and above share the same check as kind 4.
                AppConfig appConfig = activity.hideController;
                return appConfig != null && appConfig.activeItem != null;
            }
        }

        return A2.i.c;
    }
}
