package app.playlist;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

/*
 * Variant 0: one key of the "go to channel" keypad (digits, backspace, OK).
 * Other variants: plays the selected search result in the player.
 */
public final class DigitListener implements L2.a_2 {
    /**
     * Variant 0 is a keypad key; any other value plays a search result, so callers must pass the
     * matching object types.
     */
    public final int variant;

    public final Object value;
    public final M2.n_2 state;
    public final Object context;
    public final KeyEvent.Callback view;
    public final Object dialog;

    public DigitListener(Object value, M2.n_2 state, Object context, KeyEvent.Callback view, Object dialog, int variant) {
        this.variant = variant;
        this.value = value;
        this.state = state;
        this.context = context;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final Object a() {
        KeyEvent.Callback callback = this.view;
        Object dialog = this.dialog;
        Object context = this.context;
        M2.n_2 ref = this.state;
        Object value = this.value;
        switch (this.variant) {
            case 0:
                String key = (String) value;
                // Backspace drops the last typed character. keep is clamped to 0, so an empty
                // entry never yields a negative count.
                if (M2.h_2.a(key, "⌫")) {
                    String typed = (String) ref.h;
                    int keep = typed.length() - 1;
                    ref.h = U2.g_2.u0(typed, keep >= 0 ? keep : 0);
                } else if (M2.h_2.a(key, "OK")) {
                    PlayerController playerController = (PlayerController) context;
                    Iterable iterable = playerController.channels;
                    // numbers runs parallel to channels: entry i is the number of channel i. That
                    // lets indexOf give the position in channels directly.
                    ArrayList numbers = new ArrayList(B2.k_2.o0(iterable));
                    for (Object item : iterable) {
                        numbers.add(Integer.valueOf(playerController.channelNumber((Channel) item)));
                    }
                    // Text that yields no number ends up in the "not found" branch below.
                    Number number = U2.n_2.L((String) ref.h);
                    Integer num = null;
                    if (number != null) {
                        // With duplicate channel numbers, indexOf picks the first channel in list
                        // order.
                        int index = numbers.indexOf(number.intValue());
                        if (index >= 0) {
                            num = index;
                        }
                    }
                    // On no match the dialog stays open and shows the typed text.
                    if (num == null) {
                        ((TextView) callback).setText("Chaîne introuvable : " + ref.h);
                        return A2.i.c;
                    }
                    playerController.onPlayPause.b(playerController.channels.get(num.intValue()));
                    ((h.j_2) dialog).dismiss();
                    return A2.i.c;
                } else if (((String) ref.h).length() < 6) {
                    ref.h = ref.h + key;
                }
                ((TextView) callback).setText("Aller à la chaîne n° " + ref.h);
                return A2.i.c;
            default:
                PlayerActivity playerActivity = (PlayerActivity) callback;
                int defaultValue = PlayerActivity.DEFAULT_ZERO;
                boolean handled = false;
                // 0 is View.VISIBLE, so a hidden search view never plays anything.
                boolean visible = ((View) value).getVisibility() == 0;
                if (visible) {
                    List channels = (List) ref.h;
                    Channel channel = (Channel) B2.i.v0(((M2.l_2) context).h, channels);
                    if (channel != null) {
                        M2.n_2 filtered = (M2.n_2) dialog;
                        // The player's list is swapped to the filtered list first, so the index
                        // taken from that same list points at the chosen channel.
                        playerActivity.channels = (List) filtered.h;
                        playerActivity.hideSearch();
                        handled = true;
                        playerActivity.playIndex(((List) filtered.h).indexOf(channel));
                    }
                }
                // Stays false when the view is hidden or no channel is found.
                return handled;
        }
    }
}
