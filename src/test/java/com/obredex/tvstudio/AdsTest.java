/*
 * Runs PlayerActivity on the playlist fetched for code ADS001 and checks the AdManager's ticker
 * banner, a timed ad break with its skip countdown and reported impression, and a channel whose
 * settings turn ads off. The main looper is advanced by hand in half-second steps with short real
 * sleeps so the player and HTTP threads can make progress; the SystemClock times asserted are that
 * advanced clock. Impressions are read back from the ads impressions endpoint under the configured
 * origin.
 */
package com.obredex.tvstudio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import app.playlist.AdManager;
import app.playlist.ImageUrlUtils;
import app.playlist.PlaylistRepository;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ad breaks and ticker messages in the player, against the ad stand-in (playlist ADS001: ch-ads, ch-quiet). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
  private PlayerActivity a;
  private AdManager ads;

  /**
   * Resets shared state, fetches the playlist by code, publishes it in ImageUrlUtils.playlist and
   * starts the player on the chosen channel's URL; the tests use channel 0 for ads and channel 1
   * for the channel without them.
   */
  private void play(int channel) throws Exception {
    Screens.resetState();
    Playlist p = PlaylistRepository.fetchPlaylistByCode(new PlaylistRepository(RuntimeEnvironment.getApplication()), "ADS001");
    ImageUrlUtils.playlist = p;
    Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("url", p.getChannels().get(channel).getUrl());
    a = Robolectric.buildActivity(PlayerActivity.class, i).setup().get();
    ads = a.adManager;
  }

  /** Advances the clock half a second at a time (the players and requests run on their own threads). */
  private void until(int seconds, BooleanSupplier condition) throws InterruptedException {
    // Up to seconds*2 steps of 500 ms, so until(70, …) covers 70 seconds of looper time; the final
    // assert fails the test if the condition never held.
    for (int i = 0; i < seconds * 2 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
      Thread.sleep(20);
    }
    assertTrue("timed out", condition.getAsBoolean());
  }

  private static JSONArray impressions() throws Exception {
    String body = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("obredex.origin") + "/api/public/ads/impressions").build()).execute().body().string();
    return new JSONObject(body).getJSONArray("impressions");
  }

  @Test
  public void tickerBannerScrollsAfterItsInterval() throws Exception {
    play(0);
    long[] shown = {0};
    StringBuilder seen = new StringBuilder();
    // Robolectric runs a whole animation within one looper step, so the banner is watched as it comes and goes.
    ((ViewGroup) a.findViewById(R.id.player_root)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
      public void onChildViewAdded(View parent, View child) { shown[0] = SystemClock.elapsedRealtime(); }
      public void onChildViewRemoved(View parent, View child) {
        if (child != ads.getMessageBanner().bannerView) return;
        TextView text = (TextView) ((ViewGroup) child).getChildAt(0);
        // The record joins the text, whether the banner appeared at or after 60 s, whether it
        // stayed over one second, and translationX plus width, which is 0.0 when the text ended
        // exactly past the left edge.
        seen.append(text.getText()).append(shown[0] >= 60_000).append(SystemClock.elapsedRealtime() - shown[0] > 1000).append(text.getTranslationX() + text.getWidth());
      }
    });
    until(70, () -> seen.length() > 0);
    assertEquals("Welcome to the demotruetrue0.0", seen.toString());
    assertNull(ads.getCurrentAd());
  }

  @Test
  public void adAfterIntervalIsSkippedAndChannelResumes() throws Exception {
    play(0);
    // The break must not come before the 120 s mark, and the channel is paused while it runs.
    until(140, () -> ads.getCurrentAd() != null);
    assertTrue(SystemClock.elapsedRealtime() >= 120_000);
    assertFalse(a.player.getPlayWhenReady());
    Button skip = ads.getSkipButton();
    // Ad time left and skip delay are each matched against two values, since the clock moves in
    // half-second steps.
    until(20, () -> Pattern.compile("Advertisement 1/1 · [34]s\nSkip in [12]s\n").matcher(Screens.texts(a)).find());
    assertFalse(skip.isEnabled());
    until(20, skip::isEnabled);
    assertTrue(Screens.texts(a).contains("Advertisement 1/1 · 2s\nSkip\n"));
    int sent = impressions().length();
    skip.performClick();
    assertFalse(Screens.texts(a).contains("Advertisement"));
    until(10, () -> a.player.isPlaying());
    until(10, () -> { try { return impressions().length() > sent; } catch (Exception e) { return false; } });
    JSONObject last = impressions().getJSONObject(sent);
    // The impression must report 2 seconds watched, not completed, and skipped.
    assertEquals("imp-1 2 false true", last.getString("impression_id") + " " + last.getInt("seconds_watched") + " " + last.getBoolean("completed") + " " + last.getBoolean("skipped"));
  }

  @Test
  public void adsDisabledShowNothing() throws Exception {
    play(1);
    ads.setForceRequest(true);
    // Playback state 4 is ExoPlayer's ended state, so the channel played to its end without the
    // forced break.
    until(20, () -> a.player.getPlaybackState() == 4);
    // The forced break was never taken: the quiet channel's settings turn ads off.
    assertTrue(ads.getForceRequest());
    assertNull(ads.getCurrentAd());
    assertNull(ads.getMessageBanner().bannerView);
  }
}
