/*
 * Dialog button handler that hides one channel. It builds a new hidden-URL set from the activity's
 * current set plus this channel's URL. It then hands that set to PlayerActivity.refreshChannels,
 * along with the playback holder, channel list, search field, displayed holder, adapter, selection
 * holder and status map captured at construction.
 */
package app.playlist;

import android.content.DialogInterface;
import android.widget.EditText;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Ref;

public final class HideChannelListener implements DialogInterface.OnClickListener {
    public final Channel              channel;
    public final EditText             urlInput;
    public final PlayerActivity       activity;
    public final List<Channel>        channels;
    public final Ref.ObjectRef        onAdded;
    public final ChannelListAdapter   refresher;
    public final Ref.IntRef           holder;
    public final Ref.ObjectRef        onRemoved;
    public final HashMap              cache;

    /**
     * Each argument is stored and later forwarded to refreshChannels in the same order: playback
     * before allChannels, then search.
     */
    public HideChannelListener(PlayerActivity activity, Channel channel, Ref.ObjectRef playback, List<Channel> allChannels, EditText search, Ref.ObjectRef displayed, ChannelListAdapter adapter, Ref.IntRef selection, HashMap statuses) {
        this.activity = activity;
        this.channel = channel;
        this.onAdded = playback;
        this.channels = allChannels;
        this.urlInput = search;
        this.onRemoved = displayed;
        this.refresher = adapter;
        this.holder = selection;
        this.cache = statuses;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        PlayerActivity playerActivity = this.activity;
        Set<String> hiddenUrls = playerActivity.getHiddenUrls();
        String url = this.channel.getUrl();
        // SetsKt.plus returns a new set rather than changing hiddenUrls; if the URL is already
        // present, the result holds the same elements as before.
        Set<String> newHiddenUrls = SetsKt.plus(hiddenUrls, url);
        // Whether and where the new set is saved is up to refreshChannels.
        PlayerActivity.refreshChannels(playerActivity, this.onAdded, this.channels, this.urlInput, this.onRemoved, this.refresher, this.holder, this.cache, newHiddenUrls);
    }
}
