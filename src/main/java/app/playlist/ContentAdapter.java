package app.playlist;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;

import java.util.List;
import java.util.Set;

// Mode 0 lists library items to pick from, mode 1 lists the player's channels.
public final class ContentAdapter extends w1.y_2 {
    /**
     * Fixed per constructor: 0 in the library constructor, 1 in the panel constructor. Every
     * override switches on it to decide how the three fields below are read.
     */
    public final int mode;
    /**
     * In mode 1 this is read as the URL of the playing channel. The panel constructor never sets
     * it, so it stays null until assigned.
     */
    public Object listener;
    /**
     * Read as a Set of picked item ids in mode 0 and as the List of channels in mode 1.
     */
    public Object selection;
    /**
     * Read as the List of library items in mode 0 and as the ChannelPanel in mode 1.
     */
    public Object data;

    public ContentAdapter(final F1.b_2 listener) {
        super();
        this.mode = 0;
        this.listener = listener;
        this.selection = B2.t_2.h;
        this.data = B2.r_2.h;
    }

    @Override
    public final int a() {
        // The count comes from a different field per mode, matching the field d() indexes with
        // position n.
        switch (this.mode) {
            case 0:
                return ((List) this.data).size();
            default:
                return ((List) this.selection).size();
        }
    }

    @Override
    public final w1.X_2 e(final ViewGroup p0) {
        switch (this.mode) {
            case 0: {
                M2.h_2.e(p0, "p");
                final View inflate = LayoutInflater.from(p0.getContext()).inflate(2131558465, p0, false);
                M2.h_2.d(inflate, "inflate(...)");
                return new ProgrammeViewHolder(inflate);
            }
            default: {
                M2.h_2.e(p0, "parent");
                final ChannelPanel panel = (ChannelPanel) this.data;
                final PlayerActivity activity = panel.activity;
                final LinearLayout layout = new LinearLayout(activity);
                // Each row is a fixed 58dp tall with a 1dp gap below, converted through the panel.
                final int height = panel.dp(58);
                final ViewGroup.MarginLayoutParams params = new w1.H_2(-1, height);
                params.bottomMargin = panel.dp(1);
                layout.setLayoutParams(params);
                return new ChannelViewHolder(this, layout);
            }
        }
    }

    @Override
    public final void d(final w1.X_2 viewHolder, final int n) {
        switch (this.mode) {
            case 0: {
                final ProgrammeViewHolder programmeViewHolder = (ProgrammeViewHolder) viewHolder;
                final LibraryItem libraryItem = (LibraryItem) ((List) this.data).get(n);
                programmeViewHolder.title.setText(libraryItem.name);
                programmeViewHolder.subtitle.setText(libraryItem.group);
                // The checked state is set on every bind, so a recycled holder never keeps the
                // previous row's tick. Items are matched by id only.
                programmeViewHolder.selectBox.setChecked(((Set) this.selection).contains(libraryItem.id));
                final String logo = libraryItem.logo;
                if (!U2.g_2.c0(logo)) {
                    final ImageView logo2 = programmeViewHolder.logo;
                    logo2.setVisibility(0);
                    final D1.k_2 imageLoader = D1.a_2.a(logo2.getContext());
                    final N1.h_2 builder = new N1.h_2(logo2.getContext());
                    builder.c = logo;
                    builder.b(logo2);
                    final N1.h_2 builder2 = builder;
                    builder2.g = new Q1.a_2(100);
                    builder2.e_2 = new A.b_2(programmeViewHolder, 17);
                    imageLoader.b(builder2.a());
                }
                else {
                    // Without a logo the old image is cleared because the holder may be recycled.
                    // INVISIBLE (4) rather than GONE keeps the view's space.
                    final ImageView logo3 = programmeViewHolder.logo;
                    logo3.setImageDrawable(null);
                    logo3.setVisibility(4);
                }
                // The listener is attached again on each bind so the click refers to this
                // position's item.
                programmeViewHolder.a.setOnClickListener(new ItemClickListener(this, 2, libraryItem));
                return;
            }
            default: {
                final ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
                final Channel channel = (Channel) ((List) this.selection).get(n);
                final TextView number = channelViewHolder.number;
                final ChannelPanel panel = (ChannelPanel) this.data;
                number.setText(String.valueOf(panel.channelNumber(channel)));
                channelViewHolder.name.setText(channel.getName());
                final TextView group = channelViewHolder.group;
                final String groupName = channel.getGroup();
                // A group that fails the c0 check shows a fixed fallback label instead.
                group.setText(U2.g_2.c0(groupName) ? "Sans cat\u00e9gorie" : groupName);
                final ImageView logo = channelViewHolder.logo;
                final String logoUrl = channel.getLogo();
                // A logo that fails the c0 check is requested as null. The load is still issued
                // for this view on every bind.
                final String source = U2.g_2.c0(logoUrl) ? null : logoUrl;
                final D1.k_2 imageLoader = D1.a_2.a(logo.getContext());
                final N1.h_2 builder = new N1.h_2(logo.getContext());
                builder.c = source;
                builder.b(logo);
                imageLoader.b(builder.a());
                // The description is set only when a logo exists and is cleared otherwise, so a
                // recycled row carries no stale text.
                logo.setContentDescription(!U2.g_2.c0(channel.getLogo()) ? "Logo " + channel.getName() : null);
                // The channel currently playing gets the highlighted colours.
                final boolean playing = M2.h_2.a((String) this.listener, channel.getUrl());
                final GradientDrawable background = panel.roundedBackground(playing ? 2131100426 : 2131100422, 6);
                final View container = channelViewHolder.container;
                container.setBackground(background);
                final int groupColor = playing ? 2131100428 : 2131100424;
                final PlayerActivity activity = panel.activity;
                group.setTextColor(l3.l_2.n(activity, groupColor));
                final ImageButton favoriteButton = channelViewHolder.favoriteButton;
                // The icon and the description come from the same favourites lookup on each bind.
                favoriteButton.setImageResource(panel.favorites().contains(ChannelPanel.favoriteKey(channel)) ? 2131231045 : 2131231044);
                favoriteButton.setImageTintList(ColorStateList.valueOf(l3.l_2.n(activity, 2131100428)));
                favoriteButton.setContentDescription(panel.favorites().contains(ChannelPanel.favoriteKey(channel)) ? "Retirer des favoris"
                        : "Ajouter aux favoris");
                // Both listeners share the panel and channel. The last argument separates the
                // favourite button (0) from the row container (1).
                favoriteButton.setOnClickListener(new ChannelClickListener(panel, channel, 0));
                container.setOnClickListener(new ChannelClickListener(panel, channel, 1));
                return;
            }
        }
    }

    /**
     * Panel mode. Until replaced, the channel list is B2.r_2.h.
     */
    public ContentAdapter(final ChannelPanel panel) {
        super();
        this.mode = 1;
        this.data = panel;
        this.selection = B2.r_2.h;
    }
}
