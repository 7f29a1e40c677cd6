package app.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import callbacks.ImageCallback;

/**
 * channels is declared as Object but is always read as a List of Channel.
 */
public final class ChannelAdapter extends w1.y_2 {
    public Object channels;
    public final F1.b_2 listener;

    public ChannelAdapter(F1.b_2 channelListener) {
        this.listener = channelListener;
        this.channels = B2.r_2.h;
    }

    @Override
    public final int a() {
        return ((List) this.channels).size();
    }

    @Override
    public final void d(w1.X_2 viewHolder, int i) {
        String str;
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
        Channel channel = (Channel) ((List) this.channels).get(i);
        channelViewHolder.numberView.setText(String.valueOf(channel.getNumber()));
        channelViewHolder.nameView.setText(channel.getName());
        Set set = EpgParser.channelIds;
        String resolveChannelId = EpgParser.resolveChannelId(channel.getTvgId(), channel.getName());
        // shows the programme airing now, else the channel group
        resolved:
        {
            // Breaking out of the block skips the group fallback once a programme title is found.
            if (resolveChannelId != null) {
                d3.o_2 store = EpgRepository.store;
                long currentTimeMillis = System.currentTimeMillis();
                ChannelSchedule schedule = (ChannelSchedule) EpgRepository.schedules.get(resolveChannelId);
                Programme programme = null;
                if (schedule != null) {
                    // Only the current and next entries are checked. The first one airing right
                    // now wins, so a stale current entry still lets next show.
                    Iterator it = B2.h_2.p0(new Programme[]{schedule.current, schedule.next}).iterator();
                    while (it.hasNext()) {
                        Programme candidate = (Programme) it.next();
                        Set set2 = EpgParser.channelIds;
                        if (EpgParser.isAiring(candidate, currentTimeMillis)) {
                            programme = candidate;
                            break;
                        }
                    }
                }
                str = programme != null ? programme.title : null;
                if (str != null) {
                    break resolved;
                }
            }
            str = channel.getGroup();
            // A blank group is shown as "Other".
            if (U2.g_2.c0(str)) {
                str = "Other";
            }
        }
        channelViewHolder.groupView.setText(str);
        String name = channel.getName();
        String[] separators = {" "};
        String separator = separators[0];
        List list;
        if (separator.length() == 0) {
            T2.g_2 ranges = U2.g_2.h0(name, separators);
            T2.n_2 splitSequence = new T2.n_2(ranges);
            ArrayList arrayList = new ArrayList(B2.k_2.o0(splitSequence));
            list = arrayList;
            Iterator it = splitSequence.iterator();
            while (true) {
                B2.v_2 iteratorWrapper = (B2.v_2) it;
                if (!iteratorWrapper.hasNext()) {
                    break;
                }
                arrayList.add(U2.g_2.m0(name, (R2.c_2) iteratorWrapper.next()));
            }
        } else {
            list = U2.g_2.k0(name, separator);
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object next : list) {
            if (!U2.g_2.c0((String) next)) {
                arrayList2.add(next);
            }
        }
        // Upper-cased with Locale.ROOT so the initials do not change with the device language.
        String upperCase = B2.i.x0(B2.i.C0(2, arrayList2), "", null, null, new TrimTransform(0), 30).toUpperCase(Locale.ROOT);
        channelViewHolder.initialsView.setText(upperCase);
        ImageView imageView = channelViewHolder.logoView;
        // Without a logo, the image is cleared so a recycled row shows no other channel's logo. It
        // is set INVISIBLE so the row keeps its space.
        if (!U2.g_2.c0(channel.getLogo())) {
            imageView.setVisibility(0);
            String logo = channel.getLogo();
            D1.k_2 imageLoader = D1.a_2.a(imageView.getContext());
            N1.h_2 builder = new N1.h_2(imageView.getContext());
            builder.c = logo;
            builder.b(imageView);
            builder.g = new Q1.a_2(100);
            builder.e_2 = new ImageCallback(channelViewHolder, 16);
            imageLoader.b(builder.a());
        } else {
            imageView.setImageDrawable(null);
            imageView.setVisibility(4);
        }
        View view = channelViewHolder.a;
        // The listener and background are set again on every bind because holders are reused
        // across channels.
        view.setOnClickListener(new ClickHandler(this, 0, channel));
        view.setBackgroundResource(R.drawable.item_bg);
    }

    @Override
    public final w1.X_2 e(ViewGroup viewGroup) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel, viewGroup, false);
        return new ChannelViewHolder(inflate);
    }
}
