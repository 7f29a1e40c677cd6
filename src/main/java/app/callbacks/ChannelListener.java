package app.callbacks;

import android.content.Intent;

import app.playlist.LibraryItem;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.ChannelsActivity;
import com.obredex.tvstudio.MediaLibraryActivity;
import com.obredex.tvstudio.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Row click of a list screen. Kind 1: a ChannelsActivity channel opens the player on its url. Kind
 * 2: a MediaLibraryActivity item is picked or, when already picked, unpicked.
 */
public final class ChannelListener implements Function1 {
    public final int kind;
    public final Object owner;

    public ChannelListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object item) {
        switch (this.kind) {
            case 1: {
                ChannelsActivity channelsActivity = (ChannelsActivity) this.owner;
                channelsActivity.startActivity(new Intent(channelsActivity, PlayerActivity.class).putExtra("url", ((Channel) item).getUrl()));
                break;
            }
            default: {
                MediaLibraryActivity mediaLibraryActivity = (MediaLibraryActivity) this.owner;
                String id = ((LibraryItem) item).id;
                // The selection is keyed by id alone.
                if (!mediaLibraryActivity.selectedItems.remove(id)) {
                    mediaLibraryActivity.selectedItems.add(id);
                }
                mediaLibraryActivity.adapter.notifyDataSetChanged();
                mediaLibraryActivity.updateSelectionCount();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
