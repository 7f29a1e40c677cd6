/*
 * Hides every channel whose last known status is OFFLINE when its view is clicked. It collects
 * those keys from the shared status map and adds them to the player's hidden set. It then passes
 * that set, together with every list, the adapter and stateRef, to PlayerActivity.refreshChannels,
 * and shows a count.
 */
package app.playlist;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obredex.tvstudio.PlayerActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Ref;

public final class OfflineClickListener implements View.OnClickListener {
    public final HashMap statuses;
    public final PlayerActivity activity;
    public final Ref.ObjectRef displayedChannels;
    public final List allChannels;
    public final EditText searchInput;
    public final Ref.ObjectRef playbackChannels;
    public final ChannelListAdapter adapter;
    public final Ref.IntRef stateRef;

    public OfflineClickListener(Ref.IntRef stateRef, Ref.ObjectRef displayedChannels, Ref.ObjectRef playbackChannels, ChannelListAdapter adapter, EditText searchInput, PlayerActivity activity, HashMap statuses, List allChannels) {
        this.statuses = statuses;
        this.activity = activity;
        this.displayedChannels = displayedChannels;
        this.allChannels = allChannels;
        this.searchInput = searchInput;
        this.playbackChannels = playbackChannels;
        this.adapter = adapter;
        this.stateRef = stateRef;
    }

    @Override
    public final void onClick(View view) {
        // The filtered copy keeps the HashMap's iteration order; only its key set is used later.
        LinkedHashMap offlineEntries = new LinkedHashMap<>();
        HashMap statuses = this.statuses;
        for (Map.Entry entry : (Set<Map.Entry>) statuses.entrySet()) {
            if ((ChannelStatus) entry.getValue() == ChannelStatus.OFFLINE) {
                offlineEntries.put(entry.getKey(), entry.getValue());
            }
        }
        Set offline = offlineEntries.keySet();
        // With no offline entry, nothing is refreshed and no toast appears.
        if (offline.isEmpty()) {
            return;
        }
        PlayerActivity activity = this.activity;
        // SetsKt.plus combines the offline keys with the currently hidden channels, and the result
        // is applied to every list.
        Set hidden = SetsKt.plus(activity.getHiddenUrls(), offline);
        // The lists are passed as Ref holders, so whatever refreshChannels stores in them is seen
        // by the other listeners that share those holders.
        PlayerActivity.refreshChannels(activity, this.playbackChannels, this.allChannels, this.searchInput, this.displayedChannels, this.adapter, this.stateRef, statuses, hidden);
        // The count is of offline statuses, not of newly hidden channels: 3 offline with 1 already
        // hidden still reports 3.
        Toast.makeText(activity, activity.getString(2131886332, Integer.valueOf(offline.size())), Toast.LENGTH_SHORT).show();
    }
}
