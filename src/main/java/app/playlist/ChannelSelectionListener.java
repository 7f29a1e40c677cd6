package app.playlist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obredex.tvstudio.PlayerActivity;

import kotlin.jvm.internal.Ref;

/**
 * Refreshes visible rows when the list selection changes. Constructor ints go in order to
 * xSpacing, ySpacing and mode.
 */
public final class ChannelSelectionListener implements AdapterView.OnItemSelectedListener {
    public final PlayerActivity       activity;
    public final ListView             listView;
    public final Ref.IntRef           logoPrefetcher;
    public final int mode;
    public final Drawable             normalDrawable;
    public final Ref.ObjectRef        onSelected;
    public final Drawable             selectedDrawable;
    public final View                 view;
    public final int xSpacing;
    public final int ySpacing;

    public ChannelSelectionListener(int i, int i2, int i3, Ref.IntRef logoPrefetcher, Ref.ObjectRef onSelected, Drawable drawable, Drawable drawable2, View view, ListView listView, PlayerActivity playerActivity) {
        this.logoPrefetcher = logoPrefetcher;
        this.listView = listView;
        this.view = view;
        this.onSelected = onSelected;
        this.activity = playerActivity;
        this.selectedDrawable = drawable;
        this.xSpacing = i;
        this.ySpacing = i2;
        this.normalDrawable = drawable2;
        this.mode = i3;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        // Stores the position before the refresh so updateVisibleItems sees the new selection.
        this.logoPrefetcher.element = i;
        PlayerActivity.updateVisibleItems(this.xSpacing, this.ySpacing, this.mode, this.logoPrefetcher, this.onSelected, this.selectedDrawable, this.normalDrawable, this.view, this.listView, this.activity);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
