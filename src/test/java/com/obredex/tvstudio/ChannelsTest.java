/*
 * Tests ChannelsActivity on tv.m3u with six channels: on a TV a grid of tiles with number,
 * initials, logo and guide title, a count, group and tab filters, search, hidden channels and menu
 * buttons; on a phone it finishes at once and hands off to the player or to setup. load fetches
 * the playlist into ImageUrlUtils, waits until EpgRepository's fetch lock is free, then clears the
 * cached now/next entries so each test starts without guide data from an earlier fetch.
 */
package com.obredex.tvstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.playlist.EpgRepository;
import app.playlist.ImageUrlUtils;
import app.playlist.PlaylistRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Issue 5: the channels screen (TV grid with sections, groups, search, guide titles; phones go to the player). */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
  /**
   * Read once when the class loads, so the origin property must already be set by then.
   */
  private static final String M3U = System.getProperty("obredex.origin") + "/files/tv.m3u";

  @Before
  public void load() throws Exception {
    Screens.resetState();
    ImageUrlUtils.playlist = PlaylistRepository.fetchPlaylistByUrl(new PlaylistRepository(RuntimeEnvironment.getApplication()), M3U);
    // Polls instead of taking the lock, so the cache is cleared only after any fetch holding it
    // has finished.
    while (EpgRepository.fetchMutex.isLocked())
      Thread.sleep(10);
    EpgRepository.nowNextByChannel.clear();
  }

  @After
  public void reset() {
    ImageUrlUtils.playlist = null;
  }

  private static ActivityController<ChannelsActivity> onTv() {
    // The leanback feature gives the TV screen; the controller is returned unstarted so
    // airingTitleFromGuide can call create and start separately.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.software.leanback", true);
    return Robolectric.buildActivity(ChannelsActivity.class);
  }

  private static ChannelsActivity tv() {
    return onTv().setup().get();
  }

  /** Lays the screen out and reads each tile's name (or another of its texts). */
  private static List<String> tiles(ChannelsActivity a, int text) {
    View root = a.getWindow().getDecorView();
    // Measures and lays out the whole window at 1280×720 by hand so the RecyclerView creates its
    // child views; only children that exist after this layout are read.
    root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1280, 720);
    RecyclerView grid = a.findViewById(R.id.channel_grid);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < grid.getChildCount(); i++)
      out.add(((TextView) grid.getChildAt(i).findViewById(text)).getText().toString());
    return out;
  }

  private static String count(ChannelsActivity a) {
    return ((TextView) a.findViewById(R.id.count)).getText().toString();
  }

  @Test
  public void tvShowsTilesCountAndGroups() throws Exception {
    ChannelsActivity a = tv();
    assertEquals(List.of("Sky Africa Infos", "World News", "Business News", "Cinema One", "Cinema Two", "Action Films"), tiles(a, R.id.name));
    assertEquals(List.of("1", "2", "3", "4", "5", "6"), tiles(a, R.id.num));
    // The first tile shows the initials SA for Sky Africa Infos, while its logo loads afterwards.
    assertEquals("SA", tiles(a, R.id.initials).get(0));
    ImageView logo = ((RecyclerView) a.findViewById(R.id.channel_grid)).getChildAt(0).findViewById(R.id.logo);
    Screens.waitUntil(() -> logo.getDrawable() != null);
    assertEquals("6 channels", count(a));
    RecyclerView groups = a.findViewById(R.id.groups);
    // Three group chips: All first, then the playlist's two groups.
    assertEquals(3, groups.getChildCount());
    assertEquals("All", ((TextView) groups.getChildAt(0)).getText().toString());
  }

  @Test
  public void moviesTabNarrows() {
    ChannelsActivity a = tv();
    // The Movies tab keeps the three film channels and is marked selected; Sport matches none, so
    // the grid is empty and the empty view shows.
    a.findViewById(R.id.tab_movies).performClick();
    assertEquals(List.of("Cinema One", "Cinema Two", "Action Films"), tiles(a, R.id.name));
    assertTrue(a.findViewById(R.id.tab_movies).isSelected());
    a.findViewById(R.id.tab_sport).performClick();
    assertEquals(0, tiles(a, R.id.name).size());
    assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
  }

  @Test
  public void groupNarrows() {
    ChannelsActivity a = tv();
    tiles(a, R.id.name);
    ((RecyclerView) a.findViewById(R.id.groups)).getChildAt(1).performClick();
    assertEquals(List.of("Sky Africa Infos", "World News", "Business News"), tiles(a, R.id.name));
    ((RecyclerView) a.findViewById(R.id.groups)).getChildAt(0).performClick();
    assertEquals(6, tiles(a, R.id.name).size());
    // A tap while the group list waits for its update has no position: it is ignored.
    RecyclerView groups = a.findViewById(R.id.groups);
    groups.getAdapter().notifyDataSetChanged();
    groups.getChildAt(1).performClick();
    assertEquals(6, tiles(a, R.id.name).size());
  }

  @Test
  public void searchByNameOrNumber() {
    ChannelsActivity a = tv();
    EditText search = a.findViewById(R.id.search);
    // Search trims spaces, ignores letter case and also matches channel numbers, so "4" gives only
    // Cinema One; with no match the empty view shows yet the count stays at six, counting the
    // playlist rather than the results.
    search.setText(" news ");
    assertEquals(List.of("World News", "Business News"), tiles(a, R.id.name));
    search.setText("4");
    assertEquals(List.of("Cinema One"), tiles(a, R.id.name));
    search.setText("zzz");
    assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
    assertEquals("6 channels", count(a));
  }

  @Test
  public void hiddenChannelIsGone() {
    String url = ImageUrlUtils.playlist.getChannels().get(1).getUrl();
    // Hidden channels are stored by URL under "urls" in the hidden_channels preferences; the
    // hidden one leaves both the grid and the count.
    RuntimeEnvironment.getApplication().getSharedPreferences("hidden_channels", 0).edit().putStringSet("urls", Set.of(url)).commit();
    ChannelsActivity a = tv();
    assertEquals(List.of("Sky Africa Infos", "Business News", "Cinema One", "Cinema Two", "Action Films"), tiles(a, R.id.name));
    assertEquals("5 channels", count(a));
  }

  @Test
  public void airingTitleFromGuide() throws Exception {
    ActivityController<ChannelsActivity> c = onTv().create();
    ChannelsActivity a = c.get();
    // Right after create the first tile's info line reads News; after start a guide title replaces
    // it, and either of two titles is accepted.
    assertEquals("News", tiles(a, R.id.info).get(0));
    c.start();
    Screens.waitUntil(() -> !tiles(a, R.id.info).get(0).equals("News"));
    String title = tiles(a, R.id.info).get(0);
    assertTrue(title, title.equals("Morning Journal") || title.equals("Africa Today"));
  }

  @Test
  public void clickPlaysChannel() {
    ChannelsActivity a = tv();
    tiles(a, R.id.name);
    ((RecyclerView) a.findViewById(R.id.channel_grid)).getChildAt(3).performClick();
    Intent next = shadowOf(a).getNextStartedActivity();
    assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(ImageUrlUtils.playlist.getChannels().get(3).getUrl(), next.getStringExtra("url"));
  }

  @Test
  public void menuButtonsOpenTheirScreens() {
    UiModeManager ui = RuntimeEnvironment.getApplication().getSystemService(UiModeManager.class);
    // Here the TV screen is reached through the television UI mode instead of the leanback
    // feature; change source must open SetupActivity with change set and finish this screen.
    shadowOf(ui).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    ChannelsActivity a = Robolectric.buildActivity(ChannelsActivity.class).setup().get();
    a.findViewById(R.id.library_button).performClick();
    assertEquals(MediaLibraryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    a.findViewById(R.id.about_button).performClick();
    assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    a.findViewById(R.id.cast_button).performClick();
    assertEquals("android.settings.CAST_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
    a.findViewById(R.id.change_source).performClick();
    Intent setup = shadowOf(a).getNextStartedActivity();
    assertEquals(SetupActivity.class.getName(), setup.getComponent().getClassName());
    assertTrue(setup.getBooleanExtra("change", false));
    assertTrue(a.isFinishing());
  }

  /** Starts the screen on a phone and returns what it started (it finishes at once). */
  private static Intent phone() {
    ChannelsActivity a = Robolectric.buildActivity(ChannelsActivity.class).create().get();
    assertTrue(a.isFinishing());
    return shadowOf(a).getNextStartedActivity();
  }

  @Test
  public void phonePlaysLastChannel() {
    // Without a saved channel the phone plays the first one; a URL saved as "last" in the
    // obredex_tv preferences takes precedence; with no playlist at all it goes to SetupActivity.
    List<Channel> all = ImageUrlUtils.playlist.getChannels();
    assertEquals(all.get(0).getUrl(), phone().getStringExtra("url"));
    RuntimeEnvironment.getApplication().getSharedPreferences("obredex_tv", 0).edit().putString("last", all.get(2).getUrl()).commit();
    Intent next = phone();
    assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(all.get(2).getUrl(), next.getStringExtra("url"));
    ImageUrlUtils.playlist = null;
    assertEquals(SetupActivity.class.getName(), phone().getComponent().getClassName());
  }
}
