/*
 * Restores the player's channel view to its starting state when clicked. It stops the status job,
 * turns the auto-remove switch off and forgets all statuses. It then refreshes every list from the
 * full channel list with nothing hidden.
 */
package app.playlist;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.obredex.tvstudio.PlayerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Job;

public final class ResetClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    public final SwitchCompat autoRemoveSwitch;
    public final HashMap statuses;
    public final List allChannels;
    public final Ref.ObjectRef displayedChannels;
    public final EditText searchInput;
    public final Ref.ObjectRef playbackChannels;
    public final ChannelListAdapter adapter;
    public final Ref.IntRef stateRef;

    public ResetClickListener(Ref.IntRef stateRef, Ref.ObjectRef displayedChannels, Ref.ObjectRef playbackChannels, ChannelListAdapter adapter, EditText searchInput, SwitchCompat autoRemoveSwitch, PlayerActivity activity, HashMap statuses, List allChannels) {
        this.activity = activity;
        this.autoRemoveSwitch = autoRemoveSwitch;
        this.statuses = statuses;
        this.allChannels = allChannels;
        this.displayedChannels = displayedChannels;
        this.searchInput = searchInput;
        this.playbackChannels = playbackChannels;
        this.adapter = adapter;
        this.stateRef = stateRef;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity activity = this.activity;
        Job job = activity.statusJob;
        if (job != null) {
            // A null cause makes cancel use a default CancellationException. Cancelling comes
            // before statuses.clear, so the job is asked to stop before the shared status map is
            // emptied.
            job.cancel((CancellationException) null);
        }
        // If this switch carries a kind 0 CheckedChangeHandler, this also stores false under
        // auto_remove_offline.
        this.autoRemoveSwitch.setChecked(false);
        HashMap statuses = this.statuses;
        statuses.clear();
        // list goes back to the full list before noHidden is applied, so playback and
        // display both start from every channel again.
        List list = activity.list = this.allChannels;
        // An empty hidden set means refreshChannels receives no channel to exclude.
        Set noHidden = SetsKt.emptySet();
        PlayerActivity.refreshChannels(activity, this.playbackChannels, list, this.searchInput, this.displayedChannels, this.adapter, this.stateRef, statuses, noHidden);
    }
}
