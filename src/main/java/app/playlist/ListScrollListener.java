package app.playlist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obredex.tvstudio.PlayerActivity;

import kotlin.jvm.internal.Ref;

/**
 * Refreshes visible rows while the list scrolls. Constructor ints go in order to textColor,
 * selectedTextColor and padding.
 */
public final class ListScrollListener implements AbsListView.OnScrollListener {
    public final int textColor;
    public final ListView listView;
    public final PlayerActivity activity;
    public final Ref.IntRef selection;
    public final int selectedTextColor;
    public final Drawable normalDrawable;
    public final int padding;
    public final View panel;
    public final Ref.ObjectRef displayed;
    public final Drawable selectedDrawable;

    public ListScrollListener(int textColor, int selectedTextColor, int padding, Ref.IntRef selection, Ref.ObjectRef displayed, Drawable normal, Drawable selected, View panel, ListView listView, PlayerActivity activity) {
        this.listView = listView;
        this.selection = selection;
        this.panel = panel;
        this.displayed = displayed;
        this.activity = activity;
        this.normalDrawable = normal;
        this.textColor = textColor;
        this.selectedTextColor = selectedTextColor;
        this.selectedDrawable = selected;
        this.padding = padding;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback, which fires often during a fling. The stored position is
        // left unchanged.
        PlayerActivity.updateVisibleItems(this.textColor, this.selectedTextColor, this.padding, this.selection, this.displayed, this.normalDrawable, this.selectedDrawable, this.panel, this.listView, this.activity);
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
