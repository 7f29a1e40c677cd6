/*
 * Click handler for one channel row, and both variants do nothing while controlsBlocked returns
 * true. Variant 0 toggles the channel's key in the favourites set stored in the controller's
 * preferences and then refilters. Other variants close the panel and hand the channel to
 * playChannel.
 */
package app.playlist;

import android.content.SharedPreferences;
import android.view.View;

import com.obredex.tvstudio.Channel;

import java.util.LinkedHashSet;
import java.util.Set;

/* Variant 0 toggles the channel as favourite; the others play it. */
public final class FavouriteClickListener implements View.OnClickListener {
    public final int variant;

    public final PlayerController owner;
    public final Channel channel;

    public FavouriteClickListener(PlayerController owner, Channel channel, int variant) {
        this.variant = variant;
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public final void onClick(View view) {
        PlayerController playerController = this.owner;
        switch (this.variant) {
            case 0:
                if (!((Boolean) playerController.controlsBlocked.invoke()).booleanValue()) {
                    Set favourites = playerController.getFavourites();
                    // The toggle edits a copy, and the copy is what gets written back under
                    // favouritesKey.
                    Set favs = new LinkedHashSet(favourites);
                    // add returns false when the key is already present, which makes the click a
                    // toggle: a favourite is removed and any other channel is added.
                    if (!favs.add(PlayerController.channelKey(this.channel))) {
                        favs.remove(PlayerController.channelKey(this.channel));
                    }
                    SharedPreferences sharedPreferences = playerController.prefs;
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putStringSet(playerController.favouritesKey(), favs);
                    // apply updates the in-memory preferences at once and writes them to disk
                    // asynchronously.
                    editor.apply();
                    playerController.applyFilter();
                }
                break;
            default:
                if (!((Boolean) playerController.controlsBlocked.invoke()).booleanValue()) {
                    // The keyboard is hidden, the panel is closed and the layout is updated before
                    // playback starts.
                    playerController.hideKeyboard();
                    playerController.panelOpen = false;
                    playerController.updateLayout();
                    playerController.playChannel.invoke(this.channel);
                }
                break;
        }
    }
}
