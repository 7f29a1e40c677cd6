package app.playlist;

import android.widget.EditText;

import com.obredex.tvstudio.PlayerActivity;

import java.util.HashMap;

/**
 * Deferred callback that rebuilds the channel list and returns A2.i.c once the reload is done.
 */
public final class ReloadChannelsAction implements L2.a_2 {
    public final EditText searchInput;
    public final M2.n_2 displayedChannels;
    public final M2.n_2 playbackChannels;
    public final ChannelListAdapter adapter;
    public final M2.l_2 stateRef;
    public final PlayerActivity activity;
    public final HashMap statuses;

    public ReloadChannelsAction(EditText searchInput, M2.n_2 displayedChannels, M2.n_2 playbackChannels, ChannelListAdapter adapter, M2.l_2 stateRef, PlayerActivity activity, HashMap statuses) {
        this.searchInput = searchInput;
        this.displayedChannels = displayedChannels;
        this.playbackChannels = playbackChannels;
        this.adapter = adapter;
        this.stateRef = stateRef;
        this.activity = activity;
        this.statuses = statuses;
    }

    @Override
    public final Object a() {
        // Passes the references captured at construction; none are read again from the activity.
        PlayerActivity.reloadChannelsList(this.searchInput, this.displayedChannels, this.playbackChannels, this.adapter, this.stateRef, this.activity, this.statuses);
        return A2.i.c;
    }
}
