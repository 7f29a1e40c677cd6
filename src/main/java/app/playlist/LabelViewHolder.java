package app.playlist;

import android.view.View;
import android.widget.TextView;

/**
 * Looks up the row's label TextView once, when the holder is created.
 */
public final class LabelViewHolder extends w1.X_2 {
    public final TextView label;

    public LabelViewHolder(View view) {
        super(view);
        View owner_textview = view.findViewById(2131362073);
        M2.h_2.d(owner_textview, "findViewById(...)");
        this.label = (TextView) owner_textview;
    }
}
