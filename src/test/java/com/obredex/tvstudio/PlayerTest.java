/*
 * Tests PlayerActivity against playlists fetched from the origin in the obredex.origin property.
 * start() loads a playlist file, stores it in ImageUrlUtils.playlist and launches the player on
 * one channel's URL. Before each test, the static ImageUrlUtils fields are cleared and
 * "auto_remove_offline" is set to false in "hidden_channels". Only
 * retryReplaysThePlayingChannelTheCheckHid sets it back to true. Most waits use Screens.waitUntil,
 * which only idles the looper. The error and offline cases use until(), which also moves the
 * looper clock so that delayed retries can fire. playing() and last() read the current media URI
 * and the saved "last" URL.
 */
package com.obredex.tvstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;

import app.playlist.ImageUrlUtils;
import app.playlist.PlaylistRepository;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The player: a channel of the playlist set up from the stand-in, its errors, stepping and orientation. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
  /**
   * Read once per class load; if the property is unset, the URLs begin with "null".
   */
  static final String ORIGIN = System.getProperty("obredex.origin");

  @Before
  public void reset() {
    ImageUrlUtils.playlist = null;
    ImageUrlUtils.accessManager = null;
    ImageUrlUtils.refresher = null;
    // The list panel's check would hide the 404 channel (issue of the list panel), so it is off here.
    RuntimeEnvironment.getApplication().getSharedPreferences("hidden_channels", 0).edit().putBoolean("auto_remove_offline", false).commit();
  }

  private PlayerActivity start(String file, int channel) throws Exception {
    Playlist playlist = PlaylistRepository.fetchPlaylistByUrl(new PlaylistRepository(RuntimeEnvironment.getApplication()), ORIGIN + "/files/" + file);
    ImageUrlUtils.playlist = playlist;
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("url", playlist.getChannels().get(channel).getUrl());
    return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
  }

  /** Runs the main looper with the clock moving (the player's retries are delayed) until the condition holds. */
  private static void until(BooleanSupplier condition) throws InterruptedException {
    // At most 600 rounds. Each round moves the looper clock 250 ms and sleeps 50 ms of real time,
    // for 150 s of looper time and at least 30 s of real time before failing. The sleep lets
    // background threads make progress.
    for (int i = 0; !condition.getAsBoolean(); i++) {
      assertTrue("timed out waiting", i < 600);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
      Thread.sleep(50);
    }
  }

  private static String playing(PlayerActivity a) {
    // Returns an empty string while there is no player or no item, so comparing with a URL simply
    // fails until playback starts instead of throwing.
    return a.player == null || a.player.getCurrentMediaItem() == null ? "" : a.player.getCurrentMediaItem().localConfiguration.uri.toString();
  }

  private static String last(PlayerActivity a) {
    // Null until the activity has saved a channel under "last" in "obredex_tv".
    return a.getSharedPreferences("obredex_tv", 0).getString("last", null);
  }

  @Test
  public void playsChannelWithResolvedTypeAndHeaders() throws Exception {
    PlayerActivity a = start("player.m3u", 1);
    String url = a.list.get(1).getUrl();
    // The URL is saved as the last channel as soon as setup completes, before playback is awaited.
    assertEquals(url, last(a));
    Screens.waitUntil(() -> playing(a).equals(url));
    // The channel's type resolves to the HLS MIME type "application/x-mpegURL".
    assertEquals("application/x-mpegURL", a.player.getCurrentMediaItem().localConfiguration.mimeType);
    // The request log entry expected for the first segment: its path followed by the two header
    // values sent with it.
    String seg = "/files/streams/live0.ts StubBox/2.0 http://ref.example/news";
    OkHttpClient http = new OkHttpClient();
    Screens.waitUntil(() -> {
      try {
        return http.newCall(new Request.Builder().url(ORIGIN + "/stub/requests").build()).execute().body().string().contains(seg);
      } catch (Exception e) {
        // A BooleanSupplier cannot throw checked exceptions, so a failed request becomes an
        // AssertionError that ends the wait.
        throw new AssertionError(e);
      }
    });
    int state = a.player.getPlaybackState();
    // In ExoPlayer, 2 is STATE_BUFFERING and 3 is STATE_READY. The loading view must be visible
    // only while buffering.
    assertTrue("state " + state, state == 2 || state == 3);
    assertEquals(state == 2 ? View.VISIBLE : View.GONE, a.loading.getVisibility());
  }

  @Test
  public void downChannelShowsErrorAndRetryReplays() throws Exception {
    PlayerActivity a = start("player.m3u", 4);
    // The error shows only after the player's delayed attempts, so until() moves the clock instead
    // of only idling.
    until(() -> a.retry.getVisibility() == View.VISIBLE);
    // The status shows the error text, while the loading and offline views stay hidden.
    assertEquals("Playback error (2004)", a.status.getText().toString());
    assertEquals(View.GONE, a.loading.getVisibility());
    assertEquals(View.GONE, a.offlineView.getVisibility());
    // Keeps the failed player so the wait below can prove that Retry builds a new one.
    ExoPlayer failed = a.player;
    a.retry.performClick();
    // Retry hides itself and shows the loading view at once, on the click itself.
    assertEquals(View.GONE, a.retry.getVisibility());
    assertEquals(View.VISIBLE, a.loading.getVisibility());
    Screens.waitUntil(() -> a.player != failed && playing(a).equals(a.list.get(4).getUrl()));
  }

  // The check at the start hides the playing down channel: Retry still replays it.
  @Test
  public void retryReplaysThePlayingChannelTheCheckHid() throws Exception {
    // Turns the check on for this test only; reset() turns it off again before the next test.
    RuntimeEnvironment.getApplication().getSharedPreferences("hidden_channels", 0).edit().putBoolean("auto_remove_offline", true).commit();
    PlayerActivity a = start("player.m3u", 4);
    String down = a.list.get(4).getUrl();
    // Waits for both the error and the channel's URL entering the hidden set, so Retry acts on a
    // channel the check has already hidden.
    until(() -> a.retry.getVisibility() == View.VISIBLE && a.getHiddenUrls().contains(down));
    ExoPlayer failed = a.player;
    a.retry.performClick();
    Screens.waitUntil(() -> a.player != failed && playing(a).equals(down));
  }

  @Test
  public void downChannelShowsOfflineImage() throws Exception {
    // On the first channel of offline.m3u, a bitmap 64 px wide must appear in offlineView. The
    // status and Retry stay GONE, so the image takes the place of the error display.
    PlayerActivity a = start("offline.m3u", 0);
    until(() -> a.offlineView.getDrawable() instanceof BitmapDrawable);
    assertEquals(View.VISIBLE, a.offlineView.getVisibility());
    assertEquals(64, ((BitmapDrawable) a.offlineView.getDrawable()).getBitmap().getWidth());
    assertEquals(View.GONE, a.status.getVisibility());
    assertEquals(View.GONE, a.retry.getVisibility());
  }

  @Test
  public void channelUpPlaysNextAndSavesIt() throws Exception {
    PlayerActivity a = start("player.m3u", 0);
    // Channel up from index 0 must save index 1 as "last" before its playback is awaited.
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP));
    String url = a.list.get(1).getUrl();
    assertEquals(url, last(a));
    Screens.waitUntil(() -> playing(a).equals(url));
  }

  @Test
  public void typedNumberJumpsAfterPause() throws Exception {
    PlayerActivity a = start("player.m3u", 0);
    Screens.waitUntil(() -> playing(a).equals(a.list.get(0).getUrl()));
    // Digit 2 is only echoed in channelInfo at first, and the index stays 0. After 1.5 s of looper
    // time the 1-based number selects index 1.
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
    assertEquals("2", a.channelInfo.getText().toString());
    assertEquals(0, a.currentIndex);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    assertEquals(1, a.currentIndex);
    Screens.waitUntil(() -> playing(a).equals(a.list.get(1).getUrl()));
  }

  private PlayerActivity tv() throws Exception {
    // The leanback feature is set before start() builds the activity.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.software.leanback", true);
    return start("player.m3u", 0);
  }

  @Test
  @Config(qualifiers = "television")
  public void orientationControlCyclesModes() throws Exception {
    PlayerActivity a = tv();
    View control = a.findViewById(R.id.orientation);
    assertTrue(control.isShown());
    // Three clicks must step through portrait, sensor landscape and auto, where auto requests
    // UNSPECIFIED orientation.
    int[] expected = {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED};
    String[] modes = {"portrait", "landscape", "auto"};
    for (int i = 0; i < 3; i++) {
      control.performClick();
      assertEquals(modes[i], a.getOrientationMode());
      assertEquals(expected[i], a.getRequestedOrientation());
    }
  }

  // The controls fade out 5 s after the start even when the channel is ready sooner; back closes the player.
  @Test
  @Config(qualifiers = "television")
  public void controlsHideAfterDelayAndBackCloses() throws Exception {
    PlayerActivity a = tv();
    // Waits for STATE_READY (3), so the check below happens after the channel is ready.
    Screens.waitUntil(() -> a.player != null && a.player.getPlaybackState() == 3);
    // 6 s of looper time passes the hide delay counted from the start, so the controls must be
    // INVISIBLE.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    assertEquals(View.INVISIBLE, a.findViewById(R.id.controls).getVisibility());
    // The on-screen back control must finish the activity.
    a.back.performClick();
    assertTrue(a.isFinishing());
  }
}
