/*
 * Builds an on-screen remote pad: a vertical container holding four button rows, added to the
 * parent FrameLayout in its bottom-start corner. Each row comes from addButtons, which turns label
 * and action pairs into focusable buttons whose click listeners wrap the actions. The channel and
 * volume buttons wrap ActionCallbacks in step actions, and the arrow buttons use GroupTabAction.
 * Every button is also collected in buttons. moveFocus lets a direction callback claim a key
 * before focus moves within the pad.
 */
package app.playlist;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.obredex.tvstudio.PlayerActivity;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RemoteControlPad {
    public final LinearLayout root;
    public final Button favouriteButton;
    public final float density;
    public final ArrayList buttons;

    public RemoteControlPad(PlayerActivity activity, FrameLayout parent, ActionCallback onSelect, ActionCallback onVolume, Function0 onFavorite, Function0 onBack, Function0 onClose, ActionCallback onTab) {
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundResource(2131231046);
        this.root = container;
        android.content.res.Resources resources = activity.getResources();
        // density must be set before the first addButtons call, because toPx reads it; if it were
        // still 0, every size would come out as 0 px.
        this.density = resources.getDisplayMetrics().density;
        // The list must exist before addButtons runs, since each created button is appended to it.
        this.buttons = new ArrayList();
        // Top row: up arrow, OK (which runs onClose) and down arrow.
        Pair[] topRow = {new Pair("\u2191", new GroupTabAction(onTab, 0, this)), new Pair("OK", onClose), new Pair("\u2193", new GroupTabAction(onTab, 1, this))};
        addButtons(activity, this, topRow);
        Pair[] middleRow = {new Pair("\u2190", new GroupTabAction(onTab, 2, this)), new Pair("CH \u2212", new ChannelStepAction(onSelect, 0)), new Pair("CH +", new ChannelStepAction(onSelect, 1))};
        addButtons(activity, this, middleRow);
        // Third row: VOL −, right arrow and VOL +.
        addButtons(activity, this, new Pair("VOL \u2212", new VolumeStepAction(onVolume, 0)), new Pair("\u2192", new GroupTabAction(onTab, 3, this)), new Pair("VOL +", new VolumeStepAction(onVolume, 1)));
        // favouriteButton is taken from the two buttons of the fourth row.
        this.favouriteButton = (Button) CollectionsKt.first(addButtons(activity, this, new Pair("\u2606", onFavorite), new Pair(activity.getString(2131886365), onBack)));
        // The pad sits in the bottom-start corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        // At density 2.0, toPx(24) is 48 px, applied on all four sides.
        int margin = this.toPx(24);
        params.setMargins(margin, margin, margin, margin);
        parent.addView(this.root, params);
    }

    /**
     * Each call appends one new horizontal row to root, so call order fixes row order from top to
     * bottom; the returned list holds only this row's buttons, while pad.buttons collects all of
     * them.
     */
    public static final ArrayList addButtons(PlayerActivity activity, RemoteControlPad pad, Pair... specs) {
        LinearLayout buttonRow = new LinearLayout(activity);
        pad.root.addView(buttonRow);
        ArrayList result = new ArrayList(specs.length);
        for (Pair spec : specs) {
            String label = (String) spec.getFirst();
            Function0 action = (Function0) spec.getSecond();
            Button button = new Button(activity);
            button.setId(View.generateViewId());
            button.setText(label);
            // The content description repeats the visible label, so the arrow glyphs are announced
            // as they appear.
            button.setContentDescription(label);
            button.setTextSize(16.0F);
            button.setAllCaps(false);
            // Focusable, so a D-pad can move between the buttons.
            button.setFocusable(true);
            button.setTextColor(ContextCompat.getColor(activity, 2131100429));
            button.setBackgroundResource(2131231047);
            button.setOnClickListener(new ActionClickListener(action, 5));
            // Each button is 96 by 48 dp with a 2 dp margin on every side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pad.toPx(96), pad.toPx(48));
            int marginBtnPx = pad.toPx(2);
            params.setMargins(marginBtnPx, marginBtnPx, marginBtnPx, marginBtnPx);
            buttonRow.addView(button, params);
            pad.buttons.add(button);
            result.add(button);
        }
        return result;
    }

    public final int toPx(int value) {
        // The cast truncates: toPx(3) at density 1.5 gives 4.5, which becomes 4.
        return (int) ((float) value * this.density);
    }

    // Moves focus inside the pad only when the callback did not handle the direction itself.
    public static final void moveFocus(Function1 onDirection, RemoteControlPad pad, int direction) {
        if (!((Boolean) onDirection.invoke(direction)).booleanValue()) {
            // If nothing in the pad has focus, findFocus returns null and nothing moves; if
            // focusSearch finds no view in that direction, focus stays where it is.
            View focused = pad.root.findFocus();
            if (focused != null) {
                View next = focused.focusSearch(direction);
                if (next != null) {
                    next.requestFocus();
                }
            }
        }
    }
}
