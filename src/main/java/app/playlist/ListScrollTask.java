package app.playlist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import com.obredex.tvstudio.PlayerActivity;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

public final class ListScrollTask implements Function1<Integer, Boolean> {
    public final View view;
    public final Ref.ObjectRef items;
    public final Ref.IntRef selection;
    public final ListView listView;
    public final PlayerActivity activity;
    public final Drawable normalBackground;
    public final int animStart;
    public final int animEnd;
    public final Drawable focusBackground;
    public final int animDuration;

    public ListScrollTask(int animStart, int animEnd, int animDuration, Ref.IntRef selection, Ref.ObjectRef items, Drawable drawable, Drawable focusBackground, View view, ListView listView, PlayerActivity playerActivity) {
        this.view = view;
        this.items = items;
        this.selection = selection;
        this.listView = listView;
        this.activity = playerActivity;
        this.normalBackground = drawable;
        this.animStart = animStart;
        this.animEnd = animEnd;
        this.focusBackground = focusBackground;
        this.animDuration = animDuration;
    }

    @Override
    public final Boolean invoke(Integer p1) {
        // The argument is the step to move the selection, which may be negative.
        int intValue = (Integer) p1;
        int defaultZero = PlayerActivity.$stable;
        View view = this.view;

        boolean handled = false;

        // Returns true only when the view is visible (0) and the list is non-empty; otherwise,
        // nothing changes.
        if (view.getVisibility() == 0) {
            Ref.ObjectRef items = this.items;
            if (!((List) items.element).isEmpty()) {
                Ref.IntRef selection = this.selection;
                int current = selection.element;
                int size = ((List) items.element).size();
                int i = 0;
                if (size <= 0) {
                    i = -1;
                }
                else if (current >= 0 && current < size) {
                    i = RangesKt.coerceIn(current + intValue, 0, size - 1);
                }

                ListView overflow = this.listView;
                selection.element = i;
                if (i >= 0) {
                    // Jumps directly when the list has focus, otherwise scrolls smoothly.
                    if (overflow.hasFocus()) {
                        overflow.setSelection(i);
                    }
                    else {
                        overflow.smoothScrollToPosition(i);
                    }
                }

                // Item styling is refreshed on a posted task, after the selection change.
                overflow.post(() -> PlayerActivity.updateVisibleItems(this.animStart, this.animEnd, this.animDuration, this.selection, this.items, this.normalBackground, this.focusBackground, this.view, this.listView, this.activity));
                handled = true;
            }
        }

        return handled;
    }
}
