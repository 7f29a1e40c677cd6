/*
 * Looks up the five child views of a channel row once, when the holder is created, so each bind in
 * ChannelAdapter only sets their contents. The R.id.info view is the one that receives the
 * programme title or the group.
 */
package app.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obredex.tvstudio.R;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final ImageView logoView;
    public final TextView nameView;
    public final TextView numberView;
    public final TextView initialsView;
    public final TextView groupView;

    public ChannelViewHolder(View view) {
        super(view);
        this.numberView = (TextView) view.findViewById(R.id.num);
        this.logoView = (ImageView) view.findViewById(R.id.logo);
        this.initialsView = (TextView) view.findViewById(R.id.initials);
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.groupView = (TextView) view.findViewById(R.id.info);
    }
}
