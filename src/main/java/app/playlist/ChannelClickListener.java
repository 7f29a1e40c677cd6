package app.playlist;

import android.view.View;
import android.widget.AdapterView;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;

import java.util.List;

/**
 * The position indexes the displayed list, but playback runs over the playback list, so the chosen
 * channel is found again there by equality.
 */
public final class ChannelClickListener implements AdapterView.OnItemClickListener {
    public final M2.n_2 displayedChannels;
    public final PlayerActivity activity;
    public final M2.n_2 playbackChannels;

    public ChannelClickListener(M2.n_2 displayedChannels, PlayerActivity activity, M2.n_2 playbackChannels) {
        this.displayedChannels = displayedChannels;
        this.activity = activity;
        this.playbackChannels = playbackChannels;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Channel channel = (Channel) B2.i.v0(position, (List) this.displayedChannels.h);
        if (channel == null) {
            return;
        }
        M2.n_2 playbackChannels = this.playbackChannels;
        List channels = (List) playbackChannels.h;
        PlayerActivity activity = this.activity;
        // The list is handed over before onChannelListChanged so that call sees the new list.
        activity.channelList = channels;
        activity.onChannelListChanged();
        // If the channel is not in the playback list, indexOf gives -1 and that value is passed on
        // unchanged.
        activity.playChannel(((List) playbackChannels.h).indexOf(channel));
    }
}
