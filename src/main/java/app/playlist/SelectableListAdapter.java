package app.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Lists string items with exactly one row marked selected.
 */
public final class SelectableListAdapter extends w1.y_2 {
    public final ArrayList items;

    public final SlotNameCallback listener;

    /**
     * Starts at 0, so the first row shows as selected until this is changed.
     */
    public int selectedIndex;

    public SelectableListAdapter(ArrayList items, SlotNameCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int a() {
        return this.items.size();
    }

    @Override
    public final void d(w1.X_2 viewHolder, int i) {
        LabelViewHolder label_view_holder = (LabelViewHolder) viewHolder;
        label_view_holder.label.setText((CharSequence) this.items.get(i));
        boolean z = false;
        // Selection is set on every bind because a recycled view may still carry another row's
        // state.
        if (i == this.selectedIndex) {
            z = true;
        }
        View view = label_view_holder.a;
        view.setSelected(z);
        // A fresh handler is attached on each bind, tied to this holder.
        view.setOnClickListener(new ClickHandler(this, 1, label_view_holder));
    }

    @Override
    public final w1.X_2 e(ViewGroup viewGroup) {
        M2.h_2.e(viewGroup, "p");
        View item_view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558464, viewGroup, false);
        M2.h_2.d(item_view, "inflate(...)");
        return new LabelViewHolder(item_view);
    }
}
