/*
 * Turns a long press on the displayed channel list into a confirmation dialog titled with the
 * channel's name. The lists, adapter, search field, stateRef and status map are only held here so
 * that the positive button's HideChannelListener can receive them. Because the lists are Ref
 * holders, it works on their contents as they are when the button is pressed.
 */
package app.playlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

/**
 * A long press on a displayed channel opens a confirm dialog. Confirming passes the channel and
 * all list state to HideChannelListener.
 */
public final class ChannelLongClickListener implements AdapterView.OnItemLongClickListener {
    public final Ref.ObjectRef displayedChannels;
    public final PlayerActivity activity;
    public final Ref.ObjectRef playbackChannels;
    public final List allChannels;
    public final EditText searchInput;
    public final ChannelListAdapter adapter;
    public final Ref.IntRef stateRef;
    public final HashMap statuses;

    public ChannelLongClickListener(Ref.IntRef stateRef, Ref.ObjectRef displayedChannels, Ref.ObjectRef playbackChannels, ChannelListAdapter adapter, EditText searchInput, PlayerActivity activity, HashMap statuses, List allChannels) {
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
        Ref.ObjectRef displayedChannels = this.displayedChannels;
        // getOrNull gives null for a position outside the displayed list, and then no dialog is
        // shown.
        Channel channel = (Channel) CollectionsKt.getOrNull((List) displayedChannels.element, position);
        if (channel != null) {
            PlayerActivity activity = this.activity;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(channel.getName());
            builder.setMessage(2131886331);
            // The negative button has a null listener, so it only closes the dialog and leaves
            // every list unchanged.
            builder.setPositiveButton(2131886329, new HideChannelListener(activity, channel, this.playbackChannels, this.allChannels, this.searchInput, displayedChannels, this.adapter, this.stateRef, this.statuses))
                    .setNegativeButton(2131886326, null).show();
        }
        // True consumes the long press even when no channel was found at the position.
        return true;
    }
}
