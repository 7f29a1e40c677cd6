package app.playlist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obredex.tvstudio.PlayerActivity;

import kotlin.jvm.internal.Ref;

/**
 * Refreshes visible rows while the list scrolls. Constructor ints go in order to firstMode,
 * secondMode and thirdMode.
 */
public final class ListScrollListener implements AbsListView.OnScrollListener {
    public final int firstMode;
    public final ListView listView;
    public final PlayerActivity activity;
    public final Ref.IntRef positionHolder;
    public final int secondMode;
    public final Drawable selectedDrawable;
    public final int thirdMode;
    public final View view;
    public final Ref.ObjectRef onScrolled;
    public final Drawable normalDrawable;

    public ListScrollListener(int i, int i2, int i3, Ref.IntRef channelAdapterHelper, Ref.ObjectRef onScrolled, Drawable drawable, Drawable drawable2, View view, ListView listView, PlayerActivity playerActivity) {
        this.listView = listView;
        this.positionHolder = channelAdapterHelper;
        this.view = view;
        this.onScrolled = onScrolled;
        this.activity = playerActivity;
        this.selectedDrawable = drawable;
        this.firstMode = i;
        this.secondMode = i2;
        this.normalDrawable = drawable2;
        this.thirdMode = i3;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // Runs on every scroll callback, which fires often during a fling. The stored position is
        // left unchanged.
        PlayerActivity.updateVisibleItems(this.firstMode, this.secondMode, this.thirdMode, this.positionHolder, this.onScrolled, this.selectedDrawable, this.normalDrawable, this.view, this.listView, this.activity);
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
