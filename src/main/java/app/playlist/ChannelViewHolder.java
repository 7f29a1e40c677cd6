package app.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obredex.tvstudio.R;

/**
 * Holds one channel row's views, looked up once per inflated item. The casts require the item
 * layout's num, logo, initials, name and info ids to have these view types. The group line is the
 * info view.
 */
public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final ImageView logoView;
    public final TextView nameView;
    public final TextView numberView;
    public final TextView initialsView;
    public final TextView groupView;

    public ChannelViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.num);
        this.numberView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.logo);
        this.logoView = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.initials);
        this.initialsView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.name);
        this.nameView = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.info);
        this.groupView = (TextView) findViewById5;
    }
}
