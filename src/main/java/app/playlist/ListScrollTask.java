package app.playlist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import com.obredex.tvstudio.PlayerActivity;

import java.util.List;

public final class ListScrollTask implements L2.l_2 {
    public final View view;
    public final M2.n_2 items;
    public final M2.l_2 selection;
    public final ListView listView;
    public final PlayerActivity activity;
    public final Drawable normalBackground;
    public final int animStart;
    public final int animEnd;
    public final Drawable focusBackground;
    public final int animDuration;

    public ListScrollTask(int animStart, int animEnd, int animDuration, M2.l_2 selection, M2.n_2 items, Drawable drawable, Drawable focusBackground, View view, ListView listView, PlayerActivity playerActivity) {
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
    public final Object b(Object p1) {
        // The argument is the step to move the selection, which may be negative.
        int intValue = (Integer) p1;
        int defaultZero = PlayerActivity.DEFAULT_ZERO;
        View view = this.view;

        boolean handled = false;

        // Returns true only when the view is visible (0) and the list is non-empty; otherwise,
        // nothing changes.
        if (view.getVisibility() == 0) {
            M2.n_2 items = this.items;
            if (!((List) items.h).isEmpty()) {
                M2.l_2 selection = this.selection;
                int current = selection.h;
                int size = ((List) items.h).size();
                int i = 0;
                if (size <= 0) {
                    i = -1;
                }
                else if (current >= 0 && current < size) {
                    i = l3.d_2.i(current + intValue, 0, size - 1);
                }

                ListView overflow = this.listView;
                selection.h = i;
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
