/*
 * Binds a list of Channel records to RecyclerView rows inflated from item_channel. Each bound row
 * shows the channel number, the name, up to two initials, a logo loaded through Coil, and a second
 * line. That line prefers the title of the programme airing now over the channel group. Guide data
 * comes from the static map EpgRepository.nowNextByChannel, keyed by the id that
 * EpgParser.resolveChannelId derives. A tap on a row goes through ClickHandler mode 0 to the
 * function given at construction, which receives the tapped Channel.
 */
package app.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import callbacks.ImageCallback;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ChannelAdapter extends RecyclerView.Adapter {
    /**
     * Read as a List on every count and bind; it starts empty, and nothing in this class calls a
     * notify method when it changes.
     */
    public Object channels;
    public final Function1 listener;

    public ChannelAdapter(Function1 channelListener) {
        this.listener = channelListener;
        this.channels = CollectionsKt.emptyList();
    }

    @Override
    public final int getItemCount() {
        return ((List) this.channels).size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String groupText;
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
        Channel channel = (Channel) ((List) this.channels).get(position);
        channelViewHolder.numberView.setText(String.valueOf(channel.getNumber()));
        channelViewHolder.nameView.setText(channel.getName());
        String channelId = EpgParser.resolveChannelId(channel.getTvgId(), channel.getName());
        // shows the programme airing now, else the channel group
        resolved:
        {
            if (channelId != null) {
                long currentTimeMillis = System.currentTimeMillis();
                NowNext schedule = EpgRepository.nowNextByChannel.get(channelId);
                Programme programme = null;
                if (schedule != null) {
                    // now is tested before next, and missing entries are dropped; the first one
                    // airing at the current time wins, so a next programme that has already
                    // started still shows once now is no longer airing.
                    Iterator it = ArraysKt.filterNotNull(new Programme[]{schedule.now, schedule.next}).iterator();
                    while (it.hasNext()) {
                        Programme candidate = (Programme) it.next();
                        if (EpgParser.isAiring(candidate, currentTimeMillis)) {
                            programme = candidate;
                            break;
                        }
                    }
                }
                // A found programme with a null title is treated like no programme and falls
                // through to the group.
                groupText = programme != null ? programme.title : null;
                if (groupText != null) {
                    break resolved;
                }
            }
            groupText = channel.getGroup();
            if (StringsKt.isBlank(groupText)) {
                groupText = "Other";
            }
        }
        channelViewHolder.groupView.setText(groupText);
        String name = channel.getName();
        String[] separators = {" "};
        // Splitting on single spaces leaves empty pieces between repeated spaces, so the blank
        // ones are dropped before the first two words are taken.
        List words = StringsKt.split(name, separators, false, 0);
        ArrayList nonBlankWords = new ArrayList();
        for (Object word : words) {
            if (!StringsKt.isBlank((String) word)) {
                nonBlankWords.add(word);
            }
        }
        // No separator is used, and the -1 limit means the ellipsis is never added; Locale.ROOT
        // makes the upper-casing the same whatever language the device is set to.
        String initials = CollectionsKt.joinToString(CollectionsKt.take(nonBlankWords, 2), "", "", "", -1, "...", new StringTransform(0)).toUpperCase(Locale.ROOT);
        channelViewHolder.initialsView.setText(initials);
        ImageView imageView = channelViewHolder.logoView;
        if (!StringsKt.isBlank(channel.getLogo())) {
            imageView.setVisibility(View.VISIBLE);
            String logo = channel.getLogo();
            ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
            ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext());
            builder.data(logo);
            builder.target(imageView);
            builder.crossfade(100);
            builder.listener(new ImageCallback(channelViewHolder, 16));
            imageLoader.enqueue(builder.build());
        } else {
            // Rows are recycled, so the previous channel's logo must be cleared; INVISIBLE rather
            // than GONE keeps the logo's space in the row.
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.INVISIBLE);
        }
        View view = channelViewHolder.itemView;
        // A new listener is set on every bind so it always carries the channel now shown in this
        // row.
        view.setOnClickListener(new ClickHandler(this, 0, channel));
        view.setBackgroundResource(R.drawable.item_bg);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
        return new ChannelViewHolder(row);
    }
}
