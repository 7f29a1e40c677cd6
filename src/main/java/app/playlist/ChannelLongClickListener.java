package app.playlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;

import java.util.HashMap;
import java.util.List;

/**
 * A long press on a displayed channel opens a confirm dialog. Confirming passes the channel and
 * all list state to ChannelConfirmListener.
 */
public final class ChannelLongClickListener implements AdapterView.OnItemLongClickListener {
    public final M2.n_2 displayedChannels;
    public final PlayerActivity activity;
    public final M2.n_2 playbackChannels;
    public final List allChannels;
    public final EditText searchInput;
    public final ChannelListAdapter adapter;
    public final M2.l_2 stateRef;
    public final HashMap statuses;

    public ChannelLongClickListener(M2.l_2 stateRef, M2.n_2 displayedChannels, M2.n_2 playbackChannels, ChannelListAdapter adapter, EditText searchInput, PlayerActivity activity, HashMap statuses, List allChannels) {
        this.displayedChannels = displayedChannels;
        this.activity = activity;
        this.playbackChannels = playbackChannels;
        this.allChannels = allChannels;
        this.searchInput = searchInput;
        this.adapter = adapter;
        this.stateRef = stateRef;
        this.statuses = statuses;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        M2.n_2 displayedChannels = this.displayedChannels;
        Channel channel = (Channel) B2.i.v0(position, (List) displayedChannels.h);
        // A position with no channel opens no dialog but still counts as handled.
        if (channel != null) {
            PlayerActivity activity = this.activity;
            h.i builder = new h.i(activity).setTitle(channel.getName());
            h.e params = builder.a;
            params.f = params.a.getText(2131886331);
            // The negative button has no listener, so it only closes the dialog.
            builder.setPositiveButton(2131886329, new ChannelConfirmListener(activity, channel, this.playbackChannels, this.allChannels, this.searchInput, displayedChannels, this.adapter, this.stateRef, this.statuses))
                    .setNegativeButton(2131886326, null).a();
        }
        // Returning true consumes the press, so the item click listener does not fire as well.
        return true;
    }
}
