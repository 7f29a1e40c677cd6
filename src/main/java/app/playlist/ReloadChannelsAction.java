/*
 * Wraps one call to PlayerActivity.filterChannels in a no-argument function, so that another part
 * of the player can run it later.
 */
package app.playlist;

import android.widget.EditText;

import com.obredex.tvstudio.PlayerActivity;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * Deferred callback that rebuilds the channel list and returns Unit once the reload is done.
 */
public final class ReloadChannelsAction implements Function0 {
    /**
     * Unlike the click listeners, this class holds no full channel list. filterChannels works from
     * the Ref holders, whose contents are read when invoke runs, not when this object is built.
     */
    public final EditText searchInput;
    public final Ref.ObjectRef displayedChannels;
    public final Ref.ObjectRef playbackChannels;
    public final ChannelListAdapter adapter;
    public final Ref.IntRef stateRef;
    public final PlayerActivity activity;
    public final HashMap statuses;

    public ReloadChannelsAction(EditText searchInput, Ref.ObjectRef displayedChannels, Ref.ObjectRef playbackChannels, ChannelListAdapter adapter, Ref.IntRef stateRef, PlayerActivity activity, HashMap statuses) {
        this.searchInput = searchInput;
        this.displayedChannels = displayedChannels;
        this.playbackChannels = playbackChannels;
        this.adapter = adapter;
        this.stateRef = stateRef;
        this.activity = activity;
        this.statuses = statuses;
    }

    @Override
    public final Object invoke() {
        PlayerActivity.filterChannels(this.searchInput, this.displayedChannels, this.playbackChannels, this.adapter, this.stateRef, this.activity, this.statuses);
        return Unit.INSTANCE;
    }
}
