package app.playlist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obredex.tvstudio.PlayerActivity;

import kotlin.jvm.internal.Ref;

/**
 * Refreshes visible rows when the list selection changes. Constructor ints go in order to
 * textColor, selectedTextColor and padding.
 */
public final class ChannelSelectionListener implements AdapterView.OnItemSelectedListener {
    public final PlayerActivity       activity;
    public final ListView             listView;
    public final Ref.IntRef           selection;
    public final int padding;
    public final Drawable             selectedDrawable;
    public final Ref.ObjectRef        displayed;
    public final Drawable             normalDrawable;
    public final View                 panel;
    public final int textColor;
    public final int selectedTextColor;

    public ChannelSelectionListener(int textColor, int selectedTextColor, int padding, Ref.IntRef selection, Ref.ObjectRef displayed, Drawable normal, Drawable selected, View panel, ListView listView, PlayerActivity activity) {
        this.selection = selection;
        this.listView = listView;
        this.panel = panel;
        this.displayed = displayed;
        this.activity = activity;
        this.normalDrawable = normal;
        this.textColor = textColor;
        this.selectedTextColor = selectedTextColor;
        this.selectedDrawable = selected;
        this.padding = padding;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // Stores the position before the refresh so updateVisibleItems sees the new selection.
        this.selection.element = position;
        PlayerActivity.updateVisibleItems(this.textColor, this.selectedTextColor, this.padding, this.selection, this.displayed, this.normalDrawable, this.selectedDrawable, this.panel, this.listView, this.activity);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
