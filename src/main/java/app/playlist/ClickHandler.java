/*
 * Acts as one click listener for four kinds of target, chosen by the id given at construction.
 * Each case casts the owner and the data object to its own types. Mode 0 passes a Channel to
 * ChannelAdapter's listener, and mode 1 moves the selection in a SelectableListAdapter. Mode 2
 * passes a LibraryItem to ContentAdapter's listener, and any other id may start a library refresh
 * from MediaLibraryActivity.
 */
package app.playlist;

import android.view.View;
import android.widget.Spinner;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.MediaLibraryActivity;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ClickHandler implements View.OnClickListener {
    public final Object data;
    public final int id;
    public final Object owner;

    public ClickHandler(Object owner, int id, Object data) {
        this.id = id;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ((ChannelAdapter) this.owner).listener.invoke((Channel) this.data);
                return;
            case 1:
                SelectableListAdapter selectableListAdapter = (SelectableListAdapter) this.owner;
                // The old index is kept so both the old and the new rows are redrawn; the listener
                // then receives the new index with its item.
                int previous = selectableListAdapter.selectedIndex;
                LabelViewHolder labelViewHolder = (LabelViewHolder) this.data;
                // Stays -1 unless the holder has a readable position and its adapter is the one
                // the RecyclerView is currently using; a tap without one is ignored.
                int position = labelViewHolder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selectableListAdapter.selectedIndex = position;
                selectableListAdapter.notifyItemChanged(previous);
                selectableListAdapter.notifyItemChanged(selectableListAdapter.selectedIndex);
                selectableListAdapter.listener.invoke(Integer.valueOf(selectableListAdapter.selectedIndex), selectableListAdapter.items.get(selectableListAdapter.selectedIndex));
                return;
            case 2:
                ((Function1) ((ContentAdapter) this.owner).listener).invoke((LibraryItem) this.data);
                return;
            default:
                MediaLibraryActivity mediaLibraryActivity = (MediaLibraryActivity) this.owner;
                List sections = mediaLibraryActivity.sections;
                // getOrNull turns a spinner position outside the section list, such as the -1 of
                // an empty selection, into null, which blocks the refresh.
                LibraryTarget libraryEntry = (LibraryTarget) CollectionsKt.getOrNull(sections, ((Spinner) this.data).getSelectedItemPosition());
                if (!mediaLibraryActivity.selectedItems.isEmpty() && !mediaLibraryActivity.loaded && libraryEntry != null) {
                    // loaded is set and the tapped view disabled before the coroutine starts, so
                    // further taps fail the check above and cannot start a second refresh; the
                    // work runs in the activity's lifecycle scope.
                    mediaLibraryActivity.loaded = true;
                    view.setEnabled(false);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mediaLibraryActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LibraryRefresher(mediaLibraryActivity, libraryEntry));
                    return;
                }
                return;
        }
    }
}
