/*
 * Opens the channel search panel when clicked. onClick leaves favourites-only mode, drops any
 * pending number and hide-controls callbacks, and refilters through PlayerActivity.filterChannels.
 * It then shows the panel, focuses the search box and preselects the row whose URL matches the
 * playing channel. The channels ref and selection IntRef are shared with the activity and the
 * scroll task, so the index written here is where later steps start. The row redraw is posted to
 * the list so it runs after the selection change.
 */
package app.playlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.PlayerActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ChannelSearchClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    public final View panel;
    public final EditText searchBox;
    /**
     * Shared refs: channels is searched for the playing URL, and its size bounds the index stored
     * in selection.
     */
    public final Ref.ObjectRef channels;
    public final Ref.ObjectRef filtered;
    public final ChannelListAdapter adapterHolder;
    public final Ref.IntRef selection;
    public final HashMap lookup;
    public final ListView listView;
    public final Drawable normalBackground;
    public final int normalColor;
    public final int focusColor;
    public final Drawable focusBackground;
    public final int scrollDistance;

    public ChannelSearchClickListener(PlayerActivity activity, View panel, EditText searchBox, Ref.ObjectRef channels, Ref.ObjectRef filtered, ChannelListAdapter adapterHolder, Ref.IntRef selection, HashMap statuses, ListView listView, Drawable normalBackground, int normalColor, int focusColor, Drawable focusBackground, int padding) {
        this.activity = activity;
        this.panel = panel;
        this.searchBox = searchBox;
        this.channels = channels;
        this.filtered = filtered;
        this.adapterHolder = adapterHolder;
        this.selection = selection;
        this.lookup = statuses;
        this.listView = listView;
        this.normalBackground = normalBackground;
        this.normalColor = normalColor;
        this.focusColor = focusColor;
        this.focusBackground = focusBackground;
        this.scrollDistance = padding;
    }

    @Override
    public final void onClick(View v) {
        PlayerActivity activity = this.activity;
        activity.favouritesOnly = false;
        Handler handler = activity.handler;
        // Removing channelNumberReset and clearing numberBuffer discards any partly typed channel
        // number.
        handler.removeCallbacks(activity.channelNumberReset);
        activity.numberBuffer = "";
        // Cancels the pending hideControlsRunnable so it does not fire while the panel opens.
        handler.removeCallbacks(activity.hideControlsRunnable);

        EditText editText = this.searchBox;

        // Filtering runs before the panel is shown and before the preselection below reads
        // channels.element.
        PlayerActivity.filterChannels(editText, channels, filtered, adapterHolder, selection, activity, lookup);

        View panel = this.panel;

        panel.setVisibility(View.VISIBLE);
        editText.requestFocus();

        List list = activity.list;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("list");
            throw null;
        }

        // getOrNull gives null when currentIndex is outside the list, leaving currentUrl null.
        Channel currentChannel = (Channel) CollectionsKt.getOrNull(list, activity.currentIndex);
        String currentUrl = null;
        if (currentChannel != null) {
            currentUrl = currentChannel.getUrl();
        }

        // Preselect the currently playing channel in the search list.
        List displayedChannels = (List) channels.element;
        Iterator iterator = displayedChannels.iterator();
        int index = 0;

        // Linear search for the first channel whose URL equals currentUrl; areEqual is null-safe,
        // and index ends at -1 when nothing matches.
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            else if (Intrinsics.areEqual(((Channel) iterator.next()).getUrl(), currentUrl)) {
                break;
            }
            else {
                ++index;
            }
        }

        int size = displayedChannels.size();
        // Example: size 5 with index -1 gives 0, so the first row is chosen when the playing
        // channel was filtered out; an empty list gives -1 and no row is selected.
        int position = size <= 0 ? -1 : (index >= 0 && index < size ? index : 0);

        ListView listView = this.listView;
        selection.element = position;
        if (position >= 0) {
            // setSelection jumps at once while the list has focus; otherwise
            // smoothScrollToPosition brings the row into view.
            if (listView.hasFocus()) {
                listView.setSelection(position);
            }
            else {
                listView.smoothScrollToPosition(position);
            }
        }

        PlayerActivity playerActivity = activity;
        Drawable normalBackground = this.normalBackground;
        int normalColor = this.normalColor;
        int focusColor = this.focusColor;
        Drawable focusBackground = this.focusBackground;
        int padding = this.scrollDistance;

        // Posting runs updateVisibleItems after the list has handled the selection change made
        // above.
        listView.post(() -> PlayerActivity.updateVisibleItems(normalColor, focusColor, padding, selection, channels, normalBackground, focusBackground, panel, listView, playerActivity));

        Context context = playerActivity;
        // Only devices without the leanback feature get the posted keyboard DelayedViewAction on
        // the search box.
        if (!context.getPackageManager().hasSystemFeature("android.software.leanback")) {
            editText.post(new DelayedViewAction(editText, 1));
        }
    }
}
