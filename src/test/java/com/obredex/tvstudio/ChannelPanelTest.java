/*
 * Exercises the TV PlayerActivity's channel panel on player.m3u: rows and highlight, search,
 * favourites, hiding channels, online checks, the auto-remove switch and the on-screen remote.
 * start turns on the leanback feature, stores the auto-remove preference, publishes the fetched
 * playlist in ImageUrlUtils and waits until every list item has a view. Hidden URLs and
 * auto_remove_offline live in the hidden_channels preferences, which the channels screen reads as
 * well.
 */
package com.obredex.tvstudio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.playlist.ImageUrlUtils;
import app.playlist.PlaylistRepository;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: the TV player's channel list panel, favourites, hidden and offline channels, the on-screen remote. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPanelTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private PlayerActivity a;
  private ListView list;

  @Before
  public void reset() {
    Screens.resetState();
  }

  /** The TV player on the first channel of player.m3u (5 channels, "Down Channel" answers 404). */
  private void start(boolean autoRemove) throws Exception {
    shadowOf(app.getPackageManager()).setSystemFeature("android.software.leanback", true);
    app.getSharedPreferences("hidden_channels", 0).edit().putBoolean("auto_remove_offline", autoRemove).commit();
    Playlist p = PlaylistRepository.fetchPlaylistByUrl(new PlaylistRepository(app), System.getProperty("obredex.origin") + "/files/player.m3u");
    ImageUrlUtils.playlist = p;
    a = Robolectric.buildActivity(PlayerActivity.class, new Intent(app, PlayerActivity.class).putExtra("url", p.getChannels().get(0).getUrl())).setup().get();
    list = a.findViewById(R.id.channel_list);
    // Rows are compared only once each adapter item has a child view, since lit reads those views.
    Screens.waitUntil(() -> list.getChildCount() == list.getCount());
  }

  private String rows() {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < list.getCount(); i++)
      s.append(list.getItemAtPosition(i)).append('\n');
    return s.toString();
  }

  /**
   * Idles the looper first so pending highlight updates land; a row counts as highlighted when its
   * text colour equals the white resource.
   */
  private boolean lit(int row) {
    shadowOf(Looper.getMainLooper()).idle();
    return ((TextView) list.getChildAt(row)).getCurrentTextColor() == a.getColor(R.color.white);
  }

  private String playing() {
    return a.list.get(a.currentIndex).getName();
  }

  /**
   * Clicks the first leanback control whose label matches exactly, such as the arrows, OK, CH +,
   * CH − or a star, and fails with the label when none does.
   */
  private void remote(String label) {
    for (Object b : a.leanbackControls.buttons)
      if (((Button) b).getText().toString().equals(label)) {
        ((Button) b).performClick();
        return;
      }
    fail(label);
  }

  @Test
  public void panelListsAndHighlightMoves() throws Exception {
    start(false);
    assertEquals("1  Sky Africa Infos\n2  World News\n3  Sport Live\n4  Music Box\n5  Down Channel\n", rows());
    assertTrue(lit(0));
    // fav_button opens the panel; the down arrow then moves the highlight from row 0 to row 1.
    a.findViewById(R.id.fav_button).performClick();
    remote("\u2193");
    assertTrue(lit(1));
    assertFalse(lit(0));
  }

  @Test
  public void searchNarrowsAndOkPlaysTheResult() throws Exception {
    start(false);
    a.findViewById(R.id.fav_button).performClick();
    assertEquals(View.VISIBLE, a.findViewById(R.id.search_panel).getVisibility());
    EditText search = a.findViewById(R.id.player_search);
    // Only World News contains "news" in any letter case, so the list narrows to that one row.
    search.setText("news");
    assertEquals("2  World News\n", rows());
    // The search action moves focus to the list; OK then plays the highlighted result and closes
    // the panel.
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    assertTrue(list.hasFocus());
    remote("OK");
    assertEquals("World News", playing());
    assertEquals(View.GONE, a.findViewById(R.id.search_panel).getVisibility());
  }

  @Test
  public void hidingAChannelRemovesItFromListAndChannelsScreen() throws Exception {
    start(false);
    // A long press on row 1 asks for confirmation; the positive button hides World News from the
    // panel, the player's list and the channels screen's count.
    list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(4, list.getCount());
    assertFalse(rows().contains("World News"));
    assertEquals(4, a.list.size());
    ChannelsActivity channels = Robolectric.buildActivity(ChannelsActivity.class).setup().get();
    assertEquals("4 channels", ((TextView) channels.findViewById(R.id.count)).getText().toString());
  }

  // The remote's star toggles the playing channel and shows the state of each channel played.
  @Test
  public void remoteStarTogglesAndFollowsTheChannel() throws Exception {
    start(false);
    remote("\u2606");
    // Favourites are kept as channel URLs; after CH + the star shows empty for the next channel,
    // and going back shows it filled, so a second press clears it.
    assertEquals(Collections.singleton(a.list.get(0).getUrl()), a.getFavourites());
    remote("CH +");
    assertEquals("\u2606", a.leanbackControls.favouriteButton.getText().toString());
    remote("CH \u2212");
    remote("\u2605");
    assertTrue(a.getFavourites().isEmpty());
  }

  @Test
  public void longPressListsTheFavouritesOnly() throws Exception {
    start(false);
    remote("\u2606");
    remote("CH +");
    remote("\u2606");
    remote("CH +");
    // A long press on fav_button narrows the panel to favourites, here the first two channels.
    a.findViewById(R.id.fav_button).performLongClick();
    assertEquals("1  Sky Africa Infos\n2  World News\n", rows());
    assertEquals(2, a.getFavourites().size());
  }

  @Test
  public void remoteOkWithTheListClosedOpensIt() throws Exception {
    start(false);
    remote("OK");
    assertEquals(View.VISIBLE, a.findViewById(R.id.search_panel).getVisibility());
    assertTrue(a.getFavourites().isEmpty());
  }

  @Test
  public void panelButtonsAreClearOfTheRemote() throws Exception {
    start(false);
    Rect pad = new Rect();
    a.leanbackControls.root.getGlobalVisibleRect(pad);
    // Each panel button must be on screen and its rectangle must not overlap the remote pad's.
    for (int id : new int[] {R.id.check_channels, R.id.hide_offline, R.id.reset, R.id.auto_remove}) {
      Rect button = new Rect();
      assertTrue(a.findViewById(id).getGlobalVisibleRect(button));
      assertFalse(Rect.intersects(pad, button));
    }
  }

  @Test
  public void checkMarksOfflineAndHideOfflineHidesIt() throws Exception {
    start(false);
    a.findViewById(R.id.check_channels).performClick();
    // A check shows an ellipsis while pending, then online or offline per row; Down Channel is the
    // one marked offline.
    Screens.waitUntil(() -> rows().contains("5  Down Channel  · offline") && !rows().contains("…"));
    assertTrue(rows().contains("2  World News  · online"));
    a.findViewById(R.id.hide_offline).performClick();
    // Hiding offline reports how many were hidden in a toast and drops that row, leaving four.
    assertEquals("1 offline channels hidden", ShadowToast.getTextOfLatestToast());
    assertEquals(4, list.getCount());
  }

  @Test
  public void autoRemoveSwitchHidesAndResetShowsAll() throws Exception {
    start(false);
    // Turning auto-remove on saves the preference and hides the offline channel without another
    // action; reset brings back all five rows, empties the hidden URLs and turns the switch off.
    a.findViewById(R.id.auto_remove).performClick();
    assertTrue(app.getSharedPreferences("hidden_channels", 0).getBoolean("auto_remove_offline", false));
    Screens.waitUntil(() -> list.getCount() == 4);
    a.findViewById(R.id.reset).performClick();
    assertEquals(5, list.getCount());
    assertTrue(a.getHiddenUrls().isEmpty());
    assertFalse(app.getSharedPreferences("hidden_channels", 0).getBoolean("auto_remove_offline", true));
  }

  @Test
  public void remoteChannelUpPlaysTheNext() throws Exception {
    start(false);
    remote("CH +");
    assertEquals("World News", playing());
    assertTrue(lit(1));
    // Channel up must also load World News' stream into the player, whose path is
    // /files/streams/news.
    Screens.waitUntil(() -> a.player != null && a.player.getCurrentMediaItem() != null
        && a.player.getCurrentMediaItem().localConfiguration.uri.getPath().equals("/files/streams/news"));
  }

  // The start's daily check still reaches the panel after the playlist reload rebuilt it.
  @Test
  public void startCheckSurvivesTheReload() throws Exception {
    // The refresher hands back the current playlist, so the reload at start succeeds; with
    // auto-remove on, Down Channel must still end up hidden in the rebuilt panel.
    ImageUrlUtils.refresher = c -> ImageUrlUtils.playlist;
    start(true);
    Screens.waitUntil(() -> "Chaînes actualisées".equals(ShadowToast.getTextOfLatestToast()) && list.getCount() == 4);
    assertFalse(rows().contains("Down Channel"));
  }
}
