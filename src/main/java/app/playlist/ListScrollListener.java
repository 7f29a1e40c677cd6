/*
 * Scroll callback that re-runs PlayerActivity.updateVisibleItems on every scroll event, using the
 * ints, drawables, panel, list and shared holders captured at construction. Unlike the selection
 * listener, it never writes the position holder, so each update uses whatever position was last
 * stored there.
 */
package app.playlist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obredex.tvstudio.PlayerActivity;

import kotlin.jvm.internal.Ref;

public final class ListScrollListener implements AbsListView.OnScrollListener {
    public final int firstMode;
    public final ListView listView;
    public final PlayerActivity activity;
    public final Ref.IntRef positionHolder;
    public final int secondMode;
    public final Drawable normalDrawable;
    public final int thirdMode;
    public final View view;
    public final Ref.ObjectRef onScrolled;
    public final Drawable selectedDrawable;

    /**
     * Arguments are kept under different field names but are forwarded in the order they arrive:
     * textColor, selectedTextColor, padding, then selection and displayed.
     */
    public ListScrollListener(int textColor, int selectedTextColor, int padding, Ref.IntRef selection, Ref.ObjectRef displayed, Drawable normal, Drawable selected, View panel, ListView listView, PlayerActivity activity) {
        this.listView = listView;
        this.positionHolder = selection;
        this.view = panel;
        this.onScrolled = displayed;
        this.activity = activity;
        this.normalDrawable = normal;
        this.firstMode = textColor;
        this.secondMode = selectedTextColor;
        this.selectedDrawable = selected;
        this.thirdMode = padding;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll can fire many times during one fling, so this call runs just as often; the
        // scroll position arguments are not used.
        PlayerActivity.updateVisibleItems(this.firstMode, this.secondMode, this.thirdMode, this.positionHolder, this.onScrolled, this.normalDrawable, this.selectedDrawable, this.view, this.listView, this.activity);
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
