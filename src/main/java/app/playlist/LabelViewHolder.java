/*
 * Holds the label TextView of a list row, found by resource id once at construction so binding
 * needs no view-tree search.
 */
package app.playlist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class LabelViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;

    public LabelViewHolder(View view) {
        super(view);
        View labelView = view.findViewById(2131362073);
        Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(...)");
        this.label = (TextView) labelView;
    }
}
