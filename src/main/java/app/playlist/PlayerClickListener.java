/*
 * Routes clicks on player controls to PlayerActivity actions, with kind, fixed at construction,
 * choosing the action. The actions close the activity, cycle orientation, replay the current
 * channel, step back or forward, show channel info, hide search or notify the status checker.
 */
package app.playlist;

import android.view.View;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerClickListener implements View.OnClickListener {
    public final int kind;
    public final PlayerActivity activity;

    public PlayerClickListener(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity activity = this.activity;

        switch (this.kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                // Cycles the orientation mode: auto -> portrait -> landscape -> auto.
                String mode = activity.getOrientationMode();
                String next = "auto";
                if (mode.equals("auto")) {
                    next = "portrait";
                } else if (mode.equals("portrait")) {
                    next = "landscape";
                }
                // Unknown modes fall back to auto.
                activity.setOrientationMode(next);
                break;
            case 2:
                // Replays the channel at currentIndex by passing that index back to playIndex.
                activity.playIndex(activity.currentIndex);
                break;
            case 3:
                // stepChannel takes a signed offset: -1 here and 1 in kind 4.
                activity.stepChannel(-1);
                break;
            case 4:
                activity.stepChannel(1);
                break;
            case 5:
                List channels = activity.list;
                if (channels == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("list");
                    throw null;
                }

                // An out-of-range currentIndex yields null and the click does nothing; an
                // uninitialised list throws instead.
                Channel channel = (Channel) CollectionsKt.getOrNull(channels, activity.currentIndex);
                if (channel != null) {
                    activity.showChannelInfo(channel);
                    break;
                }
                break;
            case 6:
                activity.hideSearch();
                break;
            // Kinds 7 and above pass false to the channel status checker when one is set.
            default:
                ChannelStatusChecker checker = activity.channelStatusChecker;
                if (checker != null) {
                    checker.invoke(false);
                    break;
                }
                break;
        }
    }
}
