package app.playlist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Caches the row's logo, title, subtitle and checkbox views once. The casts fail if the layout
 * uses other view types under these ids.
 */
public final class ProgrammeViewHolder extends RecyclerView.ViewHolder {
    public final ImageView logo;

    public final TextView title;

    public final TextView subtitle;

    public final CheckBox selectBox;

    public ProgrammeViewHolder(View view) {
        super(view);
        View owner_imageview = view.findViewById(2131362085);
        Intrinsics.checkNotNullExpressionValue(owner_imageview, "findViewById(...)");
        this.logo = (ImageView) owner_imageview;
        View owner_textview = view.findViewById(2131362148);
        Intrinsics.checkNotNullExpressionValue(owner_textview, "findViewById(...)");
        this.title = (TextView) owner_textview;
        View owner_textview2 = view.findViewById(2131362046);
        Intrinsics.checkNotNullExpressionValue(owner_textview2, "findViewById(...)");
        this.subtitle = (TextView) owner_textview2;
        View owner_checkbox = view.findViewById(2131361899);
        Intrinsics.checkNotNullExpressionValue(owner_checkbox, "findViewById(...)");
        this.selectBox = (CheckBox) owner_checkbox;
    }
}
