/*
 * Moves the channel-list selection by a signed step, clamped to the list bounds, and then redraws
 * the visible rows. It shares its items ObjectRef and selection IntRef with the search click
 * listener, so each step starts from the last stored selection. The Boolean result reports whether
 * the step was applied.
 */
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

    /**
     * Parameters land in differently named fields: textColor in animStart, selectedTextColor in
     * animEnd and padding in animDuration. They are passed back to updateVisibleItems in the same
     * order.
     */
    public ListScrollTask(int textColor, int selectedTextColor, int padding, Ref.IntRef selection, Ref.ObjectRef displayed, Drawable normal, Drawable selected, View panel, ListView listView, PlayerActivity activity) {
        this.view = panel;
        this.items = displayed;
        this.selection = selection;
        this.listView = listView;
        this.activity = activity;
        this.normalBackground = normal;
        this.animStart = textColor;
        this.animEnd = selectedTextColor;
        this.focusBackground = selected;
        this.animDuration = padding;
    }

    @Override
    public final Boolean invoke(Integer p1) {
        int step = p1;

        boolean handled = false;

        // Returns true only when the view is visible and the list is non-empty; otherwise,
        // nothing changes.
        if (this.view.getVisibility() == View.VISIBLE) {
            Ref.ObjectRef items = this.items;
            if (!((List) items.element).isEmpty()) {
                Ref.IntRef selection = this.selection;
                int current = selection.element;
                int size = ((List) items.element).size();
                int position = 0;
                if (size <= 0) {
                    position = -1;
                }
                else if (current >= 0 && current < size) {
                    position = RangesKt.coerceIn(current + step, 0, size - 1);
                }

                ListView list = this.listView;
                selection.element = position;
                if (position >= 0) {
                    if (list.hasFocus()) {
                        list.setSelection(position);
                    }
                    else {
                        list.smoothScrollToPosition(position);
                    }
                }

                list.post(() -> PlayerActivity.updateVisibleItems(this.animStart, this.animEnd, this.animDuration, this.selection, this.items, this.normalBackground, this.focusBackground, this.view, this.listView, this.activity));
                handled = true;
            }
        }

        return handled;
    }
}
