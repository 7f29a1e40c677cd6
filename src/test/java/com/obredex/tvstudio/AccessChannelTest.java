/*
 * Checks how PlayerActivity's channel list reacts to playlist reloads and to access-service
 * channels, through the static playlist, refresher and accessManager in ImageUrlUtils that the
 * player reads when it starts. reset clears all three before each test so one test's playlist or
 * refresher cannot leak into the next. Playlist files are served and submitted through SetupTest's
 * helpers under FILES.
 */
package com.obredex.tvstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.playlist.AccessManager;
import app.playlist.ImageUrlUtils;
import app.playlist.SetupRunner;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The player's customer channels through the access service and the playlist reload (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class AccessChannelTest {
  static final String FILES = SetupTest.FILES;
  static final String ENTRY = "#EXTINF:-1,%s\n" + FILES + "streams/%s\n";

  @Before
  public void reset() {
    ImageUrlUtils.playlist = null;
    ImageUrlUtils.refresher = null;
    ImageUrlUtils.accessManager = null;
  }

  static PlayerActivity player(String url) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("url", url);
    return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
  }

  static Playlist playlist(Channel... channels) {
    return new Playlist("Test", "", Arrays.asList(channels), "");
  }

  @Test
  public void linkReloadAddsChannelKeepsPlaying() throws Exception {
    String two = "#EXTM3U\n" + String.format(ENTRY, "One", "live.m3u8") + String.format(ENTRY, "Two", "clip.mp4");
    SetupTest.put("access-reload.m3u", two);
    SetupTest.opened(SetupTest.submit(FILES + "access-reload.m3u"));
    // substring(8) drops the 8-character "#EXTM3U\n" header from two, so the reloaded file reads
    // header, Zero, One, Two; the player opened on Two must still have Two selected although its
    // index moves from 1 to 2.
    SetupTest.put("access-reload.m3u", "#EXTM3U\n" + String.format(ENTRY, "Zero", "news") + two.substring(8));
    PlayerActivity player = player(FILES + "streams/clip.mp4");
    Screens.waitUntil(() -> "Chaînes actualisées".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(3, player.list.size());
    assertEquals("Two", player.list.get(player.currentIndex).getName());
  }

  @Test
  public void customerChannelShowsRefusal() throws Exception {
    // A URL with the customer-channel scheme goes through the access service; its refusal must
    // show as a status text with the retry control visible and the loading view gone.
    ImageUrlUtils.playlist = playlist(new Channel("Sport", "customer-channel:sport1", "", "", "", 1, "", "", "sport1"));
    PlayerActivity player = player("customer-channel:sport1");
    Screens.waitUntil(() -> player.retry.getVisibility() == View.VISIBLE);
    assertEquals("Your session ended. Enter your activation code again.", player.status.getText().toString());
    assertEquals(View.GONE, player.loading.getVisibility());
  }

  @Test
  public void activatedReloadUnavailable() throws Exception {
    ImageUrlUtils.playlist = playlist(new Channel("One", FILES + "streams/live.m3u8", "", "", "", 1, "", "", ""));
    ImageUrlUtils.accessManager = new AccessManager(RuntimeEnvironment.getApplication());
    // An AccessManager with a SetupRunner refresher makes the player attempt a reload at start;
    // the expected toast and the unchanged one-channel list show a failed reload leaving the
    // current list as it was.
    ImageUrlUtils.refresher = new SetupRunner(ImageUrlUtils.accessManager, 0);
    PlayerActivity player = player(FILES + "streams/live.m3u8");
    Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("Actualisation indisponible", ShadowToast.getTextOfLatestToast());
    assertEquals(1, player.list.size());
  }
}
