/*
 * Lambda used in two roles, chosen by variant: a key of the go-to-channel keypad, or the confirm
 * action of the player's search. Keypad keys share the typed number through the ObjectRef, so
 * every key in the dialog edits the same text, and only a successful OK dismisses the dialog. The
 * search variant reads the selected index and the filtered list through refs, so it sees their
 * values at call time rather than at construction.
 */
package app.playlist;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/*
 * Variant 0: one key of the "go to channel" keypad (digits, backspace, OK).
 * Other variants: plays the selected search result in the player.
 */
public final class DigitListener implements Function0 {
    public final int variant;

    public final Object value;
    public final Ref.ObjectRef state;
    public final Object context;
    public final KeyEvent.Callback view;
    public final Object dialog;

    public DigitListener(Object value, Ref.ObjectRef state, Object context, KeyEvent.Callback view, Object dialog, int variant) {
        this.variant = variant;
        this.value = value;
        this.state = state;
        this.context = context;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        KeyEvent.Callback callback = this.view;
        Object dialog = this.dialog;
        Object context = this.context;
        Ref.ObjectRef ref = this.state;
        Object value = this.value;
        switch (this.variant) {
            case 0:
                String key = (String) value;
                if (Intrinsics.areEqual(key, "⌫")) {
                    String typed = (String) ref.element;
                    // Backspace drops the last character, and the keep count is clamped at zero,
                    // so "" stays "" and "12" becomes "1".
                    int keep = typed.length() - 1;
                    ref.element = StringsKt.take(typed, keep >= 0 ? keep : 0);
                } else if (Intrinsics.areEqual(key, "OK")) {
                    PlayerController playerController = (PlayerController) context;
                    ArrayList numbers = new ArrayList();
                    // Numbers are built in the same order as channels, so a position in numbers is
                    // also a position in channels.
                    for (Object item : playerController.channels) {
                        numbers.add(Integer.valueOf(playerController.channelNumber((Channel) item)));
                    }
                    // Non-numeric or empty input gives null and ends in the not-found message.
                    // When several channels share a number, indexOf picks the first one.
                    Number number = StringsKt.toIntOrNull((String) ref.element);
                    Integer channelIndex = null;
                    if (number != null) {
                        int index = numbers.indexOf(number.intValue());
                        if (index >= 0) {
                            channelIndex = index;
                        }
                    }
                    if (channelIndex == null) {
                        ((TextView) callback).setText("Chaîne introuvable : " + ref.element);
                        return Unit.INSTANCE;
                    }
                    playerController.playChannel.invoke(playerController.channels.get(channelIndex.intValue()));
                    ((AlertDialog) dialog).dismiss();
                    return Unit.INSTANCE;
                } else if (((String) ref.element).length() < 6) {
                    ref.element = ref.element + key;
                }
                ((TextView) callback).setText("Aller à la chaîne n° " + ref.element);
                return Unit.INSTANCE;
            default:
                PlayerActivity playerActivity = (PlayerActivity) callback;
                boolean handled = false;
                boolean visible = ((View) value).getVisibility() == View.VISIBLE;
                if (visible) {
                    List channels = (List) ref.element;
                    // getOrNull returns null for an index outside the list, so an out-of-range
                    // selection leaves handled false.
                    Channel channel = (Channel) CollectionsKt.getOrNull(channels, ((Ref.IntRef) context).element);
                    if (channel != null) {
                        Ref.ObjectRef filtered = (Ref.ObjectRef) dialog;
                        // The player's list is replaced by the filtered list before playing, so
                        // the index that indexOf finds in that same list refers to the list now in
                        // use.
                        playerActivity.list = (List) filtered.element;
                        playerActivity.hideSearch();
                        handled = true;
                        playerActivity.playIndex(((List) filtered.element).indexOf(channel));
                    }
                }
                // Returns whether something was played: false when the search panel is not visible
                // or no channel is at the selected index.
                return handled;
        }
    }
}
