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

    public PlayerClickListener(PlayerActivity playerActivity, int i) {
        this.kind = i;
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity activity = this.activity;

        switch (this.kind) {
            case 0:
                int defaultZero = PlayerActivity.$stable;
                // Closes the player screen.
                activity.finish();
                break;
            case 1:
                defaultZero = PlayerActivity.$stable;
                // Cycles the orientation mode: auto -> portrait -> landscape -> auto.
                String mode = activity.getOrientationMode();
                String next = "auto";
                if (mode.equals("auto")) {
                    next = "portrait";
                } else if (mode.equals("portrait")) {
                    next = "landscape";
                }
                activity.setOrientationMode(next);
                break;
            case 2:
                // Replays the channel at the current index.
                activity.playIndex(activity.currentIndex);
                break;
            case 3:
                defaultZero = PlayerActivity.$stable;
                // Moves one channel back; kind 4 moves one forward.
                activity.stepChannel(-1);
                break;
            case 4:
                defaultZero = PlayerActivity.$stable;
                activity.stepChannel(1);
                break;
            case 5:
                List list = activity.list;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("list");
                    throw null;
                }

                // With no channel at the current index, nothing is shown.
                Channel channel = (Channel) CollectionsKt.getOrNull(list, activity.currentIndex);
                if (channel != null) {
                    activity.showChannelInfo(channel);
                    break;
                }
                break;
            case 6:
                defaultZero = PlayerActivity.$stable;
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
