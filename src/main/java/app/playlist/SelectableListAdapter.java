/*
 * Recycler adapter that shows a list of text labels in LabelViewHolder rows, marking the row at
 * selectedIndex as selected. Each bind attaches a ClickHandler built from this adapter and the
 * holder.
 */
package app.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SelectableListAdapter extends RecyclerView.Adapter {
    public final List items;

    public final GroupFilterCallback listener;

    /**
     * Starts at 0, so the first row shows as selected at first. An index outside the list marks no
     * row.
     */
    public int selectedIndex;

    public SelectableListAdapter(List items, GroupFilterCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LabelViewHolder holder = (LabelViewHolder) viewHolder;
        // Items are cast to CharSequence, so the list must hold strings or other CharSequences.
        holder.label.setText((CharSequence) this.items.get(position));
        boolean selected = false;
        if (position == this.selectedIndex) {
            selected = true;
        }
        View view = holder.itemView;
        view.setSelected(selected);
        // A new handler is attached on every bind, replacing the one left from this recycled
        // view's previous position.
        view.setOnClickListener(new ClickHandler(this, 1, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "p");
        // attachToRoot is false because RecyclerView attaches rows to itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(2131558464, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "inflate(...)");
        return new LabelViewHolder(itemView);
    }
}
