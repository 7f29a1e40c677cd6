package app.playlist;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.obredex.tvstudio.PlayerActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Returns to the unfiltered state: cancels the status check, turns auto-remove off, drops all
 * statuses and hides nothing.
 */
public final class ResetClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    public final SwitchCompat autoRemoveSwitch;
    public final HashMap statuses;
    public final List allChannels;
    public final M2.n_2 displayedChannels;
    public final EditText searchInput;
    public final M2.n_2 playbackChannels;
    public final ChannelListAdapter adapter;
    public final M2.l_2 stateRef;

    public ResetClickListener(M2.l_2 stateRef, M2.n_2 displayedChannels, M2.n_2 playbackChannels, ChannelListAdapter adapter, EditText searchInput, SwitchCompat autoRemoveSwitch, PlayerActivity activity, HashMap statuses, List allChannels) {
        this.activity = activity;
        this.autoRemoveSwitch = autoRemoveSwitch;
        this.statuses = statuses;
        this.allChannels = allChannels;
        this.displayedChannels = displayedChannels;
        this.searchInput = searchInput;
        this.playbackChannels = playbackChannels;
        this.adapter = adapter;
        this.stateRef = stateRef;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity activity = this.activity;
        V2.X_2 job = activity.statusCheckJob;
        // Cancelling happens only when a job exists and comes before statuses are emptied.
        if (job != null) {
            V2.w_2.c(job);
        }
        this.autoRemoveSwitch.setChecked(false);
        HashMap statuses = this.statuses;
        statuses.clear();
        // channelList goes back to the full list before noHidden is applied, so playback and
        // display both start from every channel again.
        List list = activity.channelList = this.allChannels;
        B2.t_2 noHidden = B2.t_2.h;
        PlayerActivity.applyHiddenChannels(activity, this.displayedChannels, list, this.searchInput, this.playbackChannels, this.adapter, this.stateRef, statuses, noHidden);
    }
}
