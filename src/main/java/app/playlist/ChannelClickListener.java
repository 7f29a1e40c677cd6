/*
 * Handles a tap on the displayed channel list by switching the player to the playback list and
 * starting the tapped channel. Both lists sit in Ref holders, so each tap reads their current
 * contents rather than those at construction.
 */
package app.playlist;

import android.view.View;
import android.widget.AdapterView;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

public final class ChannelClickListener implements AdapterView.OnItemClickListener {
    public final Ref.ObjectRef displayedChannels;
    public final PlayerActivity activity;
    public final Ref.ObjectRef playbackChannels;

    public ChannelClickListener(Ref.ObjectRef displayedChannels, PlayerActivity activity, Ref.ObjectRef playbackChannels) {
        this.displayedChannels = displayedChannels;
        this.activity = activity;
        this.playbackChannels = playbackChannels;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Channel channel = (Channel) CollectionsKt.getOrNull((List) this.displayedChannels.element, position);
        if (channel == null) {
            return;
        }
        Ref.ObjectRef playbackChannels = this.playbackChannels;
        List channels = (List) playbackChannels.element;
        PlayerActivity activity = this.activity;
        activity.list = channels;
        activity.onChannelListChanged();
        // The index comes from the playback list, not from the tap position: with displayed [B]
        // and playback [A, B, C], a tap at 0 plays index 1.
        activity.playIndex(((List) playbackChannels.element).indexOf(channel));
    }
}
