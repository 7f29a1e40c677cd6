/*
 * Drives the setup screen end to end under Robolectric, against a local HTTP file server at FILES.
 * The helpers build a fresh SetupActivity, type into its input, press Go, then wait on
 * Screens.waitUntil for either a finished activity or a shown error before asserting. Results are
 * read from the static playlist on ImageUrlUtils and from the "obredex_tv" shared preferences,
 * where the loaded source and device key are stored. Static state is cleared before each test, so
 * a playlist never carries over between tests.
 */
package com.obredex.tvstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import app.playlist.ImageUrlUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The setup screen: loading a link or a code (issue 3), the device line, key and TV code (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {
  /**
   * Base URL of the local test server; file names are appended to it, and PUT to the same URL
   * replaces a file's body.
   */
  static final String FILES = "http://127.0.0.1:8765/files/";

  /**
   * ImageUrlUtils holds its playlist, refresher and access manager in static fields, which outlive
   * one activity, so they are nulled before every test; assertNull(playlist) checks depend on
   * this.
   */
  @Before
  public void reset() {
    ImageUrlUtils.playlist = null;
    ImageUrlUtils.refresher = null;
    ImageUrlUtils.accessManager = null;
  }

  /**
   * Mode 0 is the private mode; these are the same preferences the activity writes "source" and
   * "device_key" to.
   */
  static SharedPreferences prefs() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("obredex_tv", 0);
  }

  static SetupActivity start(Intent intent) {
    return Robolectric.buildActivity(SetupActivity.class, intent).setup().get();
  }

  /**
   * Each call builds a new activity, so several submits in one test never share input or error
   * state.
   */
  static SetupActivity submit(String text) {
    SetupActivity setup = start(null);
    setup.input.setText(text);
    setup.goButton.performClick();
    return setup;
  }

  /**
   * Returns once the activity is finishing or shows its error; the next started intent is null
   * when an error ended the wait, so callers that read its component expect success.
   */
  static Intent opened(SetupActivity setup) throws InterruptedException {
    Screens.waitUntil(() -> setup.isFinishing() || setup.errorView.getVisibility() == View.VISIBLE);
    return shadowOf(setup).getNextStartedActivity();
  }

  static String error(SetupActivity setup) throws InterruptedException {
    // Waiting for the button to be enabled again, not only for the error, means the failed load
    // has fully ended before the text is read.
    Screens.waitUntil(() -> setup.errorView.getVisibility() == View.VISIBLE && setup.goButton.isEnabled());
    return setup.errorView.getText().toString();
  }

  /**
   * Rewrites a playlist on the server so a test can set its content; the response is closed but
   * its status is not checked.
   */
  static void put(String name, String body) throws Exception {
    new OkHttpClient().newCall(new Request.Builder().url(FILES + name)
        .put(RequestBody.create(body, MediaType.get("audio/x-mpegurl"))).build()).execute().close();
  }

  static int channels() {
    return ImageUrlUtils.playlist.getChannels().size();
  }

  @Test
  public void m3uLinkOpensChannels() throws Exception {
    SetupActivity setup = submit(FILES + "three.m3u");
    assertEquals(ChannelsActivity.class.getName(), opened(setup).getComponent().getClassName());
    assertEquals(3, channels());
    assertEquals(FILES + "three.m3u", prefs().getString("source", ""));
  }

  @Test
  public void hlsLinkIsOneChannel() throws Exception {
    SetupActivity setup = submit(FILES + "streams/live.m3u8");
    assertEquals(ChannelsActivity.class.getName(), opened(setup).getComponent().getClassName());
    assertEquals(FILES + "streams/live.m3u8", ImageUrlUtils.playlist.getChannels().get(0).getUrl());
    assertEquals(1, channels());
  }

  @Test
  public void codeByEnterLoadsItsChannels() throws Exception {
    SetupActivity setup = start(null);
    setup.input.setText("abc123");
    // Goes through the keyboard's Go action rather than the button, so the editor listener must
    // start the same load.
    setup.input.onEditorAction(EditorInfo.IME_ACTION_GO);
    assertEquals(ChannelsActivity.class.getName(), opened(setup).getComponent().getClassName());
    assertEquals("Sky Africa Infos", ImageUrlUtils.playlist.getChannels().get(0).getName());
    assertEquals(2, channels());
  }

  @Test
  public void wrongInputShowsItsMessage() throws Exception {
    // A blank input, plain words, an unknown code, a missing file, a port above 65535 and an empty
    // playlist each give their own message.
    assertEquals("Enter a link, a code or a device key.", error(submit("  ")));
    assertEquals("Enter an activation code, TV code or HLS/M3U link (http\u2026).", error(submit("not a link")));
    assertEquals("Unknown playlist code.", error(submit("ZZZ999")));
    assertEquals("HTTP 404", error(submit(FILES + "setup-none.m3u")));
    assertEquals("This is not a playlist link.", error(submit("http://127.0.0.1:99999/x.m3u")));
    put("setup-empty.m3u", "#EXTM3U\n");
    assertEquals("No channels found in this playlist.", error(submit(FILES + "setup-empty.m3u")));
    // After all these failures nothing is loaded and no source is saved.
    assertNull(ImageUrlUtils.playlist);
    assertEquals("", prefs().getString("source", ""));
  }

  @Test
  public void restartLoadsSavedSource() throws Exception {
    prefs().edit().putString("source", FILES + "three.m3u").commit();
    // With the "change" extra the screen keeps the saved source in the field for editing instead
    // of loading it.
    SetupActivity change = start(new Intent().putExtra("change", true));
    assertEquals(FILES + "three.m3u", change.input.getText().toString());
    assertTrue(change.goButton.isEnabled());
    // Without the extra, the saved source loads by itself and the channels screen opens.
    SetupActivity setup = start(null);
    assertEquals(ChannelsActivity.class.getName(), opened(setup).getComponent().getClassName());
    assertEquals(3, channels());
  }

  @Test
  public void failedLinkLoadsCache() throws Exception {
    put("setup-cache.m3u", "#EXTM3U\n#EXTINF:-1,One\n" + FILES + "streams/live.m3u8\n");
    opened(submit(FILES + "setup-cache.m3u"));
    // The server copy now has no channels, so a network reload alone would fail; getting "One"
    // back shows the earlier copy was kept and used.
    put("setup-cache.m3u", "#EXTM3U\n");
    ImageUrlUtils.playlist = null;
    SetupActivity setup = start(null);
    assertEquals(ChannelsActivity.class.getName(), opened(setup).getComponent().getClassName());
    assertEquals("One", ImageUrlUtils.playlist.getChannels().get(0).getName());
  }

  @Test
  public void storedCrashShownOnce() throws Exception {
    // Calls the default uncaught handler directly, without crashing the test, so the stored crash
    // is read by the next start.
    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
    SetupActivity setup = start(null);
    assertTrue(setup.errorView.getText().toString().startsWith("Last crash / Dernier plantage:\njava.lang.IllegalStateException: boom"));
    // A second start shows no crash text, so the record is cleared once displayed.
    assertEquals(View.GONE, start(null).errorView.getVisibility());
  }

  @Test
  public void deviceLineShowsIdAndStatus() throws Exception {
    SetupActivity setup = start(null);
    String id = ImageUrlUtils.deviceId(setup);
    Screens.waitUntil(() -> setup.deviceInfoView.getText().length() > 0);
    // With no key the middle part reads "not registered", and the line ends with an empty last
    // part after the separator.
    assertEquals("Device " + id + " · not registered · ", setup.deviceInfoView.getText().toString());
  }

  @Test
  public void keyStoredUpperCased() throws Exception {
    // Eight characters are taken as a device key: stored upper-cased, with the field cleared
    // rather than a load started.
    SetupActivity setup = submit("abcd2345");
    assertEquals("ABCD2345", prefs().getString("device_key", ""));
    assertEquals("", setup.input.getText().toString());
    Screens.waitUntil(() -> setup.deviceInfoView.getText().toString().contains("ABCD2345"));
    assertEquals("Device " + ImageUrlUtils.deviceId(setup) + " · ABCD2345 · ", setup.deviceInfoView.getText().toString());
  }

  @Test
  public void tvCodeShowsRefusal() throws Exception {
    prefs().edit().putString("device_key", "ABCD2345").commit();
    SetupActivity setup = submit("abcd-efgh-jkmn");
    // Checked straight after the click: the button stays disabled while the request runs.
    assertFalse(setup.goButton.isEnabled());
    assertEquals("This code is already activated on another device", error(setup));
    assertEquals(View.GONE, setup.progress.getVisibility());
  }

  @Test
  @Config(qualifiers = "fr")
  public void unregisteredTvCodeRefusedInFrench() throws Exception {
    assertEquals("Lecture prot\u00e9g\u00e9e indisponible.", error(submit("ABCDEFGHJKMN")));
    // With no stored key a TV code is refused at once and no slot dialog opens.
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void transferRetriesWithSlot() throws Exception {
    prefs().edit().putString("device_key", "ABCD2345").commit();
    SetupActivity setup = submit("ABCDEFGHJKMN");
    error(setup);
    AlertDialog slots = (AlertDialog) ShadowDialog.getLatestDialog();
    // With a key stored, the refusal is followed by a list of slots; position 1 is picked and then
    // confirmed.
    assertEquals("Bedroom phone", slots.getListView().getAdapter().getItem(1));
    slots.getListView().performItemClick(null, 1, 1);
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The retry with the chosen slot fails, and the button is usable again.
    Screens.waitUntil(() -> setup.errorView.getText().toString().startsWith("Transfer unavailable"));
    assertTrue(setup.goButton.isEnabled());
  }
}
