/*
 * Adapter selection callback for a ListView. It stores the newly selected position in a shared
 * Ref.IntRef, then asks PlayerActivity.updateVisibleItems to redraw using the panel, drawables,
 * ints and holders captured at construction. The IntRef and ObjectRef are shared by reference, so
 * the new position is visible to every other holder of them before the update runs.
 */
package app.playlist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obredex.tvstudio.PlayerActivity;

import kotlin.jvm.internal.Ref;

public final class ChannelSelectionListener implements AdapterView.OnItemSelectedListener {
    public final PlayerActivity       activity;
    public final ListView             listView;
    /**
     * Mutable holder shared with whoever created this listener; onItemSelected overwrites its
     * element, so the write is seen outside this object too.
     */
    public final Ref.IntRef           logoPrefetcher;
    public final int mode;
    public final Drawable             selectedDrawable;
    public final Ref.ObjectRef        onSelected;
    public final Drawable             normalDrawable;
    public final View                 view;
    public final int xSpacing;
    public final int ySpacing;

    /**
     * The three ints are stored in fields with other names, but they reach updateVisibleItems in
     * the order they arrive: textColor, then selectedTextColor, then padding.
     */
    public ChannelSelectionListener(int textColor, int selectedTextColor, int padding, Ref.IntRef selection, Ref.ObjectRef displayed, Drawable normal, Drawable selected, View panel, ListView listView, PlayerActivity activity) {
        this.logoPrefetcher = selection;
        this.listView = listView;
        this.view = panel;
        this.onSelected = displayed;
        this.activity = activity;
        this.normalDrawable = normal;
        this.xSpacing = textColor;
        this.ySpacing = selectedTextColor;
        this.selectedDrawable = selected;
        this.mode = padding;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // Written before the call so that updateVisibleItems reads the new position, not the
        // previous one.
        this.logoPrefetcher.element = position;
        PlayerActivity.updateVisibleItems(this.xSpacing, this.ySpacing, this.mode, this.logoPrefetcher, this.onSelected, this.normalDrawable, this.selectedDrawable, this.view, this.listView, this.activity);
    }

    /**
     * Left empty, so the last stored position is kept when the selection clears.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
