package app.playlist;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.obredex.tvstudio.PlayerActivity;

import java.util.HashMap;

/**
 * Re-runs channel filtering after every edit. The before and on-change callbacks do nothing, so
 * filtering always sees the final text.
 */
public final class PlayerSearchWatcher implements TextWatcher {
    public final EditText searchField;

    public final M2.n_2 firstFilter;

    public final M2.n_2 secondFilter;

    public final ChannelListAdapter listAdapter;

    public final M2.l_2 resultFilter;

    public final PlayerActivity player;

    public final HashMap channelMap;

    public PlayerSearchWatcher(EditText searchField, M2.n_2 firstFilter, M2.n_2 secondFilter, ChannelListAdapter listAdapter, M2.l_2 resultFilter, PlayerActivity player, HashMap channelMap) {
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
        // Runs on every change, including when the field is cleared, and passes along all the
        // state captured at construction.
        PlayerActivity.filterChannels(searchField, firstFilter, secondFilter, listAdapter, resultFilter, player, channelMap);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
