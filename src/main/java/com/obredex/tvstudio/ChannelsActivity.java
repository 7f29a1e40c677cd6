/*
 * Shows the loaded playlist as a filterable channel grid. On non-TV devices it skips the list and
 * opens PlayerActivity on the last played or first visible channel. onCreate leaves for
 * SetupActivity when ImageUrlUtils.playlist is null, and otherwise builds the group strip, section
 * buttons and search box. filterChannels combines the section, groupFilter and query fields with
 * the set of hidden URLs. refreshList pushes that result into channelAdapter and updates the count
 * and empty view. A coroutine job lives from onStart to onStop.
 */
package com.obredex.tvstudio;

import app.ui.TvLayoutCheck;

import app.callbacks.ChannelListener;

import app.playlist.ChannelAdapter;
import app.playlist.ChannelEpgRefreshCoroutine;
import app.playlist.ChannelsMenuClickListener;
import app.playlist.FilterClickListener;
import app.playlist.ImageUrlUtils;
import app.playlist.SelectableListAdapter;
import app.playlist.GroupFilterCallback;
import app.playlist.TextWatcherAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class ChannelsActivity extends AppCompatActivity {
  public static final int $stable = 0;

  /**
   * Current section key passed to ImageUrlUtils.matchesSection; it starts as "live" to match the
   * section button that onCreate marks selected.
   */
  public String section = "live";
  /**
   * Null means no group restriction; otherwise each channel's group is compared with it, and a
   * blank group counts as "Other".
   */
  public String groupFilter = null;
  public String query = "";
  /**
   * Handle to the coroutine launched in onStart, kept so that onStop and the next onStart can
   * cancel it.
   */
  public Job scopeJob;
  public SelectableListAdapter groupAdapter;
  public final ChannelAdapter channelAdapter;
  public final Lazy tvLayout;
  public Playlist playlist;

  public ChannelsActivity() {
    // Evaluated once, on the first getValue; the boolean chooses between the player shortcut and
    // the list screen.
    this.tvLayout = LazyKt.lazy(new TvLayoutCheck(this, 1));
    channelAdapter = new ChannelAdapter(new ChannelListener(this, 1));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // No playlist loaded yet: go back to setup.
    var current = ImageUrlUtils.playlist;
    if (current == null) {
      startActivity(new Intent(this, SetupActivity.class));
      finish();
      return;
    }

    // Stored in a field so that refreshList and filterChannels read the same playlist after
    // onCreate.
    playlist = current;

    var tv = (Boolean) tvLayout.getValue();
    // Not a TV: play the last (or else the first) channel directly.
    if (!tv) {
      List<Channel> list = current.getChannels();
      // emptySet() is the default when no hidden set is stored, and a null result also falls back
      // to it. The same filter is repeated in refreshList and filterChannels.
      Set hidden = SetsKt.emptySet();
      Set<String> stored = getSharedPreferences("hidden_channels", Context.MODE_PRIVATE).getStringSet("urls", hidden);
      if (stored != null)
        hidden = stored;

      if (!hidden.isEmpty()) {
        List<Channel> visible = new ArrayList<>();
        for (var channel : list) {
          if (!hidden.contains(channel.getUrl()))
            visible.add(channel);
        }
        list = visible;
      }

      Channel lastPlayed = null;
      for (var channel : list) {
        // Compared with each channel URL in playlist order; the first exact match wins and ends
        // the search.
        String last = getSharedPreferences("obredex_tv", Context.MODE_PRIVATE).getString("last", "");
        if (last == null)
          last = "";

        if (Intrinsics.areEqual(channel.getUrl(), last)) {
          lastPlayed = channel;
          break;
        }
      }

      // The fallback is the first visible channel. A null target sends the user to setup instead.
      Channel target = lastPlayed != null ? lastPlayed : CollectionsKt.firstOrNull(list);
      if (target != null)
        startActivity(new Intent(this, PlayerActivity.class)
                .putExtra("url", target.getUrl()));
      else
        startActivity(new Intent(this, SetupActivity.class));

      finish();
      return;
    }
    setContentView(((Boolean) tvLayout.getValue()).booleanValue() ? 2131558430 : 2131558429);
    ((TextView)findViewById(2131362334)).setText(getString(2131886342));
    ((TextView)findViewById(2131361919)).setText(getString(2131886135, current.getChannels().size()));
    findViewById(2131361896).setOnClickListener(new ChannelsMenuClickListener(this, 0));
    // The share, remote and download views may be absent from the inflated layout, so each is
    // null-checked before it gets ChannelsMenuClickListener with its own index, 1 to 3.
    var share = findViewById(2131362149);
    if (share != null)
      share.setOnClickListener(new ChannelsMenuClickListener(this, 1));

    var remote = findViewById(2131361806);
    if (remote != null)
      remote.setOnClickListener(new ChannelsMenuClickListener(this, 2));

    var download = findViewById(2131362116);
    if (download != null)
      download.setOnClickListener(new ChannelsMenuClickListener(this, 3));

    // The group entries are one leading localized label followed by the playlist's groups, so
    // groups A and B give three entries; GroupFilterCallback receives the picks.
    groupAdapter = new SelectableListAdapter(CollectionsKt.plus(CollectionsKt.listOf(getString(2131886114)), current.getGroups()), new GroupFilterCallback(this));
    RecyclerView groupList = (RecyclerView)findViewById(2131362048);
    groupList.setLayoutManager(new LinearLayoutManager(groupList.getContext(), RecyclerView.HORIZONTAL, false));
    groupList.setAdapter(groupAdapter);
    var recycler = (RecyclerView)findViewById(2131361898);
    RecyclerView.LayoutManager layout;
    if (((Boolean) tvLayout.getValue()).booleanValue()) {
      // The TV branch uses four columns; the other branch scrolls vertically.
      layout = new GridLayoutManager(recycler.getContext(), 4);
    } else {
      layout = new LinearLayoutManager(recycler.getContext(), RecyclerView.VERTICAL, false);
    }

    recycler.setLayoutManager(layout);
    recycler.setAdapter(channelAdapter);
    ((EditText)findViewById(2131362248)).addTextChangedListener(new TextWatcherAdapter(this, 0));

    // Each pair maps a button ID to the section key that FilterClickListener receives, together
    // with the whole list of pairs.
    var sectionBtns = CollectionsKt.listOf(new Pair[]{
      new Pair<>(2131362150, "live"),
      new Pair<>(2131362151, "movies"),
      new Pair<>(2131362153, "series"),
      new Pair<>(2131362152, "music"),
      new Pair<>(2131362154, "sport")
    });

    for (Pair pair : sectionBtns) {
      ((TextView)findViewById(((Number) pair.getFirst()).intValue())).setOnClickListener(new FilterClickListener(this, (String)pair.getSecond(), sectionBtns, 0));
    }

    // Marks the live button selected, which matches the initial section value.
    findViewById(2131362150).setSelected(true);
    // Fills the channel list before the first onResume.
    refreshList();
  }

  @Override
  public final void onResume() {
    super.onResume();
    // playlist stays null when onCreate left for setup, so the refresh is skipped in that case.
    if (playlist != null)
      refreshList();
  }

  // (Re)start the background job while visible; it is cancelled in onStop.
  @Override
  public final void onStart() {
    super.onStart();
    // Any job from an earlier onStart is cancelled before scopeJob is overwritten, so its
    // reference is not dropped.
    var job = scopeJob;
    if (job != null)
      job.cancel((CancellationException) null);

    scopeJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChannelEpgRefreshCoroutine(this));
  }

  @Override
  public final void onStop() {
    Job job = scopeJob;
    if (job != null)
      job.cancel((CancellationException) null);

    super.onStop();
  }

  public final void refreshList() {
    var groups = groupAdapter;
    // groupAdapter is only set in the list path of onCreate, so a call made before that point, or
    // after the non-TV redirect, does nothing.
    if (groups == null) {
      return;
    }

    List<Channel> list = filterChannels();
    ChannelAdapter adapter = channelAdapter;
    // The adapter's list is replaced as a whole and fully redrawn, not diffed.
    adapter.channels = list;
    adapter.notifyDataSetChanged();

    // Count only the channels that are not hidden.
    List<Channel> channels = playlist.getChannels();
    Set hidden = SetsKt.emptySet();
    Set<String> stored = getSharedPreferences("hidden_channels", Context.MODE_PRIVATE).getStringSet("urls", hidden);
    if (stored != null)
      hidden = stored;

    // With 100 channels and 5 hidden URLs, the count becomes 95 whatever section, group or query
    // is active.
    if (!hidden.isEmpty()) {
      List<Channel> visible = new ArrayList<>();
      for (var channel : channels) {
        if (!hidden.contains(channel.getUrl()))
          visible.add(channel);
      }
      channels = visible;
    }

    ((TextView)findViewById(2131361919)).setText(getString(2131886135, channels.size()));

    // The empty view shows only when the filtered list has no entries.
    findViewById(2131361960).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
  }

  /**
   * Returns a new list on each call. Channels keep playlist order and are tested in turn against
   * the hidden URLs, then the section, then the group, then the query.
   */
  public final ArrayList<Channel> filterChannels() {
    List<Channel> list = playlist.getChannels();
    Set hidden = SetsKt.emptySet();
    // Hidden channels are stored as a set of URLs; a channel is dropped when its URL is in the
    // set.
    Set<String> stored = getSharedPreferences("hidden_channels", Context.MODE_PRIVATE).getStringSet("urls", hidden);
    if (stored != null)
      hidden = stored;

    if (!hidden.isEmpty()) {
      List<Channel> visible = new ArrayList<>();
      for (var channel : list) {
        if (!hidden.contains(channel.getUrl()))
          visible.add(channel);
      }
      list = visible;
    }

    ArrayList<Channel> matches = new ArrayList<>();

    // Copied to a local once, so every channel in this pass is tested against the same group.
    String filterGroup = groupFilter;
    for (var channel : list) {
      // matchesSection decides from the section key, the group and the URL; a channel it rejects
      // skips the later tests.
      if (!ImageUrlUtils.matchesSection(section, channel.getGroup(), channel.getUrl()))
        continue;

      // Group filter: when set, only show that group.
      if (filterGroup != null
              && !(StringsKt.isBlank(channel.getGroup()) ? "Other" : channel.getGroup()).equals(filterGroup))
        continue;

      // An empty query keeps every channel. Otherwise a channel stays if its name contains the
      // query (ignoring case), or if its number as text equals the query exactly. For example,
      // query "7" keeps channel 7 but not 17 by the number test.
      if (query.length() != 0
              && !StringsKt.contains(channel.getName(), query, true)
              && !Intrinsics.areEqual(String.valueOf(channel.getNumber()), query))
        continue;

      matches.add(channel);
    }

    return matches;
  }
}
