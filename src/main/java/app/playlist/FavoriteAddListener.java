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

/**
 * Dialog button handler that adds this channel's URL to the hidden-URL set and rebuilds the
 * channel list with the new set.
 */
public final class FavoriteAddListener implements DialogInterface.OnClickListener {
    public final Channel              channel;
    public final EditText             urlInput;
    public final PlayerActivity       activity;
    public final List<Channel>        channels;
    public final Ref.ObjectRef        onAdded;
    public final ChannelListAdapter   refresher;
    public final Ref.IntRef           holder;
    public final Ref.ObjectRef        onRemoved;
    public final HashMap              cache;

    public FavoriteAddListener(PlayerActivity playerActivity, Channel channel, Ref.ObjectRef channelAdapter, List<Channel> list, EditText editText, Ref.ObjectRef channelAdapter2, ChannelListAdapter logoManager, Ref.IntRef logoPrefetcher, HashMap hashMap) {
        this.activity = playerActivity;
        this.channel = channel;
        this.onAdded = channelAdapter;
        this.channels = list;
        this.urlInput = editText;
        this.onRemoved = channelAdapter2;
        this.refresher = logoManager;
        this.holder = logoPrefetcher;
        this.cache = hashMap;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        PlayerActivity playerActivity = this.activity;
        Set<String> hiddenUrls = playerActivity.getHiddenUrls();
        String url = this.channel.getUrl();
        // Builds a new set instead of changing the one returned by getHiddenUrls, sized for one
        // extra entry. Existing order is kept and the URL goes last. If the URL is already there,
        // the contents do not change.
        Set<String> linkedHashSet = SetsKt.plus(hiddenUrls, url);
        // The enlarged set is only passed on here; nothing in this class stores it.
        PlayerActivity.refreshChannels(playerActivity, this.onAdded, this.channels, this.urlInput, this.onRemoved, this.refresher, this.holder, this.cache, linkedHashSet);
    }
}
