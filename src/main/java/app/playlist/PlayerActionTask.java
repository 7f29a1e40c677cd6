/*
 * Gathers many small player actions behind one Function0, with kind, fixed at construction,
 * choosing the action. The actions cycle orientation, toggle favourites or list only favourites,
 * refresh the playlist and collect guide channel ids. Other kinds query the player or whether an
 * ad is showing. Every kind works on the same PlayerActivity and reads its shared fields such as
 * list, currentIndex, adManager and pendingJob. Kinds 3 to 6, 10 and the default return a value;
 * the rest return Unit.
 */
package app.playlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;
import com.obredex.tvstudio.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class PlayerActionTask implements Function0 {
    public final int kind;
    public final PlayerActivity activity;

    public PlayerActionTask(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        PlayerActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                // Cycles the orientation mode: auto -> portrait -> landscape -> auto.
                String mode = activity.getOrientationMode();
                String next = "auto";
                if (mode.equals("auto")) {
                    next = "portrait";
                } else if (mode.equals("portrait")) {
                    next = "landscape";
                }
                // Any mode other than auto or portrait, landscape included, goes back to auto.
                activity.setOrientationMode(next);
                break;
            }
            case 1: {
                // Kind 1 only triggers whatever click handler is attached to fav_button.
                activity.findViewById(R.id.fav_button).performClick();
                break;
            }
            case 2: {
                // At most one pending job is kept; a new one is launched only when none exists or
                // job.isActive() is false.
                Job job = activity.pendingJob;
                if (job == null || !job.isActive()) {
                    Function1 callback = ImageUrlUtils.refresher;
                    // Nothing is launched while ImageUrlUtils.refresher is null.
                    if (callback != null) {
                        // The job is kept in pendingJob so the check above sees it while it runs;
                        // PlaylistLoader gets the refresher callback and the activity.
                        activity.pendingJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlaylistLoader(callback, activity));
                    }
                }
                break;
            }
            case 3:
                // Kinds 3, 6 and 10 all return the player field as it stands, which can be null.
                return activity.player;
            case 4: {
                AdManager adManager = activity.adManager;
                // True only while an AdManager exists and reports a current ad; the default kind
                // computes the same.
                return adManager != null && adManager.getCurrentAd() != null;
            }
            case 5: {
                List channels = activity.list;
                if (channels == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("list");
                    throw null;
                }

                ArrayList ids = new ArrayList<>();
                // Channels for which resolveChannelId gives null are skipped; distinct then drops
                // repeats and keeps first-seen order, e.g. ids a, b, a become a, b.
                for (Channel channel : (Iterable<Channel>) channels) {
                    String key = EpgParser.resolveChannelId(channel.getTvgId(), channel.getName());
                    if (key != null) {
                        ids.add(key);
                    }
                }
                return CollectionsKt.distinct(ids);
            }
            case 6:
                return activity.player;
            case 7: {
                List channels = activity.list;
                if (channels == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("list");
                    throw null;
                }

                // Nothing happens when currentIndex is outside the list.
                Channel channel = (Channel) CollectionsKt.getOrNull(channels, activity.currentIndex);
                if (channel != null) {
                    Set favourites = activity.getFavourites();
                    String key = PlayerActivity.favouriteKey(channel);
                    // Building a new LinkedHashSet leaves the set from getFavourites untouched and
                    // keeps insertion order.
                    Set updated = new LinkedHashSet<>(favourites);
                    // add returns false when the key is already present, so one call both detects
                    // and toggles: present keys are removed, absent ones added.
                    if (!updated.add(key)) {
                        updated.remove(key);
                    }

                    // apply() writes asynchronously, so the UI below uses
                    // the in-memory set.
                    SharedPreferences.Editor editor = activity.getSharedPreferences("phone_live", Context.MODE_PRIVATE).edit();
                    editor.putStringSet(activity.favouritesKey(), updated).apply();

                    RemoteControlPad controls = activity.leanbackControls;
                    if (controls != null) {
                        // The star is read back from updated, so it matches the set just written.
                        boolean isFavourite = updated.contains(PlayerActivity.favouriteKey(channel));
                        String star = isFavourite ? "\u2605" : "\u2606";
                        Button button = controls.favouriteButton;
                        button.setText(star);
                        button.setSelected(isFavourite);
                    }

                    // refilterChannels runs only when set; a null value skips the refresh.
                    ReloadChannelsAction watcher = activity.refilterChannels;
                    if (watcher != null) {
                        watcher.invoke();
                    }
                }
                break;
            }
            case 8: {
                activity.findViewById(R.id.fav_button).performClick();
                // Setting favouritesOnly after performClick makes the flag true when
                // refilterChannels runs, whatever the click handler did to it.
                activity.favouritesOnly = true;
                ReloadChannelsAction watcher = activity.refilterChannels;
                if (watcher != null) {
                    watcher.invoke();
                }

                activity.findViewById(2131362201).requestFocus();
                break;
            }
            case 9: {
                DigitListener listener = activity.playSelectedResult;
                // The favourites button is clicked only when there is no search-result action or it
                // reports false.
                if (listener == null || !(Boolean) listener.invoke()) {
                    activity.findViewById(R.id.fav_button).performClick();
                }
                break;
            }
            case 10:
                return activity.player;
            default: {
                AdManager adManager = activity.adManager;
                return adManager != null && adManager.getCurrentAd() != null;
            }
        }

        return Unit.INSTANCE;
    }
}
