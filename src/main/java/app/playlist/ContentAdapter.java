/*
 * Supplies RecyclerView rows in one of two forms, fixed by the constructor used: inflated library
 * rows with a check box and an optional logo, or channel rows built in code with number, name,
 * group, logo, a playing highlight and a favourite button. The three untyped fields change meaning
 * with mode, and getItemCount, onCreateViewHolder and onBindViewHolder all switch on it, so each
 * field must hold the type its mode expects or a ClassCastException follows. In mode 1 the
 * PlayerController in data supplies sizes, colours, numbering and favourites.
 */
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;

import java.util.List;
import java.util.Set;

import callbacks.ImageCallback;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

// Mode 0 lists library items to pick from, mode 1 lists the player's channels.
public final class ContentAdapter extends RecyclerView.Adapter {
    /**
     * Set once by the constructor; any value other than 0 would take the channel branches.
     */
    public final int mode;
    /**
     * In mode 0 the Function1 given to the constructor; in mode 1 it is read as the playing
     * channel's URL string and is left null by the panel constructor, so then no row with a
     * non-null URL is highlighted.
     */
    public Object listener;
    /**
     * A Set of checked item ids in mode 0, the List of Channel rows in mode 1.
     */
    public Object selection;
    /**
     * Read as the List of library items in mode 0 and as the PlayerController in mode 1.
     */
    public Object data;

    public ContentAdapter(final Function1 listener) {
        super();
        this.mode = 0;
        this.listener = listener;
        this.selection = SetsKt.emptySet();
        // Both collections start empty, so the list shows no rows until they are replaced.
        this.data = CollectionsKt.emptyList();
    }

    @Override
    public final int getItemCount() {
        // The count comes from a different field per mode, matching the field onBindViewHolder indexes with
        // position.
        switch (this.mode) {
            case 0:
                return ((List) this.data).size();
            default:
                return ((List) this.selection).size();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(parent, "p");
                // attachToRoot is false because RecyclerView adds the row itself; parent is still
                // passed so the layout's params are resolved against it.
                final View inflate = LayoutInflater.from(parent.getContext()).inflate(2131558465, parent, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
                return new ProgrammeViewHolder(inflate);
            }
            default: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                final PlayerController panel = (PlayerController) this.data;
                final PlayerActivity activity = panel.activity;
                final LinearLayout layout = new LinearLayout(activity);
                // Channel rows are built in code: full width, 58 dp high with a 1 dp gap below,
                // using RecyclerView.LayoutParams as RecyclerView requires for its children.
                final int height = panel.dp(58);
                final ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                params.bottomMargin = panel.dp(1);
                layout.setLayoutParams(params);
                return new ChannelRowHolder(this, layout);
            }
        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        switch (this.mode) {
            case 0: {
                final ProgrammeViewHolder programmeViewHolder = (ProgrammeViewHolder) viewHolder;
                final LibraryItem libraryItem = (LibraryItem) ((List) this.data).get(position);
                programmeViewHolder.title.setText(libraryItem.name);
                programmeViewHolder.subtitle.setText(libraryItem.group);
                // The check box mirrors whether the item's id is in the selection set, so a
                // selection change shows only after the row is rebound.
                programmeViewHolder.selectBox.setChecked(((Set) this.selection).contains(libraryItem.id));
                final String logo = libraryItem.logo;
                if (!StringsKt.isBlank(logo)) {
                    final ImageView logoView = programmeViewHolder.logo;
                    logoView.setVisibility(View.VISIBLE);
                    final ImageLoader imageLoader = Coil.imageLoader(logoView.getContext());
                    final ImageRequest.Builder builder = new ImageRequest.Builder(logoView.getContext());
                    builder.data(logo);
                    builder.target(logoView);
                    builder.crossfade(100);
                    // Coil loads the logo into the view with a 100 ms crossfade.
                    builder.listener(new ImageCallback(programmeViewHolder, 17));
                    imageLoader.enqueue(builder.build());
                }
                else {
                    final ImageView logoView = programmeViewHolder.logo;
                    // Clearing the drawable keeps a recycled holder from showing the previous
                    // item's logo, and INVISIBLE rather than GONE keeps the logo's space so the
                    // text stays aligned.
                    logoView.setImageDrawable(null);
                    logoView.setVisibility(View.INVISIBLE);
                }
                // The click listener is rebuilt on every bind so it always carries the item now
                // shown at this position.
                programmeViewHolder.itemView.setOnClickListener(new ClickHandler(this, 2, libraryItem));
                return;
            }
            default: {
                final ChannelRowHolder rowHolder = (ChannelRowHolder) viewHolder;
                final Channel channel = (Channel) ((List) this.selection).get(position);
                final TextView number = rowHolder.numberText;
                final PlayerController panel = (PlayerController) this.data;
                // The number shown comes from the panel, not from the row position.
                number.setText(String.valueOf(panel.channelNumber(channel)));
                rowHolder.nameText.setText(channel.getName());
                final TextView group = rowHolder.detailText;
                final String groupName = channel.getGroup();
                // A blank group shows a fixed fallback label instead.
                group.setText(StringsKt.isBlank(groupName) ? "Sans cat\u00e9gorie" : groupName);
                final ImageView logo = rowHolder.logoView;
                final String logoUrl = channel.getLogo();
                // A blank logo is requested as null. The load is still issued
                // for this view on every bind.
                final String source = StringsKt.isBlank(logoUrl) ? null : logoUrl;
                final ImageLoader imageLoader = Coil.imageLoader(logo.getContext());
                final ImageRequest.Builder builder = new ImageRequest.Builder(logo.getContext());
                builder.data(source);
                builder.target(logo);
                imageLoader.enqueue(builder.build());
                // Screen readers get a description only when the channel has a logo.
                logo.setContentDescription(!StringsKt.isBlank(channel.getLogo()) ? "Logo " + channel.getName() : null);
                // The channel currently playing gets the highlighted colours.
                final boolean playing = Intrinsics.areEqual((String) this.listener, channel.getUrl());
                // Background and group text colour are both chosen from the playing flag and set
                // on every bind, since a recycled row may have been highlighted before.
                final GradientDrawable background = PlayerController.tintedRoundedBackground(panel, playing ? 2131100426 : 2131100422, 6);
                final View container = rowHolder.row;
                container.setBackground(background);
                final int groupColor = playing ? 2131100428 : 2131100424;
                final PlayerActivity activity = panel.activity;
                group.setTextColor(ContextCompat.getColor(activity, groupColor));
                final ImageButton favoriteButton = rowHolder.actionButton;
                // The icon and its description test the same favourites lookup by channelKey, so
                // they always agree.
                favoriteButton.setImageResource(panel.getFavourites().contains(PlayerController.channelKey(channel)) ? 2131231045 : 2131231044);
                favoriteButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, 2131100428)));
                favoriteButton.setContentDescription(panel.getFavourites().contains(PlayerController.channelKey(channel)) ? "Retirer des favoris"
                        : "Ajouter aux favoris");
                // Both listeners are replaced on every bind so a recycled row never acts on the
                // channel it showed earlier.
                favoriteButton.setOnClickListener(new FavouriteClickListener(panel, channel, 0));
                container.setOnClickListener(new FavouriteClickListener(panel, channel, 1));
                return;
            }
        }
    }

    /**
     * Panel mode. Until replaced, the channel list is empty.
     */
    public ContentAdapter(final PlayerController panel) {
        super();
        this.mode = 1;
        this.data = panel;
        // listener is not set here, so it stays null until assigned.
        this.selection = CollectionsKt.emptyList();
    }
}
