/*
 * Caches the logo image, title, subtitle and selection checkbox of a list row, each found by
 * resource id once when the holder is created. A layout missing one of these ids fails at
 * construction in the null check. A view of the wrong type fails in the cast.
 */
package app.playlist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ProgrammeViewHolder extends RecyclerView.ViewHolder {
    public final ImageView logo;

    public final TextView title;

    public final TextView subtitle;

    public final CheckBox selectBox;

    public ProgrammeViewHolder(View view) {
        super(view);
        View logoView = view.findViewById(2131362085);
        Intrinsics.checkNotNullExpressionValue(logoView, "findViewById(...)");
        this.logo = (ImageView) logoView;
        View titleView = view.findViewById(2131362148);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        this.title = (TextView) titleView;
        View subtitleView = view.findViewById(2131362046);
        Intrinsics.checkNotNullExpressionValue(subtitleView, "findViewById(...)");
        this.subtitle = (TextView) subtitleView;
        View selectBoxView = view.findViewById(2131361899);
        Intrinsics.checkNotNullExpressionValue(selectBoxView, "findViewById(...)");
        this.selectBox = (CheckBox) selectBoxView;
    }
}
