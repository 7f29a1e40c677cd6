package app.playlist;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.MediaLibraryActivity;

import java.util.List;

/**
 * One click listener shared by several owners. The id decides how owner and data are cast, so a
 * mismatched id, owner and data throws ClassCastException on click.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object data;
    public final int id;
    public final Object owner;

    public ClickHandler(Object obj, int i, Object obj2) {
        this.id = i;
        this.owner = obj;
        this.data = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ((ChannelAdapter) this.owner).listener.b((Channel) this.data);
                return;
            case 1:
                SelectableListAdapter selectableListAdapter = (SelectableListAdapter) this.owner;
                // The old selection is kept so that both the old and the new row are redrawn.
                int i = selectableListAdapter.selectedIndex;
                LabelViewHolder labelViewHolder = (LabelViewHolder) this.data;
                w1.y_2 adapter = labelViewHolder.s;
                // Stays -1 unless the holder has a readable position and its adapter is the one
                // the RecyclerView is currently using.
                int i2 = -1;
                if (adapter != null) {
                    RecyclerView recyclerView = labelViewHolder.r;
                    if (recyclerView != null) {
                        w1.y_2 adapter2 = recyclerView.getAdapter();
                        if (adapter2 != null) {
                            int position = labelViewHolder.r.I(labelViewHolder);
                            if (position != -1 && labelViewHolder.s == adapter2) {
                                i2 = position;
                            }
                        }
                    }
                }
                selectableListAdapter.selectedIndex = i2;
                w1.z_2 observable = selectableListAdapter.a;
                observable.c(i);
                observable.c(selectableListAdapter.selectedIndex);
                selectableListAdapter.listener.i(Integer.valueOf(selectableListAdapter.selectedIndex), selectableListAdapter.items.get(selectableListAdapter.selectedIndex));
                return;
            case 2:
                ((F1.b_2) ((ContentAdapter) this.owner).currentUrl).b((LibraryItem) this.data);
                return;
            default:
                MediaLibraryActivity mediaLibraryActivity = (MediaLibraryActivity) this.owner;
                List list = mediaLibraryActivity.sections;
                LibraryEntry libraryEntry = (LibraryEntry) B2.i.v0(((Spinner) this.data).getSelectedItemPosition(), list);
                // Loading starts at most once. It needs selected items, no earlier start, and a
                // non-null section. The button is disabled to block repeat taps.
                if (!mediaLibraryActivity.selectedItems.isEmpty() && !mediaLibraryActivity.loaded && libraryEntry != null) {
                    mediaLibraryActivity.loaded = true;
                    view.setEnabled(false);
                    V2.w_2.o(androidx.lifecycle.J_2.d(mediaLibraryActivity), null, new LibraryLoader(mediaLibraryActivity, libraryEntry, null), 3);
                    return;
                }
                return;
        }
    }
}
