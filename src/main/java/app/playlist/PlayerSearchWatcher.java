/*
 * Text watcher that reruns the player's channel filter after each edit of the search field. It
 * passes along the field, filter cells, adapter, player and channel map captured at construction.
 * The Ref holders are shared mutable cells, so filterChannels can read and update state also
 * visible to whoever created them.
 */
package app.playlist;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.obredex.tvstudio.PlayerActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Ref;

public final class PlayerSearchWatcher implements TextWatcher {
    public final EditText searchField;

    public final Ref.ObjectRef firstFilter;

    public final Ref.ObjectRef secondFilter;

    public final ChannelListAdapter listAdapter;

    public final Ref.IntRef resultFilter;

    public final PlayerActivity player;

    public final HashMap channelMap;

    public PlayerSearchWatcher(EditText searchField, Ref.ObjectRef firstFilter, Ref.ObjectRef secondFilter, ChannelListAdapter listAdapter, Ref.IntRef resultFilter, PlayerActivity player, HashMap channelMap) {
        this.searchField = searchField;
        this.firstFilter = firstFilter;
        this.secondFilter = secondFilter;
        this.listAdapter = listAdapter;
        this.resultFilter = resultFilter;
        this.player = player;
        this.channelMap = channelMap;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Runs after the edit has been applied, so the field already holds the new query. The
        // other two callbacks do nothing.
        PlayerActivity.filterChannels(searchField, firstFilter, secondFilter, listAdapter, resultFilter, player, channelMap);
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
